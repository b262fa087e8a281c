/*
 * Both methods feed bytes into an MD5 MessageDigest and format the 16-byte result as 32 hex
 * characters, returning an empty string when anything throws.
 */
package com.mobile.fps.cmstrike.com.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5 digests as lower-case hex: request signatures and the hot-update file check.
 */
public class NDMD5Utils {

    public static String MD5(String s) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // The text is hashed as UTF-8 bytes, so the same string gives the same digest on every
            // device.
            return toHex(md.digest(s.getBytes("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns "" when the file cannot be read.
     */
    public static String getFileMD5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int len;
            // Reads in 8 KB chunks, so a large file is never held whole in memory.
            while ((len = in.read(buf)) != -1) {
                md.update(buf, 0, len);
            }
            return toHex(md.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff stops sign extension: byte -1 becomes ff, not ffffffff.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
