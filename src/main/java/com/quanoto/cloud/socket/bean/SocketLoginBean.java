/*
 * Holds one socket message's sender, receiver, type fields, content and device type.
 */
package com.quanoto.cloud.socket.bean;

public class SocketLoginBean {

	public String fromUser;
	
	public String toUser;
	
	public String messageType;
	
	public String contentType;
	
	public String content;
	
	public String deviceType;
}
