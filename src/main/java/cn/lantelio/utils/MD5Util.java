/*
 * Hashes the UTF-8 bytes of the text with MD5 and writes the 16-byte digest as 32 lowercase hex
 * digits; null text throws.
 */
package cn.lantelio.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要, 32 位小写十六进制 (GenerateSignDemo 按 32 位截取).
 */
public class MD5Util {

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(32);
            for (byte b : digest) {
                // Masking turns the signed byte into 0–255, so the byte -1 prints as "ff".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
