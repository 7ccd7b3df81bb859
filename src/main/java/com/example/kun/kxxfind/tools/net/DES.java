/*
 * Encrypts a UTF-8 string for request parameters, using DES in CBC mode with PKCS5 padding.
 */
package com.example.kun.kxxfind.tools.net;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 请求参数加密:DES/CBC,向量与密钥相同,结果为Base64文本
 */
public class DES {
    public static String encryptDES(String encryptString, String encryptKey) throws Exception {
        // The key needs at least 8 UTF-8 bytes. Only the first 8 bytes form the DES key, and the
        // IV is taken from the same bytes, so a shorter key makes key or IV creation throw.
        byte[] key = encryptKey.getBytes("UTF-8");
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE,
                SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)),
                new IvParameterSpec(key, 0, 8));
        // NO_WRAP leaves out line breaks, so the result is a single line of text.
        return Base64.encodeToString(cipher.doFinal(encryptString.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
