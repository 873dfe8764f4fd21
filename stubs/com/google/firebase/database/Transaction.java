// Stand-in for the Firebase Realtime Database client: what a transaction's handler answers.
package com.google.firebase.database;

/**
 * No abort(), unlike Firebase, so a handler can only answer success.
 */
public class Transaction {
    public interface Handler {
        Result doTransaction(MutableData currentData);

        void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData);
    }

    public static class Result {
        final MutableData data;

        Result(MutableData data) {
            this.data = data;
        }
    }

    /** Stores data as the node's new value. */
    public static Result success(MutableData data) {
        return new Result(data);
    }
}
