/*
 * Process-wide singleton holding a list of outgoing IM messages and a map from keys to receipt
 * callbacks. sendMessage only enqueues and registers, and the getters return the live collections
 * themselves, so any consumer sees and changes the same objects.
 */
package com.quanoto.cloud.socket.netty;

import com.quanoto.cloud.chat.bean.IMMessage;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class IMClientManager {

    public Map<String, MessageReceiptListener> msgReceiptListenerQuene = new HashMap<>();
    public LinkedList<IMMessage> msgQuene = new LinkedList<>();


    private static IMClientManager mInstance;

    /**
     * Synchronized so concurrent first calls still create one shared instance.
     */
    public static synchronized IMClientManager getInstance() {
        if (mInstance == null) {
            mInstance = new IMClientManager();
        }
        return mInstance;
    }

    public Map<String, MessageReceiptListener> getMsgReceiptListenerQuene() {
        return msgReceiptListenerQuene;
    }

    public LinkedList<IMMessage> getMsgQuene() {
        return msgQuene;
    }

    // 将消息加入发送队列并登记回执监听
    public void sendMessage(IMMessage imMessage, String key, MessageReceiptListener messageReceiptListener) {
        msgQuene.add(imMessage);
        // Reusing a key replaces its earlier listener.
        msgReceiptListenerQuene.put(key, messageReceiptListener);
    }


    /**
     * 消息回执
     */
    public interface MessageReceiptListener {
        // 新消息回调
        public void messageReceipt(IMMessage imMessage);

    }
}
