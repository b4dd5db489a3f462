/*
 * Queues and drives file downloads one at a time. Commands arrive as DownloadOption events on the
 * main thread and become DownloadTask objects run by a single-thread executor. The tasks map,
 * keyed by fileId, holds the tasks that addDownload has submitted and keeps an id from being
 * queued twice. Each task's DownloadCallable reports back through the Listener methods, which
 * persist the DownloadInfo through the DAO and post DownloadOptionBack events for the UI. The
 * pending and finished lists live in the DownloadInTask singleton and are changed here on the main
 * thread.
 */
package com.quanoto.cloud.download;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.model.EventBusDownloadList;
import com.quanoto.cloud.bean.DownloadInfo;
import com.quanoto.cloud.dao.DownloadInfoDao;
import com.quanoto.cloud.utils.CommonUtils;
import com.quanoto.cloud.utils.LogUtils;
import com.quanoto.cloud.utils.TransferThreadPool;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 下载任务管理
 */
public class DownLoadService extends Service implements DownloadCallable.Listener {

    /**
     * Public static flag that REMOVE_ALL sets to false; nothing in this class sets it back to
     * true.
     */
    public static boolean isStart = true;

    private DownloadInfoDao downloadInfoDao;
    private TransferThreadPool executor;

    /**
     * Synchronized because the main-thread event handlers read it while listener callbacks such as
     * downloadSuccess and downloadPause also change it.
     */
    private Map<String, DownloadTask> tasks = Collections.synchronizedMap(new HashMap<String, DownloadTask>());

    /**
     * Created with the service, so it runs on the main thread; the download thread uses it to show
     * error toasts (what 0) and to run list updates.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                CommonUtils.showToast((String) msg.obj);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        downloadInfoDao = AppContext.getInstance().daoSession.getDownloadInfoDao();
        // One core and one maximum thread with an unbounded queue: only one download runs at a
        // time and the rest wait in submission order.
        executor = new TransferThreadPool(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    }

    public void onEventMainThread(final DownloadOption option) {
        switch (option.option) {
            case DownloadOption.START_ALL:
                // Only entries in state -1 or 2 are queued, from both lists; addDownload skips any
                // fileId that already has a task.
                for (final DownloadInfo down : DownloadInTask.instance().downloadList) {
                    if (down.getDownState() == -1 || down.getDownState() == 2) {
                        addDownload(down);
                    }
                }
                for (final DownloadInfo down : DownloadInTask.instance().downloadShareList) {
                    if (down.getDownState() == -1 || down.getDownState() == 2) {
                        addDownload(down);
                    }
                }
                break;
            case DownloadOption.START:
                // cloudType 1 adds to the normal list and 2 to the share list; any other value
                // does nothing at all.
                if (option.cloudType == 1) {
                    DownloadInTask.instance().downloadList.add(option.info);
                    addDownload(option.info);
                } else if (option.cloudType == 2) {
                    DownloadInTask.instance().downloadShareList.add(option.info);
                    addDownload(option.info);
                }
                break;
            case DownloadOption.DELETE:
                delete(option.info);
                break;
            case DownloadOption.PAUSE:
                // setPause stops a running task between chunks, while remove drops it from the
                // queue if it has not started; the map entry goes too so a later START or RESTART
                // can queue it again.
                if (tasks.get(option.info.fileId) != null) {
                    tasks.get(option.info.fileId).setPause();
                    executor.remove(tasks.get(option.info.fileId));
                    tasks.remove(option.info.fileId);
                }
                LogUtils.e("task---" + executor.getQueue().size());
                break;
            case DownloadOption.RESTART:
                addDownload(option.info);
                LogUtils.e("task---" + executor.getQueue().size());
                break;
            case DownloadOption.RESTART_ALL:
                // Unlike START_ALL there is no state filter here, and every cloudType other than 1
                // selects the share list.
                if (option.cloudType == 1) {
                    for (final DownloadInfo down : DownloadInTask.instance().downloadList) {
                        addDownload(down);
                    }
                } else {
                    for (final DownloadInfo down : DownloadInTask.instance().downloadShareList) {
                        addDownload(down);
                    }
                }
                LogUtils.e("task---RESTART_ALL----" + executor.getQueue().size());
                break;
            case DownloadOption.PAUSE_ALL:
                if (option.cloudType == 1) {
                    for (final DownloadInfo down : DownloadInTask.instance().downloadList) {
                        if (tasks.get(down.fileId) != null) {
                            tasks.get(down.fileId).setPause();
                            executor.remove(tasks.get(down.fileId));
                            tasks.remove(down.fileId);
                        }
                        // State 3 is set on every entry of the list, even those that had no task.
                        down.downState = 3;
                    }
                } else {
                    for (final DownloadInfo down : DownloadInTask.instance().downloadShareList) {
                        if (tasks.get(down.fileId) != null) {
                            tasks.get(down.fileId).setPause();
                            executor.remove(tasks.get(down.fileId));
                            tasks.remove(down.fileId);
                        }
                        down.downState = 3;
                    }
                }
                LogUtils.e("task---PAUSE_ALL----" + executor.getQueue().size());
                break;
            case DownloadOption.REMOVE_ALL:
                isStart = false;
                // Tasks from getCurrentRunnable are paused, and every waiting one is paused and
                // dequeued, each Runnable cast to DownloadTask; the lists and the database are
                // left as they are.
                final ArrayList<Runnable> currentTaskList = executor.getCurrentRunnable();
                for (int i = 0; i < currentTaskList.size(); i++) {
                    DownloadTask downloadTask = (DownloadTask) currentTaskList.get(i);
                    downloadTask.setPause();
                }
                for (Runnable downloadTask : executor.getQueue()) {
                    ((DownloadTask) downloadTask).setPause();
                    executor.remove(downloadTask);
                }
                tasks.clear();
                break;
        }
    }

    /**
     * 删除指定文件
     */
    private void delete(final DownloadInfo downloadInfo) {
        // Stops and forgets any task for the file, removes the entry from all three lists and the
        // database, then posts DELETE so screens drop it; data on disk is not touched here.
        if (tasks.get(downloadInfo.fileId) != null) {
            tasks.get(downloadInfo.fileId).setPause();
            executor.remove(tasks.get(downloadInfo.fileId));
            tasks.remove(downloadInfo.fileId);
        }
        DownloadInTask.instance().downloadList.remove(downloadInfo);
        DownloadInTask.instance().downloadShareList.remove(downloadInfo);
        DownloadInTask.instance().downloadListSuccess.remove(downloadInfo);
        AppContext.getInstance().daoSession.getDownloadInfoDao().deleteInTx(downloadInfo);
        DownloadOptionBack downloadOptionBack = new DownloadOptionBack();
        downloadOptionBack.option = DownloadOptionBack.DELETE;
        LogUtils.e("delete----service");
        downloadOptionBack.info = downloadInfo;
        EventBus.getDefault().post(downloadOptionBack);
    }

    public void onEventMainThread(final EventBusDownloadList eventBusDownloadList) {
        final List<DownloadInfo> infos = eventBusDownloadList.downloadInfoList;
        for (DownloadInfo down : infos) {
            // Entries in state 1 are skipped; the rest go through addDownload, which ignores ids
            // already queued.
            if (down.getDownState() != 1) {
                addDownload(down);
            }
        }
    }

    /**
     * 添加下载任务
     *
     * @param downloadInfo
     */
    private void addDownload(final DownloadInfo downloadInfo) {
        // The fileId check makes repeated start requests harmless. The task is submitted before it
        // is put in the map, then the entry is marked -1 and a START event is posted.
        if (tasks.get(downloadInfo.fileId) == null) {
            DownloadTask downloadTask = new DownloadTask(new DownloadCallable(downloadInfo, this), this, downloadInfo);
            executor.execute(downloadTask);
            LogUtils.e(executor.getActiveCount() + "ActiveCount");
            tasks.put(downloadInfo.getFileId(), downloadTask);
            downloadInfo.downState = -1;
            DownloadOptionBack downloadOptionBack = new DownloadOptionBack();
            downloadOptionBack.option = DownloadOptionBack.START;
            downloadOptionBack.info = downloadInfo;
            EventBus.getDefault().post(downloadOptionBack);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound; it is driven only through EventBus events.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        executor.shutdown();
        super.onDestroy();
    }


    @Override
    public void downloadStart(DownloadInfo downloadInfo) {
        LogUtils.e(downloadInfo.fileId + "开始下载");
        // insertOrReplace creates the row on first start; downloadProgress and downloadSuccess
        // later use update, which writes to that row.
        downloadInfoDao.insertOrReplace(downloadInfo);
    }

    @Override
    public void downloadProgress(DownloadInfo downloadInfo) {
        // Called once per chunk, so the database is written and a LOADING event posted for every
        // 204800-byte piece.
        downloadInfoDao.update(downloadInfo);
        DownloadOptionBack downloadOptionBack = new DownloadOptionBack();
        downloadOptionBack.option = DownloadOptionBack.LOADING;
        downloadOptionBack.info = downloadInfo;
        EventBus.getDefault().post(downloadOptionBack);
    }

    @Override
    public void downloadSuccess(final DownloadInfo downloadInfo) {
        LogUtils.e("task---success----" + executor.getQueue().size());
        // The map entry and database row are updated on the calling download thread, while the
        // list moves are posted to the handler so they happen on the main thread alongside the
        // event handlers; the contains check keeps the success list free of duplicates.
        tasks.remove(downloadInfo.getFileId());
        downloadInfoDao.update(downloadInfo);
        handler.post(new Runnable() {
            @Override
            public void run() {
                DownloadInTask.instance().downloadList.remove(downloadInfo);
                DownloadInTask.instance().downloadShareList.remove(downloadInfo);
                if (!DownloadInTask.instance().downloadListSuccess.contains(downloadInfo)) {
                    DownloadInTask.instance().downloadListSuccess.add(downloadInfo);
                }
                DownloadOptionBack downloadOptionBack = new DownloadOptionBack();
                downloadOptionBack.option = DownloadOptionBack.SUCCESS;
                downloadOptionBack.info = downloadInfo;
                EventBus.getDefault().post(downloadOptionBack);
            }
        });
    }

    @Override
    public void downloadError(final DownloadInfo downloadInfo, String err) {
        LogUtils.e("downloadError---" + err + "---" + downloadInfo.fileId + "---" + downloadInfo.fileName);
        LogUtils.e("task---error----" + executor.getQueue().size());
        // Runs on the download thread, so the toast goes through the handler. The failed entry is
        // then deleted entirely on the main thread.
        Message msg = Message.obtain();
        msg.obj = err;
        msg.what = 0;
        handler.sendMessage(msg);
        handler.post(new Runnable() {
            @Override
            public void run() {
                delete(downloadInfo);
            }
        });
    }

    @Override
    public void downloadPause(DownloadInfo downloadInfo) {
        // A null info is ignored. The row is updated before downState becomes 3, so the stored
        // state is the earlier one, such as 2 after a network error, while the posted PAUSE event
        // carries 3.
        if (downloadInfo != null) {
            if (tasks.get(downloadInfo.fileId) != null) {
                executor.remove(tasks.get(downloadInfo.fileId));
                tasks.remove(downloadInfo.fileId);
            }
            AppContext.getInstance().daoSession.getDownloadInfoDao().update(downloadInfo);
            LogUtils.e("task---pause----" + executor.getQueue().size());
            LogUtils.e(downloadInfo.downState + "info.downState");
            downloadInfo.downState = 3;
            DownloadOptionBack downloadOptionBack = new DownloadOptionBack();
            downloadOptionBack.info = downloadInfo;
            downloadOptionBack.option = DownloadOptionBack.PAUSE;
            EventBus.getDefault().post(downloadOptionBack);
        }
    }
}
