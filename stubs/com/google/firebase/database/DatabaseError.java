/*
 * Part of the in-process realtime database replacement (see FirebaseDatabase): a failed read.
 */
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    public DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
