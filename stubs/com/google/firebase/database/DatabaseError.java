/*
 * Stand-in for Firebase's DatabaseError (see FirebaseDatabase). The in-memory tree cancels no
 * listener, so nothing makes one here; the type stands for the listeners' onCancelled.
 */
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public DatabaseException toException() {
        return new DatabaseException(message, null);
    }
}
