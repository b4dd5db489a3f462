package com.quanoto.cloud.socket;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Helper bound by SocketClientService: it hands out itself through LocalBinder, so the caller can
 * put it in the foreground with the shared notification id and take it out again.
 */
public class AssistService extends Service {

	private final IBinder binder = new LocalBinder();

	public class LocalBinder extends Binder {
		public AssistService getService() {
			return AssistService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
