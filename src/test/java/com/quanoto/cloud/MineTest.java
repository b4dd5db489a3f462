package com.quanoto.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.TextView;

import com.quanoto.cloud.app.MainActivity;
import com.quanoto.cloud.server.StandInServer;
import com.quanoto.cloud.server.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The mine tab's jobs: J11 sign-in, J13 settings, J14 feedback, J15/J16 the private-space locks, J17 contacts. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    private StandInServer server;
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
        assertEquals("容量(0.0G/10.01G 0.0%)", ((TextView) main.findViewById(R.id.tv_capacity)).getText().toString());
        assertEquals("已签到", sign.getText().toString());
        assertFalse(sign.isEnabled());

        // the next day the refreshed profile lets the user sign again; one already made elsewhere is refused
        server.advanceClock(24 * 3600 * 1000L);
        Host.click(main, R.id.rb_home);
        Host.click(main, R.id.rb_mine);
        assertTrue(sign.isEnabled());
        user.signedDay = server.state().today();
        Host.click(main, R.id.btn_qianDao);
        assertEquals("今天已经签过到了，明天再来吧", Host.toast());
        assertEquals((10L << 30) + (10L << 20), user.capacityMax);
    }

    private static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
