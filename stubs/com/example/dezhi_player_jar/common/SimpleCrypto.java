/*
 * Stand-in for the player and downloader jar (com.example.dezhi_player_jar), which can't be had here:
 * AES of text with a key made from a seed; the result is Base64 text.
 */
package com.example.dezhi_player_jar.common;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SimpleCrypto {
    public static String encrypt(String seed, String cleartext) throws Exception {
        return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, seed).doFinal(cleartext.getBytes("UTF-8")),
                Base64.NO_WRAP);
    }

    public static String decrypt(String seed, String encrypted) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE, seed).doFinal(Base64.decode(encrypted, Base64.NO_WRAP)),
                "UTF-8");
    }

    private static Cipher cipher(int mode, String seed) throws Exception {
        byte[] key = new byte[16];
        System.arraycopy(MessageDigest.getInstance("SHA-256").digest(seed.getBytes("UTF-8")), 0, key, 0, 16);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher;
    }
}
