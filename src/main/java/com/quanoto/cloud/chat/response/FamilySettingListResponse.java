/*
 * Wraps one string payload, data, with no parsing of its own.
 */
package com.quanoto.cloud.chat.response;

/**
 * 家设置的响应
 */
public class FamilySettingListResponse {
    public String data;
}
