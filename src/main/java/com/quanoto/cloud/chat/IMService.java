/*
 * Keeps a Netty connection to the IM server while this started service runs and forwards each
 * received message to the app through EventBus. onCreate registers the service as listener on the
 * shared NettyClient singleton and calls startForeground; each start command reconnects when the
 * intent names a user. onDestroy closes the channel and removes the listener.
 */
package com.quanoto.cloud.chat;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.quanoto.cloud.app.model.DataReceiverEventBus;
import com.quanoto.cloud.chat.bean.IMMessage;
import com.quanoto.cloud.config.InterfaceMethod;
import com.quanoto.cloud.socket.netty.INettyClient;
import com.quanoto.cloud.socket.netty.NettyClient;
import com.quanoto.cloud.utils.LogUtils;

import de.greenrobot.event.EventBus;

/**
 * -------------------------------------------------------------------------------------------
 * <li><b>description</b> IM消息推送的service
 * -------------------------------------------------------------------------------------------
 */
public class IMService extends Service implements INettyClient.OnDataReceiveListener {

    public static final String TAG = "NettyService";

    public static final String USER_NAME = "userName";

    private static final int NOTIFICATION_ID = 1001;

    public IMService mImService = IMService.this;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        NettyClient.getInstance().addDataReceiveListener(this);

        if (Build.VERSION.SDK_INT < 18) {
            startForeground(NOTIFICATION_ID, new Notification());

        } else {
            startForeground(NOTIFICATION_ID, new Notification());

            Intent innerIntent = new Intent(this, InnerService.class);
            startService(innerIntent);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onCreate();

        connect(intent);

        // START_STICKY asks the system to recreate the service after it is killed; such a restart
        // can pass a null intent, which connect treats as no request to connect.
        return START_STICKY;
    }

    /**
     * 链接imserver
     *
     * @param intent
     */
    private void connect(Intent intent) {

        if (intent != null) {

            // Closing first means a repeated start command drops the old channel before connecting
            // again; an empty user name still closes the channel but leaves it closed.
            NettyClient.getInstance().closeChannel();

            String userName = intent.getStringExtra(USER_NAME);

            if (!TextUtils.isEmpty(userName)) {

                LogUtils.e(TAG, "username为" + userName + "进行连接");

                // The user name is only checked and logged; the target always comes from the
                // InterfaceMethod constants.
                NettyClient.getInstance().connect(InterfaceMethod.SOCKET_IP, InterfaceMethod.SOCKET_PORT);
            }
        }
    }

    @Override
    public void onDataReceive(int mt, IMMessage imMessage) {
        // The mt argument is ignored; every message is wrapped with code 0 and posted sticky, so a
        // subscriber that registers later still receives the most recent one.
        EventBus.getDefault().postSticky(new DataReceiverEventBus<>(0, imMessage));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        NettyClient.getInstance().closeChannel();
        NettyClient.getInstance().removeDataReceiveListener();
    }

    public static class InnerService extends Service {

        @Nullable
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @SuppressLint("NewApi")
        @Override
        public void onCreate() {
            super.onCreate();
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            // Posts a foreground notification under the same id as IMService, then stops itself
            // and cancels that id, removing the notification shown under it.
            startForeground(NOTIFICATION_ID, new Notification());

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            stopSelf();

            notificationManager.cancel(NOTIFICATION_ID);
            return super.onStartCommand(intent, flags, startId);
        }
    }
}
