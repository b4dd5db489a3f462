/*
 * Runs batch uploads. uploadFiles hashes each local file and posts the batch to the file-init
 * endpoint. For each file the server does not already hold, it starts an UploadRx task on a
 * one-thread executor chosen by source. UploadRx reports back through the UploadListener methods,
 * which turn progress, success and failure into messages on a main-thread Handler; the Handler
 * forwards them to the InitListener from the latest call. tasksByPath tracks running tasks by
 * absolute path; stopUpload disposes them all, drains the queue and sets iMStop, which mutes
 * reports until the next uploadFiles call.
 */
package com.quanoto.cloud.upload;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.bean.UploadInfo;
import com.quanoto.cloud.config.InterfaceMethod;
import com.quanoto.cloud.network.ResponseCallback;
import com.quanoto.cloud.test.FileInitBean;
import com.quanoto.cloud.test.ResponseFileInit;
import com.quanoto.cloud.utils.CloudHttpUtils;
import com.quanoto.cloud.utils.LogUtils;
import com.quanoto.cloud.utils.Md5Utils;
import com.quanoto.cloud.utils.TransferThreadPool;
import com.zhy.http.okhttp.bean.ResponseBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

/**
 * Cloud2.0描述:上传管理器
 */
public class UploadManager implements UploadListener {
    private static UploadManager manager;
    public List<UploadInfo> uploadInfoList;
    private InitListener initUploadListener;
    /**
     * Maps each file's MD5 to its File, so init responses, which identify files by md5, can be
     * tied back to local paths; two files with the same content share one key, and the later one
     * wins.
     */
    public Map<String, File> md5Path;

    private static final int INIT_ERROR = 1;
    private static final int INIT_SUCCESS = 2;
    private static final int UPLOAD_START = 3;
    private static final int UPLOAD_LOADING = 4;
    private static final int UPLOAD_SUCCESS = 5;
    private static final int UPLOAD_ERROR = 6;

    /**
     * Backup tasks are queued on backupExecutor and tasks from every other source on the
     * TransferThreadPool; each pool has a single thread.
     */
    private static ThreadPoolExecutor backupExecutor;
    private static ThreadPoolExecutor imExecutor;
    private static TransferThreadPool executor;

    /**
     * Running tasks keyed by absolute file path; removeTask drops an entry only when the stored
     * task still holds the same UploadInfo object.
     */
    private Map<String, UploadRx> tasksByPath = new HashMap<>();

    /**
     * Every callback to the caller's InitListener passes through here, so callbacks run on the
     * main thread; UPLOAD_START is accepted, but nothing is forwarded for it.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case INIT_ERROR:
                    LogUtils.e("初始化失败");
                    initUploadListener.initError();
                    break;
                case INIT_SUCCESS:
                    LogUtils.e("初始化成功");
                    initUploadListener.initSuccess((List<ResponseFileInit>) msg.obj);
                    break;
                case UPLOAD_START:
                    // 开始传输
                    break;
                case UPLOAD_LOADING:
                    LogUtils.e("上传进度");
                    initUploadListener.uploadProgress((UploadInfo) msg.obj);
                    break;
                case UPLOAD_SUCCESS:
                    LogUtils.e("上传成功" + msg.obj);
                    initUploadListener.uploadSuccess((UploadInfo) msg.obj);
                    break;
                case UPLOAD_ERROR:
                    LogUtils.e("上传失败" + msg.obj);
                    initUploadListener.uploadError((UploadInfo) msg.obj);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private boolean iMStop = false;

    private UploadManager() {
    }

    /**
     * The manager and the three executors are created on first call and reused afterwards; each
     * pool has one thread and an unbounded queue.
     */
    public static UploadManager instance() {
        if (manager == null) {
            manager = new UploadManager();
        }
        if (backupExecutor == null) {
            backupExecutor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
        }
        if (imExecutor == null) {
            imExecutor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
        }
        if (executor == null) {
            executor = new TransferThreadPool(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
        }
        return manager;
    }

    public void stopUpload() {
        for (Map.Entry<String, UploadRx> entry : tasksByPath.entrySet()) {
            entry.getValue().setPause();
            entry.getValue().dispose();
        }
        tasksByPath.clear();
        // Tasks still waiting in the general pool's queue are removed so they never start; the
        // backup pool's queue is left as it is.
        Queue<Runnable> queue = executor.getQueue();
        for (Runnable runnable : queue) {
            executor.remove(runnable);
        }
        // Until uploadFiles clears this flag, start, progress, success and error reports are
        // dropped. Progress, success and error messages already queued on the handler are removed.
        iMStop = true;
        mainHandler.removeMessages(UPLOAD_LOADING);
        mainHandler.removeMessages(UPLOAD_SUCCESS);
        mainHandler.removeMessages(UPLOAD_ERROR);
    }

    /**
     * 取消上传任务
     *
     * @param fileId 文件ID
     */
    public void stopOneTask(String fileId) {
        // An empty id is ignored. Only the first task whose fileId matches is stopped, and its map
        // entry is removed.
        if (TextUtils.isEmpty(fileId))
            return;
        // Returns right after removing the matched entry, so iteration does not continue past the
        // change to the map.
        for (Map.Entry<String, UploadRx> entry : tasksByPath.entrySet()) {
            if (fileId.equals(entry.getValue().getUploadInfo().fileId)) {
                entry.getValue().setPause();
                entry.getValue().dispose();
                tasksByPath.remove(entry.getKey());
                return;
            }
        }
    }

    /**
     * 上传im文件
     *
     * @param files 本地文件路径集合
     */
    public void uploadFilesIM(List<String> files, String path, InitListener initUploadListener) {
        uploadFiles(files, path, "im", initUploadListener);
    }

    /**
     * 上传im文件
     *
     * @param files 本地文件路径集合
     */
    public void uploadFilesIMHide(List<String> files, String path, InitListener initUploadListener) {
        uploadFiles(files, path, "im_hide", initUploadListener);
    }

    /**
     * 上传分享文件
     *
     * @param files 本地文件路径集合
     */
    public void uploadFilesShare(List<String> files, String path, InitListener initUploadListener) {
        uploadFiles(files, path, "share", initUploadListener);
    }

    /**
     * 批量上传备份文件
     *
     * @param files 本地文件路径集合
     * @return 始终为 false
     */
    public boolean uploadFilesBackup(List<String> files, String path, InitListener initUploadListener) {
        return uploadFiles(files, path, "bak", initUploadListener);
    }

    /**
     * 批量上传文件
     *
     * @param files 本地文件路径
     * @return 始终为 false
     */
    public boolean uploadFiles(List<String> files, String path, String fileSource, InitListener initUploadListener) {

        // A new batch turns reporting back on and replaces the listener field, which then receives
        // every later message, including those from earlier batches.
        iMStop = false;
        this.initUploadListener = initUploadListener;
        // A null target folder falls back to the parent id root.
        if (path == null)
            path = "root";
        if (md5Path == null)
            md5Path = new HashMap<>();
        final FileInitBean fileInitBean = new FileInitBean();
        fileInitBean.fileInits = new ArrayList<>();
        for (String file : files) {
            FileInitBean.FileInit fileInit = new FileInitBean.FileInit();
            File file1 = new File(file);
            fileInit.fileName = file1.getName();
            fileInit.fileParent = path;
            fileInit.fileSize = file1.length();
            // Backups are registered with the server as source normal, and other source names are
            // sent unchanged; the original fileSource still picks the executor in initFile.
            if ("bak".equals(fileSource))
                fileInit.fileSource ="normal";
            else
                fileInit.fileSource=fileSource;

            // Hashing runs on the calling thread before the request is sent.
            fileInit.md5 = Md5Utils.getBigFileMD5String(file1);
            fileInit.userName = AppContext.getInstance().getUsername();
            md5Path.put(fileInit.md5, file1);
            fileInitBean.fileInits.add(fileInit);
        }
        initFile(fileInitBean, path, fileSource);
        return false;
    }

    public void initFile(FileInitBean fileInitBean, final String path, final String fileSource) {
        CloudHttpUtils.post(InterfaceMethod.FILE_BATCH_INIT, fileInitBean, new ResponseCallback<List<ResponseFileInit>>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                mainHandler.sendEmptyMessage(INIT_ERROR);
            }

            @Override
            public void onResponse(ResponseBean<List<ResponseFileInit>> response, int id) {
                // After stopUpload, only im batches are dropped here; other sources still create
                // tasks, though their reports stay muted until the next uploadFiles call.
                if (iMStop && "im".equals(fileSource))
                    return;
                Message message = new Message();
                message.what = INIT_SUCCESS;
                message.obj = response.data;
                mainHandler.sendMessage(message);
                if (uploadInfoList == null) {
                    uploadInfoList = new ArrayList<>();
                }
                for (ResponseFileInit file : response.data) {
                    // A status of normal means the server already holds this content, so the entry
                    // is reported finished and no task starts. Example: a 5000-byte file gets
                    // completeSize 5000 and uploadState 1.
                    if (file.fileStatus.equals("normal")) {
                        // 服务端已有该文件，直接视为上传成功
                        UploadInfo storedInfo = file.getUploadInfo();
                        storedInfo.filePath = md5Path.get(file.md5).getAbsolutePath();
                        storedInfo.completeSize = storedInfo.fileSize;
                        storedInfo.uploadState = 1;
                        storedInfo.fileId = file.fileId;
                        Message message1 = new Message();
                        message1.what = UPLOAD_SUCCESS;
                        message1.obj = storedInfo;
                        mainHandler.sendMessage(message1);
                    } else {
                        if ("bak".equals(fileSource)) {//备份
                            UploadInfo info = file.getUploadInfo();
                            info.filePath = md5Path.get(file.md5).getAbsolutePath();
                            // Backups skip a path that already has a tracked task, so running the
                            // same backup twice does not start a second upload; other sources put
                            // their new task into the map unconditionally.
                            if (tasksByPath.get(info.filePath) == null) {
                                UploadRx rx = new UploadRx(md5Path.get(file.md5), info, path, UploadManager.this)
                                        .start()
                                        .setExecutor(backupExecutor);
                                tasksByPath.put(info.filePath, rx);

                                LogUtils.e(info.filePath + "-------");
                            }

                        } else {
                            UploadInfo info = file.getUploadInfo();
                            info.filePath = md5Path.get(file.md5).getAbsolutePath();
                            UploadRx rx = new UploadRx(md5Path.get(file.md5), info, path, UploadManager.this)
                                    .setExecutor(executor)
                                    .start();
                            tasksByPath.put(info.filePath, rx);
                            LogUtils.e(info.filePath + "-------");
                        }

                    }
                }
            }
        });
    }

    @Override
    public void uploadStart(UploadInfo progress) {
        if (!iMStop)
            mainHandler.sendEmptyMessage(UPLOAD_START);
    }

    @Override
    public void uploadProgress(UploadInfo progress) {
        if (!iMStop) {
            Message message = new Message();
            message.obj = progress;
            message.what = UPLOAD_LOADING;
            mainHandler.sendMessage(message);

        }
    }

    @Override
    public void uploadPause(UploadInfo progress) {

    }

    @Override
    public void uploadComplete(UploadInfo progress) {
        // The task leaves tasksByPath even while reporting is muted.
        removeTask(progress);
        if (!iMStop) {
            Message message = new Message();
            message.obj = progress;
            message.what = UPLOAD_SUCCESS;
            mainHandler.sendMessage(message);
        }
    }

    @Override
    public void uploadError(UploadInfo uploadInfo, String errorMsg) {
        removeTask(uploadInfo);
        if (!iMStop) {
            Message message = new Message();
            message.obj = uploadInfo;
            message.what = UPLOAD_ERROR;
            mainHandler.sendMessage(message);
        }
    }


    /**
     * Runs on the main thread and compares UploadInfo by identity, so if a newer task for the same
     * path has replaced this one, the newer entry stays.
     */
    private void removeTask(final UploadInfo info) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                UploadRx rx = tasksByPath.get(info.filePath);
                if (rx != null && rx.getUploadInfo() == info)
                    tasksByPath.remove(info.filePath);
            }
        });
    }

    /**
     * Implemented by callers of the uploadFiles variants; mainHandler invokes each of these
     * methods on the main thread.
     */
    public interface InitListener {
        void initSuccess(List<ResponseFileInit> list);

        void initError();

        void uploadProgress(UploadInfo progress);

        void uploadSuccess(UploadInfo progress);

        void uploadError(UploadInfo progress);
    }
}
