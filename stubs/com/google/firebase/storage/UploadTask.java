/*
 * Stand-in for firebase-storage's UploadTask (the library is not served here): only its
 * TaskSnapshot type, the result of StorageReference.putBytes.
 */
package com.google.firebase.storage;

public class UploadTask {

    private UploadTask() {
    }

    public static class TaskSnapshot {

        private final long bytesTransferred;

        TaskSnapshot(long bytesTransferred) {
            this.bytesTransferred = bytesTransferred;
        }
    }
}
