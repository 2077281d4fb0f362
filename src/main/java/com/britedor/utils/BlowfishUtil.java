package com.britedor.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Blowfish encryption of short texts such as the profile QR payload.
 */
public class BlowfishUtil {

    /**
     * Encrypts the UTF-8 bytes of data with Blowfish (ECB, PKCS5 padding) under the UTF-8 bytes
     * of key, and returns the cipher text as one line of Base64, which a QR code can carry. A key
     * shorter than 4 or longer than 56 bytes is refused by the cipher, and null is returned; an
     * empty key throws IllegalArgumentException.
     */
    public static String encryptData(String data, String key) {
        try {
            Cipher cipher = Cipher.getInstance("Blowfish/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "Blowfish"));
            byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }
}
