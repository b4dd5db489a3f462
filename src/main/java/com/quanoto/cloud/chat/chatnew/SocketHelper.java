/*
 * Single process-wide holder for the socket layer. getInstance lazily creates one shared instance,
 * and init then builds the message queue, the callback manager and the handler from a
 * SocketConfig.
 */
package com.quanoto.cloud.chat.chatnew;

import com.quanoto.cloud.chat.bean.IMMessage;

import java.util.concurrent.LinkedBlockingQueue;

public class SocketHelper {

    private MessageHandler messageHandler;//  统一的事件信息传递器
    private SocketCallback socketCallback;
    private SocketConfig socketConfig;
    private RequestCallbackManager mCallbackManager; //  统一的信息传输回调管理器

    //  这里需要用阻塞队列来保证消息传递的逻辑

    public LinkedBlockingQueue<IMMessage> msgQuene;   //  定义阻塞队列 - 存储缓存信息

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized SocketHelper getInstance() {
        if (mInstance == null) {
            mInstance = new SocketHelper();
        }
        return mInstance;
    }

    private static SocketHelper mInstance;

    /**
     * The fields stay null until init runs. Each call replaces the queue and the callback manager,
     * dropping anything they held.
     */
    public void init(SocketConfig config) {
        // A null config is rejected before any field is touched, so earlier state survives the
        // exception.
        if (config == null) {
            throw new IllegalArgumentException("SocketConfig can not be null!");
        }

        msgQuene = new LinkedBlockingQueue<>();  // 初始化这个阻塞队列的实现
        socketConfig = config;
        mCallbackManager = new RequestCallbackManager();//  回调监听
        socketCallback = socketConfig.getSocketCallback();
        // The handler receives the manager just created, so both of them see one callback map.
        messageHandler = new MessageHandler(mCallbackManager);//  数据发送的控制器
    }

}
