package com.quanoto.cloud.socket;

import android.content.Context;

import com.quanoto.cloud.socket.common.MessagePackage;

import java.io.IOException;
import java.net.Socket;

/**
 * Writes one body through MessagePackage.createAndSend on whatever thread runs it. Unlike
 * SocketSendTask, the body is neither Base64-encoded nor newline-terminated, and I/O failures are only
 * printed.
 */
public class SocketRequest implements Runnable {
    private Context mContext;
    private Socket mSocket;
    private String mBody;

    public SocketRequest(Context _Context, String _Body, Socket _Socket) {
        this.mContext = _Context;
        this.mBody = _Body;
        this.mSocket = _Socket;
    }

    @Override
    public void run() {
        try {
            MessagePackage.createAndSend(mBody,mSocket.getOutputStream());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
