/*
 * Observes one ResponseBean stream and routes each item by its code: 200 hands the data to the
 * subclass's onResponse, -10000 parses the raw JSON into UpdateForceData for
 * AppContext.forceUpdate, -10001 passes the message to forceLogin, and any other code is shown as
 * a toast. When built with a Context, onSubscribe creates a ProgressDialogHandler and posts
 * message 1 to it. onError and onComplete post message 2 and drop the handler. The Disposable
 * saved in onSubscribe is the one onCancelProgress disposes, so subscription has to happen before
 * any cancel.
 */
package com.quanoto.cloud.network;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.quanoto.cloud.R;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.UpdateForceData;
import com.quanoto.cloud.utils.CommonUtils;
import com.quanoto.cloud.utils.ProgressCancelListener;
import com.quanoto.cloud.utils.ProgressDialogHandler;
import com.zhy.http.okhttp.bean.ResponseBean;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.UnknownHostException;

/**
 * description：这是Rx处理网络请求返回的类，这个还能配置进度条
 */

public abstract class ProgressSubscriber<T> implements ProgressCancelListener, Observer<ResponseBean<T>> {

    /**
     * Nulled as soon as the first handler is created, so a later showProgressDialog call sees no
     * context and builds no second handler.
     */
    private Context context;//这个在显示dialog的时候需要
    /**
     * Set in onSubscribe and disposed in onCancelProgress; the ProgressDialogHandler is given this
     * object as its cancel listener.
     */
    private Disposable disposable;  //用于取消请求
    private ProgressDialogHandler mProgressDialogHandler;

    public ProgressSubscriber(Context context) {
        this.context=context;
    }

    public ProgressSubscriber() {

    }

    /**
     * 显示进度
     */
    private void showProgressDialog() {
        if (context != null) {
            if (mProgressDialogHandler == null) {
                mProgressDialogHandler = new ProgressDialogHandler(context, this, true);
                context = null;//只显示一次进度条dialog
            }
            mProgressDialogHandler.obtainMessage(1).sendToTarget();
        }
    }

    private void dismissProgressDialog() {
        if (mProgressDialogHandler != null) {
            mProgressDialogHandler.obtainMessage(2).sendToTarget();
            mProgressDialogHandler = null;
        }
    }

    @Override
    public void onError(Throwable e) {
        // Any failure ends the dialog first; an unknown host gets its own message, and every other
        // error gets the generic network error string.
        dismissProgressDialog();
        if (e instanceof UnknownHostException){
            CommonUtils.showToast(R.string.empty_net);
        }else {
            CommonUtils.showToast(R.string.common_netWorkError);
        }
    }


    @Override
    public void onComplete() {
        dismissProgressDialog();
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
        if(context!=null){
            showProgressDialog();
        }
    }


    @Override
    public void onNext(ResponseBean<T> response) {
        if (response.code==Code.SUCCESS) { //服务端正确响应
            onResponse(response.data);
        }else if(response.code==Code.UPDATE_FORCE){
            AppContext.getInstance().forceUpdate(JSON.parseObject(response.getJsonStr(), UpdateForceData.class));
        }else if(response.code==Code.ACCESS_TOKEN_INVALID){
            AppContext.getInstance().forceLogin(response.message);
        }else{
            CommonUtils.showToast(response.message);
        }
    }

    /**
     * Overload that ignores the response bean and delegates to the Throwable handler.
     */
    protected void onError(Exception e,ResponseBean<T> responseBean){
        onError(e);
    }


    public abstract void onResponse(T data);

    @Override
    public void onCancelProgress() {
        //对disposable单独视情况处理
        if (!this.disposable.isDisposed()) {
            this.disposable.dispose();
        }
    }
}
