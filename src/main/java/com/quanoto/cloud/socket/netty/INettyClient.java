/*
 * Contract for a client that connects to a host and port, sends typed messages carrying an id, and
 * reports incoming data to registered listeners. Nested callbacks cover disconnection, received
 * packages and send receipts.
 */
package com.quanoto.cloud.socket.netty;

import com.quanoto.cloud.chat.bean.IMMessage;

public interface INettyClient {

    // 连接服务器IP端口
    public void connect(final String host, final int port);
    // 发送消息
    public void sendMessage(int messageType, String messageBody, long messageId);

    // 增加消息监听
    void addDataReceiveListener(OnDataReceiveListener dataReceiveListener);


    /**
     * 连接状态
     */
    public interface OnConnectStatusListener // 监听服务器连接状态
    {
        void onDisconnected();
    }

    /**
     * 消息监听
     */
    public interface OnDataReceiveListener // 消息监听
    {
        void onDataReceive(int packageType, IMMessage imMessage);
    }

    /**
     * 消息回执
     */
    public interface MessageBackListener
    {
        void messageReceipt(boolean isSuccess, String from, String message);

    }


}
