/*
 * Drives the chat, friend and group screens under Robolectric against an in-process server. Each
 * action is checked both on screen and in the server's social state or request records. Three
 * users are made per test, the first two already friends and the third not, and the tests log in
 * as the first. The other users act through direct server calls such as Host.callAs, sendIm and
 * the state helpers. Their effects reach the app as pushed messages once the chat tab has
 * connected to IM. Shared helpers open the chat tab, open a chat from an incoming message, create
 * a group through the + menu and pick popup menu items.
 */
package com.quanoto.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.cloud.app.MainActivity;
import com.quanoto.cloud.chat.ChatActivity;
import com.quanoto.cloud.chat.activity.ChatFriendDetailActivity;
import com.quanoto.cloud.chat.activity.EditGroupNameActivity;
import com.quanoto.cloud.chat.activity.FriendListActivity;
import com.quanoto.cloud.chat.activity.GroupDetailActivity;
import com.quanoto.cloud.chat.activity.GroupMessageSettingActivity;
import com.quanoto.cloud.chat.activity.HotRecommendActivity;
import com.quanoto.cloud.chat.activity.MyGroupListActivity;
import com.quanoto.cloud.chat.activity.VetifyMessageActivity;
import com.quanoto.cloud.discovery.ui.ShareCircleFriendDetailActivity;
import com.quanoto.cloud.index.fragment.ChatFragment;
import com.quanoto.cloud.index.fragment.MainFragment;
import com.quanoto.cloud.server.Social;
import com.quanoto.cloud.server.StandInServer;
import com.quanoto.cloud.server.User;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Friends and phone contacts, friend detail, requests and notices, groups. */
@RunWith(RobolectricTestRunner.class)
public class FriendsAndGroupsTest {

    private StandInServer server;
    /**
     * me is the user who logs in. friend is befriended in setUp and stranger is not, which changes
     * the labels the detail screens show.
     */
    private User me;
    private User friend;
    private User stranger;

    @Before
    public void setUp() throws Exception {
        server = Host.setUp();
        me = server.addUser("13800000001", "secret1", "小明");
        friend = server.addUser("13800000002", "secret2", "小红");
        stranger = server.addUser("13800000003", "secret3", "小刚");
        // The only friendship made for every test; tests that need more friendships add them
        // themselves.
        server.state().befriend(me.userName, friend.userName);
    }

    @After
    public void tearDown() {
        Host.tearDown();
    }

    /** Logs in and opens the chat tab (IM connected). */
    private MainActivity loginToChatTab() {
        // Waits until the server sees this user's IM connection, because the messages and notices
        // the tests push are only delivered to a connected client.
        MainActivity main = Host.login("13800000001", "secret1");
        Host.click(main, R.id.rb_chat);
        assertTrue(Host.waitFor(() -> server.isImOnline(me.userName)));
        return main;
    }

    /** The chat tab's view (its toolbar has the ids of the main screen's own). */
    static View chatTab(MainActivity main) {
        // Finds the ChatFragment among the main screen's fragments and fails the test with an
        // AssertionError when none is attached.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChatFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no chat tab");
    }

    /** The user sends me a message; I open our chat from the session list. */
    private ChatActivity chatWith(MainActivity main, User from, String text) {
        // The message arrives as a push, and the wait holds until it shows in the first session
        // row. The test then opens that row, so the sender's session must be the newest.
        server.sendIm(from.userName, me.userName, "text", text);
        assertTrue(Host.waitFor(() -> text.equals(ChatTest.text(ChatTest.sessionRow(main, 0), R.id.txt_content))));
        ChatTest.sessionRow(main, 0).findViewById(R.id.contactitem_layout).performClick();
        return (ChatActivity) Host.next();
    }

    @Test
    public void theFriendDetailMutesAndDeletesAFriendAndAsksAStrangerToBeOne() throws Exception {
        MainActivity main = loginToChatTab();
        ChatActivity chat = chatWith(main, friend, "你好");
        Host.click(chat, R.id.iv_commonToolbar_ok);
        Activity detail = Host.next();
        assertTrue(detail instanceof ChatFriendDetailActivity);
        // The bottom button's label depends on friendship: 删除好友 for a friend and 加为好友 for a
        // stranger, and the same button performs either action.
        assertEquals("删除好友", text(detail.getWindow().getDecorView(), R.id.btn_delete));
        assertFalse(((SwitchCompat) detail.findViewById(R.id.switch_messageNotShow)).isChecked());

        // Each tap on the row flips the stored status for this chat between 2 and 1, keyed by the
        // friend first and this user second.
        Host.click(detail, R.id.ll_messageNotShow);
        assertEquals(2, server.state().imCfgStatus(friend.userName, me.userName));
        Host.click(detail, R.id.ll_messageNotShow);
        assertEquals(1, server.state().imCfgStatus(friend.userName, me.userName));

        Host.click(detail, R.id.btn_delete);
        // Deleting asks for confirmation. After it, the friendship is gone on the server and the
        // detail screen closes.
        Host.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("删除成功", Host.toast());
        assertFalse(server.state().areFriends(me.userName, friend.userName));
        assertTrue(detail.isFinishing());
        // Closing the chat and idling lets the next incoming message start a fresh session row at
        // the top.
        chat.finish();
        Host.idle();

        chat = chatWith(main, stranger, "加个好友吧");
        Host.click(chat, R.id.iv_commonToolbar_ok);
        detail = Host.next();
        assertEquals("加为好友", text(detail.getWindow().getDecorView(), R.id.btn_delete));
        Host.click(detail, R.id.btn_delete);
        assertEquals("好友请求已发送", Host.toast());
        // The request is checked from the stranger's side: the first verification record names
        // this user and is still pending.
        JSONObject record = (JSONObject) Host.callAs("13800000003", "secret3", "request/getRequestRecord", new JSONObject());
        JSONObject request = record.getJSONArray("validate").getJSONObject(0);
        assertEquals(me.userName, request.getString("friendName"));
        assertEquals("pending", request.getString("status"));
    }

    @Test
    public void theFriendListShowsFriendsAndThePhoneBookShowsWhoUsesTheApp() {
        // The numbers are written with spaces or a country prefix, so they only match users if the
        // app strips those. The third number belongs to no user.
        Host.addContact("红红", "138 0000 0002");
        Host.addContact("王刚", "+86 13800000003");
        Host.addContact("路人", "13900000000");
        // The remark is shown in place of the friend's nickname.
        server.state().circle.setRemark(me.userName, friend.userName, "阿红");
        chatTab(loginToChatTab()).findViewById(R.id.iv_commonToolbar_back).performClick();
        Activity list = Host.next();
        assertTrue(list instanceof FriendListActivity);
        Host.row(Host.window(list), "阿红");

        Host.controllerOf(list).pause(); // the user leaves while the phone book is read
        Host.click(list, R.id.rb_private_cloud);
        // The wait covers the phone book being read while the screen is paused, and the rows are
        // checked only after it resumes.
        assertTrue(Host.waitFor(() -> Host.findText(Host.window(list), "红红") != null));
        Host.controllerOf(list).resume();
        // A contact who is already a friend shows 已添加, and a registered non-friend shows an
        // enabled 添加. A number with no account is not listed at all.
        assertEquals("已添加", text(Host.row(Host.window(list), "红红"), R.id.rtv_add));
        View wang = Host.row(Host.window(list), "王刚");
        assertEquals("添加", text(wang, R.id.rtv_add));
        assertTrue(wang.findViewById(R.id.rtv_add).isEnabled());
        assertNull(Host.findText(list.getWindow().getDecorView(), "路人"));
    }

    @Test
    public void aFriendRequestArrivesAsAVerificationMessageToAcceptOrRefuse() throws Exception {
        server.addUser("13800000004", "secret4", "小李");
        MainActivity main = loginToChatTab();
        JSONObject ask = new JSONObject();
        ask.put("friendName", me.userName);
        ask.put("message", "我是小刚");
        // Both other users send the same message, so the badge counts two and the verification
        // row's text is the same whichever request it shows.
        Host.callAs("13800000003", "secret3", "request/applyFriendRequest", ask);
        Host.callAs("13800000004", "secret4", "request/applyFriendRequest", ask);
        assertTrue(Host.waitFor(() -> "2".equals(((TextView) main.findViewById(R.id.unread_msg_number)).getText().toString())));
        View row = ChatTest.sessionRow(main, 0);
        assertEquals("验证消息", text(row, R.id.txt_name));
        assertEquals("请求添加你为好友：我是小刚", text(row, R.id.txt_content));

        row.findViewById(R.id.contactitem_layout).performClick();
        Activity vetify = Host.next();
        assertTrue(vetify instanceof VetifyMessageActivity);
        View request = Host.row(Host.window(vetify), "小刚");
        assertEquals("同意", text(request, R.id.btn_handle));
        // Accepting marks the row handled and makes the two users friends on the server.
        request.findViewById(R.id.btn_handle).performClick();
        Host.idle();
        assertEquals("已处理", Host.toast());
        assertEquals("已同意", text(Host.row(Host.window(vetify), "小刚"), R.id.btn_handle));
        assertTrue(server.state().areFriends(me.userName, stranger.userName));

        // txt_del removes the other request from the screen and from this user's record, leaving
        // only the accepted one.
        Host.row(Host.window(vetify), "小李").findViewById(R.id.txt_del).performClick();
        Host.idle();
        assertNull(Host.findText(vetify.getWindow().getDecorView(), "小李"));
        JSONObject record = (JSONObject) Host.callAs("13800000001", "secret1", "request/getRequestRecord", new JSONObject());
        assertEquals(1, record.getJSONArray("validate").size());
    }

    @Test
    public void theCreatorInvitesAFriendAndRemovesAMember() throws Exception {
        // The third user must be a friend to appear in the invitation picker.
        server.state().befriend(me.userName, stranger.userName);
        MainActivity main = loginToChatTab();
        ChatActivity chat = createGroup(main, "读书会", "小红");
        Social.Family group = theOnlyGroup();
        Host.click(chat, R.id.iv_commonToolbar_ok);
        Activity detail = Host.next();
        assertTrue(detail instanceof GroupDetailActivity);
        // As creator, this user sees the dissolve label on the quit button; a plain member sees 退出
        // instead.
        assertEquals("解散群组", text(detail.getWindow().getDecorView(), R.id.btn_quit_group));

        // The member grid ends with add and delete tiles, which are found by their captions.
        Host.row(Host.window(detail), "添加").findViewById(R.id.img_head).performClick();
        Activity choose = Host.next();
        // Members already in the group are not offered again.
        assertNull(Host.findText(choose.getWindow().getDecorView(), "小红"));
        Host.row(Host.window(choose), "小刚").findViewById(R.id.cb_check).performClick();
        Host.click(choose, R.id.tv_add);
        assertEquals("邀请成功", Host.toast());
        // The invitation is the newest request in the social store: type comeIn, addressed to the
        // invited user, for this group.
        Social.Req invitation = server.state().social.requests.get(server.state().social.requests.size() - 1);
        assertEquals(Arrays.asList("comeIn", stranger.userName, group.familyId),
                Arrays.asList(invitation.type, invitation.to, invitation.familyId));

        // The delete tile puts the grid into removal mode, so each member row offers
        // img_group_delete_member.
        Host.row(Host.window(detail), "删除").findViewById(R.id.img_head).performClick();
        Host.row(Host.window(detail), "小红").findViewById(R.id.img_group_delete_member).performClick();
        Host.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("删除成功", Host.toast());
        assertFalse(server.state().familyMembers(group.familyId).contains(friend.userName));
    }

    @Test
    public void aMemberSeesTheRemovalNoticeAndQuitsAnotherGroup() throws Exception {
        JSONObject create = new JSONObject();
        create.put("familyName", "家长群");
        create.put("friendNames", Arrays.asList(me.userName));
        // The same request object creates both groups. Only the name changes between the calls, so
        // this user is a member of each.
        String first = ((JSONObject) Host.callAs("13800000002", "secret2", "family/createGroup", create)).getString("familyId");
        create.put("familyName", "同学群");
        String second = ((JSONObject) Host.callAs("13800000002", "secret2", "family/createGroup", create)).getString("familyId");
        MainActivity main = loginToChatTab();

        JSONObject remove = new JSONObject();
        remove.put("familyId", first);
        remove.put("friendName", me.userName);
        // Removal through the server sends this user a system notice, which raises the unread
        // badge.
        Host.callAs("13800000002", "secret2", "family/deleteFamilyMember", remove);
        assertTrue(Host.waitFor(() -> main.findViewById(R.id.unread_msg_number).getVisibility() == View.VISIBLE));
        View row = ChatTest.sessionRow(main, 0);
        assertEquals("系统消息", text(row, R.id.txt_name));
        row.findViewById(R.id.contactitem_layout).performClick();
        Activity notices = Host.next();
        assertEquals("你已被移出家长群", text(Host.row(Host.window(notices), "家长群"), R.id.txt_content));
        notices.finish();

        chatTab(main).findViewById(R.id.iv_commonToolbar_back).performClick();
        // From the friend list, header_group opens the groups screen.
        Host.click(Host.next(), R.id.header_group);
        Activity groups = Host.next();
        Host.row(Host.window(groups), "我加入的群");
        // The removed group is gone from the joined section, while the other group remains.
        assertNull(Host.findText(groups.getWindow().getDecorView(), "家长群"));
        Host.row(Host.window(groups), "同学群").performClick();
        // The group row opens its chat, and the chat's toolbar button opens the group detail.
        Host.click(Host.next(), R.id.iv_commonToolbar_ok);
        Activity detail = Host.next();
        assertEquals("退出", text(detail.getWindow().getDecorView(), R.id.btn_quit_group));
        Host.click(detail, R.id.btn_quit_group);
        Host.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // showedToast checks that the toast was shown at some point, not only that it was the
        // latest.
        assertTrue(ShadowToast.showedToast("已退出"));
        assertFalse(server.state().familyMembers(second).contains(me.userName));
        assertTrue(detail.isFinishing());
        JSONObject record = (JSONObject) Host.callAs("13800000002", "secret2", "request/getRequestRecord", new JSONObject());
        // Leaving also writes a system record on the creator's side naming who left which group.
        assertEquals("小明退出了同学群", record.getJSONArray("system").getJSONObject(0).getString("content"));
    }

    @Test
    public void theCreatorRenamesTheGroupWritesItsIntroAndSetsAGroupNickname() {
        MainActivity main = loginToChatTab();
        ChatActivity chat = createGroup(main, "旧名字", "小红");
        Social.Family group = theOnlyGroup();
        Host.click(chat, R.id.iv_commonToolbar_ok);
        Activity detail = Host.next();

        // The name row is reached through its caption; after the new name is saved, it shows in
        // the same row.
        Host.row(Host.window(detail), "旧名字").findViewById(R.id.rl_gourpName).performClick();
        Activity edit = Host.next();
        Host.type(edit, R.id.cet_nickName, "新名字");
        // Each edit screen saves on the toolbar ok and reports success in a toast; the detail
        // screen then shows the new value.
        Host.click(edit, R.id.tv_commonToolbar_ok);
        assertEquals("名称修改成功", Host.toast());
        assertEquals("新名字", group.familyName);
        Host.row(Host.window(detail), "新名字");

        detail.findViewById(R.id.rl_groupDes).performClick();
        Activity intro = Host.next();
        Host.type(intro, R.id.edit_group_intro, "每周六早上出发");
        Host.click(intro, R.id.tv_commonToolbar_ok);
        assertEquals("简介修改成功", Host.toast());
        assertEquals("每周六早上出发", group.desc);
        Host.row(Host.window(detail), "每周六早上出发");

        detail.findViewById(R.id.rl_gourpNickname).performClick();
        Activity nickname = Host.next();
        Host.type(nickname, R.id.cet_nickName, "明明");
        Host.click(nickname, R.id.tv_commonToolbar_ok);
        assertEquals("昵称修改成功", Host.toast());
        // Group nicknames are stored on the group itself, keyed by each member's userName.
        assertEquals("明明", group.nicknames.get(me.userName));
        assertEquals("明明", text(detail.getWindow().getDecorView(), R.id.tv_group_nickname));
    }

    @Test
    public void groupMessagesAreSilencedFromTheDetailAndBlockedFromTheSettings() {
        MainActivity main = loginToChatTab();
        ChatActivity chat = createGroup(main, "免打扰群", "小红");
        Social.Family group = theOnlyGroup();
        Host.click(chat, R.id.iv_commonToolbar_ok);
        Activity detail = Host.next();
        Host.row(Host.window(detail), "免打扰群");
        // The switch in the detail mutes the group: its stored status becomes 2, and the chat's
        // toolbar gains a right-hand icon.
        detail.findViewById(R.id.sb_set_defAddress).performClick();
        Host.idle();
        assertEquals(2, server.state().imCfgStatus(group.familyId, me.userName));
        assertNotNull(((ImageView) chat.findViewById(R.id.iv_commonToolbar_iconRight)).getDrawable());
        detail.finish();
        chat.finish();
        Host.idle();

        chatTab(main).findViewById(R.id.iv_commonToolbar_back).performClick();
        Host.click(Host.next(), R.id.header_group);
        Activity groups = Host.next();
        Host.click(groups, R.id.tv_commonToolbar_ok);
        // The third item of the groups screen's menu opens the message settings.
        pickMenu(2);
        Activity settings = Host.next();
        assertTrue(settings instanceof GroupMessageSettingActivity);
        // The muted group is listed under the receive-without-notice section.
        Host.row(Host.window(settings), "接收不提示的");
        Host.row(Host.window(settings), "免打扰群").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 0);
        Host.idle();
        assertEquals(3, server.state().imCfgStatus(group.familyId, me.userName));
        Host.row(Host.window(settings), "屏蔽消息的");
    }

    @Test
    public void aHotGroupFromTheDiscoveryTabIsJoinedOnceItsCreatorAgrees() throws Exception {
        User li = server.addUser("13800000004", "secret4", "小李");
        // The friend first befriends the other two users so they can be added. The hot group gets
        // three members and the second group only two.
        server.state().befriend(friend.userName, stranger.userName);
        server.state().befriend(friend.userName, li.userName);
        JSONObject create = new JSONObject();
        create.put("familyName", "篮球队");
        create.put("friendNames", Arrays.asList(stranger.userName, li.userName));
        String hot = ((JSONObject) Host.callAs("13800000002", "secret2", "family/createGroup", create)).getString("familyId");
        create.put("familyName", "小群");
        create.put("friendNames", Arrays.asList(stranger.userName));
        Host.callAs("13800000002", "secret2", "family/createGroup", create);

        MainActivity main = loginToChatTab();
        Host.click(main, R.id.rb_find);
        Host.click(main, R.id.piv_discovery_activity);
        Activity recommend = Host.next();
        assertTrue(recommend instanceof HotRecommendActivity);
        // Searching from the row's root view checks the whole list; the smaller group is expected
        // not to be recommended.
        assertNull(Host.findText(Host.row(Host.window(recommend), "篮球队").getRootView(), "小群"));
        Host.row(Host.window(recommend), "篮球队").findViewById(R.id.contactitem_layout).performClick();
        Activity detail = Host.next();
        // For a group this user has not joined, the quit button reads 申请加入 and sends a join
        // request.
        assertEquals("申请加入", text(Host.row(Host.window(detail), "篮球队"), R.id.btn_quit_group));
        Host.click(detail, R.id.btn_quit_group);
        assertEquals("申请已发送", Host.toast());

        JSONObject record = (JSONObject) Host.callAs("13800000002", "secret2", "request/getRequestRecord", new JSONObject());
        // The creator reads the request from its verification records and approves it by its
        // requestId.
        JSONObject ask = record.getJSONArray("validate").getJSONObject(0);
        assertEquals("申请加入篮球队", ask.getString("content"));
        JSONObject deal = new JSONObject();
        deal.put("requestId", ask.getString("requestId"));
        deal.put("type", "approve");
        Host.callAs("13800000002", "secret2", "request/deal", deal);
        // Approval adds this user to the group at once and pushes a notice that becomes the top
        // session row.
        assertTrue(server.state().familyMembers(hot).contains(me.userName));
        assertTrue(Host.waitFor(() -> main.findViewById(R.id.unread_msg_number).getVisibility() == View.VISIBLE));
        assertEquals("你已加入篮球队", ChatTest.text(ChatTest.sessionRow(main, 0), R.id.txt_content));
    }

    @Test
    public void searchFindsFriendsAndGroupsByWord() throws Exception {
        JSONObject create = new JSONObject();
        create.put("familyName", "篮球队");
        Host.callAs("13800000002", "secret2", "family/createGroup", create);
        MainActivity main = loginToChatTab();
        chatTab(main).findViewById(R.id.cloud_search).performClick();
        Activity search = Host.next();
        EditText box = (EditText) search.findViewById(R.id.layout_search_edit_view_content);

        // Typing alone is enough to search. idle lets the results arrive, and then the group tab
        // is chosen.
        box.setText("篮球");
        Host.idle();
        Host.click(search, R.id.find_group_layout);
        Host.row(Host.window(search), "篮球队").findViewById(R.id.item_layout).performClick();
        Activity group = Host.next();
        assertTrue(group instanceof GroupDetailActivity);
        assertEquals("申请加入", text(Host.row(Host.window(group), "篮球队"), R.id.btn_quit_group));
        group.finish();

        // The same box is reused, and the people tab lists the friend whose nickname contains the
        // word.
        box.setText("红");
        Host.idle();
        Host.click(search, R.id.find_people_layout);
        Host.row(Host.window(search), "小红").findViewById(R.id.item_layout).performClick();
        assertEquals(ShareCircleFriendDetailActivity.class.getName(), // the circle's screen
                shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theLastFourSearchesAreKeptAsHistoryToRepeatOrClear() {
        MainActivity main = Host.login("13800000001", "secret1");
        // The search opened here is the one on the cloud home fragment, not the chat tab's.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainFragment) {
                f.getView().findViewById(R.id.cloud_search).performClick();
            }
        }
        Activity search = Host.next();
        EditText box = (EditText) search.findViewById(R.id.layout_search_edit_view_content);
        // Five searches are made, and only the last four are kept, so the first word drops out of
        // the history.
        for (String word : new String[]{"合同", "发票", "照片", "报告", "简历"}) {
            box.setText(word);
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            Host.idle();
        }
        // Emptying the box brings the history list back.
        box.setText("");
        Host.idle();
        // The history RecyclerView is found as the parent of one of its rows.
        RecyclerView history = (RecyclerView) Host.row(Host.window(search), "简历").getParent();
        assertEquals(4, history.getAdapter().getItemCount());
        assertNull(Host.findText(history, "合同"));
        // Tapping a history entry puts its word back in the box.
        Host.row(Host.window(search), "照片").findViewById(R.id.item_layout).performClick();
        Host.idle();
        assertEquals("照片", box.getText().toString());

        box.setText("");
        Host.idle();
        // search_clear wipes the history. Changing the text and emptying it again redraws the
        // empty state, where no entry remains.
        Host.click(search, R.id.search_clear);
        box.setText("x");
        box.setText("");
        Host.idle();
        assertNull(Host.findText(search.getWindow().getDecorView(), "简历"));
    }

    /** Picks an item of the app's popup menu shown last (PopupMenu). */
    static void pickMenu(int position) {
        // Takes the latest popup window and expects its list under lv_menu; position is zero-based
        // within that list.
        PopupWindow menu = shadowOf(Host.app()).getLatestPopupWindow();
        ((ListView) menu.getContentView().findViewById(R.id.lv_menu)).performItemClick(null, position, 0);
        Host.idle();
    }

    /** From the chat tab's + menu: names a new group, picks its friends, returns the group's chat. */
    private ChatActivity createGroup(MainActivity main, String name, String... friendNicknames) {
        // The chat toolbar's ok button opens the + menu, whose second item starts group creation
        // with a name screen.
        chatTab(main).findViewById(R.id.iv_commonToolbar_ok).performClick();
        pickMenu(1);
        Activity edit = Host.next();
        assertTrue(edit instanceof EditGroupNameActivity);
        Host.type(edit, R.id.cet_nickName, name);
        Host.click(edit, R.id.tv_commonToolbar_ok);
        Activity choose = Host.next();
        // Each friend is checked by the nickname shown on its row. Confirming creates the group
        // and opens its chat.
        for (String nickname : friendNicknames) {
            Host.row(Host.window(choose), nickname).findViewById(R.id.cb_check).performClick();
        }
        Host.click(choose, R.id.tv_add);
        assertEquals("创建成功", Host.toast());
        return (ChatActivity) Host.next();
    }

    private Social.Family theOnlyGroup() {
        // Fails unless the social store holds exactly one family, then returns it; the tests that
        // call this create a single group.
        assertEquals(1, server.state().social.families.size());
        return server.state().social.families.values().iterator().next();
    }

    @Test
    public void aNewGroupOpensItsChatReachesItsMembersAndIsListedInMyGroups() {
        server.state().befriend(me.userName, stranger.userName);
        MainActivity main = loginToChatTab();
        ChatActivity chat = createGroup(main, "周末爬山", "小红", "小刚");
        Social.Family group = theOnlyGroup();
        assertEquals("周末爬山", group.familyName);
        // The creator becomes a member together with the two friends checked.
        assertEquals(new HashSet<>(Arrays.asList(me.userName, friend.userName, stranger.userName)),
                server.state().familyMembers(group.familyId));
        assertEquals("周末爬山", ((TextView) chat.findViewById(R.id.tv_commonToolbar_title)).getText().toString());

        Host.type(chat, R.id.et_sendmessage, "大家好");
        Host.click(chat, R.id.btn_send);
        // A sent group message carries the group's id in toFamily.
        assertTrue(Host.waitFor(() -> server.imSentBy(me.userName).size() == 1));
        assertEquals(group.familyId, server.imSentBy(me.userName).get(0).getString("toFamily"));
        EditText input = (EditText) chat.findViewById(R.id.et_sendmessage);
        // Typing @ opens a member picker that leaves out this user. Picking a member inserts @,
        // the nickname and a trailing space.
        input.append("@");
        Activity members = Host.next();
        assertNull(Host.findText(Host.window(members), "小明"));
        Host.row(Host.window(members), "小红").performClick();
        Host.idle();
        assertEquals("@小红 ", input.getText().toString());
        chat.finish();
        Host.idle();

        chatTab(main).findViewById(R.id.iv_commonToolbar_back).performClick();
        Activity friends = Host.next();
        Host.click(friends, R.id.header_group);
        Activity groups = Host.next();
        assertTrue(groups instanceof MyGroupListActivity);
        // The group is listed under the created-groups heading, and reopening its chat shows the
        // message sent earlier.
        Host.row(Host.window(groups), "我创建的群");
        Host.row(Host.window(groups), "周末爬山").performClick();
        ChatActivity again = (ChatActivity) Host.next();
        assertEquals("大家好", ChatTest.text(ChatTest.chatRow(again, 0), R.id.tv_chatcontent));
    }

    static String text(View parent, int id) {
        // Throws if the id is missing or the view is not a TextView.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void aFamilyMadeOnTheCloudTabIsInMyGroupsAndItsChatReachesItsMembers() {
        server.state().befriend(me.userName, stranger.userName);
        MainActivity main = Host.login("13800000001", "secret1");
        // A family made from the cloud tab is also a chat group: it is the single group in the
        // store and appears in My Groups.
        Host.clickText(Host.window(main), "创建家庭");
        Activity name = Host.next();
        Host.type(name, R.id.cet_nickName, "我们家");
        Host.clickText(Host.window(name), "下一步");
        Activity choose = Host.next();
        Host.row(Host.window(choose), "小红").findViewById(R.id.cb_check).performClick();
        Host.row(Host.window(choose), "小刚").findViewById(R.id.cb_check).performClick();
        Host.click(choose, R.id.tv_add);
        Social.Family family = theOnlyGroup();
        Host.click(main, R.id.rb_chat);
        assertTrue(Host.waitFor(() -> server.isImOnline(me.userName)));
        chatTab(main).findViewById(R.id.iv_commonToolbar_back).performClick();
        Host.click(Host.next(), R.id.header_group);
        Activity groups = Host.next();
        Host.row(Host.window(groups), "我创建的群");
        Host.row(Host.window(groups), "我们家").performClick();
        ChatActivity chat = (ChatActivity) Host.next();
        Host.type(chat, R.id.et_sendmessage, "开饭了");
        Host.click(chat, R.id.btn_send);
        // The message is queued for both members, and each copy carries the family id and the
        // text.
        assertTrue(Host.waitFor(() -> server.imPendingFor(friend.userName).size() + server.imPendingFor(stranger.userName).size() == 2));
        for (User member : Arrays.asList(friend, stranger)) {
            JSONObject got = server.imPendingFor(member.userName).get(0);
            assertEquals(family.familyId, got.getString("toFamily"));
            assertTrue(got.getString("content").contains("开饭了"));
        }
    }

    @Test
    public void theFriendListGroupsChineseNamesUnderTheirPinyinInitial() {
        server.state().befriend(me.userName, server.addUser("13800000005", "secret5", "张三").userName);
        server.state().befriend(me.userName, server.addUser("13800000006", "secret6", "李四").userName);
        chatTab(loginToChatTab()).findViewById(R.id.iv_commonToolbar_back).performClick();
        java.util.List<String> shown = Host.texts(Host.window(Host.next()));
        // Friends are grouped by the pinyin initial of their names. Each initial header comes
        // right before its names, in letter order.
        assertEquals(Arrays.asList("L", "李四", "X", "小红", "Z", "张三"),
                shown.subList(shown.indexOf("L"), shown.indexOf("张三") + 1));
    }
}
