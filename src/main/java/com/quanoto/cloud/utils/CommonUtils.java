package com.quanoto.cloud.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.widget.Toast;

import com.quanoto.cloud.app.AppContext;

import java.nio.charset.Charset;

/**
 * Small static helpers: toasts, notifications, external storage state and the Base64 framing of
 * socket messages.
 */
public class CommonUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Shows a short toast of a string resource with the application context.
     */
    public static void showToast(int resId) {
        Context context = AppContext.getInstance();
        showToast(context, context.getString(resId));
    }

    /**
     * Shows a short toast with the application context.
     */
    public static void showToast(String msg) {
        showToast(AppContext.getInstance(), msg);
    }

    /**
     * Shows a short toast. Callers on worker threads (services, socket threads) are moved to the
     * main thread. A null message shows nothing.
     */
    public static void showToast(Context context, final String msg) {
        if (msg == null || context == null) {
            return;
        }
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Removes every notification this app has posted.
     */
    public static void clearAllNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }

    /**
     * True when external storage is mounted and writable.
     */
    public static boolean isExitsSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * UTF-8 text to Base64 on one line (no line breaks, since socket messages are split by
     * newline). Null gives null.
     */
    public static String Base64Encoder(String text) {
        if (text == null) {
            return null;
        }
        return Base64.encodeToString(text.getBytes(UTF_8), Base64.NO_WRAP);
    }

    /**
     * Base64 back to UTF-8 text. Null gives null; input that is not Base64 also gives null.
     */
    public static String Base64Decoder(String base64) {
        if (base64 == null) {
            return null;
        }
        try {
            return new String(Base64.decode(base64.trim(), Base64.DEFAULT), UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
