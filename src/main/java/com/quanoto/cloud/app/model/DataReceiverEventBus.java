package com.quanoto.cloud.app.model;

/**
 * Data pushed from the IM service, posted sticky: 0 = an IMMessage arrived. Subscribers tell
 * events apart by {@link #getEvenCode()}.
 */
public class DataReceiverEventBus<T> {

    private final int evenCode;
    private final T data;

    public DataReceiverEventBus(int evenCode, T data) {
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
