/*
 * Shared constants: the socket and HTTP port numbers and several message-flag values.
 */
package com.quanoto.cloud.socket.common;

public class ServerConfig {

	public static final int ServerSocketPort = 8899;
	public static final int HTTP_PORT = 7766;
	public static final String FLAG_MT = "flag_msg_type";//心跳机制触发标记
	public static final int DELAY_CONNECT = 0x8;//重连延时机制触发标记
	public static final int HAND_SHAKE = 0x9;//握手标记
	
}
