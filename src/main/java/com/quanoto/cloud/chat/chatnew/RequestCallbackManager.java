/*
 * Stores request callbacks by string tag so that a reply handler can look up the callback for a
 * tag, or take it out. Registering keeps the first callback for a tag, and taking removes it so
 * that it is handed out once.
 */
package com.quanoto.cloud.chat.chatnew;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>
 * 回调管理类，所有请求发出之后将请求的回调方法放进去，这样子就可以在信息拦截器那边回调方法的接口了
 */
public class RequestCallbackManager {

    private ConcurrentHashMap<String, RequestCallbackNew> mCallbacks = new ConcurrentHashMap<>();

    /**
     * 移除一个回调
     */
    public void removeCallback(String tag) {
        mCallbacks.remove(tag);
    }

    /**
     * 批量移除回调
     */
    public void removeCallbacks(List<String> tags) {
        for (String tag : tags) {
            removeCallback(tag);
        }
    }

    /**
     * 获取另外移除掉回调，然后根据消息来执行对应的回调操作
     */
    public RequestCallbackNew pollCallback(String tag) {
        // Removal and return happen as one map operation, so two threads polling the same tag
        // cannot both get the callback; the result is null when the tag is absent.
        return mCallbacks.remove(tag);
    }

    /**
     * 获取一个队列当中的回调
     */
    public RequestCallbackNew getCallback(String tag) {
        return mCallbacks.get(tag);
    }


    /**
     * 添加一个回调事件
     */
    public void cacheCallback(String tag, RequestCallbackNew callback) {

        // An existing entry wins, so a second registration under the same tag is dropped. A null
        // tag throws, because ConcurrentHashMap rejects null keys.
        if (mCallbacks.containsKey(tag)) {
            return;
        }

        // Null callbacks are skipped because ConcurrentHashMap also rejects null values.
        if (callback != null) {
            mCallbacks.put(tag, callback);
        }
    }
}
