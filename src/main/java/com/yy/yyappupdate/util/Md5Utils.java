/*
 * Computes MD5 digests of strings and files and renders them as lowercase hex, 32 characters for a
 * full digest. Failures are logged, not thrown. The string version then returns "". The file
 * version returns "" on a read failure and returns null only when the file is null.
 */
package com.yy.yyappupdate.util;

import com.yy.yyappupdate.log.LogFacade;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * md5工具类，可以适用于生成签名，评估文件完整性
 */
public final class Md5Utils {

    private Md5Utils() {
    }

    /**
     * 将字符串转换为md5
     * @param str 字符串
     * @return 转换后的md5
     */
    public static String md5OfString(String str) {
        StringBuilder md5str = new StringBuilder();
        try {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the digest of non-ASCII text depends
            // on that charset.
            byte[] digest = messagedigest.digest(str.getBytes());
            md5str.append(toHex(digest));
        } catch (NoSuchAlgorithmException e) {
            LogFacade.error("getMD5String failed!, string=%s, Exception=%s", str, e.toString());
        }
        return md5str.toString();
    }

    /**
     * 获取文件的md5
     * @param file 文件
     * @return 文件md5，文件为null时返回null，读取失败时返回空字符串
     */
    public static String md5OfFile(File file) {
        String fileMd5 = null;
        if (file != null) {
            FileInputStream in = null;
            byte[] digest = null;
            try {
                in = new FileInputStream(file);
                // Reads in 4 KB chunks so a large file is never held in memory whole.
                byte[] buffer = new byte[4096];
                int length = 0;
                MessageDigest digester = MessageDigest.getInstance("MD5");
                // read returns -1 at end of file, which ends the loop.
                while ((length = in.read(buffer)) > 0) {
                    digester.update(buffer, 0, length);
                }
                digest = digester.digest();
            } catch (Exception e) {
                LogFacade.error("fileMd5 failed!, Exception=%s", e.toString());
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ex) {
                        // ignore
                    }
                }
            }
            // digest is still null after a failure, and toHex turns that into "".
            fileMd5 = toHex(digest);
        }
        return fileMd5;
    }

    /**
     * 字节转16进制
     * @param b 字节数组
     * @return 字符串
     */
    private static String toHex(byte[] b) {
        StringBuilder md5str = new StringBuilder();
        if (b != null) {
            for (int i = 0; i < b.length; i++) {
                // Adding 0x100 forces three hex digits and substring(1) keeps the last two, which
                // preserves a leading zero. Byte 0x0A becomes 266, then "10a", then "0a".
                md5str.append(Integer.toString((b[i] & 0xFF) + 0x100, 16).substring(1));
            }
        }
        return md5str.toString();
    }
}
