// Stand-in for the Firebase Authentication client: an account made in this run.
package com.google.firebase.auth;

/**
 * Only a uid, unlike Firebase's user.
 */
public class FirebaseUser {
    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
