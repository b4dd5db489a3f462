/*
 * Exercises the screens reached from the Mine tab under Robolectric, each test logging in as the
 * user that setUp adds to the server. Each test then checks both what the screens show and what
 * the server's state or the User fields hold afterwards. Tests open a screen by clicking a view
 * through Host and take the activity it started with Host.next(), so clicks and next() calls must
 * follow the order in which the app opens screens. Lock tests enter digits and patterns through
 * pin and draw, which send clicks and touch events to the real keyboard and lock views. Server
 * state is read and changed directly to set up cases such as a day passing, a new version or a
 * sign-in made elsewhere.
 */
package com.quanoto.cloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.MainActivity;
import com.quanoto.cloud.h5.activity.NormalH5Activity;
import com.quanoto.cloud.mine.activity.ChangeGestureLockActivity;
import com.quanoto.cloud.mine.activity.ChangeNumberPrivatePswActivity;
import com.quanoto.cloud.mine.activity.CheckGestureLockActivity;
import com.quanoto.cloud.mine.activity.CheckNumberPrivatePswActivity;
import com.quanoto.cloud.mine.activity.SetGestureLockActivity;
import com.quanoto.cloud.mine.activity.SetNumberPrivatePswActivity;
import com.quanoto.cloud.server.StandInServer;
import com.quanoto.cloud.server.User;
import com.quanoto.cloud.service.ProgressBarActivity;
import com.quanoto.cloud.utils.Md5Utils;
import com.quanoto.cloud.view.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** The mine tab: sign-in, settings, feedback, the private-space locks, contacts. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    private StandInServer server;
    /**
     * Kept so tests can read or preset server-side fields such as privatePassword and signedDay on
     * the logged-in account.
     */
    private User user;

    @Before
    public void setUp() throws Exception {
        server = Host.setUp();
        user = server.addUser("13800000011", "secret1", "小明");
    }

    @After
    public void tearDown() {
        Host.tearDown();
    }

    @Test
    public void signInOnceADayAddsSpace() {
        MainActivity main = Host.login("13800000011", "secret1");
        Host.click(main, R.id.rb_mine);
        Button sign = (Button) main.findViewById(R.id.btn_qianDao);
        assertTrue(sign.isEnabled());
        Host.click(main, R.id.btn_qianDao);
        assertEquals("签到提示", dialogText(R.id.alertTitle));
        assertEquals("签到成功，获得10M空间", dialogText(android.R.id.message));
        Host.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("+10M", ((TextView) main.findViewById(R.id.tv_countAdd)).getText().toString());
        // The maximum grows by 10M: 10 GiB plus 10 MiB is about 10.0098 G, shown rounded as
        // 10.01G, and nothing is used yet, so 0.0%.
        assertEquals("容量(0.0G/10.01G 0.0%)", ((TextView) main.findViewById(R.id.tv_capacity)).getText().toString());
        assertEquals("已签到", sign.getText().toString());
        assertFalse(sign.isEnabled());

        // the next day the refreshed profile lets the user sign again; one already made elsewhere is refused
        server.advanceClock(24 * 3600 * 1000L);
        // Leaving and reopening the Mine tab makes the screen fetch the profile again; the same
        // Button reference stays valid, so the fragment's views are reused.
        Host.click(main, R.id.rb_home);
        Host.click(main, R.id.rb_mine);
        assertTrue(sign.isEnabled());
        user.signedDay = server.state().today();
        Host.click(main, R.id.btn_qianDao);
        assertEquals("今天已经签过到了，明天再来吧", Host.toast());
        // Still 10 GiB plus one 10 MiB bonus: the refused second sign-in added no space.
        assertEquals((10L << 30) + (10L << 20), user.capacityMax);
    }

    @Test
    public void settingsCheckTheVersionDownloadTheUpdateClearTheCacheAndShowTheLegalPage() throws Exception {
        MainActivity main = Host.login("13800000011", "secret1");
        Activity settings = openFromMine(main, R.id.piv_setting);
        assertEquals("已是最新版本", ((TextView) settings.findViewById(R.id.tv_newVersion)).getText().toString());
        Host.click(settings, R.id.piv_check);
        assertEquals("已经是最新版本", Host.toast());

        // Raising the server's version makes the next check offer an update and open the download
        // screen instead of showing a toast.
        server.setCurrentVersion("1.1", 2, "修复了一些问题");
        Host.click(settings, R.id.piv_check);
        Activity update = Host.next();
        assertTrue(update instanceof ProgressBarActivity);
        assertEquals("修复了一些问题", dialogText(android.R.id.message));
        Host.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(Host.waitFor(update::isFinishing));
        Intent install = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The download URL starts with the media URL, so cutting that prefix off leaves the key
        // the server stores the package bytes under; the installed file must match those bytes
        // exactly.
        String apk = server.state().versionBean(1).getString("download").substring(server.mediaUrl().length());
        assertArrayEquals(server.state().media(apk), Files.readAllBytes(new File(install.getData().getPath()).toPath()));

        Host.click(settings, R.id.piv_clear);
        assertEquals("清理缓存", dialogText(R.id.alertTitle));
        Host.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(Host.waitFor(() -> "缓存已清理".equals(Host.toast())));

        Host.click(settings, R.id.piv_legal);
        Activity legal = Host.next();
        assertTrue(legal instanceof NormalH5Activity);
        WebView web = (WebView) legal.findViewById(R.id.wv_webView);
        assertEquals(server.baseUrl() + "/h5/#/agreement", shadowOf(web).getLastLoadedUrl());
        // A link outside the server is handed to another activity with the URL as its data, while
        // a link under the server's h5 path is loaded in the same WebView, as the next lines
        // check.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://elsewhere.example/page");
        assertEquals("http://elsewhere.example/page", shadowOf(Host.app()).getNextStartedActivity().getDataString());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.baseUrl() + "/h5/#/privacy");
        assertEquals(server.baseUrl() + "/h5/#/privacy", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aboutShowsTheVersionAndAnOutdatedClientIsForcedToUpdate() {
        MainActivity main = Host.login("13800000011", "secret1");
        Activity settings = openFromMine(main, R.id.piv_setting);
        Host.click(settings, R.id.piv_about);
        Activity about = Host.next();
        assertEquals("1.0", ((TextView) about.findViewById(R.id.roundTextView)).getText().toString());
        Host.click(about, R.id.piv_checkVersion);
        assertEquals("已经是最新版本", Host.toast());

        // Setting the minimum code to the new version's code puts the client below the minimum,
        // which the assertions below expect to force the update.
        server.setCurrentVersion("2.0", 5, "必须升级");
        server.setMinVersionCode(5);
        Host.click(about, R.id.piv_checkVersion);
        Activity update = Host.next();
        assertTrue(update instanceof ProgressBarActivity);
        // update_type 1 is the forced kind, and its dialog hides the negative button so the user
        // cannot decline.
        assertEquals(1, update.getIntent().getIntExtra("update_type", 0));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("必须升级", dialogText(android.R.id.message));
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void feedbackWithTypeTextAndAPictureIsStored() throws Exception {
        // Gives the album one picture to pick, at grid position 0.
        Host.addPhoto("Camera", Color.BLUE);
        MainActivity main = Host.login("13800000011", "secret1");
        Activity feedback = openFromMine(main, R.id.piv_feedBack);
        // Empty text is rejected before the missing type is, so the order of these two toasts
        // shows the order of the checks.
        Host.click(feedback, R.id.tv_commonToolbar_ok);
        assertEquals("写点什么吧", Host.toast());
        Host.type(feedback, R.id.et_content, "上传大文件时很慢");
        Host.click(feedback, R.id.tv_commonToolbar_ok);
        assertEquals("请选择反馈类型", Host.toast());
        ((RadioGroup) feedback.findViewById(R.id.rg_type)).getChildAt(1).performClick();

        RecyclerView photos = Host.layOut((RecyclerView) feedback.findViewById(R.id.gv_photos));
        photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageView).performClick();
        Activity album = Host.next();
        RecyclerView grid = Host.layOut((RecyclerView) album.findViewById(R.id.rv_album_content));
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Host.click(album, R.id.tv_album_done);
        // Two items after picking one picture shows that the picture was added next to the entry
        // clicked at position 0 to open the album.
        assertEquals(2, Host.layOut(photos).getAdapter().getItemCount());

        Host.click(feedback, R.id.tv_commonToolbar_ok);
        assertEquals("感谢您的反馈，我们会尽快处理", Host.toast());
        assertTrue(feedback.isFinishing());
        JSONObject stored = server.state().mine.feedback.get(0);
        assertEquals(user.userName, stored.getString("userName"));
        assertEquals("使用问题", stored.getString("type"));
        assertEquals("上传大文件时很慢", stored.getString("content"));
    }

    @Test
    public void theNumberLockIsSetChangedAndChecked() {
        Activity account = accountSafety();
        Host.click(account, R.id.piv_changeLock);
        Activity set = Host.next();
        assertTrue(set instanceof SetNumberPrivatePswActivity);
        // After the mismatch only one more matching entry is needed, so the first entry is kept
        // and only the confirmation is asked for again.
        pin(set, "1234");
        pin(set, "1235");
        assertEquals("两次输入的密码不一致", text(set, R.id.tv_errorMsg));
        pin(set, "1234");
        assertEquals("设置成功", Host.toast());
        // The server holds the MD5 of the digits, not the digits themselves.
        assertEquals(Md5Utils.getMD5String("1234"), user.privatePassword);
        assertEquals("修改数字密码", text(account.findViewById(R.id.piv_changeLock), R.id.tv_left));

        Host.click(account, R.id.piv_changeLock);
        Activity change = Host.next();
        assertTrue(change instanceof ChangeNumberPrivatePswActivity);
        pin(change, "0000");
        // A wrong old password is counted and reported; a correct one then moves the screen on to
        // asking for the new password twice.
        assertEquals("第1次密码输入错误", text(change, R.id.tv_errorMsg));
        pin(change, "1234");
        assertEquals("请输入新密码", text(change, R.id.tv_points));
        pin(change, "5678");
        pin(change, "5678");
        assertEquals("设置成功", Host.toast());
        assertEquals(Md5Utils.getMD5String("5678"), user.privatePassword);

        SwitchButton lock = (SwitchButton) account.findViewById(R.id.sb_lock);
        // Setting a password left the lock switched on; turning it off first requires the current
        // password on the check screen.
        assertTrue(lock.isOpened());
        Host.click(account, R.id.sb_lock);
        Activity check = Host.next();
        assertTrue(check instanceof CheckNumberPrivatePswActivity);
        pin(check, "5678");
        assertFalse(lock.isOpened());
        assertFalse(AppContext.getInstance().isLockOpen());
    }

    @Test
    public void tenWrongNumbersLockTheCheckOut() {
        user.privatePassword = Md5Utils.getMD5String("2468");
        Activity account = accountSafety();
        Host.click(account, R.id.sb_lock);
        Activity check = Host.next();
        for (int i = 0; i < 10; i++) {
            pin(check, "1111");
        }
        // The tenth wrong entry starts the lockout, and during it even the correct password does
        // not finish the screen.
        assertEquals("已经输入错10次了,5分钟后再试吧", text(check, R.id.tv_errorMsg));
        pin(check, "2468");
        assertFalse(check.isFinishing());
        // Finished by hand and idled so the account screen is in front again for the next click.
        check.finish();
        Host.idle();

        Host.click(account, R.id.sb_lock);
        Activity again = Host.next();
        // A fresh check screen still shows the lockout and disables the keyboard, so the failure
        // count outlives the activity that recorded it.
        assertEquals("已经输入错10次了,5分钟后再试吧", text(again, R.id.tv_errorMsg));
        assertFalse(again.findViewById(R.id.npet_numberPSW).isEnabled());
    }

    @Test
    public void theGestureLockIsSetChangedAndChecked() {
        Activity account = accountSafety();
        Host.click(account, R.id.piv_ImgLock);
        Activity set = Host.next();
        assertTrue(set instanceof SetGestureLockActivity);
        draw(set, 0, 1, 2);
        // Three cells are rejected as too short; four or more are accepted.
        assertEquals("图案密码至少四位", text(set, R.id.tv_errorMsg));
        draw(set, 0, 1, 2, 5);
        draw(set, 0, 1, 2, 4);
        assertEquals("两次密码输入不一致", text(set, R.id.tv_errorMsg));
        draw(set, 0, 1, 2, 5);
        assertEquals("设置成功", Host.toast());
        // Cells 0, 1, 2 and 5 are stored as the digits 1236, one more than each cell index, and
        // then hashed.
        assertEquals(Md5Utils.getMD5String("1236"), user.gesturePassword);

        Host.click(account, R.id.piv_ImgLock);
        Activity change = Host.next();
        assertTrue(change instanceof ChangeGestureLockActivity);
        draw(change, 0, 3, 6, 7);
        assertEquals("请输入正确的旧密码", text(change, R.id.tv_errorMsg));
        draw(change, 0, 1, 2, 5);
        draw(change, 0, 3, 6, 7, 8);
        draw(change, 0, 3, 6, 7, 8);
        assertEquals("设置成功", Host.toast());
        // Cells 0, 3, 6, 7 and 8 become 14789 in the same way.
        assertEquals(Md5Utils.getMD5String("14789"), user.gesturePassword);

        Host.click(account, R.id.sb_lock);
        Activity check = Host.next();
        assertTrue(check instanceof CheckGestureLockActivity);
        draw(check, 0, 1, 2, 5);
        assertEquals("请输入正确的密码", text(check, R.id.tv_errorMsg));
        draw(check, 0, 3, 6, 7, 8);
        assertFalse(((SwitchButton) account.findViewById(R.id.sb_lock)).isOpened());
    }

    @Test
    public void contactsAreBackedUpRestoredToANewPhoneAndCleared() {
        Host.addContact("张三", "138 0013-8000");
        Host.addContact("李四", "13900139000");
        MainActivity main = Host.login("13800000011", "secret1");
        Activity book = openFromMine(main, R.id.piv_phone_book);
        // The phone's two contacts are counted locally, and the cloud starts empty.
        assertEquals("本机 2   丨   ", text(book, R.id.tv_contactsPhone));
        assertEquals("云端 0", text(book, R.id.tv_contactsHttp));

        Host.click(book, R.id.btn_tongbu);
        Host.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(Host.waitFor(() -> text(book, R.id.tv_contactsHttp).equals("云端 2")));
        // The backup stores the first contact's number with its spaces and dash removed: "138
        // 0013-8000" becomes "13800138000".
        assertEquals("13800138000", server.state().mine.backups.get(user.userName).bookList.get(0).getString("mobile"));
        assertEquals(View.VISIBLE, book.findViewById(R.id.tv_backTime).getVisibility());

        DeviceContacts.clear(); // a new phone that has only 李四
        Host.addContact("李四", "13900139000");
        Host.click(book, R.id.btn_huifu);
        Host.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(Host.waitFor(() -> "恢复通讯录成功".equals(Host.toast())));
        assertEquals("本机 2   丨   ", text(book, R.id.tv_contactsPhone));
        // Restoring keeps the contact that is already on the phone and adds only the one the phone
        // lacked, so 张三 comes second.
        assertEquals("张三", DeviceContacts.phones().get(1).getAsString("display_name"));
        assertEquals("13800138000", DeviceContacts.phones().get(1).getAsString("data1"));

        DeviceContacts.clear(); // 李四 written with spaces is the same contact
        Host.addContact("李四", "139 0013 9000");
        // Cleared so that the success toast from the previous restore cannot satisfy the wait
        // below before this restore has run.
        ShadowToast.reset();
        Host.click(book, R.id.btn_huifu);
        Host.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(Host.waitFor(() -> "恢复通讯录成功".equals(Host.toast())));
        // The spaced number matches the backed-up one once spaces are ignored, so no duplicate row
        // is added.
        assertEquals(2, DeviceContacts.phones().size());

        Host.click(book, R.id.piv_clear);
        Host.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("已经清空", Host.toast());
        assertEquals("云端 0", text(book, R.id.tv_contactsHttp));
        Host.click(book, R.id.btn_huifu);
        Host.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // After clearing the cloud, a restore finds nothing and reports it instead of touching the
        // phone.
        assertEquals("未查询到数据", Host.toast());
    }


    /**
     * Logs in and opens settings, then the account-safety screen, returning that last screen.
     */
    private Activity accountSafety() {
        MainActivity main = Host.login("13800000011", "secret1");
        Activity settings = openFromMine(main, R.id.piv_setting);
        Host.click(settings, R.id.piv_acountSave);
        return Host.next();
    }

    /** Types digits on the screen's number keyboard. */
    private static void pin(Activity screen, String digits) {
        // Positions follow the keyboard layout: '1' to '9' map to 0 to 8 by c - '1', so '5' is
        // position 4, and '0' is position 10. The layout pass is needed so these positions have
        // view holders.
        RecyclerView keys = Host.layOut((RecyclerView) screen.findViewById(R.id.rcv_number));
        for (char c : digits.toCharArray()) {
            keys.findViewHolderForAdapterPosition(c == '0' ? 10 : c - '1').itemView.performClick();
        }
        // Idling lets the screen handle the last digit before the caller reads its result.
        Host.idle();
    }

    /** Draws a pattern through the lock view's cells (0-8, left to right, top to bottom). */
    private static void draw(Activity screen, int... cells) {
        View lock = screen.findViewById(R.id.lockView);
        // A fixed 600 by 600 layout makes each of the nine cells 200 pixels square, so the touch
        // points below land at known centres.
        lock.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        lock.layout(0, 0, 600, 600);
        // The loop runs once more than there are cells: DOWN on the first cell, MOVE through the
        // rest, then UP repeated on the last cell, whose index is clamped by Math.min.
        for (int i = 0; i <= cells.length; i++) {
            int cell = cells[Math.min(i, cells.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Each touch goes to the cell's centre: cell 5 gives x = 5 % 3 * 200 + 100 = 500 and y
            // = 5 / 3 * 200 + 100 = 300.
            lock.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, cell % 3 * 200 + 100, cell / 3 * 200 + 100, 0));
        }
        Host.idle();
    }

    private static String text(Activity screen, int id) {
        // Searches from the decor view so that the View overload serves both whole screens and
        // single items such as a settings row.
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static Activity openFromMine(MainActivity main, int item) {
        Host.click(main, R.id.rb_mine);
        Host.click(main, item);
        // Returns the activity that the item click started, so the item must open a new screen.
        return Host.next();
    }

    private static String dialogText(int id) {
        // Reads from whichever dialog was shown last, so it must be called before any other dialog
        // appears.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
