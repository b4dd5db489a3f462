// Part of the stand-in for the app's backend (see StandInServer), which we cannot have.
package com.quanoto.cloud.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/** Bytes the server stores and serves: decoding uploads, telling their type, making defaults. */
public final class Media {

    private Media() {
    }

    /** Decodes Base64 as the app sends it (NO_WRAP or DEFAULT with line breaks); null if invalid. */
    public static byte[] decodeBase64(String data) {
        try {
            return data == null ? null : Base64.getMimeDecoder().decode(data);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** "png", "jpg", "gif" or "webp" from the bytes' magic number; null when not an image. */
    public static String imageExt(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return "png";
        } else if (b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
            return "jpg";
        } else if (b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
            return "gif";
        } else if (b.length > 11 && b[8] == 'W' && b[9] == 'E' && b[10] == 'B' && b[11] == 'P') {
            return "webp";
        }
        return null;
    }

    public static String contentType(String name, byte[] bytes) {
        String ext = imageExt(bytes);
        if (ext != null) {
            return "image/" + (ext.equals("jpg") ? "jpeg" : ext);
        } else if (name.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        } else if (name.endsWith(".m3u8")) {
            return "application/vnd.apple.mpegurl";
        }
        return "application/octet-stream";
    }

    /** A square PNG of one colour (0xRRGGBB): the default avatar. */
    public static byte[] solidPng(int rgb, int size) {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** The update package: a zip, as an APK is, naming the version it stands for. */
    public static byte[] apk(String versionName, int versionCode) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("META-INF/version.txt"));
            zip.write(("com.quanoto.cloud " + versionName + " (" + versionCode + ")\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
