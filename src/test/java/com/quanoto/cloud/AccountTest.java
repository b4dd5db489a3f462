/*
 * Drives the account screens through Host against a StandInServer that setUp seeds with one user,
 * then checks what the app stores, shows and opens. Each test starts from Host.setUp and ends with
 * Host.tearDown, so accounts, tokens and preferences made in one test are not seen by the next.
 * Host.type and Host.click act on live activities, Host.next hands back the activity started after
 * the last one, and Host.toast gives the latest toast text. The tests treat a null from Host.next
 * as no navigation, which lets them assert screens and messages in the order a user meets them.
 */
package com.quanoto.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.MainActivity;
import com.quanoto.cloud.app.SplashActivity;
import com.quanoto.cloud.mine.activity.AccountSaveActivity;
import com.quanoto.cloud.mine.activity.ChangeLoginPasswordActivity;
import com.quanoto.cloud.mine.activity.FindPassWordActivity;
import com.quanoto.cloud.mine.activity.LoginActivity;
import com.quanoto.cloud.mine.activity.ReSetPassWordActivity;
import com.quanoto.cloud.mine.activity.SettingActivity;
import com.quanoto.cloud.server.StandInServer;
import com.quanoto.cloud.utils.LoginUtils;
import com.quanoto.cloud.utils.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The launch with a stored user, log in, find password, change password, log out, the address switch. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Every test logs in, resets or changes the password with this number, so it must match the
     * user seeded in setUp.
     */
    private static final String PHONE = "13800000001";

    /**
     * Recreated by each setUp; tests use it to read issued SMS codes, look up the stored userName
     * and expire tokens.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.setUp();
        server.addUser(PHONE, "secret1", "小明");
    }

    @After
    public void tearDown() {
        Host.tearDown();
    }

    @Test
    public void logInOpensMainAndAStoredUserStartsThereNextTime() {
        // Host.login returns the MainActivity it reached, so a non-null result means the server
        // accepted the credentials.
        MainActivity main = Host.login(PHONE, "secret1");
        assertNotNull(main);
        // The stored login key holds the server's userName for the account, not the phone number
        // that was typed.
        assertEquals(server.user(PHONE).userName, PreferencesUtils.getString(LoginUtils.loginUserKey, null));
        assertEquals(PHONE, AppContext.getInstance().getUserInfo().mobile);

        // The splash screen reads this key; with Integer.MAX_VALUE stored, the relaunch below is
        // expected to go straight to MainActivity with the stored user.
        PreferencesUtils.putInt(SplashActivity.IS_FIRST_KEY, Integer.MAX_VALUE);
        Host.launch(SplashActivity.class);
        // Advances the main looper's clock by three seconds, so the splash screen's delayed step
        // runs without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(Host.next() instanceof MainActivity);
    }

    @Test
    public void logInChecksItsInputAndShowsTheServersRefusal() {
        LoginActivity login = Host.launch(LoginActivity.class);
        // Each row holds the username, the password and the expected toast: an empty name, a short
        // number, a five-character password, then a password the server refuses.
        String[][] cases = {
                {"", "secret1", "帐号或者密码不能为空"},
                {"1380000", "secret1", "手机号格式错误"},
                {PHONE, "12345", "至少要输入6位以上密码!"},
                {PHONE, "wrong-pass", "账号或密码错误"},
        };
        for (String[] c : cases) {
            // One LoginActivity serves all rows, so each row's typing replaces the input left by
            // the row before.
            Host.type(login, R.id.user_name, c[0]);
            Host.type(login, R.id.pass_word, c[1]);
            Host.click(login, R.id.login);
            assertEquals(c[2], Host.toast());
        }
        // None of the four attempts may leave the login screen.
        assertNull(Host.next());
        Host.type(login, R.id.user_name, "");
        assertTrue(!login.findViewById(R.id.login).isEnabled());
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        LoginActivity login = Host.launch(LoginActivity.class);
        Host.click(login, R.id.forget_password);
        Activity find = Host.next();
        assertTrue(find instanceof FindPassWordActivity);

        Host.type(find, R.id.user_name, PHONE);
        Host.click(find, R.id.gbtn_getMsgCode);
        // The code comes from the server's record of what it issued, so no SMS has to be
        // delivered.
        String code = server.lastSmsCode(PHONE);
        assertNotNull(code);
        Host.type(find, R.id.edt_msgCode, code);
        Host.click(find, R.id.btn_next);

        Activity reset = Host.next();
        assertTrue(reset instanceof ReSetPassWordActivity);
        Host.type(reset, R.id.edt_new, "newpass1");
        Host.type(reset, R.id.edt_newOk, "newpass1");
        Host.click(reset, R.id.btn_ok);
        assertEquals("修改成功", Host.toast());

        // A successful reset returns to the login screen with the phone number already filled in.
        Activity back = Host.next();
        assertTrue(back instanceof LoginActivity);
        assertEquals(PHONE, ((EditText) back.findViewById(R.id.user_name)).getText().toString());
        // Logging in with the new password shows that the reset reached the server.
        assertNotNull(Host.login(PHONE, "newpass1"));
    }

    @Test
    public void loginPasswordIsChangedFromAccountSettings() {
        Host.login(PHONE, "secret1");
        // The account settings screen is launched directly after logging in rather than being
        // reached by taps.
        Activity account = Host.launch(AccountSaveActivity.class);
        Host.click(account, R.id.changeLoginPsw);
        Activity change = Host.next();
        assertTrue(change instanceof ChangeLoginPasswordActivity);

        Host.type(change, R.id.edt_old, "secret1");
        Host.type(change, R.id.edt_new, "secret2");
        Host.type(change, R.id.edt_newOk, "secret3");
        Host.click(change, R.id.btn_change);
        assertEquals("两次输入的密码不一致", Host.toast());

        Host.type(change, R.id.edt_newOk, "secret2");
        Host.click(change, R.id.btn_change);
        assertEquals("修改成功", Host.toast());
        // Tears the app down so the next login starts with no session left, then proves the server
        // now takes the changed password.
        Host.tearDown();
        assertNotNull(Host.login(PHONE, "secret2"));
    }

    @Test
    public void logOutFromSettingsReturnsToLogin() {
        MainActivity main = Host.login(PHONE, "secret1");
        Host.click(main, R.id.rb_mine);
        Host.click(main, R.id.piv_setting);
        Activity setting = Host.next();
        assertTrue(setting instanceof SettingActivity);

        Host.click(setting, R.id.btn_logOut);
        // Confirming the log-out dialog starts MainActivity first and LoginActivity after it, and
        // the two checks below follow that order.
        Host.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(Host.next() instanceof MainActivity);
        Activity login = Host.next();
        assertTrue(login instanceof LoginActivity);
        // Logging out clears both the stored login key and the in-memory user.
        assertNull(PreferencesUtils.getString(LoginUtils.loginUserKey, null));
        assertNull(AppContext.getInstance().getUserInfo());
    }

    @Test
    public void anExpiredTokenForcesALogout() {
        MainActivity main = Host.login(PHONE, "secret1");
        // Only the server knows the token has expired; opening the mine tab makes the app send a
        // request and learn of it.
        server.expireToken(PHONE);
        Host.click(main, R.id.rb_mine);
        // The forced-logout prompt is recognised by its dialog title.
        assertEquals("提示", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle)).getText().toString());
        Host.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // The first activity started after confirming is skipped; the login screen is the second.
        Host.next();
        assertTrue(Host.next() instanceof LoginActivity);
    }

    @Test
    public void sevenQuickTapsAndTheSwitchPasswordChangeTheServerAddress() {
        // Starts from stored value 1, so the change to 3 below can be seen.
        PreferencesUtils.putInt("requestAddress", 1);
        LoginActivity login = Host.launch(LoginActivity.class);
        // Seven clicks on the logo image in one go open the password dialog.
        for (int i = 0; i < 7; i++) {
            login.findViewById(R.id.imageView).performClick();
        }
        Host.idle();
        EditText password = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_password);
        password.setText("YOUR_SWITCH_PASSWORD");
        Host.clickDialogButton(DialogInterface.BUTTON_POSITIVE);

        // Once the password is confirmed, a popup menu of addresses appears; the latest popup is
        // taken from the application shadow.
        PopupWindow menu = shadowOf(Host.app()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.tv_develop_address).performClick();
        Host.idle();
        // Choosing the develop entry stores 3 and restarts the app at SplashActivity.
        assertEquals(3, PreferencesUtils.getInt("requestAddress", 1));
        assertTrue(Host.next() instanceof SplashActivity);
    }
}
