/*
 * Stand-in for Firebase Auth sign-in, which can't be had here. There is no account service, so
 * every sign-in answers through a real Task, as Firebase would, that the user is not signed in.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        return Tasks.forException(new Exception("No account service: " + email + " is not signed in"));
    }
}
