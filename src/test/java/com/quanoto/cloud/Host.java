package com.quanoto.cloud;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.quanoto.cloud.server.StandInServer;
import com.quanoto.cloud.utils.PreferencesUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;

/**
 * The part of Android that Robolectric leaves out, for the start and the tests: one stand-in
 * server for the run (fresh state for each test), the app pointed at it, Wi-Fi reported as
 * connected, services the app starts really started, the next activity the app starts followed,
 * and the main looper run until the app's background work (HTTP calls) is done.
 */
final class Host {
    private Host() {}

    /**
     * InterfaceMethod reads its addresses once per class loader, so the server keeps its port
     * for the whole run; its state is made fresh for each test.
     */
    private static StandInServer server;

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts (once) and resets the stand-in, points the develop addresses at it, reports Wi-Fi. */
    static StandInServer setUp() throws IOException {
        if (server == null) {
            server = new StandInServer().start(0);
        }
        server.reset();
        app().getSharedPreferences(PreferencesUtils.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putInt("requestAddress", 3)
                .putString("developServer", "127.0.0.1:" + server.port() + ":" + server.imPort())
                .commit();
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        return server;
    }

    static <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(app(), cls));
    }

    static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** Starts the activity the app asked for last, as Android would; null when none was asked for. */
    static Activity next() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return launch(cls, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper, starts the services the app asked for and waits for its HTTP calls. */
    static void idle() {
        long deadline = System.currentTimeMillis() + 20000;
        int quiet = 0;
        while (quiet < 5 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = startServices()
                    || OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0
                    || !shadowOf(Looper.getMainLooper()).isIdle();
            quiet = busy ? 0 : quiet + 1;
            sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean startServices() {
        boolean started = false;
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            if (app().getPackageManager().resolveService(intent, 0) == null) {
                continue; // Android starts only services the manifest declares
            }
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                Robolectric.buildService(cls, intent).create().startCommand(0, 1);
                started = true;
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        return started;
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
