/*
 * Drives the app in Robolectric against an in-process server and checks what the QR screens show
 * and what a scanned picture opens. Each test seeds users, groups or files on the server, logs in
 * through the real screens, and moves between them with Host helpers. QR content is read by
 * decoding the bitmap in the card's ImageView with ZXing, so the asserts compare the encoded text
 * rather than any on-screen label. Scanning is simulated by drawing a QR with the app's own
 * ShareUtil, saving it as a PNG in the cache dir, and returning it as the album picker's result.
 * setUp creates two users who are already friends, and tearDown hands back to Host.tearDown.
 */
package com.quanoto.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.quanoto.cloud.app.MainActivity;
import com.quanoto.cloud.chat.activity.GroupDetailActivity;
import com.quanoto.cloud.cloud.activity.ShareResultActivity;
import com.quanoto.cloud.discovery.ui.ShareCircleFriendDetailActivity;
import com.quanoto.cloud.mine.activity.MyInfoActivity;
import com.quanoto.cloud.mine.activity.QrActivity;
import com.quanoto.cloud.server.StandInServer;
import com.quanoto.cloud.server.User;
import com.quanoto.cloud.utils.ShareUtil;
import com.quanoto.cloud.zxing.activity.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/**
 * My and a group's QR card; scanning a QR picture opens the user or group it names; a copied share
 * link opens the file.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrTest {

    /**
     * Server returned by Host.setUp, used both to seed data and to read back what the app stored.
     */
    private StandInServer server;
    /**
     * The account every test logs in as; friend is the second seeded account.
     */
    private User me;
    private User friend;

    @Before
    public void setUp() throws Exception {
        server = Host.setUp();
        me = server.addUser("13800000001", "secret1", "小明");
        friend = server.addUser("13800000002", "secret2", "小红");
        // Friendship is written straight into server state, so no request flow is needed in the
        // UI.
        server.state().befriend(me.userName, friend.userName);
    }

    @After
    public void tearDown() {
        Host.tearDown();
    }

    @Test
    public void myCardAndAGroupCardCarryWhatTheyName() throws Exception {
        JSONObject create = new JSONObject();
        create.put("familyName", "读书会");
        create.put("friendNames", Collections.singletonList(me.userName));
        // The friend creates the group through a direct API call and lists me as its member, so it
        // shows in my group list; the familyId in the reply is what the group card must encode.
        String familyId = ((JSONObject) Host.callAs("13800000002", "secret2", "family/createGroup", create)).getString("familyId");
        MainActivity main = Host.login("13800000001", "secret1");
        Host.click(main, R.id.rb_mine);
        Host.click(main, R.id.ll_myInfo);
        Activity info = Host.next();
        assertTrue(info instanceof MyInfoActivity);
        Host.click(info, R.id.piv_qr);
        Activity card = Host.next();
        assertEquals("小明", ((TextView) card.findViewById(R.id.tv_name)).getText().toString());
        // A user card encodes three fields joined by ##: the user: prefix with the account name,
        // the portrait's full URL (media URL plus stored path), and the nickname.
        assertEquals("user:" + me.userName + "##" + server.mediaUrl() + me.portraitPath + "##小明", qrText(card));

        Host.click(main, R.id.rb_chat);
        // The chat tab's toolbar back icon opens the screen whose header_group entry leads to the
        // groups list.
        FriendsAndGroupsTest.chatTab(main).findViewById(R.id.iv_commonToolbar_back).performClick();
        Host.click(Host.next(), R.id.header_group);
        Host.row(Host.window(Host.next()), "读书会").performClick();
        Host.click(Host.next(), R.id.iv_commonToolbar_ok);
        Activity detail = Host.next();
        Host.row(Host.window(detail), "读书会").findViewById(R.id.rl_gourpQR).performClick();
        Activity groupCard = Host.next();
        assertTrue(groupCard instanceof QrActivity);
        // A group card carries only the group: prefix, the id and the name.
        assertEquals("group:" + familyId + "##读书会", qrText(groupCard));
    }

    @Test
    public void aScannedPictureOpensTheGroupOrUserItNames() throws Exception {
        JSONObject create = new JSONObject();
        create.put("familyName", "篮球队");
        String familyId = ((JSONObject) Host.callAs("13800000002", "secret2", "family/createGroup", create)).getString("familyId");
        MainActivity main = Host.login("13800000001", "secret1");

        Activity capture = openScanner(main);
        pickPicture(capture, "group:" + familyId + "##篮球队");
        assertTrue(Host.waitFor(() -> capture.isFinishing()));
        Activity detail = Host.next();
        assertTrue(detail instanceof GroupDetailActivity);
        assertEquals("申请加入", ((TextView) Host.row(Host.window(detail), "篮球队").findViewById(R.id.btn_quit_group)).getText().toString());

        Activity again = openScanner(main);
        // The portrait field here is the literal text null; the scanner still finishes and starts
        // the friend-detail screen, which is read from the application's started-activity queue.
        pickPicture(again, "user:" + friend.userName + "##null##小红");
        assertTrue(Host.waitFor(() -> again.isFinishing()));
        Intent opened = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(ShareCircleFriendDetailActivity.class.getName(), opened.getComponent().getClassName());

        Activity third = openScanner(main);
        // Plain text that is neither a user, group nor link code is shown back in a dialog; the
        // test polls until the latest dialog is showing and contains that text.
        pickPicture(third, "你好");
        assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertTrue(Host.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "你好") != null);
    }

    /** The chat tab's + menu, "scan". */
    private static Activity openScanner(MainActivity main) {
        Host.click(main, R.id.rb_chat);
        FriendsAndGroupsTest.chatTab(main).findViewById(R.id.iv_commonToolbar_ok).performClick();
        FriendsAndGroupsTest.pickMenu(2);
        Activity capture = Host.next();
        // Fails early if the menu order changes and tapping opens some other screen.
        assertTrue(capture instanceof CaptureActivity);
        return capture;
    }

    /**
     * Taps "album" and answers the picker with a picture of a QR code of text, drawn as the app
     * draws its cards.
     */
    private static void pickPicture(Activity capture, String text) throws Exception {
        Host.click(capture, R.id.tv_commonToolbar_ok);
        // The album tap must start a GET_CONTENT request for a result; its intent is reused when
        // sending the reply.
        ShadowActivity.IntentForResult picker = shadowOf(capture).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // Pops the same launch off the application-wide queue, so a later Host.next or
        // getNextStartedActivity does not return the picker.
        shadowOf(Host.app()).getNextStartedActivity();
        // Drawn at 240 px by the app's own encoder, so the scanner reads exactly what the app
        // would produce.
        Bitmap qr = ShareUtil.getInstance().Create2QR(text, 240);
        // nanoTime in the name stops repeated picks in one test from overwriting one another's
        // file.
        File file = new File(Host.app().getCacheDir(), "qr" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            qr.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The reply carries a file Uri; Host.idle then lets the capture screen decode the picture
        // and act on it.
        shadowOf(capture).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Host.idle();
    }

    /** The text of the QR code a card screen shows. */
    private static String qrText(Activity card) throws Exception {
        // Assumes the ImageView holds a BitmapDrawable; any other drawable fails with a
        // ClassCastException.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.img_qr)).getDrawable()).getBitmap();
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Packed ARGB pixels with a row stride of w, the layout RGBLuminanceSource expects.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // HybridBinarizer turns the image into black and white modules, and the UTF-8 hint makes
        // the Chinese names in the payload decode as UTF-8.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))),
                Collections.singletonMap(DecodeHintType.CHARACTER_SET, "UTF-8")).getText();
    }

    /** A file's share dialog copies its link, and that link opens the file. */
    @Test
    public void aCopiedShareLinkOpensTheFile() throws Exception {
        // The file goes straight into my root folder on the server; its fileId is what the copied
        // link must end with.
        String fileId = server.state().files.add(me.userName, null, "root", "合照.txt", false, "x".getBytes(), me.userName).fileId;
        MainActivity main = Host.openMyCloud("13800000001", "secret1");
        Host.clickInRow(Host.window(main), "合照.txt", R.id.iv_spanner);
        Host.clickInRow(Host.window(main), "合照.txt", R.id.tv_share);
        Host.clickText(Host.dialogWindow(), "复制链接");
        assertEquals("复制成功", Host.toast());
        // The copied link is read from the first item of the clipboard's primary clip.
        String link = ((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        // Only the tail of the link is checked; the message argument prints the whole link if the
        // check fails.
        assertTrue(link, link.endsWith("/h5/#/?userName=" + me.userName + "&fileIds=" + fileId));

        // Scanning that same link as a QR opens the share-result screen, which lists the sharer's
        // share title and the file.
        pickPicture(openScanner(main), link);
        Activity shared = Host.next();
        assertTrue(shared instanceof ShareResultActivity);
        assertTrue(Host.texts(Host.window(shared)).containsAll(java.util.Arrays.asList("小明的云语分享", "合照.txt")));
    }
}
