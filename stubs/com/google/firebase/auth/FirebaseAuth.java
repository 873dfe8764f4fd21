// Stand-in for the Firebase Authentication client (a sign-in service, not served by any registry):
// it keeps the accounts made in this run by email and password; answers are Tasks from play-services-tasks.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    private final Map<String, FirebaseUser> users = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (users.containsKey(email)) {
            return Tasks.forException(new Exception("The email address is already in use by another account."));
        }
        // Email format and password length are not checked, unlike Firebase, which rejects
        // malformed addresses and weak passwords.
        users.put(email, new FirebaseUser(UUID.randomUUID().toString().replace("-", "")));
        passwords.put(email, password);
        return signInWithEmailAndPassword(email, password);
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (!users.containsKey(email) || !passwords.get(email).equals(password)) {
            return Tasks.forException(new Exception("The email address or the password is wrong."));
        }
        currentUser = users.get(email);
        // The task's result is null here, whereas Firebase answers an AuthResult holding the
        // signed-in user.
        return Tasks.forResult(null);
    }

    public void signOut() {
        currentUser = null;
    }
}
