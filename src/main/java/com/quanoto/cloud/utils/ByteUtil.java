/*
 * Byte helpers: one reads a whole stream into a UTF-8 string, and the others convert between a
 * long and big-endian bytes.
 */
package com.quanoto.cloud.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class ByteUtil {
    /**
     * Reads the stream to its end in 1024-byte chunks and decodes everything as UTF-8. Any
     * exception leaves the result as the empty string.
     */
    public static String InputStreamTOString(InputStream in){

        String ss = "";
        try {
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            byte[] data = new byte[1024];
            int count = -1;
            while ((count = in.read(data, 0, 1024)) != -1) {
                outStream.write(data, 0, count);
            }
            ss = new String(outStream.toByteArray(), "utf-8");
        } catch (Exception e) {
        }
        return ss;
    }

    /**
     * @param b      byte[]
     * @return long
     */
    public static long byte2long(byte[] b) {
        // Big-endian: b[0] is the highest byte, and b needs at least 8 elements. For example,
        // {0,0,0,0,0,0,1,2} gives 1*256 + 2 = 258.
        return ((((long) b[7] & 0xff) << 0)
                | (((long) b[6] & 0xff) << 8)
                | (((long) b[5] & 0xff) << 16)
                | (((long) b[4] & 0xff) << 24)
                | (((long) b[3] & 0xff) << 32)
                | (((long) b[2] & 0xff) << 40)
                | (((long) b[1] & 0xff) << 48)
                | (((long) b[0] & 0xff) << 56));
    }

    /**
     * @param n      long
     * @param b      byte[]
     */
    public static void long2byte(long n, byte[] b) {
        // Writes n big-endian into b[3] through b[10], so b needs at least 11 elements. For
        // example, n = 258 sets b[9] = 1 and b[10] = 2.
        b[3] = (byte) (n >> 56);
        b[4] = (byte) (n >> 48);
        b[5] = (byte) (n >> 40);
        b[6] = (byte) (n >> 32);
        b[7] = (byte) (n >> 24);
        b[8] = (byte) (n >> 16);
        b[9] = (byte) (n >> 8);
        b[10] = (byte) n;
    }
}
