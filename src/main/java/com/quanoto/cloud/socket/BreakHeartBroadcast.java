/*
 * Receives a broadcast and forwards its msg extra as a request over the shared SocketClient
 * connection.
 */
package com.quanoto.cloud.socket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BreakHeartBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String msg = intent.getStringExtra("msg");
        SocketClient.getInstance().asyncRequest(context, msg);
    }
}
