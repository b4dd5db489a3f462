package com.quanoto.cloud.socket;

/**
 * Static shortcuts to the listener list of the SocketClientManager singleton.
 */
public class SocketClientHelper {

	private SocketClientHelper() {
	}

	/**
	 * The listener receives every line read by SocketClientManager; null and duplicates are ignored.
	 */
	public static void addMessageReceiveListener(LineReceiveListener listener) {
		SocketClientManager.getInstance().addMessageReceiveListener(listener);
	}

	public static void removeMessageReceiveListener(LineReceiveListener listener) {
		SocketClientManager.getInstance().removeMessageReceiveListenner(listener);
	}
}
