package com.quanoto.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quanoto.cloud.app.MainActivity;
import com.quanoto.cloud.chat.ChatActivity;
import com.quanoto.cloud.server.StandInServer;
import com.quanoto.cloud.server.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J35 IM connection and offline banner, J36 session list and unread badges, J37/J38 the chat screen. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private StandInServer server;
    private User me;
    private User friend;

    @Before
    public void setUp() throws Exception {
        server = Host.setUp();
        me = server.addUser("13800000001", "secret1", "小明");
        friend = server.addUser("13800000002", "secret2", "小红");
        server.state().befriend(me.userName, friend.userName);
    }

    @After
    public void tearDown() {
        Host.tearDown();
    }

    private MainActivity loginToChatTab() {
        MainActivity main = Host.login("13800000001", "secret1");
        Host.click(main, R.id.rb_chat);
        Host.waitFor(() -> server.isImOnline(me.userName));
        return main;
    }

    @Test
    public void losingTheNetworkShowsTheBannerAndATapReconnects() {
        MainActivity main = loginToChatTab();
        View banner = main.findViewById(R.id.rl_socket_disconnect);
        assertEquals(View.GONE, banner.getVisibility());

        Host.setNetwork(false);
        assertEquals(View.VISIBLE, banner.getVisibility());
        Host.waitFor(() -> !server.isImOnline(me.userName));

        Host.click(main, R.id.rl_socket_disconnect);
        Host.waitFor(() -> server.isImOnline(me.userName) && banner.getVisibility() == View.GONE);
    }

    @Test
    public void receivedMessagesFillTheSessionListAndBadgesUntilTheChatIsOpened() {
        MainActivity main = loginToChatTab();
        TextView badge = (TextView) main.findViewById(R.id.unread_msg_number);
        server.sendIm(friend.userName, me.userName, "text", "你好");
        server.sendIm(friend.userName, me.userName, "text", "在吗[微笑]");
        Host.waitFor(() -> badge.getVisibility() == View.VISIBLE && "2".equals(badge.getText().toString()));

        View row = sessionRow(main, 0);
        assertEquals("小红", text(row, R.id.txt_name));
        assertEquals("在吗[微笑]", text(row, R.id.txt_content));
        assertEquals("2", text(row, R.id.tv_unread_count));

        row.findViewById(R.id.contactitem_layout).performClick();
        Activity chat = Host.next();
        assertTrue(chat instanceof ChatActivity);
        assertEquals(View.GONE, badge.getVisibility());
        chat.finish();
        Host.idle();
        assertEquals(View.GONE, sessionRow(main, 0).findViewById(R.id.tv_unread_count).getVisibility());
    }

    static View sessionRow(MainActivity main, int position) {
        RecyclerView list = Host.layOut((RecyclerView) main.findViewById(R.id.recy_session));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
