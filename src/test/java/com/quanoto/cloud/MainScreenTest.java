/*
 * Drives the logged-in main activity through its bottom tabs under Robolectric and checks which
 * fragment is showing after each click. The user is added to the server returned by Host.setUp()
 * before logging in. The nickname and used space are then changed on that same User object before
 * the Mine tab is opened, so the assertions expect the Mine tab to show the server's data as it
 * stands when the tab is opened, not as it was at login.
 */
package com.quanoto.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.quanoto.cloud.app.MainActivity;
import com.quanoto.cloud.index.fragment.ChatFragment;
import com.quanoto.cloud.index.fragment.DiscoveryFragment;
import com.quanoto.cloud.index.fragment.MainFragment;
import com.quanoto.cloud.index.fragment.MyInfoFragment;
import com.quanoto.cloud.server.StandInServer;
import com.quanoto.cloud.server.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main screen, its four tabs, and the Mine tab filled from the server. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.setUp();
    }

    @After
    public void tearDown() {
        Host.tearDown();
    }

    @Test
    public void theFourTabsSwitchAndMineShowsTheServersProfile() {
        User user = server.addUser("13800000002", "secret1", "小红");
        MainActivity main = Host.login("13800000002", "secret1");
        assertTrue(visible(main, MainFragment.class));

        Host.click(main, R.id.rb_chat);
        assertTrue(visible(main, ChatFragment.class));
        assertFalse(visible(main, MainFragment.class));
        Host.click(main, R.id.rb_find);
        assertTrue(visible(main, DiscoveryFragment.class));

        // Changed after login and before the Mine click, so the text checked below can only have
        // come from a fetch made when the tab opened.
        user.nickName = "小红红";
        // 1L << 30 is 1,073,741,824 bytes, shown as 1.0G; against the 10.0G maximum the assertion
        // expects, 1/10 gives 10.0%.
        user.capacityUsed = 1L << 30;
        Host.click(main, R.id.rb_mine);
        assertTrue(visible(main, MyInfoFragment.class));
        assertEquals("小红红", ((TextView) main.findViewById(R.id.tv_nickName)).getText().toString());
        assertEquals("容量(1.0G/10.0G 10.0%)", ((TextView) main.findViewById(R.id.tv_capacity)).getText().toString());

        Host.click(main, R.id.rb_home);
        assertTrue(visible(main, MainFragment.class));
    }

    private static boolean visible(MainActivity main, Class<? extends Fragment> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                // Only the first fragment of the class is judged: a fragment that is not attached,
                // or attached but hidden, counts as not visible.
                return f.isAdded() && !f.isHidden();
            }
        }
        // No fragment of this class in the manager means its tab was never shown.
        return false;
    }
}
