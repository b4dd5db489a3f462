/*
 * Holds one shared socket connection in a lazily created singleton, with a static Socket, a
 * five-thread pool, line listeners and a heartbeat Runnable. Call initConfig first, then
 * connectSocket, then SocketReceive; the read loop passes every line to the listeners. sendMessage
 * and the heartbeat write through SocketSendTask, and replies return through those listeners.
 * closeSocket shuts the pool and the socket, so initConfig must run again before any further send
 * or receive.
 */
package com.quanoto.cloud.socket;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.quanoto.cloud.utils.LogUtils;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.CopyOnWriteArrayList;

public class SocketClientManager {
	private static SocketClientManager mSocketClient;
	private final String TAG = SocketClientManager.class.getSimpleName();
	public static Socket mSocket;
	private ExecutorService mThreadPool;
	private Handler mHandler;
	private int mPort;
	private String mSite;
	private boolean isLoop;
	private TimerTask mTimerTask;
	public final static int STATE_DISCONNECT = 0;
	public final static int STATE_CONNECTING = 1;
	public final static int STATE_CONNECTED = 2;
	public final static int STATE_CONNECT_SUCCESS = 4;
	public final static int STATE_CONNECTED_FAILED = 5;
	public final static String ACTION_SOCKET_CONNECT = "net.koolearn.classroom.client.socket.connect";
	public final static String KEY_SOCKET_CONNECT_STATE = "socket_connect_state";
	public final static String KEY_SOCKET_SERVER_PORT = "socket_server_port";
	public final static String KEY_SOCKET_SERVER_HOST = "socket_server_host";
	/**
	 * Copy-on-write, so a send task's reply listener can remove itself while SocketReceive is
	 * iterating.
	 */
	private List<LineReceiveListener> mMessageReceiveListeners = new CopyOnWriteArrayList<LineReceiveListener>();
	private static int heartbeatRetriesLeft = 3;
	public Runnable heartbeatTask;

	public static SocketClientManager getInstance() {
		if (mSocketClient == null) {
			synchronized (SocketClientManager.class) {
				if (mSocketClient == null)
					mSocketClient = new SocketClientManager();

			}
		}
		return mSocketClient;
	}

	/**
	 * Replacing the config closes the old socket and shuts the old pool, so later tasks go to the
	 * fresh pool.
	 */
	public void initConfig(String host, int port) {
		this.mSite = host;
		this.mPort = port;
		if (mThreadPool != null)
			closeSocket();
		mThreadPool = Executors.newFixedThreadPool(5);
	}

	public boolean isAlive() {
		return !(mSocket.equals(null) || mSocket.isClosed()
				|| !mSocket.isConnected() || mSocket.isInputShutdown() || mSocket
					.isOutputShutdown());
	}

	/**
	 * The Socket constructor connects and blocks, so call this off the main thread. An existing
	 * socket is reused and only checked with isAlive. Returns false on lookup or I/O failure, or
	 * on a closed or half-shut socket.
	 */
	public boolean connectSocket() {
		boolean flag = true;

		try {
			if (mSocket == null) {
				mSocket = new Socket(mSite, mPort);
			}
			if (isAlive()) {
				isLoop = true;
			} else {
				flag = false;
				isLoop = false;
			}
		} catch (UnknownHostException e) {
			flag = false;
			Log.d(TAG, "UnknowHostException!");
			e.printStackTrace();
		} catch (IOException e) {
			flag = false;
			Log.d(TAG, "IOException!");
			e.printStackTrace();
		}
		return flag;
	}

		public void startHeartbeat(final Context context, final Handler handler) {
			// The same Runnable instance is reused so stopHeartbeat can remove it by
			// identity.
			if (heartbeatTask == null) {
				heartbeatTask = new Runnable() {
					@Override
					public void run() {
						// Each tick spends a retry before sending. With no empty reply, the ticks
						// at 0 s and 30 s leave 2 and then 1, and the tick at 60 s reaches 0 and
						// closes the socket.
						heartbeatRetriesLeft--;
						if (heartbeatRetriesLeft <= 0) {
							stopHeartbeat(handler);
							//断开连接
							closeSocket();
						} else {
							//发送一次心跳包
							sendMessage("\n", new SendCallback() {
								@Override
								public void onStartLoad() {

								}

								@Override
								public void onSuccess(String msg) {
									LogUtils.e(TAG,"heart pack::::"+msg+":::"+ Thread.currentThread().getName());
									// Only an exactly empty reply line refills the retries; any
									// other line is only logged.
									if(msg.equals("")) {
										heartbeatRetriesLeft = 3;
									}
								}

								@Override
								public void onFailure(String msg) {
								}

								@Override
								public void onEndLoad() {

								}
							});
							LogUtils.e(TAG,"发送一次心跳!");
							// Re-posts itself every 30 s. The write inside sendMessage happens on
							// this handler's thread.
							handler.postDelayed(this, 30 * 1000);
						}
					}
				};
			}
			// Removing any pending tick keeps a single chain running; the first tick fires at
			// once.
			heartbeatRetriesLeft = 3;
			handler.removeCallbacks(heartbeatTask);
			handler.postDelayed(heartbeatTask, 0);
		}

	public void stopHeartbeat(Handler handler) {
		if (heartbeatTask != null)
			handler.removeCallbacks(heartbeatTask);
	}

//	重新启动service重连机制
	public void restartConnect(Context mContext) {
		// Reconnects through SocketService with the same host, and the port passed as a String
		// extra.
		closeSocket();
		Intent intent = new Intent(mContext, SocketService.class);
		intent.putExtra("socket_server_host", mSite);
		intent.putExtra("socket_server_port", String.valueOf(mPort));
		mContext.startService(intent);
	}

	public interface ReceiveMsgCallBack {
		void messageCallback(String message);
	}

	public void SocketReceive() {
		// The loop reads the socket as it stands at this call, so connectSocket must have
		// succeeded first.
		mThreadPool.execute(new SocketReceiveRunnable(mSocket, new ReceiveMsgCallBack() {
			@Override
			public void messageCallback(String message) {
				// 通知监听者收到消息
				for (LineReceiveListener _listener : mMessageReceiveListeners) {
					if (_listener != null)
						_listener.onMessageReceive(message);
				}
			}
		}));
	}

	/**
	 * SocketSendTask encodes and writes the body in its constructor, so the write happens on the
	 * calling thread. The pool only runs its timeout countdown.
	 */
	public void sendMessage(final String body, final SendCallback sendCallback) {
		mThreadPool.execute(new SocketSendTask(mSocket, body, sendCallback));
	}

	/**
	 * Null and already-registered listeners are ignored, so no listener is called twice for one
	 * line.
	 */
	public void addMessageReceiveListener(LineReceiveListener _listener) {
		if (_listener != null && mMessageReceiveListeners != null
				&& !mMessageReceiveListeners.contains(_listener)) {
			mMessageReceiveListeners.add(_listener);
		}
	}

	public void removeMessageReceiveListenner(LineReceiveListener _listener) {
		if (_listener != null && mMessageReceiveListeners != null) {
			mMessageReceiveListeners.remove(_listener);
		}
	}

	/**
	 * Closing the socket makes the blocked readLine in SocketReceiveRunnable throw and end.
	 * Nulling the socket makes the next connectSocket open a new one.
	 */
	public void closeSocket() {
		try {
			isLoop = false;
			mThreadPool.shutdown();
			if (mSocket != null)
				mSocket.close();
			mSocket = null;
			LogUtils.e(TAG, "socket连接断开!");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
