package com.quanoto.cloud.socket;

/**
 * Lifecycle of one send as driven by SocketSendTask: start before the write, success with a reply
 * line, failure on exception or timeout.
 */
public interface SendCallback {

	void onStartLoad();

	void onSuccess(String msg);

	void onFailure(String msg);

	void onEndLoad();

}
