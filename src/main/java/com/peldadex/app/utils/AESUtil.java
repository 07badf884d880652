package com.peldadex.app.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the login token before it is stored in preferences; only this app reads it back.
 */
public class AESUtil {

    private static final byte[] KEY = "peldadex.token.k".getBytes(StandardCharsets.UTF_8);

    private static String run(int mode, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(KEY));
        byte[] out = cipher.doFinal(data);
        return mode == Cipher.ENCRYPT_MODE ? Base64.encodeToString(out, Base64.NO_WRAP) : new String(out, StandardCharsets.UTF_8);
    }

    public static String encryptString(String text) {
        try {
            return run(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            return "";
        }
    }

    public static String decryptString(String text) {
        try {
            return run(Cipher.DECRYPT_MODE, Base64.decode(text, Base64.NO_WRAP));
        } catch (Exception e) {
            return "";
        }
    }
}
