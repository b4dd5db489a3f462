/*
 * Holds a long time value and a portrait string, along with two constant key strings.
 */
package com.quanoto.cloud.discovery.bean;

public class ShareCircleNewMessagePush {
    public long  longTime;
    public String  portrait;
    public static final String PREF_KEY_PORTRAIT = "portrait";
    public static final String PREF_KEY_TIME_NEW_MESSAGE = "longTimeNewMessage";
}
