package com.quanoto.cloud.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.quanoto.cloud.app.AppContext;

/**
 * App version and soft keyboard helpers.
 */
public class SysUtils {

    /**
     * The app's versionName, or "" when it cannot be read.
     */
    public static String getVersion(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * The app's versionCode, or 0 when it cannot be read.
     */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * True while the input method is attached to a view that accepts text, which is when the soft
     * keyboard is up.
     */
    public static boolean isSoftKeyboardShowed() {
        InputMethodManager imm = imm(AppContext.getInstance());
        return imm != null && imm.isAcceptingText();
    }

    /**
     * Shows (show = true) or hides the soft keyboard for view.
     */
    public static void showSoftKeyboard(View view, boolean show) {
        InputMethodManager imm = imm(view.getContext());
        if (imm == null) {
            return;
        }
        if (show) {
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Hides the keyboard opened for view. activity may be null; the view's context is used then.
     */
    public static void closeKeyboard(View view, Activity activity) {
        InputMethodManager imm = imm(activity != null ? activity : view.getContext());
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Focuses view and opens the keyboard for it. activity may be null; the view's context is
     * used then.
     */
    public static void openKeyboard(View view, Activity activity) {
        InputMethodManager imm = imm(activity != null ? activity : view.getContext());
        if (imm != null) {
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private static InputMethodManager imm(Context context) {
        return context == null ? null : (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
