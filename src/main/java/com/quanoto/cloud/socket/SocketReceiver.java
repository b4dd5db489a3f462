package com.quanoto.cloud.socket;

import android.content.Context;
import android.os.Handler;

import com.quanoto.cloud.socket.common.MessagePackage;

import java.io.IOException;
import java.net.Socket;

import org.json.JSONException;

/**
 * Reads MessagePackage objects from the socket in an unconditional loop. JSON errors are printed and
 * reading starts again; run ends when the stream ends, reading from the socket fails or an unchecked
 * exception escapes.
 */
public class SocketReceiver implements Runnable {
    private Context mContext;
    private Socket mSocket;
    private SocketClient.ReceiverMessageListener messageListener;
    private boolean isLoop;

    private Handler mHandler;

    public SocketReceiver(Context _Context, Socket _Socket, boolean _isloop) {
        this.mContext = _Context;
        this.mSocket = _Socket;
        this.isLoop = _isloop;
    }

    @Override
    public void run() {
        while (true) {
            try {
                MessagePackage mResponsePackage = new MessagePackage(mSocket.getInputStream());
                // The constructor returns only once the stream has ended.
                return;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
