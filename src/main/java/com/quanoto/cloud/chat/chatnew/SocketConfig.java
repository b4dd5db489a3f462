/*
 * Holds the user ID and the SocketCallback that SocketHelper.init reads.
 */
package com.quanoto.cloud.chat.chatnew;

/**
 * SocketConfig
 */
public class SocketConfig {
    private String userId;
    private SocketCallback socketCallback;

    /**
     * Returns this so that calls can be chained from it; setSocketCallback returns void, so a
     * chain must end there.
     */
    public SocketConfig setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public SocketCallback getSocketCallback() {
        return socketCallback;
    }

    public String getUserId() {
        return userId;
    }

    public void setSocketCallback(SocketCallback socketCallback) {
        this.socketCallback = socketCallback;
    }
}
