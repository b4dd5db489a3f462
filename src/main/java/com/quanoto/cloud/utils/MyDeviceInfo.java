package com.quanoto.cloud.utils;

import android.os.Build;
import android.provider.Settings;

import com.quanoto.cloud.app.AppContext;

/**
 * Device identity sent with login, registration and backups.
 */
public class MyDeviceInfo {

    /**
     * Settings.Secure.ANDROID_ID, or the app's stored random UUID (AppContext.getUUID()) when
     * there is none. Needs no permission, unlike the IMEI.
     */
    public static String getDeviceId() {
        String id = Settings.Secure.getString(AppContext.getInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (id == null || id.trim().length() == 0) {
            id = AppContext.getUUID();
        }
        return id;
    }

    /**
     * The model name, e.g. "Pixel 7"; also the name of the phone-backup folder on the server.
     */
    public static String getDeviceName() {
        return Build.MODEL;
    }
}
