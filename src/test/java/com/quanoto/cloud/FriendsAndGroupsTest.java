package com.quanoto.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.quanoto.cloud.app.MainActivity;
import com.quanoto.cloud.chat.activity.FriendListActivity;
import com.quanoto.cloud.index.fragment.ChatFragment;
import com.quanoto.cloud.server.StandInServer;
import com.quanoto.cloud.server.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J39-J47: friends and phone contacts, friend detail, requests and notices, groups. */
@RunWith(RobolectricTestRunner.class)
public class FriendsAndGroupsTest {

    private StandInServer server;
    private User me;
    private User friend;
    private User stranger;

    @Before
    public void setUp() throws Exception {
        server = Host.setUp();
        me = server.addUser("13800000001", "secret1", "小明");
        friend = server.addUser("13800000002", "secret2", "小红");
        stranger = server.addUser("13800000003", "secret3", "小刚");
        server.state().befriend(me.userName, friend.userName);
    }

    @After
    public void tearDown() {
        Host.tearDown();
    }

    /** Logs in, opens the chat tab and returns that tab's view. */
    private View loginToChatTab() {
        MainActivity main = Host.login("13800000001", "secret1");
        Host.click(main, R.id.rb_chat);
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChatFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no chat tab");
    }

    @Test
    public void theFriendListShowsFriendsAndThePhoneBookShowsWhoUsesTheApp() {
        Host.addContact("红红", "138 0000 0002");
        Host.addContact("王刚", "+86 13800000003");
        Host.addContact("路人", "13900000000");
        loginToChatTab().findViewById(R.id.iv_commonToolbar_back).performClick();
        Activity list = Host.next();
        assertTrue(list instanceof FriendListActivity);
        Host.rowWith(list, "小红");

        Host.click(list, R.id.rb_private_cloud);
        assertEquals("已添加", text(Host.rowWith(list, "红红"), R.id.rtv_add));
        View wang = Host.rowWith(list, "王刚");
        assertEquals("添加", text(wang, R.id.rtv_add));
        assertTrue(wang.findViewById(R.id.rtv_add).isEnabled());
        assertNull(Host.findText(list.getWindow().getDecorView(), "路人"));
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
