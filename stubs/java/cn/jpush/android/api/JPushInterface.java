// Stand-in for JPush's JPushInterface (cn.jpush.android.api): a plain in-memory push service
// with no network. It keeps the alias, the tags and the stopped flag, and answers alias/tag
// calls with code 0 on the main thread.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Push registration state of this process. A null alias or null tags in a call leave the stored
 * value unchanged; an empty alias clears it.
 */
public class JPushInterface {

    private static final String TAG = "JPushInterface";

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private static boolean sDebugMode;

    private static boolean sInitialized;

    private static boolean sStopped;

    private static String sAlias;

    private static Set<String> sTags = Collections.emptySet();

    private JPushInterface() {
    }

    public static synchronized void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    public static synchronized void init(Context context) {
        sInitialized = true;
        log("init");
    }

    public static synchronized boolean isPushStopped(Context context) {
        return sStopped;
    }

    public static synchronized void stopPush(Context context) {
        sStopped = true;
        log("stopPush");
    }

    public static synchronized void resumePush(Context context) {
        sStopped = false;
        log("resumePush");
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        setAliasAndTags(context, alias, null, callback);
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags,
                                       final TagAliasCallback callback) {
        final String resultAlias;
        final Set<String> resultTags;
        synchronized (JPushInterface.class) {
            if (alias != null) {
                sAlias = alias.isEmpty() ? null : alias;
            }
            if (tags != null) {
                sTags = Collections.unmodifiableSet(new LinkedHashSet<>(tags));
            }
            resultAlias = alias;
            resultTags = tags;
            log("alias=" + sAlias + " tags=" + sTags);
        }
        if (callback != null) {
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, resultAlias, resultTags);
                }
            });
        }
    }

    /** The alias now set, or null. (Stand-in only: lets the state be inspected.) */
    public static synchronized String getAlias(Context context) {
        return sAlias;
    }

    private static void log(String message) {
        if (sDebugMode) {
            Log.d(TAG, message);
        }
    }
}
