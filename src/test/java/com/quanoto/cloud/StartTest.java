/*
 * Checks what SplashActivity shows on a first launch and on later launches, and that both paths
 * end on the login screen. The path depends on the stored IS_FIRST_KEY preference: the
 * later-launch tests store Integer.MAX_VALUE there before launching, and the guide test leaves it
 * as Host.setUp left it. Timed steps are driven by idling the main looper for exact durations.
 */
package com.quanoto.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.quanoto.cloud.app.SplashActivity;
import com.quanoto.cloud.mine.activity.LoginActivity;
import com.quanoto.cloud.utils.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The launch, guide or splash image, then login when no user is stored. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    @After
    public void tearDown() {
        Host.tearDown();
    }

    @Test
    public void firstLaunchShowsTheGuideAndItsLastPageOpensLogin() {
        SplashActivity splash = Host.launch(SplashActivity.class);
        ViewPager pager = (ViewPager) splash.findViewById(R.id.viewpager);
        // A first launch shows the three-page guide pager.
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(3, pager.getAdapter().getCount());

        // Jumps to the last page without animation; idle lets the pager lay out its page views.
        pager.setCurrentItem(2, false);
        Host.idle();
        View start = null;
        // The pager keeps several page views at once, so the start button is found as the one that
        // is visible; the loop keeps the last visible match.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.button);
            if (button.getVisibility() == View.VISIBLE) {
                start = button;
            }
        }
        start.performClick();
        Host.idle();

        assertTrue(splash.isFinishing());
        assertTrue(Host.next() instanceof LoginActivity);
    }

    @Test
    public void laterLaunchShowsTheSplashImageForThreeSecondsThenLogin() {
        PreferencesUtils.putInt(SplashActivity.IS_FIRST_KEY, Integer.MAX_VALUE);
        SplashActivity splash = Host.launch(SplashActivity.class);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.iv_splash_bg).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.viewpager).getVisibility());

        // Nothing has started at 2.9 s, and login has started by 3.1 s, which pins the delay to
        // the window between them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Activity next = Host.next();
        assertTrue(next instanceof LoginActivity);
    }

    @Test
    public void turningThePhoneDuringTheSplashOpensLoginOnce() {
        PreferencesUtils.putInt(SplashActivity.IS_FIRST_KEY, Integer.MAX_VALUE);
        // recreate destroys and rebuilds the activity during the delay, so both instances could
        // post the timed start.
        Robolectric.buildActivity(SplashActivity.class).setup().recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertTrue(Host.next() instanceof LoginActivity);
        // The queue is empty after the first login launch, so the recreated splash did not open
        // login a second time.
        assertEquals(null, shadowOf(Host.app()).getNextStartedActivity());
    }
}
