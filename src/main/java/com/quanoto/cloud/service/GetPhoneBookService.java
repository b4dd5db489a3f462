/*
 * Android service that calls tongBu each time it is bound or started, and lets a bound client hand
 * it a Handler through ServiceBinder.
 */
package com.quanoto.cloud.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.quanoto.cloud.utils.LogUtils;

public class GetPhoneBookService extends Service{
    static final public int beforeUp = 0;
    static final public int upLoading = 1;
    static final public int upLoadComplete = 2;
    /**
     * Supplied by a bound client through ServiceBinder.setHandler; null until then.
     */
    Handler handler;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.log("--------onBind----------->");
        // tongBu runs on every bind as well as on every onStartCommand, so a client that both
        // starts and binds triggers it twice.
        tongBu();
        // A new binder is returned on each bind, and each one writes into the same handler field
        // of this service.
        return new ServiceBinder();
    }

    public class ServiceBinder extends Binder{
        public void setHandler(Handler handler) {
            GetPhoneBookService.this.handler = handler;
        }
    }
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.log("--------onStartCommand----------->");
        tongBu();
        // Keeps the default start mode from Service.
        return super.onStartCommand(intent, flags, startId);
    }

    public void showToast(String tip){
        Toast.makeText(this,tip,Toast.LENGTH_SHORT).show();
    }

    public void tongBu(){
    }
}
