/*
 * Reacts to connectivity broadcasts for a logged-in user by reading the wifi and mobile states and
 * taking one of three branches: mobile only, neither connected, or wifi connected. Each branch
 * starts or removes the upload and download tasks, resets or closes the NettyClient channel, and
 * posts a ReceiveMsgEventBus event on the default EventBus. A screen-unlock broadcast also forces
 * a channel reconnect before the network checks run.
 */
package com.quanoto.cloud.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.model.ReceiveMsgEventBus;
import com.quanoto.cloud.download.DownLoadService;
import com.quanoto.cloud.download.DownloadInTask;
import com.quanoto.cloud.socket.netty.NettyClient;
import com.quanoto.cloud.upload.UploadInTask;
import com.quanoto.cloud.upload.UploadService;
import com.quanoto.cloud.utils.CommonUtils;
import com.quanoto.cloud.utils.LogUtils;

import de.greenrobot.event.EventBus;

/***
 * 网络状态监听器
 *
 */
public class NetStateReceiver extends BroadcastReceiver {

    @Override
    @SuppressWarnings("deprecation")
	public void onReceive(Context context, Intent intent) {

        // Without user info nothing happens, so broadcasts that arrive with no user info loaded
        // are ignored.
        if (AppContext.getInstance().getUserInfo() != null) {
            ConnectivityManager conMan = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Devices without a radio (e.g. wifi-only tablets) return no info for that type
            NetworkInfo wifiInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // A state stays null when getNetworkInfo returns null for that radio type.
            State wifiState = wifiInfo != null ? wifiInfo.getState() : null;
            State mobileState = mobileInfo != null ? mobileInfo.getState() : null;

            // The unlock reconnect runs whatever branch follows, so an unlock with wifi or mobile
            // connected closes the channel and sends a reconnect twice.
            if(intent!=null && Intent.ACTION_USER_PRESENT.equals(intent.getAction())){
                NettyClient.getInstance().closeChannel();
                NettyClient.getInstance().sendReconnectMessage();
                LogUtils.e("NettyClinet屏幕解锁，并且chanelreConnect.");
            }

            // The mobile-only branch needs both radios to report a state. A missing radio counts
            // as not connected for the disconnected branch.
            if ((wifiState != null && mobileState != null)
                    && State.CONNECTED != wifiState
                    && State.CONNECTED == mobileState) {
                // With isWifiOpenLcok true, transfers are dropped on mobile data; otherwise each
                // task list starts only while its service reports isStart false.
                if(AppContext.getInstance().isWifiOpenLcok()) {
                    UploadInTask.instance().removeAllTask();
                    DownloadInTask.instance().removeAllTask();
                }else{
                    if(!UploadService.isStart){
                        UploadInTask.instance().startAllTask();
                    }
                    if(!DownLoadService.isStart){
                        DownloadInTask.instance().startAllTask();
                    }
                }
                NettyClient.getInstance().closeChannel();
                NettyClient.getInstance().sendReconnectMessage();
                LogUtils.e("NettyClinet手机网络连接，并且chanelreConnect.");
                EventBus.getDefault().post(new ReceiveMsgEventBus(9,"连接成功..."));
                BackUpMediaUtils.getInstance().stopAll();

            } else if (State.CONNECTED != wifiState
                    && State.CONNECTED != mobileState) {
                CommonUtils.showToast(context, "网络已断开...");
                UploadInTask.instance().removeAllTask();
                DownloadInTask.instance().removeAllTask();
                // Only this branch closes the channel without asking for a reconnect.
                NettyClient.getInstance().closeChannel();
                LogUtils.e("NettyClinetwifi流量全部断开,closeChannel.");
                EventBus.getDefault().post(new ReceiveMsgEventBus(8,"网络连接不可用"));
                BackUpMediaUtils.getInstance().stopAll();

            } else if (wifiState != null && State.CONNECTED == wifiState) {
                UploadInTask.instance().startAllTask();
                DownloadInTask.instance().startAllTask();
                NettyClient.getInstance().closeChannel();
                NettyClient.getInstance().sendReconnectMessage();
                LogUtils.e("NettyClinetwifi网络连接，并且chanelreConnect.");
                EventBus.getDefault().post(new ReceiveMsgEventBus(9,"连接成功..."));
                // Automatic backup runs only when album or video backup is enabled.
                boolean isAuto= false;
                if(AppContext.getInstance().isBackUpAlbum() || AppContext.getInstance().isBackUpVideo()) {
                    isAuto = true;
                }
                if (isAuto) {
                    BackUpMediaUtils.getInstance().autoBackup(context);
                }
            }
        }
    }

}
