/*
 * Sends HTTP requests through OkHttpUtils and maintains one shared map of common headers. The post
 * methods serialise their body objects to JSON with fastjson. The post and get methods tag each
 * request with the outer class name of its callback, so cancel can later drop all requests started
 * from that class. postSync runs on the calling thread and maps each outcome onto the callback
 * itself. getPermission is a separate rule based on the cloud type and the folder's owner.
 */
package com.quanoto.cloud.utils;

import com.alibaba.fastjson.JSON;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.network.Code;
import com.quanoto.cloud.network.ResponseCallback;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.bean.ResponseBean;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Response;

public class CloudHttpUtils {
    /**
     * Static and shared: callers receive this same map instance. The static block fills version,
     * versionCode and deviceType once, and every getCommonHeaders call overwrites the three user
     * entries.
     */
    private static HashMap<String, String> sCommonHeaders = new HashMap<>();


    static {
        sCommonHeaders.put("version", SysUtils.getVersion(AppContext.getInstance()));
        sCommonHeaders.put("versionCode", "" + SysUtils.getVersionCode(AppContext.getInstance()));
        sCommonHeaders.put("deviceType", "android");
    }

    /**
     * Both accessToken and signature receive the same tokenId, or an empty string when it is null.
     * All three user headers become empty strings when no user info is present.
     */
    public static HashMap<String, String> getCommonHeaders() {
        if (AppContext.getInstance().getUserInfo() != null) {
            sCommonHeaders.put("accessToken", AppContext.getInstance().getUserInfo().tokenId == null ? "" : AppContext.getInstance().getUserInfo().tokenId);
            sCommonHeaders.put("signature", AppContext.getInstance().getUserInfo().tokenId == null ? "" : AppContext.getInstance().getUserInfo().tokenId);
            sCommonHeaders.put("userName", AppContext.getInstance().getUsername());
        } else {
            sCommonHeaders.put("accessToken", "");
            sCommonHeaders.put("signature", "");
            sCommonHeaders.put("userName", "");
        }
        return sCommonHeaders;
    }

    /**
     * Post 异步请求
     **/

    public static void post(String url, Object body, ResponseCallback requestCallback) {
        String params = JSON.toJSONString(body);
        post(url, params, requestCallback);
    }

    public static void post(String url, String params, ResponseCallback requestCallback) {
        LogUtils.e(params);
        String className = requestCallback.getClass().getName();
        // An anonymous callback such as Foo$1 gets the tag "Foo". A top-level callback class has
        // no '$', so its request stays untagged (null) and cancel cannot reach it.
        String tag = null;
        // tag requests with the outer class name so cancel() can find them
        if (className.contains("$")) {
            tag = className.split("\\$")[0];
        }
        // Queued asynchronously, and OkHttpUtils delivers the result to requestCallback.
        OkHttpUtils
                .postString()
                .tag(tag)
                .url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(params)
                .build()
                .execute(requestCallback);
    }


    /**
     * Post 同步请求
     **/

    public static void postSync(String url, Object body, ResponseCallback requestCallback) {
        String params = JSON.toJSONString(body);
        postSync(url, params, requestCallback);
    }

    /**
     * Blocks the calling thread, so the platform forbids calling it from the main thread. A parsed
     * code of SUCCESS calls onResponse. Any other code calls onError with the server's message and
     * code. A null response or null parsed bean gives -50001, and an IOException gives -40001.
     */
    public static void postSync(String url, String body, ResponseCallback requestCallback) {
        String className = requestCallback.getClass().getName();
        String tag = null;
        if (className.contains("$")) {
            tag = className.split("\\$")[0];
        }
        try {
            Response response = OkHttpUtils
                    .postString()
                    .tag(tag)
                    .url(url)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(body)
                    .build()
                    .execute();
            if (response != null) {
                // The callback's own parser turns the raw response into a ResponseBean, with id 1
                // passed as the request id.
                ResponseBean ResponseBean = requestCallback.parseNetworkResponse(response, 1);
                if (ResponseBean != null) {
                    if (ResponseBean.code == Code.SUCCESS) {
                        requestCallback.onResponse(ResponseBean, 1);
                    } else {
                        requestCallback.onError(null, new Exception(ResponseBean.message), ResponseBean.code);
                    }
                } else {
                    requestCallback.onError(null, new Exception("response error"), -50001);
                }

            } else {
                requestCallback.onError(null, new Exception("response error"), -50001);
            }
        } catch (IOException e) {
            requestCallback.onError(null, e, -40001);
        }
    }


    /**
     * Get 请求
     **/
    public static void get(String url, Map<String, String> params, ResponseCallback requestCallback) {
        String className = requestCallback.getClass().getName();
        String tag = null;
        if (className.contains("$")) {
            tag = className.split("\\$")[0];
        }
        OkHttpUtils.get()
                .tag(tag)
                .url(url)
                .params(params)
                .build()
                .execute(requestCallback);
    }

    /**
     * 取消请求
     */
    public static void cancel(Object tag) {
        // Uses the class name of the object passed in, which matches the outer-class tag set by
        // post and get. Passing the activity or fragment whose anonymous callbacks made the
        // requests cancels them.
        OkHttpUtils.getInstance().cancelTag(tag.getClass().getName());
    }


    /**
     * Returns 1 when cloudType is not 2. When cloudType is 2, it returns 1 only if the current
     * user is folderCreator or parentTag is "share", and 2 otherwise. For example, cloudType 2
     * with another creator and a null parentTag gives 2.
     */
    public static int getPermission(int cloudType, String folderCreator, String parentTag) {
        int Permission;
        if (cloudType != 2 || AppContext.getInstance().getUsername().equals(folderCreator) || "share".equals(parentTag)) {
            Permission = 1;
        } else {
            Permission = 2;
        }
        return Permission;
    }
}
