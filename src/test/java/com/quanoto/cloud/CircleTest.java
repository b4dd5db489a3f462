package com.quanoto.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.MainActivity;
import com.quanoto.cloud.discovery.ui.AddFriendRequestActivity;
import com.quanoto.cloud.discovery.ui.EditUserRemarkActivity;
import com.quanoto.cloud.discovery.ui.MyShareCircleActivity;
import com.quanoto.cloud.discovery.ui.ShareCircleFriendDetailActivity;
import com.quanoto.cloud.discovery.ui.ShareCircleItemDetailActivity;
import com.quanoto.cloud.discovery.ui.ShareCircleMessageListActivity;
import com.quanoto.cloud.discovery.ui.PublishShareCircleActivity;
import com.quanoto.cloud.discovery.ui.ShareCircleActivity;
import com.quanoto.cloud.search.activity.SearchActivity;
import com.quanoto.cloud.server.Circle;
import com.quanoto.cloud.server.StandInServer;
import com.quanoto.cloud.server.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The share circle: feed, publish, reply / praise / delete, the discovery dot. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CircleTest {

    private StandInServer server;
    /**
     * The server's post store: tests seed posts here and later read praises, replies and deletions
     * from it to confirm what the UI did.
     */
    private Circle circle;
    private User me;
    private User friend;

    /**
     * Host.setUp has to run first, because it resets the server's state; users and the friendship
     * are added after that reset.
     */
    @Before
    public void setUp() throws Exception {
        server = Host.setUp();
        circle = server.state().circle;
        me = server.addUser("13800000001", "secret1", "小明");
        friend = server.addUser("13800000002", "secret2", "小红");
        // Makes 小明 and 小红 friends, so her posts reach his feed; a user not befriended here, such
        // as the stranger in the search test, stays outside it.
        server.state().befriend(me.userName, friend.userName);
    }

    @After
    public void tearDown() {
        // Finishes every started activity and service, so nothing from one test stays alive into
        // the next.
        Host.tearDown();
    }

    @Test
    public void theFeedShowsMyNameAndFifteenPostsAPageAndTheRestOnRequest() {
        // Timestamps now-99 up to now-84 make post 16 the newest: it heads the feed and post 1
        // ends it.
        long now = System.currentTimeMillis();
        for (int i = 1; i <= 16; i++) {
            circle.addText(friend.userName, "第" + i + "条", now - 100 + i);
        }
        ShareCircleActivity feed = openFeed(Host.login("13800000001", "secret1"));
        assertEquals("小明", text(feed, R.id.tv_shareCircle_nickName));
        // The first page holds 15 posts; the 16th only appears after the "点击加载更多" footer is
        // tapped.
        assertEquals(15, posts(feed).size());
        assertEquals("小红：第16条", posts(feed).get(0));

        // Host.rows returns the RecyclerView inside the XRecycleView, and the load-more footer is
        // found there by its text.
        Host.findText(Host.rows(feed.findViewById(R.id.recy_shareCircle)), "点击加载更多").performClick();
        Host.idle();
        assertEquals(16, posts(feed).size());
        assertEquals("小红：第1条", posts(feed).get(15));
        assertNotNull(Host.findText(Host.rows(feed.findViewById(R.id.recy_shareCircle)), "没有更多了"));
    }

    @Test
    public void aPostDeletedMeanwhileCanNoLongerBePraisedOrCommented() throws Exception {
        // The post is shown in the feed before its author deletes it over HTTP, so the feed still
        // lists it when praise and comment are tried.
        Circle.Post hers = circle.addText(friend.userName, "小红的分享", System.currentTimeMillis());
        ShareCircleActivity feed = openFeed(Host.login("13800000001", "secret1"));
        JSONObject delete = new JSONObject();
        delete.put("coterieId", hers.zoneId);
        Host.callAs("13800000002", "secret2", "coterrie/deleteCoterieById", delete);

        // The more-info control opens a dialog whose "赞" and "评论" entries are then tapped by their
        // text.
        tap(row(feed, "小红的分享"), R.id.fl_shareCircleItem_moreInfo);
        Host.clickText(Host.dialogWindow(), "赞");
        assertEquals("该分享已被删除", Host.toast());
        tap(row(feed, "小红的分享"), R.id.fl_shareCircleItem_moreInfo);
        Host.clickText(Host.dialogWindow(), "评论");
        Host.type(feed, R.id.et_shareCircle_reply, "还在吗");
        Host.click(feed, R.id.tv_shareCircle_replySend);
        assertEquals("该分享已被删除", Host.toast());
    }

    @Test
    public void aTextPostIsPublishedAndTopsTheFeed() {
        circle.addText(friend.userName, "小红的分享", System.currentTimeMillis());
        ShareCircleActivity feed = openFeed(Host.login("13800000001", "secret1"));
        // The toolbar button on the feed opens the publish screen; publishing with empty content
        // only shows a toast.
        Host.click(feed, R.id.tv_commonToolbar_ok);
        Activity publish = Host.next();
        assertTrue(publish instanceof PublishShareCircleActivity);
        Host.click(publish, R.id.tv_commonToolbar_ok);
        assertEquals("写点什么吧", Host.toast());

        Host.type(publish, R.id.et_publishShareCircle_content, "今天天气不错");
        Host.click(publish, R.id.tv_commonToolbar_ok);
        assertEquals("发布成功", Host.toast());
        // Publishing finishes the publish screen; the idle step that follows lets the feed reload
        // before its rows are read.
        assertTrue(publish.isFinishing());
        Host.idle();
        assertEquals(Arrays.asList("小明：今天天气不错", "小红：小红的分享"), posts(feed));
    }

    @Test
    public void aPostWithTwoPicturesFromTheAlbumShowsThemInTheFeed() throws Exception {
        // Two one-colour PNGs are placed in the device's MediaStore, so the album screen can list
        // them.
        Host.addPhoto("Camera", Color.RED);
        Host.addPhoto("Camera", Color.BLUE);
        ShareCircleActivity feed = openFeed(Host.login("13800000001", "secret1"));
        Host.click(feed, R.id.tv_commonToolbar_ok);
        Activity publish = Host.next();
        // Tapping the first tile of the images grid opens the album; after two picks the grid
        // holds three items.
        Host.layOut((RecyclerView) publish.findViewById(R.id.recy_publishShareCircle_images))
                .findViewHolderForAdapterPosition(0).itemView.performClick();
        Host.idle();
        Activity album = Host.next();
        RecyclerView photos = Host.layOut((RecyclerView) album.findViewById(R.id.rv_album_content));
        photos.findViewHolderForAdapterPosition(0).itemView.performClick();
        photos.findViewHolderForAdapterPosition(1).itemView.performClick();
        Host.click(album, R.id.tv_album_done);
        assertEquals(3, Host.layOut((RecyclerView) publish.findViewById(R.id.recy_publishShareCircle_images)).getAdapter().getItemCount());

        Host.type(publish, R.id.et_publishShareCircle_content, "两张照片");
        Host.click(publish, R.id.tv_commonToolbar_ok);
        // The upload and publish run in the background, so waitFor polls for up to 30 s until the
        // screen finishes.
        assertTrue(Host.waitFor(publish::isFinishing));
        Host.idle();
        // Reads the newest of my posts from the server; its resources list one entry for each
        // uploaded picture.
        Circle.Post post = circle.postsBy(java.util.Collections.singleton(me.userName)).get(0);
        assertEquals(2, post.resources.size());
        // The thumbnail location must resolve in the server's media, which proves the picture was
        // uploaded.
        assertNotNull(server.state().media(post.resources.get(0).getString("thumbnailLoc")));
        RecyclerView pictures = (RecyclerView) row(feed, "两张照片").findViewById(R.id.recy_shareCircleItem_contentImageOrFile);
        assertEquals(2, pictures.getAdapter().getItemCount());
    }

    @Test
    public void praiseCommentReplyAndDeleteInTheFeed() throws Exception {
        long now = System.currentTimeMillis();
        Circle.Post hers = circle.addText(friend.userName, "小红的分享", now - 2000);
        Circle.Post mine = circle.addText(me.userName, "我的分享", now - 1000);
        // 小红 replies to my post over HTTP before the feed opens, so the post already shows
        // "小红：真棒".
        Host.callAs("13800000002", "secret2", "coterrie/addReply", reply(mine, friend, me, "真棒"));
        ShareCircleActivity feed = openFeed(Host.login("13800000001", "secret1"));

        tap(row(feed, "小红的分享"), R.id.fl_shareCircleItem_moreInfo);
        Host.clickText(Host.dialogWindow(), "赞");
        // After praising, the like line of her post shows my nickname, and the server records me
        // as the first praiser.
        assertEquals(Arrays.asList("小明"), Host.texts(row(feed, "小红的分享").findViewById(R.id.tv_shareCircle_like)));
        assertEquals(me.userName, hers.praises.get(0).praiseFrom);

        tap(row(feed, "小红的分享"), R.id.fl_shareCircleItem_moreInfo);
        Host.clickText(Host.dialogWindow(), "评论");
        Host.type(feed, R.id.et_shareCircle_reply, "好看");
        Host.click(feed, R.id.tv_shareCircle_replySend);
        assertEquals(Arrays.asList("小明：好看"), comments(feed, "小红的分享"));

        // clickText taps the last link of 小红's comment, its text; this puts "回复小红" as the hint and
        // makes the sent reply appear as "小明回复小红：谢谢".
        clickText(comment(feed, "我的分享", 0));
        assertEquals("回复小红", ((TextView) feed.findViewById(R.id.et_shareCircle_reply)).getHint().toString());
        Host.type(feed, R.id.et_shareCircle_reply, "谢谢");
        Host.click(feed, R.id.tv_shareCircle_replySend);
        assertEquals(Arrays.asList("小红：真棒", "小明回复小红：谢谢"), comments(feed, "我的分享"));

        // Tapping my own comment on her post asks about deleting it; the positive button removes
        // it on screen and on the server.
        clickText(comment(feed, "小红的分享", 0));
        Host.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList(), comments(feed, "小红的分享"));
        assertTrue(hers.replies.isEmpty());

        tap(row(feed, "小红的分享"), R.id.fl_shareCircleItem_moreInfo);
        // Because the post is already praised, the dialog offers "取消赞" in place of "赞".
        Host.clickText(Host.dialogWindow(), "取消赞");
        assertTrue(hers.praises.isEmpty());

        // The delete control is hidden on someone else's post and only used on my own.
        assertEquals(View.GONE, row(feed, "小红的分享").findViewById(R.id.fl_shareCircleItem_delete).getVisibility());
        tap(row(feed, "我的分享"), R.id.fl_shareCircleItem_delete);
        Host.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("小红：小红的分享"), posts(feed));
        assertNull(circle.post(mine.zoneId));
    }

    @Test
    public void aFriendsCircleAndMyCircleWhoseCoverIChange() throws Exception {
        // The single photo on the device is the one later chosen as the new cover.
        Host.addPhoto("Camera", Color.rgb(200, 80, 40));
        long now = System.currentTimeMillis();
        circle.addText(me.userName, "我的分享", now - 2000);
        circle.addText(friend.userName, "小红的分享", now - 1000);
        ShareCircleActivity feed = openFeed(Host.login("13800000001", "secret1"));

        // Tapping her avatar opens the friend detail screen, and from there her own circle, titled
        // with her nickname.
        tap(row(feed, "小红的分享"), R.id.iv_shareCircleItem_avatar);
        Activity detail = Host.next();
        assertTrue(detail instanceof ShareCircleFriendDetailActivity);
        Host.click(detail, R.id.ll_shareCircle);
        Activity hers = Host.next();
        assertEquals("小红的分享圈", title(hers));
        assertEquals(Arrays.asList("小红的分享"), myCirclePosts(hers));

        // Tapping my avatar in the feed header opens my own circle.
        Host.click(feed, R.id.iv_shareCircle_avatar);
        Activity mine = Host.next();
        assertTrue(mine instanceof MyShareCircleActivity);
        assertEquals("我的分享圈", title(mine));
        assertEquals(Arrays.asList("我的分享"), myCirclePosts(mine));
        // Tapping the cover offers "更换封面", which opens the album; picking, done and crop then
        // upload the cover.
        Host.click(mine, R.id.iv_shareCircle_cover);
        Host.clickText(Host.dialogWindow(), "更换封面");
        Activity album = Host.next();
        RecyclerView grid = Host.layOut((RecyclerView) album.findViewById(R.id.rv_album_content));
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Host.click(album, R.id.tv_album_done);
        Host.click(album, R.id.tv_album_crop_ok);
        // The server stores a cover path for me, and the app's user info holds that same path
        // behind the server's media URL.
        assertNotNull(me.coverPath);
        assertEquals(server.mediaUrl() + me.coverPath, AppContext.getInstance().getUserInfo().cover);
    }

    @Test
    public void theCircleUserDetailSetsRemarkAndStarAndOffersToAddAStranger() throws Exception {
        // The stranger is a friend of 小红 but not of 小明, and comments on her post so his name
        // appears in her comments.
        User stranger = server.addUser("13800000003", "secret3", "路人");
        server.state().befriend(friend.userName, stranger.userName);
        Circle.Post hers = circle.addText(friend.userName, "小红的分享", System.currentTimeMillis());
        Host.callAs("13800000003", "secret3", "coterrie/addReply", reply(hers, stranger, friend, "路过"));
        ShareCircleActivity feed = openFeed(Host.login("13800000001", "secret1"));

        tap(row(feed, "小红的分享"), R.id.iv_shareCircleItem_avatar);
        Activity detail = Host.next();
        assertEquals("小红", text(detail, R.id.tv_nickName));
        // The account is shown masked, with only the first three and last three digits of the
        // mobile visible.
        assertEquals("账号：138*****002", text(detail, R.id.tv_account));
        Host.click(detail, R.id.iv_commonToolbar_ok);
        // The toolbar button opens a popup menu whose entries are tapped by their text.
        Host.clickText(Host.popup(), "设置备注");
        Activity remark = Host.next();
        assertTrue(remark instanceof EditUserRemarkActivity);
        Host.type(remark, R.id.cet_nickName, "红红");
        Host.click(remark, R.id.tv_commonToolbar_ok);
        // Once a remark is set it replaces the nickname, and the original nickname moves to its
        // own "昵称：" line.
        assertEquals("红红", text(detail, R.id.tv_nickName));
        assertEquals("昵称：小红", text(detail, R.id.tv_nickNameLocal));

        Host.click(detail, R.id.iv_commonToolbar_ok);
        Host.clickText(Host.popup(), "设为星标好友");
        assertEquals("已设为星标好友", Host.toast());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_star).getVisibility());
        // The star flag is checked on the server as well as by the visible star icon.
        assertTrue(circle.isStar(me.userName, friend.userName));

        // the stranger's name on the comment opens their detail, which offers to add them
        ((ClickableSpan[]) ((Spanned) comment(feed, "小红的分享", 0).getText()).getSpans(0, 2, ClickableSpan.class))[0]
                .onClick(comment(feed, "小红的分享", 0));
        // The stranger's detail screen offers "加为好友" on its message button, and tapping it opens
        // the add-friend request.
        Activity strangers = Host.next();
        assertEquals("加为好友", text(strangers, R.id.btn_sendMessage));
        Host.click(strangers, R.id.btn_sendMessage);
        assertTrue(Host.next() instanceof AddFriendRequestActivity);
    }

    @Test
    public void aFriendsNewPostLightsTheDiscoveryDotUntilTheCircleIsOpened() throws Exception {
        MainActivity main = Host.login("13800000001", "secret1");
        // The discovery dot sits in the parent of the bottom radio group, not inside the group
        // itself.
        View dot = ((View) main.findViewById(R.id.radio_group).getParent()).findViewById(R.id.iv_discovery_newInfo_point);
        assertEquals(View.GONE, dot.getVisibility());
        JSONObject post = new JSONObject();
        post.put("context", "新分享");
        post.put("coterieSource", 1);
        // 小红 publishes over HTTP while 小明 is on the main screen; the dot lights up later, so
        // waitFor polls for it.
        Host.callAs("13800000002", "secret2", "coterrie/addCoterie", post);
        assertTrue(Host.waitFor(() -> dot.getVisibility() == View.VISIBLE));

        Host.click(main, R.id.rb_find);
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_newInfo).getVisibility());
        // Opening the share circle from the discovery tab clears the dot, and the new post leads
        // the feed.
        Host.click(main, R.id.rl_discovery_activity);
        assertEquals(View.GONE, dot.getVisibility());
        assertEquals(Arrays.asList("小红：新分享"), posts(Host.next()));
    }

    @Test
    public void repliesAndPraiseFromAFriendFillTheMessageListUntilCleared() throws Exception {
        Circle.Post mine = circle.addText(me.userName, "我的分享", System.currentTimeMillis());
        ShareCircleActivity feed = openFeed(Host.login("13800000001", "secret1"));
        JSONObject praise = new JSONObject();
        praise.put("coterieId", mine.zoneId);
        praise.put("userNameTo", me.userName);
        // A praise and then a reply from 小红 on my post make two new messages, shown as a banner on
        // the open feed.
        Host.callAs("13800000002", "secret2", "coterrie/addPraise", praise);
        Host.callAs("13800000002", "secret2", "coterrie/addReply", reply(mine, friend, me, "真好"));
        assertTrue(Host.waitFor(() -> feed.findViewById(R.id.ll_shareCircle_newMessage).getVisibility() == View.VISIBLE));
        assertEquals("2条新消息", text(feed, R.id.tv_shareCircle_newMessage));

        Host.click(feed, R.id.ll_shareCircle_newMessage);
        Activity messages = Host.next();
        assertTrue(messages instanceof ShareCircleMessageListActivity);
        RecyclerView list = Host.rows(messages.findViewById(R.id.recy_shareCircleMessageList));
        // The message list puts the later event, the reply, first; the praise row shows "赞" in
        // place of comment text.
        assertEquals(Arrays.asList("小红：真好", "小红：赞"), Arrays.asList(message(list.getChildAt(0)), message(list.getChildAt(1))));
        // Opening the message list marks the messages read on the server.
        assertEquals(0, circle.unread(me.userName));

        // Tapping a message opens the post it refers to.
        list.getChildAt(0).performClick();
        Host.idle();
        assertEquals(Arrays.asList("小明：我的分享"), posts(Host.next()));

        // The toolbar button clears the messages after confirmation: the server's list empties and
        // one child stays in the list.
        Host.click(messages, R.id.tv_commonToolbar_ok);
        Host.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, Host.rows(messages.findViewById(R.id.recy_shareCircleMessageList)).getChildCount());
        assertTrue(circle.messages(me.userName).isEmpty());
    }

    @Test
    public void aPostOpenedFromMyCircleTakesACommentAndIsDeletedThere() {
        Circle.Post mine = circle.addText(me.userName, "我的分享", System.currentTimeMillis());
        ShareCircleActivity feed = openFeed(Host.login("13800000001", "secret1"));
        Host.click(feed, R.id.iv_shareCircle_avatar);
        Activity myCircle = Host.next();
        RecyclerView list = Host.rows(myCircle.findViewById(R.id.recy_shareCircle));
        // The only post of my circle is the list's last child, and tapping it opens the post's
        // detail screen.
        list.getChildAt(list.getChildCount() - 1).performClick();
        Host.idle();
        Activity detail = Host.next();
        assertTrue(detail instanceof ShareCircleItemDetailActivity);
        assertEquals(Arrays.asList("小明：我的分享"), posts(detail));

        tap(row(detail, "我的分享"), R.id.fl_shareCircleItem_moreInfo);
        Host.clickText(Host.dialogWindow(), "评论");
        Host.type(detail, R.id.et_shareCircle_reply, "补充一句");
        Host.click(detail, R.id.tv_shareCircle_replySend);
        assertEquals(Arrays.asList("小明：补充一句"), comments(detail, "我的分享"));
        assertEquals("补充一句", mine.replies.get(0).context);

        // Deleting from the detail screen finishes it, removes the post on the server and empties
        // my circle.
        tap(row(detail, "我的分享"), R.id.fl_shareCircleItem_delete);
        Host.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(detail.isFinishing());
        assertNull(circle.post(mine.zoneId));
        assertEquals(Arrays.asList(), myCirclePosts(myCircle));
    }

    @Test
    public void searchingTheCircleFindsMyFriendsPostsAndOpensOne() {
        User stranger = server.addUser("13800000003", "secret3", "路人");
        long now = System.currentTimeMillis();
        // Two posts contain "爬山", but only 小红's is a friend's post, so the search returns exactly
        // one result.
        circle.addText(friend.userName, "周末去爬山", now - 3000);
        circle.addText(me.userName, "今天加班", now - 2000);
        circle.addText(stranger.userName, "爬山真累", now - 1000);
        ShareCircleActivity feed = openFeed(Host.login("13800000001", "secret1"));
        Host.click(feed, R.id.btn_shareCircle_search);
        Activity search = Host.next();
        assertTrue(search instanceof SearchActivity);

        EditText box = (EditText) search.findViewById(R.id.layout_search_edit_view_content);
        box.setText("爬山");
        // Firing the search action stands in for pressing the keyboard's search key.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.idle();
        ListView results = (ListView) search.findViewById(R.id.listview);
        assertEquals(1, results.getAdapter().getCount());
        // The result row is built through the adapter, so its views can be read without the
        // ListView laying it out.
        View found = results.getAdapter().getView(0, null, results);
        assertEquals("小红", ((TextView) found.findViewById(R.id.name)).getText().toString());
        assertEquals("周末去爬山", ((TextView) found.findViewById(R.id.content)).getText().toString());
        results.performItemClick(found, 0, 0);
        Host.idle();
        assertEquals(Arrays.asList("小红：周末去爬山"), posts(Host.next()));
    }

    // ---- helpers ----

    /** A message-list row as "nickname：comment", or "nickname：赞" for a praise. */
    private static String message(View row) {
        // A praise row hides the comment view and shows the like icon; a row with neither yields
        // "?", which fails any comparison.
        TextView comment = (TextView) row.findViewById(R.id.tv_comment);
        return ((TextView) row.findViewById(R.id.tv_nickName)).getText() + "："
                + (comment.getVisibility() == View.VISIBLE ? comment.getText()
                : row.findViewById(R.id.iv_like).getVisibility() == View.VISIBLE ? "赞" : "?");
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String title(Activity screen) {
        return text(screen, R.id.tv_commonToolbar_title);
    }

    /** The texts of the text posts in a MyShareCircleActivity. */
    private static List<String> myCirclePosts(Activity screen) {
        // Rows without a visible text block are skipped, so only text posts are listed.
        RecyclerView list = Host.rows(screen.findViewById(R.id.recy_shareCircle));
        List<String> posts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View text = list.getChildAt(i).findViewById(R.id.include_text);
            if (text != null && text.getVisibility() == View.VISIBLE) {
                posts.add(((TextView) text.findViewById(R.id.tv_my_share_circle_content2)).getText().toString());
            }
        }
        return posts;
    }

    /**
     * The body of an addReply call: the post id, the sender and the addressee by user name, the
     * text, and a flag of 0.
     */
    private static JSONObject reply(Circle.Post post, User from, User to, String text) {
        JSONObject body = new JSONObject();
        body.put("coterieId", post.zoneId);
        body.put("replyFrom", from.userName);
        body.put("replyTo", to.userName);
        body.put("context", text);
        body.put("flag", 0);
        return body;
    }

    /** The feed row of the post with this text. */
    private static View row(Activity screen, String text) {
        // Matches the full text of the post's expandable text view and fails the test at once if
        // no row shows it.
        RecyclerView list = Host.rows(screen.findViewById(R.id.recy_shareCircle));
        for (int i = 0; i < list.getChildCount(); i++) {
            View content = list.getChildAt(i).findViewById(R.id.expand_text_view);
            if (content != null && ((ExpandableTextView) content).getText().toString().equals(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no post " + text);
    }

    /**
     * Idles after the click so the dialogs, screens and HTTP calls the click starts have finished.
     */
    private static void tap(View row, int id) {
        row.findViewById(id).performClick();
        Host.idle();
    }

    private static TextView comment(Activity screen, String post, int index) {
        // index counts the children of the comment layout, one child for each comment in display
        // order.
        return (TextView) ((ViewGroup) row(screen, post).findViewById(R.id.ll_shareCircleItem_commentLayout)).getChildAt(index);
    }

    private static List<String> comments(Activity screen, String post) {
        return Host.texts(row(screen, post).findViewById(R.id.ll_shareCircleItem_commentLayout));
    }

    /** Taps the comment's text (its last link; the names before it open the users). */
    private static void clickText(TextView comment) {
        // The user-name links come before the comment's own link, so the last span is always the
        // comment text.
        ClickableSpan[] spans = ((Spanned) comment.getText()).getSpans(0, comment.length(), ClickableSpan.class);
        spans[spans.length - 1].onClick(comment);
        Host.idle();
    }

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
        // Rows without a nickname view, such as the header and footer, are left out.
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
