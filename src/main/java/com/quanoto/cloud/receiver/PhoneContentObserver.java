/*
 * A ContentObserver that keeps the context it was built with and takes no action when a change is
 * reported.
 */
package com.quanoto.cloud.receiver;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

public class PhoneContentObserver extends ContentObserver {
    Context mContext;

    public PhoneContentObserver(Context context, Handler handler) {
        super(handler);
        mContext = context;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
    }
}
