/*
 * Computes MD5 digests of strings or whole files and renders them as 32 lower-case hex characters.
 * Both public methods take a fresh digest from newDigest and pass its 16 result bytes through
 * toHex.
 */
package com.quanoto.cloud.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lower-case hex.
 */
public class Md5Utils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * MD5 of the UTF-8 bytes of s. Null gives null.
     */
    public static String getMD5String(String s) {
        if (s == null) {
            return null;
        }
        // MessageDigest keeps running state between update calls, so each call takes its own
        // instance instead of sharing one.
        MessageDigest digest = newDigest();
        return toHex(digest.digest(s.getBytes(Charset.forName("UTF-8"))));
    }

    /**
     * MD5 of a file's content, read in 64 KB blocks so large files are never held in memory.
     * Returns null when the file cannot be read.
     */
    public static String getBigFileMD5String(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        MessageDigest digest = newDigest();
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] buffer = new byte[64 * 1024];
            int read;
            // read may fill only part of the buffer, so update uses the returned count, never the
            // buffer length; the last block of a file is usually short.
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            return toHex(digest.digest());
        } catch (IOException e) {
            LogUtils.e("Md5Utils", "cannot read " + file + ": " + e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static MessageDigest newDigest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // MD5 is one of the algorithms every Java platform must provide, so the checked
            // exception is turned into an unchecked one.
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask undoes sign extension: byte 0xff is -1, and -1 >> 4 is still -1, but & 0x0f
            // gives 15, so both halves map to 'f'; byte 0x0a gives "0a".
            out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
        }
        return new String(out);
    }
}
