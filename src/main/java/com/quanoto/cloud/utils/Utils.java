package com.quanoto.cloud.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Process state helpers.
 */
public class Utils {

    /**
     * True when this app's process is not in the foreground (no visible activity in front).
     * False when the process cannot be found in the running list.
     */
    public static boolean isBackground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (context.getPackageName().equals(process.processName)) {
                return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
