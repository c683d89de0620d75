/*
 * Encrypts a string with AES in CBC mode and returns Base64. Key and IV are taken as UTF-8 bytes
 * of the given strings. Any failure is logged and turns into a null result, so callers must check
 * for null.
 */
package com.belvaren.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.xutils.common.util.LogUtil;

/**
 * AES加密工具类
 */
public class EncryptUtils {

    /**
     * AES/CBC/PKCS5Padding with the given key and IV (16 characters each for AES-128), result as
     * Base64 on one line. Returns null if the text cannot be encrypted (e.g. a key of wrong length).
     */
    public static String encryptString2Base64(String content, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Key length counts UTF-8 bytes, not characters; 16, 24 or 32 bytes select AES-128,
            // 192 or 256, and any other length fails in init. The IV must be exactly 16 bytes.
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8));
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            byte[] encrypted = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.e("encrypt failed: " + e.getMessage());
            return null;
        }
    }
}
