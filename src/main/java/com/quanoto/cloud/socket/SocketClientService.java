/*
 * Android service that opens the shared socket off the main thread and keeps the process in the
 * foreground. Each start command hands host and port to a single-thread executor, which configures
 * and connects SocketClientManager. On success it starts the read loop, registers a listener that
 * logs decoded lines, starts the heartbeat and posts event 1001. On failure it posts 1002.
 * onDestroy shuts the executor and unregisters that listener.
 */
package com.quanoto.cloud.socket;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.model.EventBusCenter;
import com.quanoto.cloud.utils.CommonUtils;
import com.quanoto.cloud.utils.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SocketClientService extends Service {

	private final String TAG = SocketClientService.class.getSimpleName();
	/**
	 * The process id doubles as the foreground notification id, and AssistService uses the same
	 * id.
	 */
	private final int PID = android.os.Process.myPid();
	private ExecutorService singleThreadExecutor;
	private final IBinder binder = new MyBinder();
	private AssistServiceConnection mConnection;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		Log.i(TAG, "oncreate............");
		super.onCreate();
		// A single thread, so connection attempts from repeated start commands run one after
		// another.
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		setForeground();
	}
//----------------------------------------------提升进程优先级-------------------------------------------------
	public void setForeground(){
		// Below API 18 the service goes foreground directly. From 18 up it binds AssistService and
		// goes foreground in the connection callback.
		if (Build.VERSION.SDK_INT < 18) {
			startForeground(PID, getNotification());
		} else {
			if (mConnection == null) {
				mConnection = new AssistServiceConnection();
			}
			bindService(new Intent(this, AssistService.class), mConnection, Context.BIND_AUTO_CREATE);
		}
	}

	private class AssistServiceConnection implements ServiceConnection {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.d(TAG, "MyService: onServiceDisconnected");
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.d(TAG, "MyService: onServiceConnected");
			AssistService.LocalBinder localBinder = (AssistService.LocalBinder) service;
			Service aService = localBinder.getService();
			// Both services post a notification under the same id. AssistService then leaves the
			// foreground and removes its notification while this service stays foreground, and the
			// binding is released.
			startForeground(PID, getNotification());
			aService.startForeground(PID, getNotification());
			aService.stopForeground(true);
			unbindService(mConnection);
			mConnection = null;
		}
	}

	private Notification getNotification() {
		Intent notificationIntent = new Intent(this, SocektTestActivity.class);
		// Tapping the notification opens SocektTestActivity; flag 0 means no PendingIntent flags.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
		Notification notification;
		// From Jelly Bean on, build() is used. Before that, the deprecated getNotification() is
		// used, and only that branch marks the notification ongoing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			notification = new Notification.Builder(this)
					.setAutoCancel(true)
					.setContentTitle("title")
					.setContentText("describe")
					.setContentIntent(pendingIntent)
					.setSmallIcon(R.mipmap.ic_launcher)
					.setWhen(System.currentTimeMillis())
					.build();
		} else {
			Notification.Builder builder = new Notification.Builder(this)
					.setAutoCancel(true)
					.setContentTitle("title")
					.setContentText("describe")
					.setContentIntent(pendingIntent)
					.setSmallIcon(R.mipmap.ic_launcher)
					.setWhen(System.currentTimeMillis())
					.setOngoing(true);

			notification = builder.getNotification();
		}
		return notification;
	}
//----------------------------------------------提升进程优先级-------------------------------------------------
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public void onDestroy() {
		Log.i(TAG, "ondestory............");
		super.onDestroy();
		if (singleThreadExecutor != null) {
			// shutdown lets a queued connection attempt finish but accepts no new work.
			singleThreadExecutor.shutdown();
		}
		if (messageReceiveListener != null) {
			SocketClientHelper.removeMessageReceiveListener(messageReceiveListener);
			messageReceiveListener = null;
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i(TAG, "onstartcommand............");
		// A null intent, as after a sticky restart, carries no host or port, so nothing connects.
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}
		final String host = intent.getStringExtra("socket_server_host");
		final String port = intent.getStringExtra("socket_server_port");
		// The port extra is a decimal string, parsed on the executor thread together with the
		// blocking connect.
		singleThreadExecutor.execute(new Runnable() {
			@Override
			public void run() {
				SocketClientManager socketClient = SocketClientManager.getInstance();
				socketClient.initConfig(host, Integer.parseInt(port));
				boolean result = socketClient.connectSocket();
				Intent intent = new Intent();
				intent.setAction(SocketClientManager.ACTION_SOCKET_CONNECT);
				if (result) {
					SocketClientManager.getInstance().SocketReceive();
					// The heartbeat ticks run on the app's UI handler thread.
					SocketClientHelper.addMessageReceiveListener(messageReceiveListener);
					SocketClientManager.getInstance().startHeartbeat(SocketClientService.this, AppContext.getInstance().getUIHandler());
					EventBus.getDefault().post(new EventBusCenter<>(1001, null));
				} else {
					// Drops any registration left from an earlier successful start.
					SocketClientHelper.removeMessageReceiveListener(messageReceiveListener);
					EventBus.getDefault().post(new EventBusCenter<>(1002, null));
				}
			}
		});
		// 1 is START_STICKY, so the system recreates the service after killing it.
		return 1;
	}

	public class MyBinder extends Binder {
		public SocketClientService getService() {
			return SocketClientService.this;
		}
	}

	private LineReceiveListener messageReceiveListener = new LineReceiveListener() {
		@Override
		public void onMessageReceive(String msg) {
			LogUtils.e(TAG, "accept pack::::" + msg + ":::" + Thread.currentThread().getName());
			// Decodes with the Base64 helper, the counterpart of SocketSendTask's encoding, and
			// logs both the raw and the decoded line.
			String m = CommonUtils.Base64Decoder(msg);
			LogUtils.e(TAG, "decorde:::::" + m);
		}
	};
}
