package com.britedor.imageupload;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Uploads a photo to Firebase Storage and reports its download URL.
 */
public class FirebaseImageUploadAndDeletion {

    /**
     * Told the result of an upload.
     */
    public interface ImageUploadListener {
        void onFailure();

        void onSuccessUpload(String imageUrl);
    }

    /**
     * Reads the file at path and stores its bytes at folder/name in the default bucket; then
     * asks for the stored file's download URL, reported on the main thread. The operation
     * ("upload") is not used: uploading is all this class does. A file that can't be read (told at
     * once), a failed upload or a failed URL request ends in onFailure().
     */
    public void uploadImageInBytesToStarage(String path, String name, String folder, String operation, final ImageUploadListener listener) {
        byte[] bytes;
        try {
            bytes = readBytes(new File(path));
        } catch (IOException e) {
            listener.onFailure();
            return;
        }
        final StorageReference reference = FirebaseStorage.getInstance().getReference().child(folder).child(name);
        final OnFailureListener failureListener = new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                listener.onFailure();
            }
        };
        reference.putBytes(bytes).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                reference.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                    @Override
                    public void onSuccess(Uri uri) {
                        listener.onSuccessUpload(uri.toString());
                    }
                }).addOnFailureListener(failureListener);
            }
        }).addOnFailureListener(failureListener);
    }

    private static byte[] readBytes(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int offset = 0;
            while (offset < bytes.length) {
                int read = in.read(bytes, offset, bytes.length - offset);
                if (read < 0) {
                    throw new IOException("Unexpected end of " + file);
                }
                offset += read;
            }
            return bytes;
        }
    }
}
