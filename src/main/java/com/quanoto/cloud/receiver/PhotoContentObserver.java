package com.quanoto.cloud.receiver;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.quanoto.cloud.app.AppContext;

/**
 * Watches the image store (registered by MainActivity on MediaStore.Images); the photo
 * counterpart of AudioContentObserver.
 */
public class PhotoContentObserver extends ContentObserver {
    public PhotoContentObserver(Context context, Handler handler) {
        super(handler);
    }

    /**
     * Any image change starts a full backup pass, but only while album backup is enabled. The
     * app-wide context is used.
     */
    @Override
    public void onChange(boolean selfChange, Uri uri) {
        if (AppContext.getInstance().isBackUpAlbum()) {
            BackUpMediaUtils.getInstance().autoBackup(AppContext.getInstance());
        }
    }

}
