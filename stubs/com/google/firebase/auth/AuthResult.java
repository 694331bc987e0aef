/*
 * Stand-in for Firebase Auth's AuthResult (see FirebaseAuth): no sign-in gives one here.
 */
package com.google.firebase.auth;

public interface AuthResult {
}
