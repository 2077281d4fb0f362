/*
 * Stand-in for firebase-storage's FirebaseStorage (the library is not served here). Only the
 * members the app calls. The "bucket" is the folder firebase-storage/ in the app's files
 * directory (the default FirebaseApp's context), so uploads stay on the device.
 */
package com.google.firebase.storage;

import com.google.firebase.FirebaseApp;

import java.io.File;

public class FirebaseStorage {

    private final File root;

    private FirebaseStorage(File root) {
        this.root = root;
    }

    public static FirebaseStorage getInstance() {
        return new FirebaseStorage(new File(FirebaseApp.getInstance().getApplicationContext().getFilesDir(), "firebase-storage"));
    }

    public StorageReference getReference() {
        return new StorageReference(root, "");
    }
}
