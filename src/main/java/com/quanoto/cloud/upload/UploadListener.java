/*
 * Callbacks an upload task reports through as a file starts, advances, pauses, completes or fails;
 * UploadManager implements them.
 */
package com.quanoto.cloud.upload;

import com.quanoto.cloud.bean.UploadInfo;

/**
 * Cloud2.0描述:
 */
public interface UploadListener {

    public void uploadStart(UploadInfo file);

    public void uploadProgress(UploadInfo file);

    public void uploadPause(UploadInfo file);

    public void uploadComplete(UploadInfo file);

    public void uploadError(UploadInfo file, String errorMsg);
}
