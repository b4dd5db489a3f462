/*
 * Callback receiving each text line read from the socket connection.
 */
package com.quanoto.cloud.socket;

public interface LineReceiveListener {

	void onMessageReceive(String msg);

}
