package com.quanoto.cloud.chat.chatnew;

import com.quanoto.cloud.chat.bean.IMMessage;

/**
 * IM  底层通信监听器
 */
public interface Processor {

    /**
     * 连接已被打开
     */
    public void connected();

    /**
     * 消息已被读取
     */
    public void messageReceived(IMMessage message);

    /**
     * 连接被关闭
     */
    public void disconnected();

    /**
     *  异常被触发
     */
    public void exceptionCaught(Throwable cause);

}
