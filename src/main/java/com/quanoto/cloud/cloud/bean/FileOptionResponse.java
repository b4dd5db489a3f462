/*
 * Wraps one typed payload, set through the constructor and left publicly writable.
 */
package com.quanoto.cloud.cloud.bean;

/**
 * 响应更名，移动，复制的JSONObject返回的bean
 */
public class FileOptionResponse<T> {

    public T responseData;

    public FileOptionResponse(T responseData) {
        this.responseData = responseData;
    }

}
