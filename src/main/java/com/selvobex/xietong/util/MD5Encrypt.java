package com.selvobex.xietong.util;

import java.security.MessageDigest;

/**
 * MD5签名
 */
public class MD5Encrypt {

    /**
     * 字符串（UTF-8）的MD5，32位小写十六进制；例如 "abc" 得到 "900150983cd24fb0d6963f7d28e17f72"
     */
    public static String md5Sign(String content) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(content.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // MD5 and UTF-8 are always present, so this does not happen.
            throw new IllegalStateException(e);
        }
    }
}
