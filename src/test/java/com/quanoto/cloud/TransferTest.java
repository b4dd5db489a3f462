/*
 * Exercises uploads, downloads, backups and the transfer list end to end. Files are put on the
 * simulated device with Host helpers and chosen in the app's pickers, and the test then polls the
 * server's Files tree until the expected nodes appear with the same bytes. Transfers run off the
 * main thread, so checks go through Host.waitFor. The pause and delete tests set Files.partServed,
 * which the server calls with each part's start offset, and use it to tap the transfer list on the
 * UI thread while a part is in flight. top() and backedUp() read my root folder and the phone's
 * backup folder straight from the server.
 */
package com.quanoto.cloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.MainActivity;
import com.quanoto.cloud.bean.DownloadInfo;
import com.quanoto.cloud.cloud.activity.PreviewDetailActivity;
import com.quanoto.cloud.cloud.activity.TransferActivity;
import com.quanoto.cloud.config.Constants;
import com.quanoto.cloud.download.DownloadInTask;
import com.quanoto.cloud.server.Files;
import com.quanoto.cloud.server.StandInServer;
import com.quanoto.cloud.server.User;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

/** Uploads and downloads: photos, videos, music, documents, camera shots, the transfer list. */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {

    private StandInServer server;
    /**
     * The server's file tree, read directly to check uploads and hooked to intercept part serving.
     */
    private Files files;
    private User me;

    @Before
    public void setUp() throws Exception {
        server = Host.setUp();
        files = server.state().files;
        me = server.addUser("13800000030", "secret1", "传传");
    }

    @After
    public void tearDown() {
        Host.tearDown();
    }

    /**
     * Re-read on every call, so waitFor lambdas see uploads as they land.
     */
    private List<Files.Node> top() {
        return files.children(me.userName, null, "root");
    }

    @Test
    public void photosPickedInTheAlbumUploadIntoMyCloud() throws Exception {
        File red = Host.addPhoto("Camera", Color.RED);
        File blue = Host.addPhoto("Camera", Color.BLUE);
        Host.addPhoto("Camera", Color.GREEN); // the newest, first in the grid and the preview
        MainActivity main = Host.openMyCloud("13800000030", "secret1");
        Host.click(main, R.id.img_more);
        Activity type = Host.next();
        Host.click(type, R.id.tv_photo);
        Activity pics = Host.next();
        RecyclerView grid = Host.layOut((RecyclerView) pics.findViewById(R.id.recy_doc_music));
        // Checks all three photos, newest first.
        for (int i = 0; i < 3; i++) {
            grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.cb_pic).performClick();
        }
        Host.click(pics, R.id.tv_preview);
        Activity preview = Host.next();
        Host.window(preview).findViewById(R.id.cb_pic_preview).performClick(); // unchecks the green one
        Host.click(preview, R.id.iv_commonToolbar_back);
        // Back on the grid, position 0 (the green photo) is unchecked too, so only red and blue
        // upload.
        assertFalse(((CheckBox) Host.layOut(grid).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb_pic)).isChecked());
        Host.clickText(Host.window(pics), "确定");
        Activity transfer = Host.next();
        assertTrue(transfer instanceof TransferActivity);
        // The upload runs in the background; poll until exactly two files sit in the root.
        assertTrue(Host.waitFor(() -> top().size() == 2));
        for (File photo : new File[]{red, blue}) {
            Files.Node n = null;
            for (Files.Node c : top()) {
                // Keeps the last node whose name matches the device file's name.
                n = c.fileName.equals(photo.getName()) ? c : n;
            }
            assertEquals("picture", n.fileType);
            // Each uploaded photo keeps its exact bytes and gets a thumbnail stored as server
            // media.
            assertArrayEquals(java.nio.file.Files.readAllBytes(photo.toPath()), n.bytes);
            assertNotNull(server.state().media(n.thumbnailLoc));
        }
        // The adapters are taken before the screen is destroyed, so their EventBus registration
        // can be checked afterwards.
        Object uploads = ((RecyclerView) transfer.findViewById(R.id.recy_upload)).getAdapter();
        Object downloads = ((RecyclerView) transfer.findViewById(R.id.recy_download)).getAdapter();
        Host.controllerOf(transfer).pause().stop().destroy(); // the user closes the transfer list
        // Closing the transfer list must unregister both adapters from the default EventBus.
        assertFalse(EventBus.getDefault().isRegistered(uploads) || EventBus.getDefault().isRegistered(downloads));
    }

    @Test
    public void videosMusicDocumentsAndOtherFilesUploadFromTheirPickers() throws Exception {
        // A seeded random 150000-byte clip gives repeatable content larger than one part.
        byte[] clip = new byte[150000];
        new java.util.Random(7).nextBytes(clip);
        File video = Host.addDeviceFile("旅行.mp4", clip);
        File song = Host.addDeviceFile("歌.mp3", "ID3 la la".getBytes());
        File plan = Host.addDeviceFile("计划.docx", "plan".getBytes());
        File apk = Host.addDeviceFile("工具.apk", "PK apk".getBytes());
        MainActivity main = Host.openMyCloud("13800000030", "secret1");
        // The four picker entries are opened in turn from the same menu, and expected lines up
        // with them by index.
        int[] pickers = {R.id.tv_video, R.id.tv_music, R.id.tv_doc, R.id.tv_other};
        File[] expected = {video, song, plan, apk};
        for (int i = 0; i < pickers.length; i++) {
            Host.click(main, R.id.img_more);
            Activity type = Host.next();
            Host.click(type, pickers[i]);
            Activity picker = Host.next();
            RecyclerView list = (RecyclerView) picker.findViewById(R.id.recy_doc_music);
            // Pickers list device files asynchronously, so wait until the single matching file is
            // shown.
            assertTrue(Host.waitFor(() -> list.getAdapter().getItemCount() == 1));
            Host.click(picker, R.id.tv_select_all);
            Host.clickText(Host.window(picker), "确定");
            assertTrue(Host.next() instanceof TransferActivity);
            // Each round adds one file, so after round i the root holds i + 1 files; count is the
            // final copy the lambda needs.
            int count = i + 1;
            assertTrue(Host.waitFor(() -> top().size() == count));
            Files.Node n = null;
            for (Files.Node c : top()) {
                n = c.fileName.equals(expected[i].getName()) ? c : n;
            }
            assertArrayEquals(java.nio.file.Files.readAllBytes(expected[i].toPath()), n.bytes);
        }
        Files.Node mp4 = files.children(me.userName, null, "root").stream().filter(n -> n.fileName.equals("旅行.mp4")).findFirst().get();
        assertEquals("video", mp4.fileType);
        // A video also gets a stream location whose media equals the original clip.
        assertArrayEquals(clip, server.state().media(mp4.streamLoc));
    }

    @Test
    public void aCameraShotUploadsIntoTheOpenFolder() {
        MainActivity main = Host.openMyCloud("13800000030", "secret1");
        Host.click(main, R.id.img_more);
        Activity type = Host.next();
        Host.click(type, R.id.tv_camera);
        // The camera entry uploads a shot straight into the open folder, which is root here, and
        // opens the transfer list.
        assertTrue(Host.next() instanceof TransferActivity);
        assertTrue(Host.waitFor(() -> top().size() == 1));
        Files.Node shot = top().get(0);
        // The shot's name starts with jyCloud and ends in .jpg, and it gets a thumbnailLocIms
        // media entry.
        assertTrue(shot.fileName.startsWith("jyCloud") && shot.fileName.endsWith(".jpg"));
        assertEquals("picture", shot.fileType);
        assertNotNull(server.state().media(shot.thumbnailLocIms));
    }

    @Test
    public void aDownloadPausesResumesFinishesOpensAndIsDeleted() throws Exception {
        // A million seeded random bytes, so the download takes more than one part and its content
        // can be compared.
        byte[] bytes = new byte[1000000];
        new java.util.Random(3).nextBytes(bytes);
        files.add(me.userName, null, "root", "资料.zip", false, bytes, me.userName);
        MainActivity main = Host.openMyCloud("13800000030", "secret1");
        Host.click(main, R.id.iv_menu_transfer);
        Activity transfer = Host.next();
        // The user taps pause on the transfer list while the second part is on its way: that part is dropped.
        android.os.Handler ui = new android.os.Handler(android.os.Looper.getMainLooper());
        // Called on the server's serving thread: at offset 204800, the second part's start, it
        // posts the pause tap to the UI thread and blocks for up to 10 s until the tap has run, so
        // the pause lands while that part is in flight.
        files.partServed = start -> {
            if (start == 204800) {
                java.util.concurrent.CountDownLatch tapped = new java.util.concurrent.CountDownLatch(1);
                ui.post(() -> {
                    Host.row(Host.window(transfer), "资料.zip").findViewById(R.id.iv_option).performClick();
                    tapped.countDown();
                });
                try {
                    tapped.await(10, java.util.concurrent.TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // An interrupt fails the test instead of letting the part go on.
                    throw new AssertionError(e);
                }
            }
        };
        Host.clickInRow(Host.window(main), "资料.zip", R.id.iv_spanner);
        Host.clickInRow(Host.window(main), "资料.zip", R.id.tv_download);
        assertEquals("已加入下载列表", Host.toast());
        DownloadInfo info = DownloadInTask.instance().downloadList.get(0);
        assertEquals(3, (int) info.downState);
        // Only the first 204800 bytes were kept, both in completeSize and in the .loading file, so
        // the part in flight during the pause was not written.
        assertEquals(204800L, (long) info.completeSize);
        assertEquals(204800L, new File(Constants.DOWNLOAD_PATH + "资料.zip.loading").length());

        // Clearing the hook lets the resumed download run freely; the same option button resumes
        // it.
        files.partServed = null;
        Host.clickInRow(Host.window(transfer), "资料.zip", R.id.iv_option);
        assertTrue(Host.waitFor(() -> DownloadInTask.instance().downloadListSuccess.contains(info)));
        // The finished file, now without the .loading suffix, must match byte for byte.
        assertArrayEquals(bytes, java.nio.file.Files.readAllBytes(new File(Constants.DOWNLOAD_PATH + "资料.zip").toPath()));

        // Tapping a finished row opens the preview; delete then removes it from the success list
        // and from the screen.
        Host.clickText(Host.window(transfer), "资料.zip");
        assertTrue(Host.next() instanceof PreviewDetailActivity);
        Host.clickInRow(Host.window(transfer), "资料.zip", R.id.tv_delete);
        assertTrue(DownloadInTask.instance().downloadListSuccess.isEmpty());
        assertEquals(null, Host.findText(Host.window(transfer), "资料.zip"));
    }

    /** The files in the phone's backup folder (手机备份/<model>), by name. */
    private java.util.Set<String> backedUp() {
        java.util.Set<String> names = new java.util.HashSet<>();
        for (Files.Node top : top()) {
            // Inside the 手机备份 folder its children are searched; for any other top entry the root
            // list itself is searched, so a model-named folder lying directly in root also counts.
            for (Files.Node phone : top.fileName.equals("手机备份") ? files.children(me.userName, null, top.fileId) : top()) {
                // Only a directory named after Build.MODEL holds this phone's backups.
                if (phone.fileName.equals(android.os.Build.MODEL) && phone.isDir) {
                    for (Files.Node f : files.children(me.userName, null, phone.fileId)) {
                        names.add(f.fileName);
                    }
                }
            }
        }
        return names;
    }

    @Test
    public void albumAndVideoBackupUploadsThePhoneAndThenEachNewPhoto() throws Exception {
        File photo = Host.addPhoto("Camera", Color.GREEN);
        File clip = Host.addDeviceFile("生日.mp4", new byte[70000]);
        MainActivity main = Host.login("13800000030", "secret1");
        Host.click(main, R.id.rb_mine);
        Host.click(main, R.id.prv_backupsAlbun);
        Activity settings = Host.next();
        // Switching on both album and video backup uploads the photo and clip already on the
        // device.
        Host.click(settings, R.id.sb_album);
        Host.click(settings, R.id.sb_video);
        // Wait until the backup folder holds exactly those two names.
        assertTrue(Host.waitFor(() -> backedUp().equals(new java.util.HashSet<>(java.util.Arrays.asList(photo.getName(), clip.getName())))));
        for (Files.Node f : files.allFiles(me.userName, null)) {
            // Every file uploaded by backup is tagged with the source bak.
            assertEquals("bak", f.source);
        }

        // The next start watches the album: a new photo is backed up by itself.
        Host.launch(MainActivity.class);
        // Takes the relaunched screen off the started-activity queue.
        Host.next();
        File later = Host.addPhoto("Camera", Color.YELLOW);
        assertTrue(Host.waitFor(() -> backedUp().contains(later.getName())));
        // Three names: the first two plus the new photo.
        assertEquals(3, backedUp().size());
    }

    /** Picks the device's photos in the album picker and confirms, from the main screen. */
    private void uploadAllPhotos(MainActivity main) {
        Host.click(main, R.id.img_more);
        Host.click(Host.next(), R.id.tv_photo);
        Activity pics = Host.next();
        Host.click(pics, R.id.tv_select_all);
        Host.clickText(Host.window(pics), "确定");
        // Takes the transfer screen that confirming opens off the queue.
        Host.next();
    }

    @Test
    public void aPhotoAlreadyStoredUploadsAtOnceUnderAFreeName() throws Exception {
        File photo = Host.addPhoto("Camera", Color.MAGENTA);
        MainActivity main = Host.openMyCloud("13800000030", "secret1");
        uploadAllPhotos(main);
        assertTrue(Host.waitFor(() -> top().size() == 1));
        // Uploading the same photo again must add a second node rather than replace the first.
        uploadAllPhotos(main);
        assertTrue(Host.waitFor(() -> top().size() == 2));
        // stored already: no part was sent for the second one
        for (com.quanoto.cloud.bean.UploadInfo done : com.quanoto.cloud.upload.UploadInTask.instance().uploadListSuccess) {
            if (files.node(done.fileId) == top().get(1) || files.node(done.fileId) == top().get(0)) {
                assertTrue(done.fileName.contains("(1)") == (done.completeSize == 0));
            }
        }
        java.util.Set<String> names = new java.util.HashSet<>();
        for (Files.Node n : top()) {
            names.add(n.fileName);
            assertArrayEquals(java.nio.file.Files.readAllBytes(photo.toPath()), n.bytes);
        }
        // The copy gets (1) before the extension, so a.png yields a.png and a(1).png.
        String base = photo.getName().substring(0, photo.getName().lastIndexOf('.'));
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(base + ".png", base + "(1).png")), names);
    }

    @Test
    public void anUploadDeletedFromTheTransferListIsCancelledOnTheServer() throws Exception {
        // 300000 zero bytes, long enough to need several parts.
        Host.addDeviceFile("长视频.mp4", new byte[300000]);
        MainActivity main = Host.openMyCloud("13800000030", "secret1");
        Host.click(main, R.id.iv_menu_transfer);
        Activity[] transfer = {Host.next()};
        // Switches the transfer list to its upload tab, where the new row will appear.
        Host.click(transfer[0], R.id.rb_upload);
        Host.click(main, R.id.img_more);
        Host.click(Host.next(), R.id.tv_video);
        Activity picker = Host.next();
        RecyclerView list = (RecyclerView) picker.findViewById(R.id.recy_doc_music);
        assertTrue(Host.waitFor(() -> list.getAdapter().getItemCount() == 1));
        Host.click(picker, R.id.tv_select_all);
        // The user deletes the upload on the transfer list while its second part is on its way.
        android.os.Handler ui = new android.os.Handler(android.os.Looper.getMainLooper());
        // At offset 65536, the second part's start, the delete is tapped on the UI thread while
        // the serving thread waits for up to 10 s until the tap has run.
        files.partServed = start -> {
            if (start == 65536) {
                java.util.concurrent.CountDownLatch tapped = new java.util.concurrent.CountDownLatch(1);
                ui.post(() -> {
                    Host.row(Host.window(transfer[0]), "长视频.mp4").findViewById(R.id.tv_delete).performClick();
                    tapped.countDown();
                });
                try {
                    tapped.await(10, java.util.concurrent.TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        };
        Host.clickText(Host.window(picker), "确定");
        Host.next();
        // No file reaches my tree, and once the cancel arrives the server drops every node,
        // including the partial one.
        assertTrue(files.allFiles(me.userName, null).isEmpty());
        assertTrue(Host.waitFor(() -> files.nodes.isEmpty()));
        // The app's private upload list is emptied as well.
        assertTrue(com.quanoto.cloud.upload.UploadInTask.instance().uploadPrivateList.isEmpty());
    }
}
