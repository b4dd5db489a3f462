/*
 * Backs up local photos and videos to a cloud folder. autoBackup checks for WiFi, a pending folder
 * lookup and a logged-in user, then gets the backup folder id, either cached in
 * AppContext.backUpFileId or fetched from the server, and calls backup once for each enabled media
 * type. backup lists MediaStore paths, subtracts those already backed up or in flight, and queues
 * batches of three on the matching BackUpThreadPool. Each batch is hashed and registered in one
 * batch-init request, and each file is then either marked complete or uploaded through UploadRx.
 * The in-flight path lists and the md5Path map are shared by all batches and updated from listener
 * callbacks.
 */
package com.quanoto.cloud.receiver;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.bean.UploadInfo;
import com.quanoto.cloud.cloud.bean.FileListBean;
import com.quanoto.cloud.cloud.bean.RefreshFileBean;
import com.quanoto.cloud.config.InterfaceMethod;
import com.quanoto.cloud.mine.request.UploadUserInfoRequest;
import com.quanoto.cloud.network.ResponseCallback;
import com.quanoto.cloud.test.FileInitBean;
import com.quanoto.cloud.test.ResponseFileInit;
import com.quanoto.cloud.upload.UploadListener;
import com.quanoto.cloud.upload.UploadManager;
import com.quanoto.cloud.upload.UploadRx;
import com.quanoto.cloud.utils.CloudHttpUtils;
import com.quanoto.cloud.utils.LogUtils;
import com.quanoto.cloud.utils.Md5Utils;
import com.quanoto.cloud.utils.MyDeviceInfo;
import com.quanoto.cloud.utils.NetUtil;
import com.zhy.http.okhttp.bean.ResponseBean;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class BackUpMediaUtils {

    /**
     * Holds the single instance, created when this nested class is first loaded by getInstance.
     */
    public static class Builder {
        public static BackUpMediaUtils upMediaUtils = new BackUpMediaUtils();
    }

    /**
     * Empty defaults, so a subclass overrides only the InitListener callbacks it needs.
     */
    public abstract class SimpleInitListener implements UploadManager.InitListener {

        @Override
        public void initSuccess(List<ResponseFileInit> fileInitList) {

        }

        @Override
        public void uploadProgress(UploadInfo info) {

        }

        @Override
        public void uploadError(UploadInfo info) {

        }

        @Override
        public void initError() {

        }
    }

    /**
     * Empty defaults for UploadListener. The anonymous subclass in backup overrides uploadStart,
     * uploadError and uploadComplete to keep the in-flight lists and backed-up records current.
     */
    public abstract class SimpleUploadListener implements UploadListener {


        @Override
        public void uploadStart(UploadInfo info) {

        }

        @Override
        public void uploadProgress(UploadInfo info) {

        }

        @Override
        public void uploadError(UploadInfo info, String error) {

        }

        @Override
        public void uploadPause(UploadInfo info) {

        }
    }

    /**
     * Private, so getInstance is the only way to reach the shared object.
     */
    private BackUpMediaUtils() {

    }

    public static BackUpMediaUtils getInstance() {
        return Builder.upMediaUtils;
    }


    //得到所有的图片
    public List<String> getAllImages(Context mContext) {
        List<String> paths = new ArrayList<>();
        //拿到图片
        Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = null;
        try {
            // Sorted by DATE_ADDED descending, so the newest images come first and go into the
            // first batches in backup.
            cursor = mContext.getContentResolver().query(imageUri, null, null, null, MediaStore.Images.Media.DATE_ADDED + " desc");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String fileName = null;
        // A query that throws leaves cursor null, and the method then returns an empty list.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                fileName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                paths.add(fileName);
            }
            cursor.close();
        }
        LogUtils.log("-------所有图片路径------>" + paths);
        return paths;
    }

    public List<String> getAllVideo(Context mContext) {
        List<String> paths = new ArrayList<>();
        //拿到视频
        Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = null;
        try {
            // Same query as for images, run against the video table and its DATA path column.
            cursor = mContext.getContentResolver().query(videoUri, null, null, null, MediaStore.Video.Media.DATE_ADDED + " desc");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String fileName = null;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                fileName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                paths.add(fileName);
            }
            cursor.close();
        }
        LogUtils.log("-------所有视频------>" + paths);
        return paths;
    }

    /**
     * Stops the album pool when isImages is true and the video pool otherwise.
     */
    public void stopAll(boolean isImages) {
        (isImages ? BackUpThreadPool.getBackAlbumPool() : BackUpThreadPool.getBackVideoPool()).stopAll();
    }

    public void stopAll() {
        stopAll(true);
        stopAll(false);
    }

    /**
     * Set while the backup-folder request is pending, so repeated change events do not send
     * duplicate lookups; both callbacks clear it.
     */
    boolean isGettingBackupDir = false;
    /**
     * Paths are added in uploadStart and removed only in uploadError; backup leaves them out of
     * new batches.
     */
    List<String> albumUploadIng = new ArrayList<>();
    List<String> videoUploadIng = new ArrayList<>();

    /**
     * 自动备份
     */
    public void autoBackup(final Context context) {
        if (!NetUtil.isWiFiActive(context)) {
            return;
        }
        if (isGettingBackupDir) {
            return;
        }
        if (AppContext.getInstance().getUserInfo() == null) {
            return;
        }

        final boolean isBackAlbum = AppContext.getInstance().isBackUpAlbum();
        final boolean isBackVideo = AppContext.getInstance().isBackUpVideo();
        // A cached folder id skips the server lookup.
        if (AppContext.getInstance().backUpFileId != null) {
            isGettingBackupDir = false;
            // 如果备份目录存在，备份到目录
            if (isBackAlbum) {
                backup(context, AppContext.getInstance().backUpFileId, true);
            }
            if (isBackVideo) {
                backup(context, AppContext.getInstance().backUpFileId, false);
            }
        } else {
            isGettingBackupDir = true;
            // Looks up this device's backup folder. The flags read above are final locals, so the
            // callback uses the values from the time of this call.
            CloudHttpUtils.post(InterfaceMethod.FILE_getBackupDir, new UploadUserInfoRequest(AppContext.getInstance().getUsername()).getBackupDirRequest(MyDeviceInfo.getDeviceName()), new ResponseCallback<FileListBean.ItemsBean>() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    isGettingBackupDir = false;
                }

                @Override
                public void onResponse(ResponseBean<FileListBean.ItemsBean> response, int id) {
                    isGettingBackupDir = false;
                    // With no data the id stays null, so the next autoBackup call repeats the
                    // lookup.
                    if (response.data != null) {
                        AppContext.getInstance().backUpFileId = response.data.fileId;

                        if (isBackAlbum) {
                            backup(context, response.data.fileId, true);
                        }
                        if (isBackVideo) {
                            backup(context, response.data.fileId, false);
                        }
                    }
                }
            });
        }
    }


    /**
     * Maximum number of paths per batch, and so per batch-init request.
     */
    static final int subLimit = 3;

    /**
     * 备份
     */
    public void backup(final Context context, final String fileId, final boolean isImages) {
        //清空线程池
        final BackUpThreadPool pool = isImages ? BackUpThreadPool.getBackAlbumPool() : BackUpThreadPool.getBackVideoPool();
        pool.stopAll();

        // Candidates are all MediaStore paths minus those recorded as backed up and those in
        // flight; removal matches whole path strings.
        List<String> uploadList = new ArrayList<>();
        //找出本地所有图片或视频路径
        uploadList.addAll(isImages ? getAllImages(context) : getAllVideo(context));
        //去掉已上传的
        uploadList.removeAll(isImages ? AppContext.getInstance().getHasBackUpPath_images() : AppContext.getInstance().getHasBackUpPath_videos());
        //去掉正在上传的
        uploadList.removeAll(isImages ? albumUploadIng : videoUploadIng);

        LogUtils.log("------需要上传的图片->" + uploadList.size() + "----->" + uploadList);
        int size = uploadList.size();
        int subSize = 0;
        if (size == 0) {
            subSize = 0;
        } else {
            // Ceiling division: 7 paths give (7-1)/3+1 = 3 batches, 3 paths give 1, and zero paths
            // give none.
            subSize = (size - 1) / subLimit + 1;
        }
        int count = 0;
        for (int i = 0; i < subSize; i++) {
            int begin = count;
            int look = count + subLimit;
            // The last batch is clipped to size: for 7 paths the batches are [0,3), [3,6) and
            // [6,7).
            int end = look > size ? size : look;
            // subList returns a view backed by uploadList; that list is not modified once this
            // loop begins.
            final List<String> upload = uploadList.subList(begin, end);

            count += subLimit;

            // Each batch becomes one task on the selected pool, which does the hashing and the
            // batch-init request for its up to three files.
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    initUploadFile(upload, fileId, new SimpleUploadListener() {
                        @Override
                        public void uploadError(UploadInfo info, String error) {
                            // A failed upload is dropped from the in-flight list, so a later
                            // backup call can include it again.
                            if (isImages) {
                                albumUploadIng.remove(info.filePath);
                            } else {
                                videoUploadIng.remove(info.filePath);
                            }
                        }

                        @Override
                        public void uploadComplete(UploadInfo info) {//备份完成

                            LogUtils.log("-------上传完成-------->" + info.filePath);
                            RefreshFileBean refreshFileBean = new RefreshFileBean();
                            refreshFileBean.fileParent = info.fileParent;
                            EventBus.getDefault().post(refreshFileBean);

                            // Recording the path here is what removes it from future candidate
                            // lists.
                            if (isImages) {
                                AppContext.getInstance().setHasBackUpPath_images(info.filePath);
                            } else {
                                AppContext.getInstance().setHasBackUpPath_videos(info.filePath);
                            }
                        }

                        @Override
                        public void uploadStart(UploadInfo info) {
                            LogUtils.log("-------开始上传的地址-------->" + info.filePath);
                            if (isImages) {
                                albumUploadIng.add(info.filePath);
                            } else {
                                videoUploadIng.add(info.filePath);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Maps MD5 to local file for all batch tasks, so init results, which carry an MD5 rather than
     * a path, can be matched back to their files. Access is synchronized on the map, and a later
     * file with the same MD5 replaces the earlier entry.
     */
    HashMap<String, File> md5Path = new HashMap<>();

    //根据文件地址集合得到初始化后服务器返回来的数据,allImages:图片、视频地址集合; backupFileParent:要备份上传的位置
    public void initUploadFile(final List<String> allImages, final String backupFileParent, final SimpleUploadListener SimpleUploadListener) {
        FileInitBean fileInitBean = new FileInitBean();

        fileInitBean.fileInits = new ArrayList<FileInitBean.FileInit>();
        for (String s : allImages) {
            FileInitBean.FileInit fileInit = new FileInitBean.FileInit();
            File file = new File(s);
            fileInit.fileName = file.getName();
            fileInit.fileParent = backupFileParent;
            fileInit.fileSize = file.length();
            fileInit.fileSource = "bak";
            fileInit.md5 = Md5Utils.getBigFileMD5String(file);
            fileInit.userName = AppContext.getInstance().getUsername();
            synchronized (md5Path) {
                md5Path.put(fileInit.md5, file);
            }
            fileInit.filePath = s;
            fileInitBean.fileInits.add(fileInit);
        }

        // One init request covers the whole batch. onError is empty, so on failure no listener
        // call happens and these paths stay candidates for the next backup run.
        CloudHttpUtils.postSync(InterfaceMethod.FILE_BATCH_INIT, fileInitBean, new ResponseCallback<List<ResponseFileInit>>() {

            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(ResponseBean<List<ResponseFileInit>> response, int id) {
                for (ResponseFileInit responseFileInit : response.data) {
                    UploadInfo uploadInfo = responseFileInit.getUploadInfo();
                    uploadInfo.fileParent = responseFileInit.fileParent;
                    File file;
                    synchronized (md5Path) {
                        file = md5Path.get(responseFileInit.md5);
                    }
                    uploadInfo.filePath = file.getAbsolutePath();

                    // Status normal is reported as complete without uploading the file; any other
                    // status starts an UploadRx for it.
                    if (responseFileInit.fileStatus.equals("normal")) {
                        SimpleUploadListener.uploadComplete(uploadInfo);
                    } else {
                        uploadFile(file, uploadInfo, backupFileParent, SimpleUploadListener);
                    }
                }
            }
        });

    }

    /**
     * Wraps one file, its server upload info, the target folder and the listener in an UploadRx
     * and starts it.
     */
    public void uploadFile(File file, UploadInfo uploadInfo, String backupFileParent, final SimpleUploadListener SimpleUploadListener) {
        UploadRx uploadRx = new UploadRx(file, uploadInfo, backupFileParent, SimpleUploadListener);
        uploadRx.start();

    }

}
