/*
 * Wraps two RC4 cipher instances made from one key, one for outgoing and one for incoming bytes.
 * Because each keeps its own keystream position, encrypt and decrypt must see every byte exactly
 * once and in wire order.
 */
package com.yy.android.udbopensdk.utils;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 密钥交换得到的RC4加密: 发送和接收各用一条从同一密钥开始的密钥流
 */
public class EncryptCipher {

    private final Cipher sendCipher;
    private final Cipher recvCipher;

    public EncryptCipher(byte[] key) {
        sendCipher = rc4(key);
        recvCipher = rc4(key);
    }

    private static Cipher rc4(byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("RC4");
            // Both are opened in ENCRYPT_MODE: RC4 XORs data with the keystream, so the same
            // operation also decrypts.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "RC4"));
            return cipher;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public byte[] encrypt(byte[] data) {
        return sendCipher.update(data);
    }

    /**
     * Decrypts in place, writing the output over the same range of the input array.
     */
    public void decrypt(byte[] data, int offset, int len) {
        try {
            recvCipher.update(data, offset, len, data, offset);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
