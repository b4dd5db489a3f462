/*
 * Asks for Android runtime permissions through MPermissions and shows dialogs that lead to this
 * app's system settings page after a refusal. Each request method hands a caller-chosen
 * requestCode, an Activity or support Fragment, and a permission array to MPermissions. Contacts
 * and camera use fixed arrays, while storage() picks its array by SDK level on each call. Both
 * dialog methods share openAppSettings for their "去设置" button, and only getPermmissionDialog can
 * finish the activity.
 */
package com.quanoto.cloud.utils;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import com.zhy.m.permission.MPermissions;

/**
 * Runtime permission requests through MPermissions. The result comes back to the target's
 * {@code @PermissionGrant(requestCode)} / {@code @PermissionDenied(requestCode)} methods once the
 * target forwards onRequestPermissionsResult to MPermissions. Every permission requested here
 * must also be declared in the manifest.
 */
public class PermissionUtils {

    /**
     * These arrays are passed as they are on every request, so changing one changes every request
     * of that kind.
     */
    private static final String[] CONTACTS_READ = {Manifest.permission.READ_CONTACTS};
    private static final String[] CONTACTS_WRITE = {Manifest.permission.WRITE_CONTACTS};
    private static final String[] CAMERA = {Manifest.permission.CAMERA};

    /**
     * Shared storage: the media permissions from Android 13 on, read/write external storage
     * before.
     */
    private static String[] storage() {
        // API level 33 is Android 13, where the three READ_MEDIA permissions replace the storage
        // read permission; a new array is built on each call.
        if (Build.VERSION.SDK_INT >= 33) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO};
        }
        // Below 33, read and write are asked for together in one request, so one grant or denial
        // result covers both.
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    public static void permissionReadContact(Activity activity, int requestCode) {
        MPermissions.requestPermissions(activity, requestCode, CONTACTS_READ);
    }

    /**
     * The Fragment overloads differ from the Activity ones only in which target MPermissions
     * reports the result to.
     */
    public static void permissionReadContact(Fragment fragment, int requestCode) {
        MPermissions.requestPermissions(fragment, requestCode, CONTACTS_READ);
    }

    public static void permissionWriteContact(Activity activity, int requestCode) {
        MPermissions.requestPermissions(activity, requestCode, CONTACTS_WRITE);
    }

    public static void permissionWriteContact(Fragment fragment, int requestCode) {
        MPermissions.requestPermissions(fragment, requestCode, CONTACTS_WRITE);
    }

    /**
     * From API 33 on this asks for the media permissions, not storage ones, despite the method's
     * name.
     */
    public static void permissionReadSdCard(Activity activity, int requestCode) {
        MPermissions.requestPermissions(activity, requestCode, storage());
    }

    public static void permissionReadSdCard(Fragment fragment, int requestCode) {
        MPermissions.requestPermissions(fragment, requestCode, storage());
    }

    public static void permissionCamrea(Activity activity, int requestCode) {
        MPermissions.requestPermissions(activity, requestCode, CAMERA);
    }

    public static void permissionCamrea(Fragment fragment, int requestCode) {
        MPermissions.requestPermissions(fragment, requestCode, CAMERA);
    }

    /**
     * A "提示" dialog with the given message; "去设置" opens this app's system settings page,
     * "取消" just closes it.
     */
    public static void getConstactsPermmissionDialog(final Activity activity, String message) {
        // A missing or finishing activity gets no dialog, so nothing is attached to a window that
        // is going away.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        openAppSettings(activity);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * The generic "permission refused" dialog. With finishActivity true the activity is finished
     * when the user cancels (it cannot work without the permission).
     */
    public static void getPermmissionDialog(final Activity activity, final boolean finishActivity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("权限申请失败，请在设置中授权后再使用。")
                .setCancelable(!finishActivity)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        openAppSettings(activity);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Only "取消" can finish the activity; "去设置" leaves it running.
                        if (finishActivity) {
                            activity.finish();
                        }
                    }
                })
                .show();
    }

    private static void openAppSettings(Activity activity) {
        // The "package:<this app's name>" URI selects which app's details page the settings screen
        // opens.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        // Started from the activity itself, so the settings page opens on top of it and back
        // returns to it.
        activity.startActivity(intent);
    }
}
