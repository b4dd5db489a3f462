/*
 * Callback that turns an OkHttp response body into a ResponseBean and dispatches on its code the
 * same way as the Rx subscriber: 200 reaches onResponse, -10000 and -10001 go to AppContext, and
 * other codes become onError carrying the server message.
 */
package com.quanoto.cloud.network;

import com.alibaba.fastjson.JSON;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.UpdateForceData;
import com.quanoto.cloud.utils.LogUtils;
import com.zhy.http.okhttp.bean.ResponseBean;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public abstract class ResponseCallback<T> extends Callback<ResponseBean<T>> {

    @Override
    public ResponseBean parseNetworkResponse(Response response, int id) throws IOException {
        String string = response.body().string();
        // The type only helps when the callback is a subclass with a concrete argument, such as
        // new ResponseCallback<List<ResponseFileInit>>(){}: its generic superclass carries
        // List<ResponseFileInit>, so data is parsed into that type. A raw subclass falls back to
        // plain ResponseBean.
        Type sType = getClass().getGenericSuperclass();

        ResponseBean bean;
        if (sType instanceof ParameterizedType) {
            LogUtils.e(string + "------ParameterizedType------");
            Type[] sTypeArguments = ((ParameterizedType) sType).getActualTypeArguments();
            bean = (ResponseBean) JSON.parseObject(string, ResponseBean.getType(sTypeArguments));
        } else {
            LogUtils.e(string + "------------");
            bean = JSON.parseObject(string, ResponseBean.class);
        }
        // The raw JSON is kept so the force-update branch can reparse the whole body.
        bean.setJsonStr(string);
        return bean;
    }

    @Override
    public void onResponseWithCode(ResponseBean<T> response, int id) {
        if (response.code == Code.SUCCESS) {
            onResponse(response, id);
            onAfter(id);
        } else if (response.code == Code.UPDATE_FORCE) {
            AppContext.getInstance().forceUpdate(JSON.parseObject(response.getJsonStr(), UpdateForceData.class));
        } else if (response.code == Code.ACCESS_TOKEN_INVALID) {
            AppContext.getInstance().forceLogin(response.message);
        } else {
            onError(null, new Exception(response.message), id);
            onAfter(id);
        }
    }

}
