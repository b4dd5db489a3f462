/*
 * Covers app-wide pieces after logging in the user that setUp seeds: the shop WebView page with
 * its link handling and back key, an H5 page whose address fails, the socket test screen against
 * the server's IM port, and the push alias across login and logout. Each test gets a fresh server
 * and app from Host.setUp and is torn down afterwards. Only JPushInterface alias and stop state
 * are read for push; no notification is sent.
 */
package com.quanoto.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.cloud.app.MainActivity;
import com.quanoto.cloud.app.MainH5Activity;
import com.quanoto.cloud.h5.activity.NormalH5Activity;
import com.quanoto.cloud.h5.bean.WebBean;
import com.quanoto.cloud.server.StandInServer;
import com.quanoto.cloud.socket.SocektTestActivity;
import com.quanoto.cloud.socket.netty.NettyClient;

import cn.jpush.android.api.JPushInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** App-wide: H5 pages, the socket test screen, the push alias (network state: ChatTest). */
@RunWith(RobolectricTestRunner.class)
public class AppWideTest {

    /**
     * Recreated per test; its baseUrl builds the failing H5 address and isImOnline shows whether
     * the socket login happened.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.setUp();
        server.addUser("13800000021", "secret1", "小李");
    }

    @After
    public void tearDown() {
        Host.tearDown();
    }

    @Test
    public void theShopPageKeepsWebLinksInsideOpensOthersOutsideAndBacksOut() {
        MainActivity main = Host.login("13800000021", "secret1");
        Host.click(main, R.id.rb_find);
        Host.click(main, R.id.piv_discovery_shopper);
        Activity h5 = Host.next();
        assertTrue(h5 instanceof MainH5Activity);
        assertEquals("商城", ((TextView) h5.findViewById(R.id.tv_commonToolbar_title)).getText().toString());
        WebView web = (WebView) h5.findViewById(R.id.html);
        ShadowWebView shadow = shadowOf(web);
        // The shop address is loaded as soon as the page opens, before any link is followed.
        assertEquals("http://m.shop.example", shadow.getLastLoadedUrl());

        // Robolectric's WebView keeps history only through pushEntryToHistory, so each page
        // treated as shown is pushed by hand; the back-key handling below works on this list.
        shadow.pushEntryToHistory("http://m.shop.example"); // the pages the WebView engine showed
        // A link inside the site returns true and the app loads it itself in the same WebView.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://m.shop.example/goods/1"));
        assertEquals("http://m.shop.example/goods/1", shadow.getLastLoadedUrl());
        shadow.pushEntryToHistory("http://m.shop.example/goods/1");
        // A tel: link is not loaded in the page but handed to the system as an ACTION_VIEW intent.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "tel:10086");
        Intent outside = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("tel:10086", outside.getDataString());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With two history entries, the first back goes back one page and consumes the key, and
        // the activity stays open.
        assertTrue(h5.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertFalse(h5.isFinishing());
        assertEquals("http://m.shop.example", web.getUrl());
        // With one entry left, back finishes the activity.
        h5.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(h5.isFinishing());
    }

    @Test
    public void anH5PageThatDoesNotAnswerShowsLoadFailed() {
        Host.login("13800000021", "secret1");
        // The bean's address is a path under the server's base URL that the server does not
        // answer.
        Activity h5 = Host.launch(NormalH5Activity.class, new Intent(Host.app(), NormalH5Activity.class)
                .putExtra("bean", new WebBean("活动", server.baseUrl() + "/h5-missing/#/x")));
        assertEquals("加载失败", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle)).getText().toString());
        // A null last URL shows that the failure was detected before anything was loaded into the
        // WebView.
        assertEquals(null, shadowOf((WebView) h5.findViewById(R.id.wv_webView)).getLastLoadedUrl());
        Host.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Confirming the failure dialog closes the page.
        assertTrue(h5.isFinishing());
    }

    @Test
    public void theSocketTestScreenLogsInOnTheStandInsImPort() {
        Host.login("13800000021", "secret1");
        Activity socket = Host.launch(SocektTestActivity.class);
        Host.click(socket, R.id.btn_connect);
        // The connection is made asynchronously, so the test polls with waitFor instead of
        // checking once.
        assertTrue(Host.waitFor(() -> NettyClient.getInstance().isChannelAlive()));
        Host.click(socket, R.id.btn_init_msg);
        // The server is checked for the name that the socket screen logs in with, not the seeded
        // account's.
        assertTrue(Host.waitFor(() -> server.isImOnline("demo_user_1")));

        Host.click(socket, R.id.btn_send);
        // Sending with an empty input is refused with a toast.
        assertEquals("请输入内容", Host.toast());
        Host.type(socket, R.id.edit_info, "你好");
        Host.click(socket, R.id.btn_send);
        LinearLayout content = (LinearLayout) socket.findViewById(R.id.ll_content);
        // The sent text is added as the last TextView of the content layout.
        assertEquals("你好", ((TextView) content.getChildAt(content.getChildCount() - 1)).getText().toString());
    }

    @Test
    public void thePushAliasIsSetOnceAfterLoginAndClearedOnLogout() {
        String me = server.user("13800000021").userName;
        MainActivity main = Host.login("13800000021", "secret1");
        // Login sets the alias to the server's userName for the account and leaves push running.
        assertEquals(me, JPushInterface.getAlias(Host.app()));
        assertFalse(JPushInterface.isPushStopped(Host.app()));
        // The alias is cleared by hand so the relaunch below shows whether MainActivity sets it
        // again; it must not.
        JPushInterface.setAlias(Host.app(), "", null);
        Host.launch(MainActivity.class); // the app opened again: no new alias
        assertEquals(null, JPushInterface.getAlias(Host.app()));

        // The alias is set back so that clearing it on logout can be observed.
        JPushInterface.setAlias(Host.app(), me, null);
        Host.click(main, R.id.rb_mine);
        Host.click(main, R.id.piv_setting);
        Activity settings = Host.next();
        Host.click(settings, R.id.btn_logOut);
        Host.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Logout clears the alias and stops push; logging in again below restores both.
        assertEquals(null, JPushInterface.getAlias(Host.app()));
        assertTrue(JPushInterface.isPushStopped(Host.app()));

        Host.login("13800000021", "secret1");
        assertEquals(me, JPushInterface.getAlias(Host.app()));
        assertFalse(JPushInterface.isPushStopped(Host.app()));
    }
}
