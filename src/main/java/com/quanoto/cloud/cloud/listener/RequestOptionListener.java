/*
 * Result callback for cloud drive requests: the request id plus a typed response on success, or
 * only the id on error.
 */
package com.quanoto.cloud.cloud.listener;

import com.quanoto.cloud.cloud.bean.FileOptionResponse;

/**
 * 云盘请求 回调接口
 */

public interface RequestOptionListener {
    <T> void onSuccess(int id, FileOptionResponse<T> object);

    void onError(int id);
}
