package com.quanoto.cloud.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.quanoto.cloud.album.util.AlbumUtils;
import com.quanoto.cloud.app.AppContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks photos before they are uploaded.
 */
public class ImageUtil {

    /**
     * Decodes the image at path so that its longer side is at most maxSide pixels, keeping the
     * aspect ratio, and turns it upright according to its EXIF orientation. Returns null when the
     * file is not a decodable image.
     */
    public static Bitmap parseBitmapToSize(String path, int maxSide) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        // Power-of-two subsampling first (cheap on memory), exact scaling after.
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer > maxSide) {
            float scale = (float) maxSide / longer;
            matrix.postScale(scale, scale);
        }
        int degrees = AlbumUtils.readDegree(path);
        if (degrees != 0) {
            matrix.postRotate(degrees);
        }
        if (matrix.isIdentity()) {
            return bitmap;
        }
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

    /**
     * Writes the bitmap as a JPEG into the app's cache dir and returns the file's path. Starts at
     * the given quality and lowers it in steps of 10 (not below 10) until the file is at most
     * maxKb kilobytes. Returns null for a null bitmap or when the file cannot be written.
     */
    public static String saveImageToSD(Bitmap bitmap, int quality, int maxKb) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (bytes.size() > maxKb * 1024 && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        File dir = AppContext.getInstance().getExternalCacheDir();
        if (dir == null) {
            dir = AppContext.getInstance().getCacheDir();
        }
        File file = null;
        FileOutputStream out = null;
        try {
            file = File.createTempFile("img_", ".jpg", dir);
            out = new FileOutputStream(file);
            bytes.writeTo(out);
            return file.getPath();
        } catch (IOException e) {
            LogUtils.e("ImageUtil", "cannot write " + file + ": " + e);
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
