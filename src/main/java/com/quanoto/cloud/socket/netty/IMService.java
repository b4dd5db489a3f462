package com.quanoto.cloud.socket.netty;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.quanoto.cloud.chat.bean.IMMessage;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingDeque;

public class IMService extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        ArrayList<IMMessage> msgList = new ArrayList<>();
        // The queue is local to onCreate, so only the thread below ever reads it.
        final LinkedBlockingDeque<IMMessage> msgQuene = new LinkedBlockingDeque<>();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop takes messages from the tail, newest first, and waits while the queue
                // is empty; only an interrupt ends it.
                while (true) {
                    try {
                        IMMessage imMessage = msgQuene.takeLast();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }).start();

    }
}
