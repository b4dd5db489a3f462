package com.quanoto.cloud;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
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

        // a new user registers: SMS code from the stand-in, an avatar picked from the device's photos
        Host.addPhoto("Camera", Color.rgb(60, 140, 220));
        Host.click(login, R.id.regist);
        Activity one = Host.next();
        Host.type(one, R.id.user_name, "13800138000");
        Host.click(one, R.id.gbtn_getMsgCode);
        Host.type(one, R.id.edt_msgCode, server.lastSmsCode("13800138000"));
        Screenshots.capture(one, "app-04-register-1");
        Host.click(one, R.id.btn_next);
        Activity two = Host.next();
        Host.pickAndCropThePhoto(two, R.id.img_header);
        Host.type(two, R.id.user_name, "演示用户");
        Host.type(two, R.id.pass_word, "demo123");
        Screenshots.capture(two, "app-05-register-2");
        Host.click(two, R.id.login);
        Host.next();

        // and logs in: the main screen and its four tabs
        Host.type(login, R.id.pass_word, "demo123");
        Host.click(login, R.id.login);
        Activity home = Host.next();
        System.out.println("AppRun: reached " + home.getClass().getName());
        int[] tabs = {R.id.rb_home, R.id.rb_chat, R.id.rb_find, R.id.rb_mine};
        String[] names = {"home", "chat", "discovery", "mine"};
        for (int i = 0; i < tabs.length; i++) {
            Host.click(home, tabs[i]);
            Screenshots.capture(home, "app-0" + (6 + i) + "-main-" + names[i]);
        }
        Host.click(home, R.id.ll_myInfo);
        Screenshots.capture(Host.next(), "app-10-my-info");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Host.tearDown();
    }
}
