/*
 * Android service that runs the app's uploads, driven by EventBus events handled on the main
 * thread: UploadOption commands, a single UploadInfo, or a list of them. Each running upload is an
 * UploadRx kept in tasks by file id, and all of them share one executor. The service is also their
 * UploadListener: it persists each UploadInfo through the DAO and posts UploadOptionBack events
 * for the screens. The private, share and success lists live in the UploadInTask singleton, and
 * this service moves entries between them as uploads start, finish, fail or are deleted. Callbacks
 * that change those lists from the upload thread are first posted to the main-thread handler.
 */
package com.quanoto.cloud.upload;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.bean.UploadInfo;
import com.quanoto.cloud.cloud.bean.RefreshFileBean;
import com.quanoto.cloud.cloud.utils.CloudFileUtils;
import com.quanoto.cloud.dao.UploadInfoDao;
import com.quanoto.cloud.utils.CommonUtils;
import com.quanoto.cloud.utils.LogUtils;
import com.quanoto.cloud.utils.TransferThreadPool;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class UploadService extends Service implements UploadListener {

    /**
     * Running uploads keyed by file id; while an id has an entry here, addUpload will not start a
     * second upload of that file.
     */
    private Map<String, UploadRx> tasks = new HashMap<>();
    private UploadInfoDao uploadInfoDao;
    /**
     * Passed as the executor of every UploadRx; it is built with sizes 1 and 1 and a
     * LinkedBlockingQueue with no capacity bound, and REMOVE_ALL drains its queue.
     */
    private TransferThreadPool executor;
    public static boolean isStart = true;
    /**
     * Created while the service is being set up on the main thread, so its messages and posted
     * runnables run there; what 0 carries the text of a toast.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0){
                CommonUtils.showToast((String) msg.obj);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration makes the onEventMainThread methods receive posts; onDestroy unregisters.
        EventBus.getDefault().register(this);
        uploadInfoDao = AppContext.getInstance().daoSession.getUploadInfoDao();
        executor = new TransferThreadPool(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    }

    public void onEventMainThread(UploadOption uploadOption) {
        switch (uploadOption.option) {
            case UploadOption.START_ALL:
                //继续上传
                for (UploadInfo uploadInfo : UploadInTask.instance().uploadPrivateList) {
                    // Resumes only entries in state 2 or -1, the states this service uses for
                    // uploading and queued; paused and other entries stay as they are.
                    if (uploadInfo.getUploadState() != 2 && uploadInfo.getUploadState() != -1) {
                        continue;
                    }
                    addUpload(uploadInfo);
                }
                for (UploadInfo uploadInfo : UploadInTask.instance().uploadShareList) {
                    if (uploadInfo.getUploadState() != 2 && uploadInfo.getUploadState() != -1) {
                        continue;
                    }
                    addUpload(uploadInfo);
                }
                break;
            case UploadOption.START:
                //上传队列添加
                if (uploadOption.info.uploadState == 1) {
                    UploadInTask.instance().uploadListSuccess.add(uploadOption.info);

                    UploadOptionBack back = new UploadOptionBack();
                    back.option = UploadOptionBack.SUCCESS;
                    back.info = uploadOption.info;
                    EventBus.getDefault().post(back);
                } else {
                    // cloudType 1 goes to the private list and 2 to the share list; any other
                    // value is dropped without starting an upload.
                    if (uploadOption.cloudType == 1) {
                        UploadInTask.instance().uploadPrivateList.add(uploadOption.info);
                        addUpload(uploadOption.info);
                    } else if (uploadOption.cloudType == 2) {
                        UploadInTask.instance().uploadShareList.add(uploadOption.info);
                        addUpload(uploadOption.info);
                    }
                }
                break;

            case UploadOption.DELETE:
                //删除上传文件
                delete(uploadOption.info);
                break;

            case UploadOption.PAUSE:
                //暂停上传
                if (tasks.get(uploadOption.info.fileId) != null) {
                    tasks.get(uploadOption.info.fileId).setPause(true);
                    tasks.get(uploadOption.info.fileId).dispose();
                    tasks.remove(uploadOption.info.fileId);
                    LogUtils.e(executor.getQueue().size() + "pause----taskCount");
                    LogUtils.e(uploadOption.info.uploadState + "pause----taskCount");
                }
                break;

            case UploadOption.RESTART:
                //重新上传
                addUpload(uploadOption.info);
                LogUtils.e(executor.getQueue().size() + "restart----taskCount");
                LogUtils.e(uploadOption.info.uploadState + "pause----taskCount");
                break;

            case UploadOption.RESTART_ALL:
                //开始全部上传
                if (uploadOption.cloudType == 1) {
                    for (UploadInfo uploadInfo : UploadInTask.instance().uploadPrivateList) {
                        addUpload(uploadInfo);
                    }
                } else {
                    for (UploadInfo uploadInfo : UploadInTask.instance().uploadShareList) {
                        addUpload(uploadInfo);
                    }
                }
                break;

            case UploadOption.PAUSE_ALL:
                //全部暂停
                if (uploadOption.cloudType == 1) {
                    for (UploadInfo uploadInfo : UploadInTask.instance().uploadPrivateList) {
                        if (tasks.get(uploadInfo.fileId) != null) {
                            tasks.get(uploadInfo.fileId).setPause();
                            tasks.get(uploadInfo.fileId).dispose();
                            tasks.remove(uploadInfo.fileId);
                        }
                        uploadInfo.uploadState = 3;
                    }
                } else {
                    for (UploadInfo uploadInfo : UploadInTask.instance().uploadShareList) {
                        if (tasks.get(uploadInfo.fileId) != null) {
                            tasks.get(uploadInfo.fileId).setPause();
                            tasks.get(uploadInfo.fileId).dispose();
                            tasks.remove(uploadInfo.fileId);
                        }
                        uploadInfo.uploadState = 3;
                    }
                }
                break;

            case UploadOption.REMOVE_ALL:
                //停止全部上传
                isStart = false;
                for (Map.Entry<String, UploadRx> task : tasks.entrySet()) {
                    task.getValue().setPause();
                    task.getValue().dispose();
                }
                tasks.clear();
                //清除线程池中等待的任务
                Queue<Runnable> queue = executor.getQueue();
                for (Runnable r : queue) {
                    executor.remove(r);
                }
                queue.clear();
                break;
        }
    }

    private void delete(UploadInfo uploadInfo) {
        // Stops a running task first, then removes the entry from all three lists and the database
        // and posts DELETE. cancelUpload runs once for each place the id was found, so it can run
        // up to three times.
        if (tasks.get(uploadInfo.fileId) != null) {
            tasks.get(uploadInfo.fileId).setPause();
            tasks.get(uploadInfo.fileId).dispose();
            tasks.remove(uploadInfo.fileId);
            //云上存在的文件
            CloudFileUtils.cancelUpload(uploadInfo.fileId);
        }
        if (UploadInTask.instance().uploadPrivateList.contains(uploadInfo)) {
            UploadInTask.instance().uploadPrivateList.remove(uploadInfo);
            //云上存在的文件
            CloudFileUtils.cancelUpload(uploadInfo.fileId);
        }
        if (UploadInTask.instance().uploadShareList.contains(uploadInfo)) {
            UploadInTask.instance().uploadShareList.remove(uploadInfo);
            //云上存在的文件
            CloudFileUtils.cancelUpload(uploadInfo.fileId);
        }
        UploadInTask.instance().uploadListSuccess.remove(uploadInfo);
        //从数据库中删除
        AppContext.getInstance().daoSession.getUploadInfoDao().deleteInTx(uploadInfo);

        UploadOptionBack back = new UploadOptionBack();
        back.option = UploadOptionBack.DELETE;
        back.info = uploadInfo;
        EventBus.getDefault().post(back);
        LogUtils.e(executor.getQueue().size() + "delete----taskCount");
    }

    public void onEventMainThread(UploadInfo uploadInfo) {
        // A bare UploadInfo event starts the upload without adding the entry to either list.
        addUpload(uploadInfo);
    }

    private void addUpload(UploadInfo uploadInfo) {
        if (tasks.get(uploadInfo.fileId) == null) {
            File file = new File(uploadInfo.getFilePath());
            // Starts the UploadRx before marking the entry queued (-1) and posting START; the
            // parent is passed as null, so UploadRx uses "root".
            UploadRx uploadRx = new UploadRx(file, uploadInfo, null, this).setExecutor(executor).start();
            tasks.put(uploadInfo.getFileId(), uploadRx);
            uploadInfo.uploadState = -1;
            UploadOptionBack back = new UploadOptionBack();
            back.option = UploadOptionBack.START;
            back.info = uploadInfo;
            EventBus.getDefault().post(back);
        }
    }

    public void onEventMainThread(List<UploadInfo> uploadInfos) {
        for (UploadInfo uploadInfo : uploadInfos) {
            // Skips entries that are finished (1) or uploading (2).
            if (uploadInfo.getUploadState() == 1 || uploadInfo.getUploadState() == 2) {
                continue;
            }
            addUpload(uploadInfo);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound and is driven only through events.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Applies the same stop sequence as PAUSE to every task before shutting the executor down.
        for (Map.Entry<String, UploadRx> task : tasks.entrySet()) {
            task.getValue().setPause();
            task.getValue().dispose();
        }
        tasks.clear();
        executor.shutdown();
    }

    @Override
    public void uploadStart(UploadInfo uploadInfo) {
        LogUtils.e(uploadInfo.uploadState + "start----taskCount");
        // insertOrReplace creates the row that uploadProgress and the later callbacks update.
        uploadInfoDao.insertOrReplace(uploadInfo);
    }

    @Override
    public void uploadProgress(UploadInfo uploadInfo) {
        // Called after every block response, whether or not it succeeded, so state 2 is written
        // even for a failed block just before the error path runs.
        uploadInfo.uploadState = 2;
        uploadInfoDao.update(uploadInfo);
    }

    @Override
    public void uploadComplete(final UploadInfo uploadInfo) {
        // Runs on the upload thread: the lists the transfer screen draws change on the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                completed(uploadInfo);
            }
        });
    }

    /**
     * Runs on the main thread. It moves the entry from whichever upload list holds it to the
     * success list, posts SUCCESS, then posts a RefreshFileBean naming the family and parent
     * folder.
     */
    private void completed(UploadInfo uploadInfo) {
        tasks.remove(uploadInfo.getFileId());
        uploadInfoDao.update(uploadInfo);
        UploadInTask.instance().uploadPrivateList.remove(uploadInfo);
        UploadInTask.instance().uploadShareList.remove(uploadInfo);
        UploadInTask.instance().uploadListSuccess.add(uploadInfo);

        UploadOptionBack back = new UploadOptionBack();
        back.option = UploadOptionBack.SUCCESS;
        back.info = uploadInfo;
        EventBus.getDefault().post(back);
        RefreshFileBean refreshFileBean = new RefreshFileBean();
        refreshFileBean.familyId = uploadInfo.familyId;
        refreshFileBean.fileParent = uploadInfo.fileParent;
        EventBus.getDefault().post(refreshFileBean);
    }

    @Override
    public void uploadError(final UploadInfo uploadInfo, String message) {
        // Shows the message as a toast through what 0, then deletes the entry from the lists and
        // the database on the main thread, so a failed upload is removed rather than kept for a
        // retry.
        LogUtils.e("uploadError---"+message+"---"+uploadInfo.fileId+"---"+uploadInfo.fileName);
        Message message1 = Message.obtain();
        message1.obj = message;
        message1.what = 0;
        handler.sendMessage(message1);

        handler.post(new Runnable() {
            @Override
            public void run() {
                delete(uploadInfo);//服务器取消
            }
        });
    }

    @Override
    public void uploadPause(UploadInfo uploadInfo) {
        // Reached from UploadRx.onNext once the pause flag is seen; this is the only place that
        // writes state 3 to the database and posts PAUSE.
        if (uploadInfo != null) {
            if (tasks.get(uploadInfo.fileId) != null) {
                tasks.get(uploadInfo.fileId).setPause();
                tasks.get(uploadInfo.fileId).dispose();
                tasks.remove(uploadInfo.fileId);
            }
            uploadInfo.uploadState = 3;
            LogUtils.e(uploadInfo.uploadState + "uploadPause----taskCount");
            uploadInfoDao.update(uploadInfo);

            UploadOptionBack optionBack = new UploadOptionBack();
            optionBack.info = uploadInfo;
            optionBack.option = UploadOptionBack.PAUSE;
            EventBus.getDefault().post(optionBack);
        }
    }
}
