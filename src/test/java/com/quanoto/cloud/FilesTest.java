package com.quanoto.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.MainActivity;
import com.quanoto.cloud.server.Files;
import com.quanoto.cloud.server.StandInServer;
import com.quanoto.cloud.server.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.List;

/** The cloud: J20 browse, J21 create folder, J22 rename, J23 move, J24 save, J25 delete. */
@RunWith(RobolectricTestRunner.class)
public class FilesTest {

    private StandInServer server;
    private Files files;
    private User me;

    @Before
    public void setUp() throws Exception {
        server = Host.setUp();
        files = server.state().files;
        me = server.addUser("13800000020", "secret1", "云云");
    }

    @After
    public void tearDown() {
        Host.tearDown();
    }

    /** Logs in, turns the private-space lock off (Mine → 账户安全) and opens 私密空间. */
    private MainActivity openMyCloud() {
        MainActivity main = Host.login("13800000020", "secret1");
        AppContext.getInstance().setLockOpen(false);
        Host.click(main, R.id.rb_private_cloud);
        return main;
    }

    private Files.Node file(String parent, String name, String text) {
        return files.add(me.userName, null, parent, name, false, text.getBytes(StandardCharsets.UTF_8), me.userName);
    }

    private Files.Node folder(String parent, String name) {
        return files.add(me.userName, null, parent, name, true, null, me.userName);
    }

    @Test
    public void myCloudPagesThroughTheTopAndOpensAFolder() {
        Files.Node album = folder("root", "相册");
        file(album.fileId, "海边.txt", "sea");
        for (int i = 1; i <= 15; i++) {
            file("root", String.format("笔记%02d.txt", i), "note " + i);
        }
        MainActivity main = openMyCloud();
        List<String> shown = Host.texts(Host.window(main));
        assertTrue(shown.contains("相册"));
        assertTrue(shown.contains("笔记14.txt"));
        assertFalse(shown.contains("笔记15.txt"));

        Host.clickText(Host.window(main), "点击加载更多");
        assertNotNull(Host.findText(Host.window(main), "笔记15.txt"));

        Host.clickText(Host.window(main), "相册");
        assertNotNull(Host.findText(Host.window(main), "海边.txt"));
        assertNull(Host.findText(Host.window(main), "笔记01.txt"));
    }
}
