/*
 * Content observer that, on any change it is registered for, starts automatic backup through the
 * BackUpMediaUtils singleton, but only while video backup is enabled; the Context argument is not
 * kept.
 */
package com.quanoto.cloud.receiver;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.quanoto.cloud.app.AppContext;

public class AudioContentObserver extends ContentObserver {
    public AudioContentObserver(Context context, Handler handler) {
        super(handler);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        if(AppContext.getInstance().isBackUpVideo()){
            BackUpMediaUtils.getInstance().autoBackup(AppContext.getInstance());
        }
    }

}
