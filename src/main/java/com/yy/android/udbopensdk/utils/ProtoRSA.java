/*
 * Holds a freshly generated RSA key pair for one key exchange; the only way to get an instance is
 * generate, which always makes a new 1024-bit pair.
 */
package com.yy.android.udbopensdk.utils;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;

/**
 * 密钥交换用的RSA密钥对: 公钥发给服务器, 私钥解开服务器下发的RC4密钥
 */
public class ProtoRSA {

    private static final int KEY_BITS = 1024;

    private final RSAPublicKey publicKey;
    private final PrivateKey privateKey;

    private ProtoRSA(KeyPair keyPair) {
        publicKey = (RSAPublicKey) keyPair.getPublic();
        privateKey = keyPair.getPrivate();
    }

    public static ProtoRSA generate() throws GeneralSecurityException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(KEY_BITS);
        return new ProtoRSA(generator.generateKeyPair());
    }

    public boolean keyIsValid() {
        return publicKey.getModulus().bitLength() == KEY_BITS && publicKey.getPublicExponent().signum() > 0;
    }

    public RSAPublicKey getPublicKey() {
        return publicKey;
    }

    /**
     * 解密失败返回null
     */
    public byte[] decryptData(byte[] data) {
        // With a 1024-bit key the input is one block of up to 128 bytes, and PKCS#1 v1.5 padding
        // limits the recovered data to at most 117 bytes.
        try {
            // A new Cipher per call means concurrent calls share no cipher state.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }
}
