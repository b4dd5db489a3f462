/*
 * Runs standalone downloads of type 3 to a given save path on a one-thread pool and reports back
 * on the main thread. Each DownloadTask wraps a DownloadCallable whose listener is this manager.
 * The callbacks run off the main thread and are forwarded as Handler messages to mainHandler,
 * which calls the single stored DownloadListener. On success it also stores fileId, name and local
 * path as a PreviewDownloadPath row. stopDownload sets isStop, which blocks further forwarding
 * until the next downloadFile call clears it.
 */
package com.quanoto.cloud.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.bean.DownloadInfo;
import com.quanoto.cloud.bean.PreviewDownloadPath;
import com.quanoto.cloud.cloud.utils.CloudFileUtils;
import com.quanoto.cloud.utils.LogUtils;
import com.quanoto.cloud.utils.TransferThreadPool;

import java.util.ArrayList;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class DownloadManager implements DownloadCallable.Listener {
	private static final int DOWNLOAD_SUCCESS = 1;
	private static final int DOWNLOAD_ERROR = 2;
	private static final int DOWNLOAD_LOADING = 3;
	/**
	 * Core and maximum size 1 with an unbounded queue, so downloads run one at a time in the order
	 * they were submitted.
	 */
	private static TransferThreadPool executor;// 请求网络的线程
	private DownloadListener downloadListener;
	private static DownloadManager manager = null;
	/**
	 * When true, callbacks from the callable are dropped instead of being forwarded to the main
	 * thread.
	 */
	private boolean isStop = false;
	private DownloadManager() {
	}

	public static DownloadManager instance() {
		if (manager == null) {
			manager = new DownloadManager();
		}
		// The executor is static and is created on the first instance() call, independent of the
		// singleton.
		if (executor == null) {
			executor = new TransferThreadPool(1, 1, 0L, TimeUnit.MILLISECONDS,
					new LinkedBlockingQueue<Runnable>());
		}
		return manager;
	}

	public void downloadFile(String fileId,String fileName,long fileSize,String savePath, DownloadListener listener) {
		// Clears a previous stop so callbacks from this download are forwarded again.
		isStop = false;
		DownloadInfo info = new DownloadInfo();
		info.filePath=savePath;
        info.fileId = fileId;
        info.fileSize = fileSize;
        info.fileName = fileName;
        info.time = System.currentTimeMillis();
        info.completeSize = 0L;
        info.lastCompleteSize = 0L;
        info.lastTime = System.currentTimeMillis();
        info.downState = -1;
        info.type = 3;
		// The listener field is shared, so callbacks from any earlier queued download go to the
		// most recently given listener.
		downloadListener = listener;
		DownloadTask downloadTask = new DownloadTask(new DownloadCallable(info, this), this, info );
		executor.execute(downloadTask);
	}

	public interface DownloadListener {

		void downloadSuccess(DownloadInfo info);

		void downloadProgress(DownloadInfo info);

		void downloadError(DownloadInfo info);
	}

	/**
	 * Bound to the main looper so every DownloadListener method runs on the UI thread.
	 */
	Handler mainHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case DOWNLOAD_SUCCESS:
				LogUtils.e("下载成功" + msg.obj);
				DownloadInfo downloadinfon = (DownloadInfo) msg.obj;
				PreviewDownloadPath previewDownloadPathBean = new PreviewDownloadPath();
				previewDownloadPathBean.fileId=downloadinfon.fileId;
				previewDownloadPathBean.fileName=downloadinfon.fileName;
				previewDownloadPathBean.locPath=downloadinfon.filePath;
				// Records where the finished file was saved before the listener is told.
				AppContext.getInstance().daoSession.getPreviewDownloadPathDao().insertOrReplace(previewDownloadPathBean);
				DownloadManager.this.downloadListener.downloadSuccess((DownloadInfo) msg.obj);
				break;
			case DOWNLOAD_ERROR:
				LogUtils.e("下载失败" + msg.obj);
				DownloadManager.this.downloadListener.downloadError((DownloadInfo) msg.obj);
				break;
			case DOWNLOAD_LOADING:
				LogUtils.e("下载进度");
				DownloadManager.this.downloadListener.downloadProgress((DownloadInfo) msg.obj);
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * 停止所有的任务
	 */
	public void stopDownload() {
		// Running tasks are paused through their callable rather than cancelled; queued tasks are
		// removed from the pool.
		ArrayList<Runnable> currentTaskList = executor.getCurrentRunnable();
		for (int i = 0; i < currentTaskList.size(); i++) {
			((DownloadTask) currentTaskList.get(i)).setPause();

		}
		Queue<Runnable> tasks = executor.getQueue();
		for (Runnable runnable : tasks) {
			executor.remove(runnable);

		}
		isStop = true;
		// Drops progress or result messages already posted, so none reach the listener after the
		// stop.
		mainHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * 停止某个任务
	 * 
	 * @param fileId
	 */
	public void stopOneTask(String fileId) {
		if(!TextUtils.isEmpty(fileId)){
			ArrayList<Runnable> currentTaskList = executor.getCurrentRunnable();
			for (int i = 0; i < currentTaskList.size(); i++) {
				// Assumes every runnable in the pool is a DownloadTask; only the task whose record
				// has the given fileId is paused.
				if(fileId.equals(((DownloadTask) currentTaskList.get(i)).getDownloadCallable().getDownloadInfo().fileId)){
					((DownloadTask) currentTaskList.get(i)).setPause();
					CloudFileUtils.cancelUploadSync(((DownloadTask) currentTaskList.get(i)).getDownloadCallable().getDownloadInfo().fileId);
				}
			}
			Queue<Runnable> tasks = executor.getQueue();
			for (Runnable runnable : tasks) {
				// Queued tasks with the same fileId are removed so they never start.
				if(((DownloadTask) runnable).getDownloadCallable().getDownloadInfo().fileId.equals(fileId)){
					executor.remove(runnable);
				}

			}
		}
		
	}


	@Override
	public void downloadStart(DownloadInfo info) {


	}

	@Override
	public void downloadProgress(DownloadInfo info) {
		// All three forwarding callbacks are gated the same way; msg.obj carries the record to the
		// handler.
		if (!isStop) {
			Message message = new Message();
			message.obj = info;
			message.what = DOWNLOAD_LOADING;
			mainHandler.sendMessage(message);
		}
	}

	@Override
	public void downloadSuccess(DownloadInfo info) {
		if (!isStop) {
			Message message = new Message();
			message.obj = info;
			message.what = DOWNLOAD_SUCCESS;
			mainHandler.sendMessage(message);
		}
	}

	@Override
	public void downloadError(DownloadInfo info, String errorMsg) {
		if (!isStop) {
			Message message = new Message();
			message.obj = info;
			message.what = DOWNLOAD_ERROR;
			mainHandler.sendMessage(message);
		}
	}


	@Override
	public void downloadPause(DownloadInfo info) {

	}

}
