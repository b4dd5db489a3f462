/*
 * Sends one message and waits for a reply with a timeout. The constructor registers a reply
 * listener and writes the Base64-encoded body plus a newline on the calling thread. run counts
 * down, re-posting itself each second on the UI handler. The first line received cancels the
 * countdown, reports success and unregisters. Otherwise the countdown reports failure.
 */
package com.quanoto.cloud.socket;

import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.socket.common.MessagePackage;
import com.quanoto.cloud.utils.CommonUtils;

import java.io.IOException;
import java.net.Socket;

public class SocketSendTask implements Runnable {

	private final Socket mSocket;
	private String body;
	private SendCallback sendCallback;
	private LineReceiveListener replyListener;
	/**
	 * The first run leaves 29, and each 1 s repost takes one more, so failure comes about 29 s
	 * after the pool first runs the task.
	 */
	private int time = 30;

	public SocketSendTask(Socket mSocket, String bean, SendCallback callback) {
		this.mSocket = mSocket;
			this.body = bean;
			this.sendCallback = callback;
		init();
	}

	private void init() {
		if (replyListener == null) {
			replyListener = new LineReceiveListener() {
				@Override
				public void onMessageReceive(String msg) {
					try {
						AppContext.getInstance().getUIHandler().removeCallbacks(SocketSendTask.this);
						if (msg != null) {
							sendCallback.onSuccess(msg);
						}
						SocketClientHelper.removeMessageReceiveListener(replyListener);
					} catch (Exception e) {
						sendCallback.onFailure(e.getMessage());
					}
				}

			};
		}
		SocketClientHelper.addMessageReceiveListener(replyListener);
		String body;
		// Nothing is started or written when the socket, body or callback is null.
		if (mSocket != null && this.body != null && sendCallback != null) {
			sendCallback.onStartLoad();
			body = CommonUtils.Base64Encoder(this.body);
			try {
				MessagePackage.createAndSend(body+"\n",mSocket.getOutputStream());
			} catch (IOException e) {
				e.printStackTrace();
				SocketClientHelper.removeMessageReceiveListener(replyListener);
				sendCallback.onFailure(e.getMessage());
				sendCallback.onEndLoad();
				// Nulling the callback makes a later timeout skip its failure report, so failure
				// is reported once.
				sendCallback = null;
			}
		}
	}

	@Override
	public void run() {
		time--;
		if (time <= 0) {
			AppContext.getInstance().getUIHandler().removeCallbacks(this);
			if (sendCallback != null) {
				SocketClientHelper.removeMessageReceiveListener(replyListener);
				sendCallback.onFailure("发送失败");
				sendCallback.onEndLoad();
			}
		} else
			AppContext.getInstance().getUIHandler().postDelayed(this, 1000);

	}
}
