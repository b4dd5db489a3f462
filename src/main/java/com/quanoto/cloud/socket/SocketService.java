package com.quanoto.cloud.socket;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.quanoto.cloud.utils.LogUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Older started service for the SocketClient connection (the one BreakHeartBroadcast and
 * MessagePackage use). Each start command with the host and port as String extras connects the
 * client, starts its reader and heartbeat, and broadcasts ACTION_SOCKET_CONNECT with the result in
 * KEY_SOCKET_CONNECT_STATE.
 */
public class SocketService extends Service {

	private final String TAG = SocketService.class.getSimpleName();
	private ExecutorService singleThreadExecutor;
	/**
	 * Main-thread handler for the heartbeat; its runnable only queues the send on the client's pool.
	 */
	private Handler mHandler;

	@Override
	public IBinder onBind(Intent intent) {
		// Started only, never bound.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Connection attempts run one at a time, off the main thread.
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		mHandler = new Handler(Looper.getMainLooper());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent comes from a sticky restart and carries no address.
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}
		final String host = intent.getStringExtra(SocketClient.KEY_SOCKET_SERVER_HOST);
		final String port = intent.getStringExtra(SocketClient.KEY_SOCKET_SERVER_PORT);
		singleThreadExecutor.execute(new Runnable() {
			@Override
			public void run() {
				SocketClient socketClient = SocketClient.getInstance();
				// Already connected: a second reader on the same socket would split its lines.
				if (socketClient.isAlive()) {
					sendState(SocketClient.STATE_CONNECT_SUCCESS);
					return;
				}
				int portNumber;
				try {
					portNumber = Integer.parseInt(port);
				} catch (NumberFormatException e) {
					LogUtils.i(TAG, "bad port: " + port);
					sendState(SocketClient.STATE_CONNECTED_FAILED);
					return;
				}
				sendState(SocketClient.STATE_CONNECTING);
				socketClient.initConfig(host, portNumber);
				if (socketClient.connectSocket()) {
					socketClient.asyncReceive(SocketService.this);
					socketClient.startHeartbeat(SocketService.this, mHandler);
					sendState(SocketClient.STATE_CONNECT_SUCCESS);
				} else {
					sendState(SocketClient.STATE_CONNECTED_FAILED);
				}
			}
		});
		return START_STICKY;
	}

	/**
	 * Broadcasts the connection state inside this app only.
	 */
	private void sendState(int state) {
		Intent intent = new Intent(SocketClient.ACTION_SOCKET_CONNECT);
		intent.setPackage(getPackageName());
		intent.putExtra(SocketClient.KEY_SOCKET_CONNECT_STATE, state);
		sendBroadcast(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The socket itself stays open; only this service's heartbeat and worker stop.
		SocketClient.getInstance().stopHeartbeat(mHandler);
		singleThreadExecutor.shutdown();
	}
}
