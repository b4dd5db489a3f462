/*
 * Drives the cloud screens under Robolectric against an in-process server whose file store the
 * tests fill directly, then checks both the store and what the windows show. Each test seeds nodes
 * through the file and folder helpers, opens the app through Host, and performs taps, typing and
 * dialog confirmations. It then asserts on the same Node objects it created, so a change the app
 * makes through the server shows up in fields such as fileName, fileParent or deleted. The server,
 * its file store and the user are built fresh in setUp and released in tearDown, so no state
 * carries from one test to the next.
 */
package com.quanoto.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.MainActivity;
import com.quanoto.cloud.cloud.activity.PreviewDetailActivity;
import com.quanoto.cloud.cloud.activity.PreviewVideoPlayActivity;
import com.quanoto.cloud.cloud.fragment.FamilyCloudFragment;
import com.quanoto.cloud.server.Files;
import com.quanoto.cloud.server.Media;
import com.quanoto.cloud.server.Social;
import com.quanoto.cloud.server.StandInServer;
import com.quanoto.cloud.server.User;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The cloud: browse, create folder, rename, move, save, delete. */
@RunWith(RobolectricTestRunner.class)
public class FilesTest {

    /**
     * Rebuilt for every test by Host.setUp; its state() gives the file and social stores that the
     * assertions read.
     */
    private StandInServer server;
    /**
     * Shortcut to the server's file store. Tests keep the Node references it returns so they can
     * see the changes the app later makes to those nodes.
     */
    private Files files;
    /**
     * The account every test logs in as. Its userName owns and creates each node made by the
     * helpers below, and the number and password given to addUser are the ones the tests log in
     * with.
     */
    private User me;

    @Before
    public void setUp() throws Exception {
        // Must come first, because the user and the file store both come from the server this
        // returns.
        server = Host.setUp();
        files = server.state().files;
        me = server.addUser("13800000020", "secret1", "云云");
    }

    @After
    public void tearDown() {
        // Pairs with Host.setUp so that the next test starts from a new server.
        Host.tearDown();
    }

    /**
     * Adds a plain file to this user's own cloud: the null argument keeps it out of any family,
     * the content is the UTF-8 bytes of text, and the user is recorded as creator. parent is
     * "root" for the top level or a folder's fileId.
     */
    private Files.Node file(String parent, String name, String text) {
        return files.add(me.userName, null, parent, name, false, text.getBytes(StandardCharsets.UTF_8), me.userName);
    }

    /**
     * Same as file, but with isDir true and no content bytes.
     */
    private Files.Node folder(String parent, String name) {
        return files.add(me.userName, null, parent, name, true, null, me.userName);
    }

    @Test
    public void myCloudPagesThroughTheTopAndOpensAFolder() {
        // Sixteen top-level entries are seeded: one folder and fifteen notes. The folder also
        // holds a file that must not appear until the folder is opened.
        Files.Node album = folder("root", "相册");
        file(album.fileId, "海边.txt", "sea");
        for (int i = 1; i <= 15; i++) {
            // The two-digit index gives the names 笔记01 to 笔记15, so 笔记15 is the last note created.
            file("root", String.format("笔记%02d.txt", i), "note " + i);
        }
        MainActivity main = Host.openMyCloud("13800000020", "secret1");
        List<String> shown = Host.texts(Host.window(main));
        // The first page is expected to hold the folder and the notes up to 笔记14 but not 笔记15. The
        // last note appears only after the load-more row is tapped.
        assertTrue(shown.contains("相册"));
        assertTrue(shown.contains("笔记14.txt"));
        assertFalse(shown.contains("笔记15.txt"));

        Host.clickText(Host.window(main), "点击加载更多");
        assertNotNull(Host.findText(Host.window(main), "笔记15.txt"));

        // Opening the folder replaces the listing: its file is shown and the top-level notes are
        // gone.
        Host.clickText(Host.window(main), "相册");
        assertNotNull(Host.findText(Host.window(main), "海边.txt"));
        assertNull(Host.findText(Host.window(main), "笔记01.txt"));
    }

    @Test
    public void aNewFolderAppearsAndASecondOneOfTheSameNameIsRefused() {
        MainActivity main = Host.openMyCloud("13800000020", "secret1");
        // The same folder name is submitted twice through the menu. The first creation succeeds
        // and the second is refused with the failure toast.
        for (int i = 0; i < 2; i++) {
            Host.click(main, R.id.iv_menu_more);
            Host.clickText(Host.popup(), "新建文件夹");
            Host.typeInDialog("旅行");
            Host.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        }
        assertEquals("新建文件夹失败", Host.toast());
        // The store itself, not just the screen, holds a single folder, so the refused request
        // created nothing.
        List<Files.Node> top = files.children(me.userName, null, "root");
        assertEquals(1, top.size());
        assertTrue(top.get(0).isDir);
        assertEquals("旅行", top.get(0).fileName);
        assertNotNull(Host.findText(Host.window(main), "旅行"));
    }

    @Test
    public void renameKeepsTheSuffix() {
        Files.Node note = file("root", "旧名.txt", "x");
        MainActivity main = Host.openMyCloud("13800000020", "secret1");
        // The spanner opens the row's actions, and tv_more opens the further choices, rename among
        // them.
        Host.clickInRow(Host.window(main), "旧名.txt", R.id.iv_spanner);
        Host.clickInRow(Host.window(main), "旧名.txt", R.id.tv_more);
        Host.clickText(Host.dialogWindow(), "重命名");
        // Only the stem is typed; the app is expected to re-attach .txt, so the node ends up as
        // 新名.txt.
        Host.typeInDialog("新名");
        Host.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("新名.txt", note.fileName);
        assertNotNull(Host.findText(Host.window(main), "新名.txt"));
    }

    @Test
    public void moveIntoAFolderChosenInThePicker() {
        Files.Node work = folder("root", "项目");
        Files.Node report = file("root", "报告.txt", "r");
        MainActivity main = Host.openMyCloud("13800000020", "secret1");
        Activity picker = movePicker(main, "报告.txt");
        // Confirming before any folder is chosen only shows a prompt to pick a target.
        Host.click(picker, R.id.tv_option);
        assertEquals("请选择目标文件夹", Host.toast());
        Host.clickText(Host.window(picker), "项目");
        Host.click(picker, R.id.tv_option);
        assertEquals("移动成功", Host.toast());
        // The move is seen on the same Node object: its parent is now the folder's id, and the
        // root listing no longer shows the file.
        assertEquals(work.fileId, report.fileParent);
        assertNull(Host.findText(Host.window(main), "报告.txt"));
        Host.clickText(Host.window(main), "项目"); // the file keeps its name where no other holds it
        assertNotNull(Host.findText(Host.window(main), "报告.txt"));
    }

    /** A row's menu → 移动到: the folder picker. */
    private static Activity movePicker(MainActivity main, String name) {
        // Opens the named row's actions and then its further-choices dialog. Picking 移动到 there
        // starts the folder picker, which is returned to the caller.
        Host.clickInRow(Host.window(main), name, R.id.iv_spanner);
        Host.clickInRow(Host.window(main), name, R.id.tv_more);
        Host.clickText(Host.dialogWindow(), "移动到");
        return Host.next();
    }

    @Test
    public void saveCopiesIntoAFamilyCloud() {
        // A family owned by this user with no other members, so the picker can list it as a save
        // target.
        Social.Family home = files.addFamily("我的家", me.userName, java.util.Collections.<String>emptyList());
        Files.Node photo = file("root", "合影.txt", "all of us");
        MainActivity main = Host.openMyCloud("13800000020", "secret1");
        Host.clickInRow(Host.window(main), "合影.txt", R.id.iv_spanner);
        // tv_save starts a picker of destinations rather than copying at once.
        Host.clickInRow(Host.window(main), "合影.txt", R.id.tv_save);
        Activity picker = Host.next();
        Host.clickText(Host.window(picker), "我的家");
        Host.click(picker, R.id.tv_option);
        assertEquals("保存成功", Host.toast());
        // Family files are listed with a null user and the family's id, the reverse of how
        // personal files are listed.
        List<Files.Node> family = files.children(null, home.familyId, "root");
        assertEquals(1, family.size());
        assertEquals("合影.txt", family.get(0).fileName);
        // A different fileId with the same name and bytes shows that saving made a copy and left
        // the original in place.
        assertTrue(family.get(0).fileId != photo.fileId);
        assertEquals("all of us", new String(family.get(0).bytes, StandardCharsets.UTF_8));
    }

    @Test
    public void deleteAfterConfirmingSendsTheFileToTheBin() {
        Files.Node old = file("root", "旧账.txt", "x");
        MainActivity main = Host.openMyCloud("13800000020", "secret1");
        Host.clickInRow(Host.window(main), "旧账.txt", R.id.iv_spanner);
        Host.clickInRow(Host.window(main), "旧账.txt", R.id.tv_delete);
        // The delete control asks for confirmation first; the positive button carries the deletion
        // out.
        Host.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Deleting marks the node as deleted, and children no longer returns it.
        assertTrue(old.deleted);
        assertTrue(files.children(me.userName, null, "root").isEmpty());
        assertNull(Host.findText(Host.window(main), "旧账.txt"));
    }

    @Test
    public void browseByTypeFindsFilesInEveryFolderAndTheTitleSwitchesType() {
        Files.Node trip = folder("root", "旅行");
        // The two pictures sit at different levels, one at the top and one inside the folder, to
        // show that the picture view is not limited to one folder.
        files.add(me.userName, null, "root", "日出.png", false, Media.solidPng(0xFF8800, 64), me.userName);
        files.add(me.userName, null, trip.fileId, "海边.png", false, Media.solidPng(0x0088FF, 64), me.userName);
        file("root", "周报.docx", "weekly");
        file(trip.fileId, "小说.txt", "once upon a time");
        MainActivity main = Host.openMyCloud("13800000020", "secret1");
        Host.clickText(Host.window(main), "图片");
        List<RecyclerView> lists = new ArrayList<>();
        Host.collect(Host.window(main), RecyclerView.class, lists);
        // The window may hold several RecyclerViews. The loop keeps the last one that is both
        // visible and laid out as a grid, and grid stays null if none is.
        RecyclerView grid = null;
        for (RecyclerView list : lists) {
            if (list.isShown() && list.getLayoutManager() instanceof GridLayoutManager) {
                grid = list;
            }
        }
        // Only the two .png files count as pictures; the .docx and the .txt are left out.
        assertEquals(2, grid.getAdapter().getItemCount());

        Host.clickText(Host.window(main), "图片"); // the title opens the type list
        // From the type list, 工作 is expected to show the .docx but not the .txt.
        Host.clickText(Host.popup(), "工作");
        assertNotNull(Host.findText(Host.window(main), "周报.docx"));
        assertNull(Host.findText(Host.window(main), "小说.txt"));
    }

    @Test
    public void multiSelectMovesTwoFilesThenDeletesAnother() {
        Files.Node box = folder("root", "归档");
        Files.Node a = file("root", "甲.txt", "a");
        Files.Node b = file("root", "乙.txt", "b");
        Files.Node c = file("root", "丙.txt", "c");
        MainActivity main = Host.openMyCloud("13800000020", "secret1");
        Host.click(main, R.id.iv_menu_more);
        Host.clickText(Host.popup(), "多选");
        // Multi-select runs in its own activity, so the later taps and lookups go to that
        // activity's window.
        Activity select = Host.next();
        Host.clickInRow(Host.window(select), "甲.txt", R.id.cb_file_select);
        Host.clickInRow(Host.window(select), "乙.txt", R.id.cb_file_select);
        Host.click(select, R.id.tv_more);
        Host.clickText(Host.dialogWindow(), "移动到");
        Activity picker = Host.next();
        Host.clickText(Host.window(picker), "归档");
        Host.click(picker, R.id.tv_option);
        // Both checked files land in the chosen folder in a single move.
        assertEquals(box.fileId, a.fileParent);
        assertEquals(box.fileId, b.fileParent);
        // The select screen refreshes after the move and stays open, so a further file can be
        // chosen in it.
        assertNull(Host.findText(Host.window(select), "甲.txt"));

        Host.clickInRow(Host.window(select), "丙.txt", R.id.cb_file_select);
        Host.click(select, R.id.tv_delete);
        Host.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(c.deleted);
        assertNull(Host.findText(Host.window(select), "丙.txt"));
    }

    @Test
    public void theBinRestoresDeletesForeverAndEmpties() {
        Files.Node a = file("root", "甲.txt", "a");
        Files.Node b = file("root", "乙.txt", "b");
        Files.Node box = folder("root", "资料");
        Files.Node inBox = file(box.fileId, "丁.txt", "d");
        // Only the folder is trashed, not the file inside it; emptying the bin later must still
        // remove that inner file.
        files.trash(a);
        files.trash(b);
        files.trash(box);
        // The bin is reached from the mine tab, so this test logs in without opening the cloud
        // view.
        MainActivity main = Host.login("13800000020", "secret1");
        Host.click(main, R.id.rb_mine);
        Host.click(main, R.id.piv_trashCan);
        Activity bin = Host.next();
        assertTrue(Host.texts(Host.window(bin)).containsAll(java.util.Arrays.asList("甲.txt", "乙.txt", "资料")));

        // Each row is tapped before its restore or delete control is pressed.
        Host.clickText(Host.window(bin), "甲.txt");
        Host.clickInRow(Host.window(bin), "甲.txt", R.id.piv_restore);
        Host.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(a.deleted);
        // Restoring puts the file back under its former parent with its name unchanged.
        assertEquals("root", a.fileParent);
        assertEquals("甲.txt", a.fileName); // no other file holds the name
        Host.clickText(Host.window(bin), "乙.txt");
        Host.clickInRow(Host.window(bin), "乙.txt", R.id.piv_del);
        Host.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Deleting forever takes the node out of the store, so the node lookup returns null rather
        // than a node marked deleted.
        assertNull(files.node(b.fileId));
        assertNull(Host.findText(Host.window(bin), "乙.txt"));

        // Emptying the bin removes the folder and the file inside it from the store.
        Host.clickText(Host.window(bin), "清空垃圾桶");
        Host.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertNull(files.node(box.fileId));
        assertNull(files.node(inBox.fileId));
        assertNull(Host.findText(Host.window(bin), "资料"));
        // After all three steps, only the restored file is left at the top level.
        assertEquals(java.util.Collections.singletonList(a), files.children(me.userName, null, "root"));
    }

    @Test
    public void previewsShowPicturesPlayVideoAndAudioStreamsAndOpenDocuments() throws Exception {
        // A larger picture than in the other tests, for the detail view to load.
        files.add(me.userName, null, "root", "日出.png", false, Media.solidPng(0xFF8800, 300), me.userName);
        // These bytes are not a real video. The only check is that the player's address serves the
        // same bytes back.
        byte[] clip = "not really a movie".getBytes(StandardCharsets.UTF_8);
        Files.Node video = files.add(me.userName, null, "root", "片段.mp4", false, clip, me.userName);
        Files.Node song = files.add(me.userName, null, "root", "歌.mp3", false, "ID3".getBytes(StandardCharsets.UTF_8), me.userName);
        file("root", "说明.txt", "read me");
        MainActivity main = Host.openMyCloud("13800000020", "secret1");

        Host.clickText(Host.window(main), "日出.png");
        Activity picture = Host.next();
        assertTrue(picture instanceof PreviewDetailActivity);
        android.widget.ImageView big = (android.widget.ImageView) picture.findViewById(R.id.image);
        assertTrue(Host.waitFor(() -> {
            Host.later(300); // the big picture replaces the small one 300 ms after it arrives
            return big.getDrawable() != null;
        }));
        picture.finish();

        String[] names = {"片段.mp4", "歌.mp3"};
        Files.Node[] nodes = {video, song};
        // The video and the audio file take the same path: detail screen, play button, then
        // PreviewVideoPlayActivity.
        for (int i = 0; i < 2; i++) {
            Host.clickText(Host.window(main), names[i]);
            Activity detail = Host.next();
            Host.click(detail, R.id.preview_video_play);
            Activity player = Host.next();
            assertTrue(player instanceof PreviewVideoPlayActivity);
            List<android.widget.VideoView> views = new ArrayList<>();
            Host.collect(Host.window(player), android.widget.VideoView.class, views);
            String url = null;
            // The address is read from whichever VideoView the player set. A path wins over a URI
            // string, and a view with neither keeps the address found so far.
            for (android.widget.VideoView v : views) {
                org.robolectric.shadows.ShadowVideoView shown = org.robolectric.Shadows.shadowOf(v);
                url = shown.getVideoPath() != null ? shown.getVideoPath() : shown.getVideoURIString() != null ? shown.getVideoURIString() : url;
            }
            // The expected address is the server's media base URL followed by the node's
            // streamLoc.
            assertEquals(server.mediaUrl() + nodes[i].streamLoc, url);
            // Fetches the address over a real connection, so the server must answer with the
            // node's exact bytes.
            try (java.io.InputStream in = new java.net.URL(url).openStream()) {
                assertTrue(java.util.Arrays.equals(nodes[i].bytes, readAll(in)));
            }
            player.finish();
            detail.finish();
        }

        Host.clickText(Host.window(main), "说明.txt");
        Activity doc = Host.next();
        assertNotNull(Host.findText(Host.window(doc), "说明.txt"));
        // Tapping the document icon downloads the file and then starts a viewer; the wait covers
        // the download.
        Host.click(doc, R.id.file_icon);
        assertTrue(Host.waitFor(() -> org.robolectric.Shadows.shadowOf(Host.app()).peekNextStartedActivity() != null));
        android.content.Intent open = org.robolectric.Shadows.shadowOf(Host.app()).getNextStartedActivity();
        assertEquals("下载完成", Host.toast());
        assertEquals(android.content.Intent.ACTION_VIEW, open.getAction());
        assertEquals("text/plain", open.getType());
        // The viewer intent points at the downloaded local copy, whose content must match what was
        // stored.
        assertEquals("read me", new String(java.nio.file.Files.readAllBytes(new java.io.File(open.getData().getPath()).toPath()), StandardCharsets.UTF_8));
    }

    /**
     * Reads the stream to its end in 8 KB chunks. read returns -1 at the end, which stops the
     * loop, and it returns at least one byte otherwise because the buffer is never empty.
     */
    private static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    @Test
    public void familyCloudsAreListedCreatedAndOpened() {
        User mom = server.addUser("13800000021", "secret1", "妈妈");
        // Another user creates the family with this user as its one member and puts a picture in
        // the family's root.
        Social.Family ours = files.addFamily("我们家", mom.userName, java.util.Collections.singletonList(me.userName));
        files.add(null, ours.familyId, "root", "全家福.png", false, Media.solidPng(0x44AA44, 64), mom.userName);
        MainActivity main = Host.login("13800000020", "secret1");
        // The joined-clouds heading counts one family and lists it by name.
        assertTrue(Host.texts(Host.window(main)).containsAll(java.util.Arrays.asList("我加入的云盘(1)", "我们家")));

        Host.clickText(Host.window(main), "创建家庭");
        Activity name = Host.next();
        // Creating a family takes two screens, a name and then a friend picker. Confirming with no
        // friend checked still creates the family.
        Host.type(name, R.id.cet_nickName, "小家");
        Host.clickText(Host.window(name), "下一步");
        Activity friends = Host.next();
        Host.click(friends, R.id.tv_add);
        Social.Family made = null;
        // Scans every family for the new name. The last match wins, and made stays null if none is
        // found.
        for (Social.Family f : server.state().social.families.values()) {
            made = f.familyName.equals("小家") ? f : made;
        }
        assertEquals(me.userName, made.creator);
        assertTrue(server.state().familyMembers(made.familyId).contains(me.userName));
        // Back on the main window, the new family appears under the created-clouds heading with a
        // count of one.
        assertTrue(Host.texts(Host.window(main)).containsAll(java.util.Arrays.asList("我创建的云盘(1)", "小家")));

        Host.clickText(Host.window(main), "我们家");
        assertNotNull(Host.findText(Host.window(main), "全家福.png"));
        // The back button inside the family view must unregister the fragment from the default
        // EventBus; the wait checks that leaving it does so.
        FamilyCloudFragment family = familyCloud(main.getSupportFragmentManager());
        family.getView().findViewById(R.id.iv_back).performClick();
        assertTrue(Host.waitFor(() -> !EventBus.getDefault().isRegistered(family)));
    }

    /**
     * Depth-first search for the family fragment through each fragment's child manager. Null
     * entries are skipped, and null is returned when no level holds one.
     */
    private static FamilyCloudFragment familyCloud(android.support.v4.app.FragmentManager fragments) {
        for (android.support.v4.app.Fragment f : fragments.getFragments()) {
            FamilyCloudFragment found = f instanceof FamilyCloudFragment ? (FamilyCloudFragment) f
                    : f == null ? null : familyCloud(f.getChildFragmentManager());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aSharedLinkListsTheFilesSavesThemAndOpensItsFolder() {
        User friend = server.addUser("13800000022", "secret1", "阿明");
        // The friend owns a picture and a folder with one text file inside, all in the friend's
        // own cloud.
        Files.Node pic = files.add(friend.userName, null, "root", "分享照片.png", false, Media.solidPng(0x2266CC, 64), friend.userName);
        Files.Node trip = files.add(friend.userName, null, "root", "旅游", true, null, friend.userName);
        files.add(friend.userName, null, trip.fileId, "行程.txt", false, "day 1".getBytes(StandardCharsets.UTF_8), friend.userName);
        Host.login("13800000020", "secret1");
        // The link names the sharing user and joins the shared ids with a dash.
        android.content.Intent link = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(
                "jyyallcloud://cloud/share_h5?type=share_file_list&userName=" + friend.userName + "&fileIds=" + pic.fileId + "-" + trip.fileId));
        Host.launch(com.quanoto.cloud.app.HostWebRedirectActivity.class, link);
        Activity shared = Host.next();
        assertTrue(Host.texts(Host.window(shared)).containsAll(java.util.Arrays.asList("阿明的云语分享", "分享照片.png", "旅游")));

        // Saving from the shared list copies both entries into this user's root, and the folder is
        // copied together with the file inside it.
        Host.click(shared, R.id.tv_save);
        assertEquals("保存成功", Host.toast());
        List<String> mine = new ArrayList<>();
        for (Files.Node n : files.children(me.userName, null, "root")) {
            mine.add(n.fileName);
            if (n.isDir) {
                assertEquals("行程.txt", files.children(me.userName, null, n.fileId).get(0).fileName);
            }
        }
        // The saved entries are expected in this order, with the picture first.
        assertEquals(java.util.Arrays.asList("分享照片.png", "旅游"), mine);

        // A folder in the shared list opens in its own activity showing its contents.
        Host.clickText(Host.window(shared), "旅游");
        Activity folder = Host.next();
        assertNotNull(Host.findText(Host.window(folder), "行程.txt"));
    }

    @Test
    public void searchFindsFilesInEveryFolderAndOpensAFoundFolder() {
        Files.Node reports = folder("root", "季度报告");
        file(reports.fileId, "一季度报告.txt", "q1");
        file(reports.fileId, "附件.txt", "a");
        file("root", "日记.txt", "d");
        MainActivity main = Host.openMyCloud("13800000020", "secret1");
        Host.click(main, R.id.cloud_search);
        Activity search = Host.next();
        List<android.widget.EditText> fields = new ArrayList<>();
        Host.collect(Host.window(search), android.widget.EditText.class, fields);
        // The first EditText in the search window is taken as the query field. The search action
        // starts the query, and idle lets its results show.
        fields.get(0).setText("报告");
        fields.get(0).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        Host.idle();
        List<String> shown = Host.texts(Host.window(search));
        // Matching reaches into folders: the file inside the folder is found, and the unrelated
        // diary is not.
        assertTrue(shown.contains("一季度报告.txt"));
        assertFalse(shown.contains("日记.txt"));

        // The folder itself also matches the word, and it opens as a directory screen.
        Host.clickText(Host.window(search), "季度报告");
        Activity dir = Host.next();
        assertNotNull(Host.findText(Host.window(dir), "附件.txt"));
    }

    @Test
    public void aFolderIsNotMovedIntoItself() {
        Files.Node outer = folder("root", "外层");
        Activity picker = movePicker(Host.openMyCloud("13800000020", "secret1"), "外层");
        // The folder being moved is chosen as its own target.
        Host.clickText(Host.window(picker), "外层");
        Host.click(picker, R.id.tv_option);
        assertEquals("不能移动到自身或其子文件夹", Host.toast());
        // The refusal leaves the picker open and the folder's parent unchanged.
        assertFalse(picker.isFinishing());
        assertEquals("root", outer.fileParent);
    }

    @Test
    public void picturesMultiSelectedInTheTypeViewAreDeleted() {
        Files.Node a = files.add(me.userName, null, "root", "甲.png", false, Media.solidPng(0x112233, 32), me.userName);
        Files.Node b = files.add(me.userName, null, "root", "乙.png", false, Media.solidPng(0x332211, 32), me.userName);
        MainActivity main = Host.openMyCloud("13800000020", "secret1");
        Host.clickText(Host.window(main), "图片");
        Host.clickText(Host.window(main), "选择");
        Activity select = Host.next();
        // layOut makes the grid bind its rows so that the first view holder can be reached.
        RecyclerView grid = Host.layOut((RecyclerView) select.findViewById(R.id.recy_multi_select));
        assertEquals(2, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb_pic).performClick();
        Host.click(select, R.id.tv_delete);
        Host.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Exactly one of the two pictures is deleted, whichever one the grid lists first.
        assertTrue(a.deleted != b.deleted);
        assertEquals(1, Host.layOut(grid).getAdapter().getItemCount());
    }

    @Test
    public void aSharedLinkOpenedLoggedOutShowsAfterLogin() {
        User friend = server.addUser("13800000022", "secret1", "阿明");
        Files.Node pic = files.add(friend.userName, null, "root", "分享照片.png", false, Media.solidPng(0x2266CC, 64), friend.userName);
        // The link is opened while nobody is logged in.
        android.content.Intent link = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(
                "jyyallcloud://cloud/share_h5?type=share_file_list&userName=" + friend.userName + "&fileIds=" + pic.fileId));
        Host.launch(com.quanoto.cloud.app.HostWebRedirectActivity.class, link);
        // The link first leads to the login screen. After logging in, the main screen opens and
        // then the shared list.
        Activity login = Host.next();
        Host.type(login, R.id.user_name, "13800000020");
        Host.type(login, R.id.pass_word, "secret1");
        Host.click(login, R.id.login);
        assertTrue(Host.next() instanceof MainActivity);
        Activity shared = Host.next();
        assertNotNull(Host.findText(Host.window(shared), "分享照片.png"));
    }
}
