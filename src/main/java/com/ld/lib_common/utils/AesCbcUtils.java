/*
 * Turns strings into Base64 AES cipher text and back, with both directions getting their cipher
 * from one helper that derives everything from the key text.
 */
package com.ld.lib_common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding over strings. The SHA-256 of the key text gives the AES-128 key (first 16
 * bytes) and the IV (last 16); the cipher text travels as Base64.
 */
public class AesCbcUtils {

    public static String encrypt(String content, String key) throws Exception {
        Cipher cipher = cipher(Cipher.ENCRYPT_MODE, key);
        // The plain text is encoded as UTF-8 and padded to whole blocks. NO_WRAP keeps the Base64
        // output on a single line.
        return Base64.encodeToString(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public static String decrypt(String content, String key) throws Exception {
        Cipher cipher = cipher(Cipher.DECRYPT_MODE, key);
        // The Base64 must have no line breaks. A wrong key usually makes doFinal throw a padding
        // exception rather than return text.
        return new String(cipher.doFinal(Base64.decode(content, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        // Any key string gives 32 hash bytes, so the two slices below are always 16 bytes each.
        // Equal key text always gives the same key and IV.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(hash, 16), "AES"),
                new IvParameterSpec(Arrays.copyOfRange(hash, 16, 32)));
        return cipher;
    }
}
