package com.quanoto.cloud.app.model;

/**
 * Chat-record setting changed: 11 / 12 = do-not-disturb flag (DisturbeBean) of a friend / a
 * group. Subscribers tell events apart by {@link #getEvenCode()}.
 */
public class HandleChatRecordEventBus<T> {

    private final int evenCode;
    private final T data;

    public HandleChatRecordEventBus(int evenCode, T data) {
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
