// Stand-in for the RequestCall of the com.zhy okhttputils fork the app was built with: runs a
// built request on the shared client, either asynchronously through a Callback or synchronously.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One built request. {@link #execute(Callback)} enqueues it: the callback parses the body on the
 * OkHttp worker thread and gets its results on the main thread. {@link #execute()} blocks and
 * hands back the raw Response, whatever its status.
 */
public class RequestCall {

    /** The id passed to the callback; the builders used by the app never set one. */
    private static final int ID = 0;

    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    /** Runs the request on the calling thread. The caller must close the response. */
    public Response execute() throws IOException {
        return OkHttpUtils.getInstance().getOkHttpClient().newCall(request).execute();
    }

    /** Enqueues the request; a null callback means the result is ignored. */
    public <T> void execute(final Callback<T> callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        utils.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailure(utils, callback, call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        sendFailure(utils, callback, call, new IOException("Canceled!"));
                        return;
                    }
                    if (!response.isSuccessful()) {
                        sendFailure(utils, callback, call,
                                new IOException("request failed, response code is: " + response.code()));
                        return;
                    }
                    if (callback == null) {
                        return;
                    }
                    final T result = callback.parseNetworkResponse(response, ID);
                    utils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponseWithCode(result, ID);
                        }
                    });
                } catch (Exception e) {
                    sendFailure(utils, callback, call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void sendFailure(OkHttpUtils utils, final Callback<?> callback, final Call call,
                                    final Exception e) {
        if (callback == null) {
            return;
        }
        utils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, ID);
                callback.onAfter(ID);
            }
        });
    }
}
