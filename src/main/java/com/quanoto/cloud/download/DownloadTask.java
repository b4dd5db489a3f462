/*
 * FutureTask that keeps its DownloadCallable reachable, so the pool's running and queued entries
 * can be paused or matched by fileId. Cancelling also marks the record and pauses the callable.
 */
package com.quanoto.cloud.download;

import com.quanoto.cloud.bean.DownloadInfo;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class DownloadTask extends FutureTask {

	private DownloadCallable downloadCallable;
	private DownloadCallable.Listener listener;
	private DownloadInfo info;

	public DownloadTask(Callable callable, DownloadCallable.Listener listener, DownloadInfo info) {
		super(callable);
		// The callable must be a DownloadCallable, otherwise this cast throws ClassCastException.
		downloadCallable = (DownloadCallable) callable;
		this.listener = listener;
		this.info = info;
	}

	@Override
	public boolean cancel(boolean mayInterruptIfRunning) {
		// Marks the record with state 3 and pauses the callable before the normal FutureTask
		// cancellation.
		info.downState = 3;
		downloadCallable.setPause(true);
		return super.cancel(mayInterruptIfRunning);
	}

	public void setPause() {
		downloadCallable.setPause(true);
	}

	public DownloadCallable getDownloadCallable() {
		return downloadCallable;
	}

}
