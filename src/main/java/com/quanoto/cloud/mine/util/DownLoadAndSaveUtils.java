package com.quanoto.cloud.mine.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves pictures into a folder on the external storage (e.g. the QR card).
 */
public class DownLoadAndSaveUtils {

    private static DownLoadAndSaveUtils instance;

    private DownLoadAndSaveUtils() {
    }

    public static synchronized DownLoadAndSaveUtils getInstance() {
        if (instance == null) {
            instance = new DownLoadAndSaveUtils();
        }
        return instance;
    }

    /**
     * Writes the bitmap to &lt;external storage&gt;/dirName/fileName, creating the folder, as
     * JPEG when the name ends in .jpg or .jpeg and as PNG otherwise. An existing file is
     * replaced.
     *
     * @return the written file
     * @throws IOException when the folder or the file cannot be written
     */
    public File savePicToSD(Bitmap bitmap, String dirName, String fileName) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), dirName);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, fileName);
        String lower = fileName.toLowerCase();
        Bitmap.CompressFormat format = lower.endsWith(".jpg") || lower.endsWith(".jpeg")
                ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
        FileOutputStream out = new FileOutputStream(file);
        try {
            if (!bitmap.compress(format, 100, out)) {
                throw new IOException("cannot encode " + file);
            }
        } finally {
            out.close();
        }
        return file;
    }
}
