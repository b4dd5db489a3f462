package com.quanoto.cloud.app.model;

/**
 * Raw socket event: 2 = connection closed after a missed heartbeat (no data), 3 = a message body
 * (String). Subscribers tell events apart by {@link #getEvenCode()}.
 */
public class SocketEventBus<T> {

    private final int evenCode;
    private final T data;

    public SocketEventBus(int evenCode, T data) {
        this.evenCode = evenCode;
        this.data = data;
    }

    public int getEvenCode() {
        return evenCode;
    }

    public T getData() {
        return data;
    }
}
