package com.quanoto.cloud.app.model;

/**
 * Chat-list event: 5 = ChatBean upserted, 7 = session removed (primary key / user name / family
 * id as String), 8 / 9 = IM connection lost / back (message String), 10 = refresh from the unread
 * map, 19 = friends picked for sharing (ArrayList of String). Subscribers tell events apart by
 * {@link #getEvenCode()}.
 */
public class ReceiveMsgEventBus<T> {

    private final int evenCode;
    private final T data;

    public ReceiveMsgEventBus(int evenCode, T data) {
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
