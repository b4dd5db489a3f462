package com.quanoto.cloud.utils;

import android.content.Context;

import java.io.File;

/**
 * Per-user folders for recorded voice and camera images. {@link #initDirs(String, String, Context)}
 * must run first (MainActivity does it); the getters return null before that.
 */
public class PathUtil {

    private static PathUtil instance;

    private File voicePath;
    private File imagePath;

    private PathUtil() {
    }

    public static synchronized PathUtil getInstance() {
        if (instance == null) {
            instance = new PathUtil();
        }
        return instance;
    }

    /**
     * Creates &lt;app external files dir&gt;/[appKey/]userName/voice and .../image. The app's
     * external files dir needs no storage permission; the internal files dir is used when there
     * is no external storage. A null
     * appKey or userName is left out of the path.
     */
    public void initDirs(String appKey, String userName, Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        if (appKey != null && appKey.length() > 0) {
            base = new File(base, appKey);
        }
        if (userName != null && userName.length() > 0) {
            base = new File(base, userName);
        }
        voicePath = new File(base, "voice");
        imagePath = new File(base, "image");
        voicePath.mkdirs();
        imagePath.mkdirs();
    }

    public File getVoicePath() {
        return voicePath;
    }

    public File getImagePath() {
        return imagePath;
    }
}
