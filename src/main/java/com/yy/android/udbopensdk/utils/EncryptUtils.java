/*
 * Encrypts and decrypts single strings with AES under a key derived from a seed string, writing
 * the ciphertext as hex text. Both directions share the cipher helper, so the same seed must be
 * used to read back what was written.
 */
package com.yy.android.udbopensdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 本地保存和跨应用传递的账号字段加解密: AES, 密钥由seed得出, 密文为十六进制.
 * 相同明文得到相同密文, 数据库按密文查找依赖这一点. null保持为null.
 */
public class EncryptUtils {

    public static String encrypt(String seed, String text) {
        if (text == null) {
            return null;
        }
        try {
            // UTF-8 bytes are padded to whole 16-byte blocks, e.g. a 3-byte text gives 16 bytes,
            // 32 hex chars; a 16-byte text gives 32 bytes, 64 hex chars.
            return CommonUtils.bytes2HexString(cipher(seed, Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 不是本类密文时返回""
     */
    public static String decrypt(String seed, String text) {
        if (text == null) {
            return null;
        }
        try {
            // Every two hex chars become one byte; an odd trailing char is dropped by the integer
            // division.
            byte[] data = new byte[text.length() / 2];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
            }
            return new String(cipher(seed, Cipher.DECRYPT_MODE).doFinal(data), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | NumberFormatException e) {
            return "";
        }
    }

    private static Cipher cipher(String seed, int mode) throws GeneralSecurityException {
        // MD5 of the seed gives exactly 16 bytes, an AES-128 key.
        byte[] key = MessageDigest.getInstance("MD5").digest(seed.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher;
    }
}
