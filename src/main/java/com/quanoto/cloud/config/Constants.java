package com.quanoto.cloud.config;

import android.content.Context;
import android.os.Environment;

import com.quanoto.cloud.app.AppContext;

import java.io.File;

/**
 * App-wide constants and the push-alias hand-over from login to MainActivity.
 */
public class Constants {

    /**
     * Set by LoginActivity after a login; MainActivity then registers {@link #alias} with JPush
     * once and clears the flag.
     */
    public static boolean isSetAlias = false;

    /** JPush alias of the logged-in user (the user name). */
    public static String alias = "";

    /** Legal terms / user agreement page, on the app's H5 base. */
    public static final String LegalH5 = InterfaceMethod.getH5Url() + "/#/agreement";

    /**
     * Default folder for downloaded files, ending in "/": the app's external "Download" files dir
     * (no storage permission needed), or a folder on external storage when the app context is
     * not there yet.
     */
    public static final String DOWNLOAD_PATH = downloadPath();

    private static String downloadPath() {
        Context context = AppContext.getInstance();
        File dir = context == null ? null : context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(Environment.getExternalStorageDirectory(), "quanoto/download");
        }
        return dir.getPath() + "/";
    }
}
