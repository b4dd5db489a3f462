package com.quanoto.cloud.bean;

import android.net.Uri;

/**
 * Progress of the update APK download in UpdateDownloadService. (0, 0) means the download was
 * queued, (-2, -2) that it could not start; on success the downloaded file's Uri is set.
 */
public class OnDownloadProgressChangedEvent {

    private final int sofarByte;
    private final int totalByte;
    private Uri path;

    public OnDownloadProgressChangedEvent(int sofarByte, int totalByte) {
        this.sofarByte = sofarByte;
        this.totalByte = totalByte;
    }

    public int getSofarByte() {
        return sofarByte;
    }

    public int getTotalByte() {
        return totalByte;
    }

    public Uri getPath() {
        return path;
    }

    public void setPath(Uri path) {
        this.path = path;
    }
}
