/*
 * Stand-in for firebase-storage's StorageException (the library is not served here): the
 * failure of an upload or of a download-URL request.
 */
package com.google.firebase.storage;

import com.google.firebase.FirebaseException;

public class StorageException extends FirebaseException {

    StorageException(String message) {
        super(message);
    }
}
