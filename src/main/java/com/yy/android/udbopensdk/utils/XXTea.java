/*
 * Encrypts bytes with XXTEA: toInts packs the data little-endian into 32-bit words and adds the
 * byte count as one more word, the key is cut or zero-padded to 16 bytes and packed into four
 * words, each cycle runs mx over every word in turn, and the words are unpacked back to bytes. The
 * output is always the data padded to a multiple of 4, plus 4 bytes.
 */
package com.yy.android.udbopensdk.utils;

/**
 * XXTEA加密, 明文末尾带长度, 密钥取前16字节(不足补0)
 */
public class XXTea {

    private static final int DELTA = 0x9E3779B9;

    public static byte[] encrypt(byte[] data, byte[] key) {
        if (data == null || data.length == 0) {
            return data;
        }
        byte[] k = new byte[16];
        System.arraycopy(key, 0, k, 0, Math.min(16, key.length));
        int[] v = toInts(data, true);
        int[] kk = toInts(k, false);
        int n = v.length - 1;
        int z = v[n], y, sum = 0, e, p;
        // Fewer words get more cycles: 5 bytes of data give three words, so n = 2 and q = 6 + 52 /
        // 3 = 23.
        for (int q = 6 + 52 / (n + 1); q > 0; q--) {
            sum += DELTA;
            e = sum >>> 2 & 3;
            for (p = 0; p < n; p++) {
                y = v[p + 1];
                z = v[p] += mx(sum, y, z, p, e, kk);
            }
            y = v[0];
            z = v[n] += mx(sum, y, z, p, e, kk);
        }
        byte[] out = new byte[v.length * 4];
        for (int i = 0; i < out.length; i++) {
            // Byte i comes from word i/4, low byte first, which undoes the packing in toInts.
            out[i] = (byte) (v[i >>> 2] >>> ((i & 3) << 3));
        }
        return out;
    }

    private static int mx(int sum, int y, int z, int p, int e, int[] k) {
        return (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (k[p & 3 ^ e] ^ z);
    }

    private static int[] toInts(byte[] data, boolean withLength) {
        int n = (data.length + 3) >>> 2;
        int[] result = new int[withLength ? n + 1 : n];
        if (withLength) {
            // The extra last word holds the unpadded byte count.
            result[n] = data.length;
        }
        for (int i = 0; i < data.length; i++) {
            result[i >>> 2] |= (0xff & data[i]) << ((i & 3) << 3);
        }
        return result;
    }
}
