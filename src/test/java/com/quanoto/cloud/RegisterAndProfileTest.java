/*
 * Walks registration, profile editing and the feedback album picker through the real screens, then
 * checks both what the UI shows and what the server stored. setUp gets the server from Host.setUp
 * and adds one photo to the device's Camera album, which the avatar steps pick and crop through
 * Host.pickAndCropThePhoto. Each test works through Host helpers that type, click and return the
 * next started screen, in the order a user would.
 */
package com.quanoto.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.MainActivity;
import com.quanoto.cloud.mine.activity.EditMyNickNameActivity;
import com.quanoto.cloud.mine.activity.LoginActivity;
import com.quanoto.cloud.mine.activity.MyInfoActivity;
import com.quanoto.cloud.mine.activity.RegisterActivityOne;
import com.quanoto.cloud.mine.activity.RegisterActivityTwo;
import com.quanoto.cloud.server.StandInServer;
import com.quanoto.cloud.server.User;
import com.quanoto.cloud.view.PersonalItemView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Register in two steps with an SMS code and a cropped avatar; my info; the album picker's rules. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterAndProfileTest {

    /**
     * Used to read back the SMS code the app requested and the users it created or changed.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.setUp();
        // The avatar tests pick and crop this photo; the picker test adds three more next to it.
        Host.addPhoto("Camera", Color.rgb(40, 120, 200));
    }

    @After
    public void tearDown() {
        Host.tearDown();
    }

    @Test
    public void aNewPhoneRegistersWithCodeAvatarAndBirthdayThenLogsIn() {
        LoginActivity login = Host.launch(LoginActivity.class);
        Host.click(login, R.id.regist);
        Activity one = Host.next();
        assertTrue(one instanceof RegisterActivityOne);
        Host.type(one, R.id.user_name, "13900000009");
        Host.click(one, R.id.btn_next);
        // Tapping next before any code is requested is refused with the get-code-first toast.
        assertEquals("请先获取验证码", Host.toast());
        Host.click(one, R.id.gbtn_getMsgCode);
        // The code comes from the server's record of the last SMS sent to this phone.
        String code = server.lastSmsCode("13900000009");
        // Builds a wrong code that can never equal the real one: 111111 when the real code is
        // 000000, otherwise 000000.
        Host.type(one, R.id.edt_msgCode, code.equals("000000") ? "111111" : "000000");
        Host.click(one, R.id.btn_next);
        assertEquals("验证码错误", Host.toast());
        Host.type(one, R.id.edt_msgCode, code);
        Host.click(one, R.id.btn_next);

        Activity two = Host.next();
        assertTrue(two instanceof RegisterActivityTwo);
        Host.pickAndCropThePhoto(two, R.id.img_header);
        Host.type(two, R.id.user_name, "新用户");
        Host.type(two, R.id.pass_word, "secret9");
        // The birthday field reuses the et_pass_check id; clicking it opens the date picker.
        Host.click(two, R.id.et_pass_check);
        // The month is zero-based, so month 4 shows as 05 in the field.
        Host.pickDate(1990, 4, 1);
        assertEquals("1990-05-01", ((TextView) two.findViewById(R.id.et_pass_check)).getText().toString());
        Host.click(two, R.id.login);
        assertEquals("注册成功", Host.toast());

        Activity back = Host.next();
        // Registration closes both steps and returns to the very same LoginActivity instance, with
        // the new phone number filled in.
        assertTrue(back == login);
        assertEquals("13900000009", ((EditText) login.findViewById(R.id.user_name)).getText().toString());
        User user = server.user("13900000009");
        assertEquals("新用户", user.nickName);
        // The avatar must exist both as a path on the user and as media stored on the server.
        assertNotNull(user.portraitPath);
        assertNotNull(server.state().media(user.portraitPath));
        // Logging in with the new password has to reach the main screen.
        assertNotNull(Host.login("13900000009", "secret9"));
    }

    @Test
    public void myInfoChangesAvatarNicknameAndBirthday() {
        User user = server.addUser("13800000003", "secret1", "老王");
        MainActivity main = Host.login("13800000003", "secret1");
        Host.click(main, R.id.rb_mine);
        Host.click(main, R.id.ll_myInfo);
        Activity info = Host.next();
        assertTrue(info instanceof MyInfoActivity);

        String oldPortrait = user.portraitPath;
        Host.pickAndCropThePhoto(info, R.id.ll_chooseHeader);
        assertEquals("修改成功", Host.toast());
        // The test's User object is read again after the upload, so a different path there shows
        // that a new portrait was stored.
        assertTrue(!user.portraitPath.equals(oldPortrait));

        Host.click(info, R.id.piv_changeNickName);
        Activity nick = Host.next();
        assertTrue(nick instanceof EditMyNickNameActivity);
        Host.type(nick, R.id.cet_nickName, "王");
        Host.click(nick, R.id.tv_commonToolbar_ok);
        // A one-character nickname fails the format check; the three-character one below passes.
        assertEquals("请输入正确格式的昵称", Host.toast());
        Host.type(nick, R.id.cet_nickName, "王大锤");
        Host.click(nick, R.id.tv_commonToolbar_ok);
        assertEquals("王大锤", user.nickName);
        // The info screen, still open underneath, shows the new name in its right-hand text.
        assertEquals("王大锤", ((PersonalItemView) info.findViewById(R.id.piv_changeNickName)).getRightTextView().getText().toString());

        Host.click(info, R.id.piv_changeBirthday);
        // Month 0 is January, so the field shows 1985-01-02.
        Host.pickDate(1985, 0, 2);
        assertEquals("1985-01-02", ((PersonalItemView) info.findViewById(R.id.piv_changeBirthday)).getRightTextView().getText().toString());
        // The birthday the app keeps for the logged-in user must match what the server stored.
        assertEquals(AppContext.getInstance().getUserInfo().birthday, user.birthday);
        Host.tearDown();
    }

    @Test
    public void theFeedbackPickerKeepsToItsLimitAndSwitchesFolders() throws Exception {
        // With setUp's photo, the Camera folder now holds three photos and Screenshots holds one,
        // four in all.
        Host.addPhoto("Camera", Color.RED);
        Host.addPhoto("Camera", Color.YELLOW);
        Host.addPhoto("Screenshots", Color.GREEN);
        server.addUser("13800000004", "secret1", "小张");
        MainActivity main = Host.login("13800000004", "secret1");
        Host.click(main, R.id.rb_mine);
        Host.click(main, R.id.piv_feedBack);
        Activity feedback = Host.next();
        // Host.layOut forces a layout, so view holders exist for the positions used below.
        RecyclerView photos = Host.layOut((RecyclerView) feedback.findViewById(R.id.gv_photos));
        photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageView).performClick();
        Activity album = Host.next();
        RecyclerView grid = Host.layOut((RecyclerView) album.findViewById(R.id.rv_album_content));
        // The grid opens on all four photos from both folders.
        assertEquals(4, grid.getAdapter().getItemCount());
        // Taps all four photos: three are selected, and the fourth is refused with the
        // three-photo-limit toast.
        for (int i = 0; i < 4; i++) {
            grid.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        assertEquals("最多只能选择3张图片", Host.toast());

        Host.click(album, R.id.tv_album_title);
        RecyclerView folders = Host.layOut((RecyclerView) album.findViewById(R.id.rv_album_folder));
        // Three entries for the two album folders.
        assertEquals(3, folders.getAdapter().getItemCount());
        folders.findViewHolderForAdapterPosition(1).itemView.performClick(); // "Screenshots", the newest
        Host.idle();
        // After switching folders the grid shows only the single Screenshots photo.
        assertEquals(1, Host.layOut(grid).getAdapter().getItemCount());

        Host.click(album, R.id.tv_album_done);
        // Done keeps the three picks made before the folder switch.
        assertEquals(4, Host.layOut(photos).getAdapter().getItemCount()); // the three photos and the add button
    }
}
