/*
 * Stand-in for firebase-storage's StorageReference (the library is not served here). Only the
 * members the app calls. A reference is a path under the local bucket folder; putBytes writes
 * the file and its download URL is the file's file:// URI. putBytes returns
 * Task<UploadTask.TaskSnapshot>, a supertype of the library's UploadTask, so code written
 * against this compiles against the library too.
 */
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class StorageReference {

    private final File root;
    private final String path;

    StorageReference(File root, String path) {
        this.root = root;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(root, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    public Task<UploadTask.TaskSnapshot> putBytes(byte[] bytes) {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            return Tasks.forException(new StorageException("Upload of " + path + " failed: " + e.getMessage()));
        }
        return Tasks.forResult(new UploadTask.TaskSnapshot(bytes.length));
    }

    public Task<Uri> getDownloadUrl() {
        File file = new File(root, path);
        if (!file.isFile()) {
            return Tasks.forException(new StorageException("Object does not exist at location " + path));
        }
        return Tasks.forResult(Uri.fromFile(file));
    }
}
