// Stand-in for com.zhy MPermissions the app was built with: asks for runtime permissions and
// routes the answer to the target's "<class name>$$PermissionProxy" (found by reflection).
package com.zhy.m.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * {@code requestPermissions} grants at once (calls the proxy's grant) when everything is already
 * granted, otherwise asks the system; the activity or fragment then passes the answer to
 * {@code onRequestPermissionsResult}, which calls grant when every permission was granted and
 * denied otherwise (also when the request was interrupted and the arrays are empty).
 */
public class MPermissions {

    private static final String SUFFIX = "$$PermissionProxy";

    private MPermissions() {
    }

    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        String[] missing = findMissing(activity, permissions);
        if (missing.length == 0) {
            doGrant(activity, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, missing, requestCode);
        }
    }

    public static void requestPermissions(Fragment fragment, int requestCode, String... permissions) {
        String[] missing = findMissing(fragment.getContext(), permissions);
        if (missing.length == 0) {
            doGrant(fragment, requestCode);
        } else {
            fragment.requestPermissions(missing, requestCode);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode,
                                                  String[] permissions, int[] grantResults) {
        dispatchResult(activity, requestCode, grantResults);
    }

    public static void onRequestPermissionsResult(Fragment fragment, int requestCode,
                                                  String[] permissions, int[] grantResults) {
        dispatchResult(fragment, requestCode, grantResults);
    }

    private static String[] findMissing(Context context, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing.toArray(new String[0]);
    }

    private static void dispatchResult(Object target, int requestCode, int[] grantResults) {
        boolean granted = grantResults != null && grantResults.length > 0;
        if (granted) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }
        if (granted) {
            doGrant(target, requestCode);
        } else {
            findProxy(target).denied(target, requestCode);
        }
    }

    private static void doGrant(Object target, int requestCode) {
        findProxy(target).grant(target, requestCode);
    }

    /**
     * Instantiates the proxy of the target's class, or of its nearest superclass that has one
     * (so a subclass of a screen still reaches the screen's proxy).
     */
    @SuppressWarnings("unchecked")
    private static PermissionProxy<Object> findProxy(Object target) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            Class<?> proxyClass;
            try {
                proxyClass = Class.forName(c.getName() + SUFFIX, true, c.getClassLoader());
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                return (PermissionProxy<Object>) proxyClass.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new RuntimeException("cannot create " + proxyClass.getName(), e);
            }
        }
        throw new RuntimeException("no " + SUFFIX + " class for " + target.getClass().getName());
    }
}
