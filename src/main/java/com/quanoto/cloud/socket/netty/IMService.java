package com.quanoto.cloud.socket.netty;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.quanoto.cloud.chat.bean.IMMessage;

import java.util.ArrayList;
import java.util.LinkedList;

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
        final LinkedList<IMMessage>  msgQuene = new LinkedList<>();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop has no exit condition and takes messages from the tail, newest first.
                while (true) {
                    IMMessage imMessage = msgQuene.getLast();
                    msgQuene.removeLast();
                }
            }
        }).start();

    }
}
