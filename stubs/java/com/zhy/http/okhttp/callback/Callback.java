// Stand-in for the Callback of the com.zhy okhttputils fork the app was built with: the body is
// parsed on the OkHttp worker thread, the results are delivered on the Android main thread, and
// success goes to the fork-only onResponseWithCode.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Result handler of one request. Order: parseNetworkResponse (worker thread), then on the main
 * thread either onResponseWithCode (success; it alone decides what follows) or onError followed
 * by onAfter (HTTP status outside 2xx, network failure, cancel, or a parse exception).
 */
public abstract class Callback<T> {

    /** Turns the HTTP answer into T. Runs on the OkHttp worker thread. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);

    /**
     * Called with the parsed result of a 2xx answer. By default passes it to onResponse and then
     * calls onAfter; subclasses that look at a code inside the body override this.
     */
    public void onResponseWithCode(T response, int id) {
        onResponse(response, id);
        onAfter(id);
    }

    /** Called last, after onResponse or onError. Does nothing by default. */
    public void onAfter(int id) {
    }
}
