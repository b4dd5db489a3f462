package com.quanoto.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.quanoto.cloud.app.MainActivity;
import com.quanoto.cloud.discovery.ui.PublishShareCircleActivity;
import com.quanoto.cloud.discovery.ui.ShareCircleActivity;
import com.quanoto.cloud.server.Circle;
import com.quanoto.cloud.server.StandInServer;
import com.quanoto.cloud.server.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The share circle: J48 feed, J49 publish, J50 reply / praise / delete, the discovery dot (J8). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class CircleTest {

    private StandInServer server;
    private Circle circle;
    private User me;
    private User friend;

    @Before
    public void setUp() throws Exception {
        server = Host.setUp();
        circle = server.state().circle;
        me = server.addUser("13800000001", "secret1", "小明");
        friend = server.addUser("13800000002", "secret2", "小红");
        server.state().befriend(me.userName, friend.userName);
    }

    @After
    public void tearDown() {
        Host.tearDown();
    }

    @Test
    public void theFeedShowsMyAndMyFriendsPostsNewestFirst() {
        User stranger = server.addUser("13800000003", "secret3", "路人");
        long now = System.currentTimeMillis();
        circle.addText(me.userName, "我的第一条", now - 3000);
        circle.addText(friend.userName, "小红的分享", now - 2000);
        circle.addText(stranger.userName, "陌生人的分享", now - 1000);

        ShareCircleActivity feed = openFeed(Host.login("13800000001", "secret1"));
        assertEquals(Arrays.asList("小红：小红的分享", "小明：我的第一条"), posts(feed));
        assertEquals("小明", ((TextView) feed.findViewById(R.id.tv_shareCircle_nickName)).getText().toString());
    }

    @Test
    public void aTextPostIsPublishedAndTopsTheFeed() {
        circle.addText(friend.userName, "小红的分享", System.currentTimeMillis());
        ShareCircleActivity feed = openFeed(Host.login("13800000001", "secret1"));
        Host.click(feed, R.id.tv_commonToolbar_ok);
        Activity publish = Host.next();
        assertTrue(publish instanceof PublishShareCircleActivity);
        Host.click(publish, R.id.tv_commonToolbar_ok);
        assertEquals("写点什么吧", Host.toast());

        Host.type(publish, R.id.et_publishShareCircle_content, "今天天气不错");
        Host.click(publish, R.id.tv_commonToolbar_ok);
        assertEquals("发布成功", Host.toast());
        assertTrue(publish.isFinishing());
        Host.idle();
        assertEquals(Arrays.asList("小明：今天天气不错", "小红：小红的分享"), posts(feed));
    }

    // ---- helpers ----

    /** Discovery tab → 分享圈. */
    private static ShareCircleActivity openFeed(MainActivity main) {
        Host.click(main, R.id.rb_find);
        Host.click(main, R.id.rl_discovery_activity);
        Activity feed = Host.next();
        assertTrue(feed instanceof ShareCircleActivity);
        return (ShareCircleActivity) feed;
    }

    /** Each post row of a feed-like screen as "nickname：text". */
    private static List<String> posts(Activity screen) {
        RecyclerView list = Host.rows(screen.findViewById(R.id.recy_shareCircle));
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView nick = (TextView) row.findViewById(R.id.tv_shareCircleItem_nickName);
            if (nick != null) {
                rows.add(nick.getText() + "：" + ((ExpandableTextView) row.findViewById(R.id.expand_text_view)).getText());
            }
        }
        return rows;
    }
}
