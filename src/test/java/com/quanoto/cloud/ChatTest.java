/*
 * Tests the app's IM side against a StandInServer seeded with two befriended users: the app logs
 * in as the first, and the test plays the friend through sendIm and pushIm. Most tests go through
 * loginToChatTab, which waits until the server sees the user online, and openChatWithFriend, which
 * needs an incoming message first because the chat is opened from its session row. Messages travel
 * over a real socket, so checks on screen state poll through Host.waitFor. chatRow builds a fresh
 * row from the adapter on every call, so tests fetch a row again after a change rather than
 * keeping an old view.
 */
package com.quanoto.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.quanoto.cloud.app.MainActivity;
import com.quanoto.cloud.bean.ChatBeanRecord;
import com.quanoto.cloud.chat.ChatActivity;
import com.quanoto.cloud.server.StandInServer;
import com.quanoto.cloud.server.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The IM connection and offline banner, network state, session list and unread badges, the chat screen. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private StandInServer server;
    /**
     * The account the app logs in as; recreated in each setUp.
     */
    private User me;
    /**
     * The peer whose messages the test injects through the server; it has no client of its own.
     */
    private User friend;

    @Before
    public void setUp() throws Exception {
        server = Host.setUp();
        me = server.addUser("13800000001", "secret1", "小明");
        friend = server.addUser("13800000002", "secret2", "小红");
        // Friendship is set in the server state before the app logs in.
        server.state().befriend(me.userName, friend.userName);
    }

    @After
    public void tearDown() {
        Host.tearDown();
    }

    /**
     * Returns only once the server reports the user online on IM, so a message the server sends
     * right afterwards has a connected client to reach.
     */
    private MainActivity loginToChatTab() {
        MainActivity main = Host.login("13800000001", "secret1");
        Host.click(main, R.id.rb_chat);
        assertTrue(Host.waitFor(() -> server.isImOnline(me.userName)));
        return main;
    }

    @Test
    public void losingTheNetworkShowsTheBannerAndATapOrWifiReconnects() {
        MainActivity main = loginToChatTab();
        View banner = main.findViewById(R.id.rl_socket_disconnect);
        // While connected, the offline banner starts hidden.
        assertEquals(View.GONE, banner.getVisibility());

        Host.setNetwork(false);
        // Dropping the network shows a toast and the banner, and the server then sees the IM
        // socket close.
        assertEquals("网络已断开...", Host.toast());
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(Host.waitFor(() -> !server.isImOnline(me.userName)));

        // A tap on the banner alone has to bring the user back online and hide it, even though the
        // network flag is still off here.
        Host.click(main, R.id.rl_socket_disconnect);
        assertTrue(Host.waitFor(() -> server.isImOnline(me.userName) && banner.getVisibility() == View.GONE));

        // A second drop, this time recovered by restoring the network with no tap.
        Host.setNetwork(false);
        assertTrue(Host.waitFor(() -> !server.isImOnline(me.userName)));
        Host.setNetwork(true); // Wi-Fi back: the app reconnects by itself
        assertTrue(Host.waitFor(() -> server.isImOnline(me.userName) && banner.getVisibility() == View.GONE));
    }

    @Test
    public void receivedMessagesFillTheSessionListAndBadgesUntilTheChatIsOpened() {
        MainActivity main = loginToChatTab();
        TextView badge = (TextView) main.findViewById(R.id.unread_msg_number);
        // Two messages from the friend; the badge must count both.
        server.sendIm(friend.userName, me.userName, "text", "你好");
        server.sendIm(friend.userName, me.userName, "text", "在吗[微笑]");
        assertTrue(Host.waitFor(() -> badge.getVisibility() == View.VISIBLE && "2".equals(badge.getText().toString())));

        View row = sessionRow(main, 0);
        assertEquals("小红", text(row, R.id.txt_name));
        // The session row shows the latest message, with its emoji code kept as text, and the
        // unread count.
        assertEquals("在吗[微笑]", text(row, R.id.txt_content));
        assertEquals("2", text(row, R.id.tv_unread_count));

        row.findViewById(R.id.contactitem_layout).performClick();
        Activity chat = Host.next();
        assertTrue(chat instanceof ChatActivity);
        // Opening the chat hides the main badge at once.
        assertEquals(View.GONE, badge.getVisibility());
        chat.finish();
        // Idling after finish lets the session list refresh before its row is read again.
        Host.idle();
        assertEquals(View.GONE, sessionRow(main, 0).findViewById(R.id.tv_unread_count).getVisibility());
    }

    /** Logs in, receives a first message from the friend and opens that chat from the session list. */
    private ChatActivity openChatWithFriend(String firstMessage) {
        MainActivity main = loginToChatTab();
        server.sendIm(friend.userName, me.userName, "text", firstMessage);
        // The badge showing means the message reached the session list; row 0 is then the only
        // session.
        assertTrue(Host.waitFor(() -> main.findViewById(R.id.unread_msg_number).getVisibility() == View.VISIBLE));
        sessionRow(main, 0).findViewById(R.id.contactitem_layout).performClick();
        return (ChatActivity) Host.next();
    }

    @Test
    public void textAndEmojiGoBothWaysAndAFailedMessageIsResent() {
        ChatActivity chat = openChatWithFriend("你好");
        assertEquals("你好", text(chatRow(chat, 0), R.id.tv_chatcontent));

        // Opens the emoji panel and taps its first cell, which the assertion below expects to put
        // the code shown there ahead of the typed text.
        Host.click(chat, R.id.iv_emoticons);
        GridView emoji = (GridView) chat.findViewById(R.id.gv_emoji);
        emoji.performItemClick(null, 0, 0);
        ((EditText) chat.findViewById(R.id.et_sendmessage)).append("好的");
        Host.click(chat, R.id.btn_send);
        // The friend has no client connected, so the server keeps the message pending for them;
        // exactly one entry means exactly one send.
        assertTrue(Host.waitFor(() -> server.imPendingFor(friend.userName).size() == 1));
        JSONObject sent = server.imPendingFor(friend.userName).get(0);
        // The content field is itself a JSON string, and its text carries the emoji code and the
        // typed text together.
        assertEquals("[微笑]好的", JSON.parseObject(sent.getString("content")).getString("text"));
        // The sending spinner hides once the send completes, and no failure mark is left behind.
        assertTrue(Host.waitFor(() -> chatRow(chat, 1).findViewById(R.id.pb_sending).getVisibility() == View.GONE));
        assertEquals(View.GONE, chatRow(chat, 1).findViewById(R.id.msg_status).getVisibility());

        server.sendIm(friend.userName, me.userName, "text", "收到");
        // A reply from the friend becomes the third row.
        assertTrue(Host.waitFor(() -> chatList(chat).getCount() == 3));
        assertEquals("收到", text(chatRow(chat, 2), R.id.tv_chatcontent));

        // offline: no receipt within 10 s, the row offers a resend that works once back online
        Host.setNetwork(false);
        Host.type(chat, R.id.et_sendmessage, "离线消息");
        Host.click(chat, R.id.btn_send);
        // Row 3 is the offline message, and its failure mark is the resend control tapped below.
        assertTrue(Host.waitFor(() -> chatRow(chat, 3).findViewById(R.id.msg_status).getVisibility() == View.VISIBLE));
        Host.setNetwork(true);
        // A resend before the socket is back would fail again, so the test first waits for the
        // server to see the user.
        assertTrue(Host.waitFor(() -> server.isImOnline(me.userName)));
        chatRow(chat, 3).findViewById(R.id.msg_status).performClick();
        // imSentBy lists what the server received from the user: the emoji message and now the
        // resend, because the offline attempt never arrived, giving a size of 2.
        assertTrue(Host.waitFor(() -> server.imSentBy(me.userName).size() == 2
                && chatRow(chat, 3).findViewById(R.id.msg_status).getVisibility() == View.GONE));
        // Index 1 is the resend, recognised by its text inside the content string.
        assertTrue(server.imSentBy(me.userName).get(1).getString("content").contains("离线消息"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureIsUploadedThenSentWithItsServerThumbnail() throws Exception {
        // The photo is added to the device before the chat opens, so the album lists it at
        // position 0.
        Host.addPhoto("Camera", Color.rgb(200, 60, 60));
        ChatActivity chat = openChatWithFriend("发张照片");
        Host.click(chat, R.id.btn_more);
        Host.click(chat, R.id.ll_chat_picture);
        Activity album = Host.next();
        // Host.layOut runs a layout pass so that a view holder exists for position 0.
        RecyclerView grid = Host.layOut((RecyclerView) album.findViewById(R.id.rv_album_content));
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Host.click(album, R.id.tv_album_done);
        assertTrue(Host.waitFor(() -> server.imSentBy(me.userName).size() == 1));

        JSONObject sent = server.imSentBy(me.userName).get(0);
        assertEquals("picture", sent.getString("contentType"));
        JSONObject des = JSON.parseObject(sent.getString("content"));
        // For this photo the text field holds 400-300, and the thumbnail path is built from the
        // uploaded fileId.
        assertEquals("400-300", des.getString("text"));
        assertEquals("thumbnail/" + des.getString("fileId") + ".jpg", des.getString("thumbnailLoc"));
        // The thumbnail must exist in server media, so the sent path points at a stored file.
        assertTrue(server.state().media(des.getString("thumbnailLoc")) != null);
        // The test waits for status 1 on the sent picture item, then checks that no failure mark
        // shows.
        assertTrue(Host.waitFor(() -> ((ChatBeanRecord) chatList(chat).getAdapter().getItem(1)).status == 1));
        assertEquals(View.GONE, chatRow(chat, 1).findViewById(R.id.msg_status).getVisibility());

        // the friend's picture arrives with its thumbnail on the server
        JSONObject picture = new JSONObject();
        picture.put("messageType", "normal");
        picture.put("chatType", "userChat");
        picture.put("contentType", "picture");
        picture.put("fromUser", friend.userName);
        picture.put("toUser", me.userName);
        picture.put("nickname", "小红");
        picture.put("messageId", "m-picture");
        picture.put("sendTime", String.valueOf(System.currentTimeMillis()));
        // The incoming picture uses the friend's portrait path as its thumbnail, so the image it
        // names exists on the server.
        picture.put("content", "{\"text\":\"96-96\",\"thumbnailLoc\":\"" + friend.portraitPath + "\"}");
        server.pushIm(me.userName, picture);
        assertTrue(Host.waitFor(() -> chatList(chat).getCount() == 3));
        // This only checks that the row uses the picture layout, by finding its image view.
        assertTrue(chatRow(chat, 2).findViewById(R.id.iv_sendPicture) != null);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSentPictureIsListedInMyChatFilesAndTheDocumentLibrary() throws Exception {
        Host.addPhoto("Camera", Color.rgb(60, 160, 60));
        ChatActivity chat = openChatWithFriend("发文件给你");
        Host.click(chat, R.id.btn_more);
        Host.click(chat, R.id.ll_chat_picture);
        Activity album = Host.next();
        // The same photo pick as in the picture test; the fileName taken from the sent content is
        // then the label searched for in both file lists.
        Host.layOut((RecyclerView) album.findViewById(R.id.rv_album_content)).findViewHolderForAdapterPosition(0)
                .itemView.performClick();
        Host.click(album, R.id.tv_album_done);
        assertTrue(Host.waitFor(() -> ((ChatBeanRecord) chatList(chat).getAdapter().getItem(1)).status == 1));
        String name = JSON.parseObject(server.imSentBy(me.userName).get(0).getString("content")).getString("fileName");

        // The toolbar button opens a screen whose chat-files entry is tapped next.
        Host.click(chat, R.id.iv_commonToolbar_ok);
        Host.click(Host.next(), R.id.ll_myTalkFiles);
        Activity files = Host.next();
        Host.window(files);
        Host.idle();
        // No assertion follows, so Host.row's lookup of the file name is itself the check.
        Host.row(Host.window(files), name);
        files.finish();

        Host.click(chat, R.id.btn_more);
        Host.click(chat, R.id.ll_chat_doc_library);
        Activity library = Host.next();
        Host.window(library);
        Host.idle();
        Host.row(Host.window(library), name);
        Host.click(library, R.id.rb_date);
        // After switching to date order, the library must show a row with the current year and
        // month in yyyy-MM form.
        Host.row(Host.window(library), new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date()));
    }

    @Test
    public void aMessageOfAnUnknownTypeShowsAsUnsupportedAndTheChatGoesOn() {
        ChatActivity chat = openChatWithFriend("你好");
        // The location content type is not supported, so the message must appear as a placeholder
        // row.
        server.sendIm(friend.userName, me.userName, "location", "天安门");
        assertTrue(Host.waitFor(() -> chatList(chat).getCount() == 2));
        assertEquals("[暂不支持的消息类型]", text(chatRow(chat, 1), R.id.tv_chatcontent));
        server.sendIm(friend.userName, me.userName, "text", "收到吗");
        // The next text message still appears, so the unknown type did not stop message handling.
        assertTrue(Host.waitFor(() -> chatList(chat).getCount() == 3));
        assertEquals("收到吗", text(chatRow(chat, 2), R.id.tv_chatcontent));
    }

    @Test
    public void longPressCopiesForwardsRecallsAndDeletes() {
        // A third befriended user gives the forward screen a target other than the current chat.
        User other = server.addUser("13800000003", "secret3", "小刚");
        server.state().befriend(me.userName, other.userName);
        ChatActivity chat = openChatWithFriend("你好");
        // The id of the friend's first message is kept for the friend's recall sent later.
        String firstId = ((ChatBeanRecord) chatList(chat).getAdapter().getItem(0)).messageId;

        chatRow(chat, 0).findViewById(R.id.tv_chatcontent).performLongClick();
        // Host.dialogWindow is the long-press menu, and clickText picks its entry by label.
        Host.clickText(Host.dialogWindow(), "复制");
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("你好", clipboard.getText().toString());

        chatRow(chat, 0).findViewById(R.id.tv_chatcontent).performLongClick();
        Host.clickText(Host.dialogWindow(), "转发");
        Activity choose = Host.next();
        Host.row(Host.window(choose), "小刚").findViewById(R.id.cb_check).performClick();
        Host.click(choose, R.id.tv_commonToolbar_ok);
        // The forward is the first message the user sends, so it sits at index 0.
        assertTrue(Host.waitFor(() -> server.imSentBy(me.userName).size() == 1));
        JSONObject forwarded = server.imSentBy(me.userName).get(0);
        assertEquals(other.userName, forwarded.getString("toUser"));
        assertEquals("你好", JSON.parseObject(forwarded.getString("content")).getString("text"));

        Host.type(chat, R.id.et_sendmessage, "说错了");
        Host.click(chat, R.id.btn_send);
        // The recall below refers to the message by its messageId, so the test waits until the
        // item has one.
        assertTrue(Host.waitFor(() -> ((ChatBeanRecord) chatList(chat).getAdapter().getItem(1)).messageId != null));
        chatRow(chat, 1).findViewById(R.id.tv_chatcontent).performLongClick();
        Host.clickText(Host.dialogWindow(), "撤回");
        assertTrue(Host.waitFor(() -> chatRow(chat, 1).findViewById(R.id.tv_repeal) != null));
        assertEquals("你已撤销一条消息", text(chatRow(chat, 1), R.id.tv_repeal));
        // Index 2 follows the forward and the typed text: it is the recall, carrying messageType
        // repeal.
        assertEquals("repeal", server.imSentBy(me.userName).get(2).getString("messageType"));

        // The friend's recall names the first message's id; that row turns into a notice naming
        // the friend.
        JSONObject repeal = new JSONObject();
        repeal.put("messageType", "repeal");
        repeal.put("messageId", firstId);
        repeal.put("fromUser", friend.userName);
        repeal.put("toUser", me.userName);
        repeal.put("chatType", "userChat");
        repeal.put("nickname", "小红");
        repeal.put("contentType", "text");
        repeal.put("content", "{\"text\":\"\"}");
        server.pushIm(me.userName, repeal);
        assertTrue(Host.waitFor(() -> chatRow(chat, 0).findViewById(R.id.tv_repeal) != null));
        assertEquals("小红撤销一条消息", text(chatRow(chat, 0), R.id.tv_repeal));

        server.sendIm(friend.userName, me.userName, "text", "再见");
        assertTrue(Host.waitFor(() -> chatList(chat).getCount() == 3));
        chatRow(chat, 2).findViewById(R.id.tv_chatcontent).performLongClick();
        Host.clickText(Host.dialogWindow(), "删除");
        // Deletion is checked without waiting, and leaves 2 rows.
        assertEquals(2, chatList(chat).getCount());
    }

    static ListView chatList(Activity chat) {
        return (ListView) chat.findViewById(R.id.lv_chat);
    }

    /** A row of the chat as the list would draw it now. */
    static View chatRow(Activity chat, int position) {
        ListView list = chatList(chat);
        // getView with no convertView inflates a new row on each call, so it reflects the
        // adapter's current data.
        return list.getAdapter().getView(position, null, list);
    }

    static View sessionRow(MainActivity main, int position) {
        // Lays the RecyclerView out first, since findViewHolderForAdapterPosition returns null for
        // rows that have not been laid out.
        RecyclerView list = Host.layOut((RecyclerView) main.findViewById(R.id.recy_session));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void holdingPressToSpeakForTwoSecondsSendsATwoSecondVoiceMessage() {
        // RECORD_AUDIO is granted on the application shadow before the chat opens, so recording is
        // allowed.
        org.robolectric.Shadows.shadowOf(Host.app()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        ChatActivity chat = openChatWithFriend("说句话");
        Host.click(chat, R.id.btn_set_mode_voice);
        View speak = chat.findViewById(R.id.btn_press_to_speak);
        // Touching down on press-to-speak starts the recording, and the touch-up after the sleep
        // ends it.
        speak.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        Host.sleep(2000); // the app times a recording by the wall clock
        speak.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(Host.waitFor(() -> server.imPendingFor(friend.userName).size() == 1));
        JSONObject sent = server.imPendingFor(friend.userName).get(0);
        assertEquals("audio", sent.getString("contentType"));
        JSONObject des = JSON.parseObject(sent.getString("content"));
        // A two-second hold gives duration text 2.
        assertEquals("2", des.getString("text"));
        // The first six bytes of the uploaded file must be the AMR header, so real recorded audio
        // was uploaded.
        assertEquals("#!AMR\n", new String(server.state().files.node(des.getString("fileId")).bytes, 0, 6));
    }
}
