package com.quanoto.cloud.album.util;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen size and density, read from an Activity once initScreen has run.
 */
public class DisplayUtils {

    public static int screenWidth;
    public static int screenHeight;
    public static float density = Resources.getSystem().getDisplayMetrics().density;

    /**
     * Reads the current display size and density of the activity's window.
     */
    public static void initScreen(Activity activity) {
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenWidth = metric.widthPixels;
        screenHeight = metric.heightPixels;
        density = metric.density;
    }

    /**
     * Dip to pixels with the density read by initScreen, rounded to the nearest pixel.
     */
    public static int dip2px(float dipValue) {
        return (int) (dipValue * density + 0.5f);
    }
}
