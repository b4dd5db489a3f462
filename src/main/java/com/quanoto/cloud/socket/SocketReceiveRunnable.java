package com.quanoto.cloud.socket;

import com.quanoto.cloud.utils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;

/**
 * Reads the socket line by line on a pool thread and hands each line to the callback.
 */
public class SocketReceiveRunnable implements Runnable {
    private Socket mSocket;
    private SocketClientManager.ReceiveMsgCallBack mReceiveMsgCallBack;
    private String mBody;

    public SocketReceiveRunnable(Socket mSocket, SocketClientManager.ReceiveMsgCallBack _ReceiveMsgCallBack) {
        this.mSocket = mSocket;
        this.mReceiveMsgCallBack = _ReceiveMsgCallBack;
    }

    @Override
    public void run() {
        try {
            while (true) {
                // readLine strips the line terminator, so an empty line from the server arrives as
                // "", which is what the heartbeat checks for. The loop ends when the server closes
                // the stream or through an IOException, such as the socket being closed.
                BufferedReader br = new BufferedReader(new InputStreamReader(mSocket.getInputStream()));
                while ((mBody = br.readLine()) != null) {
                    LogUtils.e("MessagePackage:::" + mBody);
                    if (mReceiveMsgCallBack != null) {
                        mReceiveMsgCallBack.messageCallback(mBody);
                    }
                }
                break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
