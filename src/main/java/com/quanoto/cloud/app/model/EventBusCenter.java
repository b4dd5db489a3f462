package com.quanoto.cloud.app.model;

/**
 * General app event: 4 = selected item count (Integer), 1001 / 1002 = socket connected / failed
 * (no data). Subscribers tell events apart by {@link #getEvenCode()}.
 */
public class EventBusCenter<T> {

    private final int evenCode;
    private final T data;

    public EventBusCenter(int evenCode, T data) {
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
