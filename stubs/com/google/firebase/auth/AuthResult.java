// Stand-in for the Firebase Authentication client: what a sign-in answers (nothing here reads it).
package com.google.firebase.auth;

/**
 * No getUser, unlike Firebase.
 */
public interface AuthResult {
}
