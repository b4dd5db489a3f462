package com.quanoto.cloud;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.quanoto.cloud.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.List;

/**
 * The start: not part of `mvn test` (excluded in the pom); run it with `mvn test -Dtest=AppRun`.
 * Starts the stand-in server, points the app at it, launches the LAUNCHER activity from the
 * manifest and follows the app's own navigation, saving a screenshot of each screen it reaches
 * under target/screenshots.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRun {

    @Test
    public void run() throws Exception {
        StandInServer server = Host.setUp();
        System.out.println("AppRun: stand-in server at " + server.baseUrl() + ", IM port " + server.imPort());

        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(Host.app().getPackageName());
        List<ResolveInfo> launchers = Host.app().getPackageManager().queryIntentActivities(main, 0);
        String cls = launchers.get(0).activityInfo.name;
        System.out.println("AppRun: launcher activity = " + cls);
        main.setClassName(Host.app(), cls);
        @SuppressWarnings("unchecked")
        Activity splash = Host.launch((Class<? extends Activity>) Class.forName(cls), main);
        Screenshots.capture(splash, "app-01-guide-1");

        // the guide: swipe to its last page, where the start button shows
        ViewPager pager = (ViewPager) splash.findViewById(R.id.viewpager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        Host.idle();
        Screenshots.capture(splash, "app-02-guide-3");
        for (int i = 0; i < pager.getChildCount(); i++) {
            View start = pager.getChildAt(i).findViewById(R.id.button);
            if (start.getVisibility() == View.VISIBLE) {
                start.performClick();
            }
        }
        Host.idle();

        Activity login = Host.next();
        System.out.println("AppRun: reached " + login.getClass().getName());
        Screenshots.capture(login, "app-03-login");

        // a user of the stand-in logs in: the main screen and its four tabs
        server.addUser("13800138000", "demo123", "演示用户");
        Host.type(login, R.id.user_name, "13800138000");
        Host.type(login, R.id.pass_word, "demo123");
        Screenshots.capture(login, "app-04-login-typed");
        Host.click(login, R.id.login);
        Activity home = Host.next();
        System.out.println("AppRun: reached " + home.getClass().getName());
        int[] tabs = {R.id.rb_home, R.id.rb_chat, R.id.rb_find, R.id.rb_mine};
        String[] names = {"home", "chat", "discovery", "mine"};
        for (int i = 0; i < tabs.length; i++) {
            Host.click(home, tabs[i]);
            Screenshots.capture(home, "app-" + (5 + i < 10 ? "0" : "") + (5 + i) + "-main-" + names[i]);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Host.tearDown();
    }
}
