package com.quanoto.cloud.album.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File and bitmap helpers of the album picker.
 */
public class AlbumUtils {

    /**
     * A file:// Uri of the file, as ImageView.setImageURI reads it.
     */
    public static Uri getUri(Context context, File file) {
        return Uri.fromFile(file);
    }

    /**
     * Decodes a local image, sampled down by a power of two while it stays at least reqWidth by
     * reqHeight, and turned upright by its EXIF orientation. Returns null if the file is missing or
     * can't be decoded.
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int degree = readDegree(path);
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;
        if (degree == 90 || degree == 270) {
            // The stored image is sideways, so its width is compared with the wanted height.
            outWidth = options.outHeight;
            outHeight = options.outWidth;
        }
        options.inSampleSize = computeSampleSize(outWidth, outHeight, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
        if (bitmap == null || degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /**
     * Largest power of two that keeps width x height at least reqWidth x reqHeight; 1 when either
     * wanted size is not positive.
     */
    public static int computeSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int sampleSize = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return sampleSize;
        }
        while (width / (sampleSize * 2) >= reqWidth && height / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /**
     * Rotation in degrees (0, 90, 180 or 270) recorded in the image's EXIF data; 0 when there is
     * none.
     */
    public static int readDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The centred square of the image, side min(width, height), scaled down to maxSide if larger.
     * Decoding happens here; null if the image can't be read.
     */
    public static Bitmap cropCenterSquare(String path, int maxSide) {
        Bitmap source = decodeSampledBitmap(path, maxSide, maxSide);
        if (source == null) {
            return null;
        }
        int side = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - side) / 2;
        int y = (source.getHeight() - side) / 2;
        Bitmap square = Bitmap.createBitmap(source, x, y, side, side);
        if (square != source) {
            source.recycle();
        }
        if (side > maxSide) {
            Bitmap scaled = Bitmap.createScaledBitmap(square, maxSide, maxSide, true);
            if (scaled != square) {
                square.recycle();
            }
            square = scaled;
        }
        return square;
    }

    /**
     * Writes the bitmap as a JPEG (quality 90) to a new file in the app's cache dir and returns it.
     */
    public static File saveJpegToCache(Context context, Bitmap bitmap) throws IOException {
        File file = new File(context.getCacheDir(), "album_crop_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("JPEG compression failed");
            }
            out.flush();
        } finally {
            out.close();
        }
        return file;
    }
}
