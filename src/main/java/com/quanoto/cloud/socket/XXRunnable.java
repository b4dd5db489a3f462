package com.quanoto.cloud.socket;

import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.socket.common.MessagePackage;
import com.quanoto.cloud.utils.CommonUtils;

import java.io.IOException;
import java.net.Socket;

/**
 * One outgoing message. The constructor registers a one-shot reply listener and sends at once, and
 * run() counts down the timeout.
 */
public class XXRunnable implements Runnable {

	private final Socket mSocket;
	private String chatBean;
	private XXMessageCallback xxMessageCallback;
	private XXMessageReceiveListener mXXMessageReceiveListener;
	private int time = 30;

	public XXRunnable(Socket mSocket, String bean, XXMessageCallback _xxMessageCallback) {
		this.mSocket = mSocket;
			this.chatBean = bean;
			this.xxMessageCallback = _xxMessageCallback;
		init();
	}

	private void init() {
		if (mXXMessageReceiveListener == null) {
			// The first line delivered after registration counts as the reply, whether or not it
			// answers this message. The listener then removes itself.
			mXXMessageReceiveListener = new XXMessageReceiveListener() {
				@Override
				public void onMessageReceive(String msg) {
					try {
						AppContext.getInstance().getUIHandler().removeCallbacks(XXRunnable.this);
						if (msg != null) {
							xxMessageCallback.onSuccess(msg);
						}
						SocketClientHelper.removeMessageReceiveListener(mXXMessageReceiveListener);
					} catch (Exception e) {
						xxMessageCallback.onFailure(e.getMessage());
					}
				}

			};
		}
		SocketClientHelper.addMessageReceiveListener(mXXMessageReceiveListener);
		String body;
		// The write needs socket, body and callback all non-null, but the listener above is
		// registered either way.
		if (mSocket != null && chatBean != null && xxMessageCallback != null) {
			xxMessageCallback.onStartLoad();
			// The body is Base64-encoded and then a newline is appended, so the far end can split
			// messages by line.
			body = CommonUtils.Base64Encoder(chatBean);
			try {
				MessagePackage.createAndSend(body+"\n",mSocket.getOutputStream());
			} catch (IOException e) {
				e.printStackTrace();
				SocketClientHelper.removeMessageReceiveListener(mXXMessageReceiveListener);
				xxMessageCallback.onFailure(e.getMessage());
				xxMessageCallback.onEndLoad();
				xxMessageCallback = null;
			}
		}
	}

	@Override
	public void run() {
		// time starts at 30, and each run reposts itself on the UI handler 1 s later. The 30th run
		// sees 0 and reports failure, about 29 s after the first run.
		time--;
		if (time <= 0) {
			AppContext.getInstance().getUIHandler().removeCallbacks(this);
			if (xxMessageCallback != null) {
				SocketClientHelper.removeMessageReceiveListener(mXXMessageReceiveListener);
				xxMessageCallback.onFailure("发送失败");
				xxMessageCallback.onEndLoad();
			}
		} else
			AppContext.getInstance().getUIHandler().postDelayed(this, 1000);

	}
}
