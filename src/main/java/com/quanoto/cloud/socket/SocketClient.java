/*
 * Keeps one socket connection in a lazily created singleton and runs requests and reads as
 * SocketRequest and SocketReceiver tasks on a fixed pool of five threads. initConfig sets the
 * host, port and pool, and must run before connectSocket and the async calls. closeSocket shuts
 * down the pool and the socket, and restartConnect then asks SocketService to connect again. The
 * heartbeat task runs on a caller's Handler, sends newline requests every 30 seconds, and closes
 * the socket unless heartbeatAnswered resets its count.
 */
package com.quanoto.cloud.socket;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.quanoto.cloud.utils.CommonUtils;
import com.quanoto.cloud.utils.LogUtils;
import com.quanoto.cloud.utils.NetUtil;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SocketClient {

    private final String TAG = SocketClient.class.getSimpleName();
    private static SocketClient mSocketClient;
    /**
     * Static and public, so every user shares the same socket; closeSocket sets it to null so that
     * connectSocket opens a new one.
     */
    public static Socket mSocket;
    private String mSite;
    private int mPort;
    private ExecutorService mThreadPool;
    private boolean isLoop;
    public Runnable heartbeatTask;
    public static final String ACTION_SOCKET_CONNECT = "net.koolearn.classroom.client.socket.connect";
    public static final String KEY_SOCKET_CONNECT_STATE = "socket_connect_state";
    public static final String KEY_SOCKET_SERVER_HOST = "socket_server_host";
    public static final String KEY_SOCKET_SERVER_PORT = "socket_server_port";
    public static final int STATE_DISCONNECT = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;
    public static final int STATE_CONNECT_SUCCESS = 4;
    public static final int STATE_CONNECTED_FAILED = 5;

    /**
     * Counts down once per heartbeat run; startHeartbeat and heartbeatAnswered reset it to 3.
     */
    private static int heartbeatRetriesLeft = 3;

    public static SocketClient getInstance() {
        if (mSocketClient == null) {
            mSocketClient = new SocketClient();
        }
        return mSocketClient;
    }

    public void initConfig(String mSite, int mPort) {
        this.mSite = mSite;
        this.mPort = mPort;
        mThreadPool = Executors.newFixedThreadPool(5);
    }

    /**
     * True only when the socket exists, is open and connected, and neither of its streams is shut
     * down.
     */
    public boolean isAlive() {
        if (mSocket == null || mSocket.isClosed() || mSocket.isConnected() == false
                || mSocket.isInputShutdown() || mSocket.isOutputShutdown()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * An existing socket is reused, so one that is closed but not reset to null makes this return
     * false. A host or I/O failure while opening also returns false, and isLoop follows the
     * result.
     */
    public boolean connectSocket() {
        try {
            if (mSocket == null) {
                mSocket = new Socket(mSite, mPort);
            }
            if (isAlive()) {
                isLoop = true;
                return true;
            } else {
                isLoop = false;
                return false;
            }

        } catch (UnknownHostException e) {
            Log.d(TAG, "UnknowHostException!");
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            Log.d(TAG, "IOException!");
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Needs both network access and a live socket; otherwise only a toast is shown and the body is
     * dropped.
     */
    public void asyncRequest(Context mContext, String body) {
        if (NetUtil.isNetworkConnected(mContext) && isAlive()) {
            mThreadPool.execute(new SocketRequest(mContext, body, mSocket));
        } else {
            CommonUtils.showToast(mContext, "请检查网络!");
        }
    }


    public void asyncReceive(Context mContext) {
        // isLoop is passed by value, so the receiver gets its state at this moment, and later
        // changes such as closeSocket clearing it do not reach the task through this argument.
        mThreadPool.execute(new SocketReceiver(mContext, mSocket, isLoop));
    }

    /**
     * Trace without any answer: the count starts at 3, and the first run drops it to 2 and sends.
     * Thirty seconds later it drops to 1 and sends again. Thirty seconds after that it reaches 0,
     * and the task stops and closes the socket about 60 seconds after starting.
     */
    public void startHeartbeat(final Context context, final Handler handler) {
        if (heartbeatTask == null) {
            heartbeatTask = new Runnable() {
                @Override
                public void run() {
                    heartbeatRetriesLeft--;
                    if (heartbeatRetriesLeft <= 0) {
                        handler.removeCallbacks(this);
                        closeSocket();
                    } else {
                        mThreadPool.execute(new SocketRequest(context, "\n", mSocket));
                        LogUtils.e(TAG, "发送一次心跳!");
                        handler.postDelayed(this, 30 * 1000);
                    }
                }
            };
        }
        // Resetting the count and removing any queued run before reposting means a repeated call
        // restarts both the count and the schedule without leaving two runs queued.
        heartbeatRetriesLeft = 3;
        handler.removeCallbacks(heartbeatTask);
        handler.postDelayed(heartbeatTask, 0);
    }

    /**
     * An empty reply line from the server: the connection is healthy, so the heartbeat count
     * starts over.
     */
    public void heartbeatAnswered() {
        heartbeatRetriesLeft = 3;
    }

    public void stopHeartbeat(Handler handler) {
        if (heartbeatTask != null) {
            handler.removeCallbacks(heartbeatTask);
        }
    }


    /**
     * The host is passed as given, while the port goes in as a String extra.
     */
    public void restartConnect(Context mContext) {
        closeSocket();
        Intent intent = new Intent(mContext, SocketService.class);
        intent.putExtra(SocketClient.KEY_SOCKET_SERVER_HOST, mSite);
        intent.putExtra(SocketClient.KEY_SOCKET_SERVER_PORT, String.valueOf(mPort));
        mContext.startService(intent);
    }

    /**
     * After shutdown the pool rejects new tasks, so initConfig has to build a new pool before any
     * further requests.
     */
    public void closeSocket() {
        try {
            isLoop = false;
            mThreadPool.shutdown();
            if (mSocket != null) {
                mSocket.close();
            }
            mSocket = null;
            LogUtils.e(TAG, "socket连接断开!");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public interface ReceiverMessageListener {
        public void messageReceived(String message);
    }

}
