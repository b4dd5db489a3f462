/*
 * Implements Processor with empty bodies, so the connect, message, disconnect and exception events
 * it receives are ignored, and it keeps no state.
 */
package com.quanoto.cloud.chat.chatnew;

import com.quanoto.cloud.chat.bean.IMMessage;

public class NettyProcessor implements Processor {

    public NettyProcessor() {
    }

    @Override
    public void connected() {//   Socket状态监听
    }

    @Override
    public void messageReceived(IMMessage message) {//  新消息监听
    }

    @Override
    public void disconnected() {//  Socket断开连接监听

    }

    @Override
    public void exceptionCaught(Throwable cause) {//  Socket异常监听
    }

}
