/*
 * Base screen that hosts a web view supplied by the subclass through getWebView and configures it
 * in onCreate: UTF-8 text, JavaScript, a transparent background, the WebViewFunc bridge and a
 * long-press listener that consumes every press. Pages are loaded through checkWebViewUrl, which
 * reads the URL's HTTP status off the main thread and loads the page only on 200. Otherwise, or
 * when MyWebViewClient reports a load error, the view is hidden and a dialog offers to quit or
 * repeat the same check. Subclasses can hook loadStart and loadFinish and call page functions with
 * loadJavaScript.
 */
package com.quanoto.cloud.h5;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quanoto.cloud.app.BaseSwipeBackActivity;
import com.quanoto.cloud.h5.bean.JavaScriptObject;
import com.quanoto.cloud.h5.view.BaseWebView;
import com.quanoto.cloud.utils.DialogUtils;
import com.quanoto.cloud.utils.LogUtils;

import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public abstract class BaseH5Activity extends BaseSwipeBackActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null web view skips all of the setup below.
        BaseWebView mBaseWebView = getWebView();
        if (mBaseWebView != null) {
            WebSettings setting = mBaseWebView.getSettings();
            setting.setDefaultTextEncodingName("utf-8");
            setting.setJavaScriptEnabled(true);
            mBaseWebView.setBackgroundColor(Color.argb(0, 0, 0, 0));
            setting.setJavaScriptEnabled(true);
            mBaseWebView.setWebViewClient(new MyWebViewClient());
            mBaseWebView.setWebChromeClient(new MWebChromeClient(this));
            // Exposes a JavaScriptObject to page scripts under the global name WebViewFunc.
            mBaseWebView.addJavascriptInterface(new JavaScriptObject(mContext),"WebViewFunc");
            // Returning true consumes every long press, so the web view's own long-press handling,
            // such as text selection, does not start.
            mBaseWebView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return true;
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the web view before the activity's own teardown runs.
        getWebView().destroy();
        super.onDestroy();
    }

    /**
     * url是否能加载
     *
     * @param webView
     * @param url
     */
    public void checkWebViewUrl(final WebView webView, final String url) {
        Log.i("BBBB", "web url = " + url);
        // A null or empty URL does nothing: no dialog and no request.
        if (url == null || url.equals(""))
            return;
        // The status is read on a worker thread because Android forbids network I/O on the main
        // thread; the progress dialog covers the wait.
        new AsyncTask<String, Void, Integer>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("正在加载...");
            }

            @Override
            protected Integer doInBackground(String... params) {
                // Stays -1 when the URL is malformed or the connection fails, and onPostExecute
                // treats that as a failure.
                int responseCode = -1;
                HttpURLConnection connection = null;
                try {
                    String h5_url = params[0];
                    URL url = new URL(h5_url);
                    // Both branches read the status the same way; the cast to HttpsURLConnection
                    // matches what openConnection returns for an https URL.
                    if (h5_url.startsWith("https")) {
                        connection = (HttpsURLConnection) url.openConnection();
                        responseCode = connection.getResponseCode();
                    } else {
                        connection = (HttpURLConnection) url.openConnection();
                        responseCode = connection.getResponseCode();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The connection is closed whether or not reading the status threw.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                LogUtils.log("----->" + responseCode);
                return responseCode;
            }

            @Override
            protected void onPostExecute(Integer integer) {
                // Only exactly 200 counts as success, so a 301 redirect and a 404 both take the
                // error path. On success the progress dialog stays open until onPageFinished
                // dismisses it.
                if (integer != 200) {
                    disMissProgress();
                    // A view hidden here becomes visible again in onPageFinished once a later load
                    // finishes with no error.
                    webView.setVisibility(View.GONE);
                    showErrorDialog(webView, url);
                } else {
                    webView.loadUrl(url);
                }
            }
        }.execute(url);
    }

    /**
     * The callback either finishes the activity (isOk true) or reruns checkWebViewUrl on the same
     * URL, so a retry repeats the status check before loading.
     */
    public void showErrorDialog(final WebView webView, final String failingUrl) {
        DialogUtils.getDialogDefault(this, "结束", "刷新", "加载失败", "加载失败了~", new DialogUtils.OnDialogClickListener() {
            @Override
            public void onClick(boolean isOk) {
                if (isOk) {
                    finish();
                } else {
                    checkWebViewUrl(webView, failingUrl);
                }
            }
        });
    }

    public class MyWebViewClient extends WebViewClient {
        /**
         * Records whether onReceivedError fired since the last onPageStarted; onPageFinished reads
         * it to keep a failed page hidden.
         */
        boolean isFail = false;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A link to another site opens in the browser, away from the WebViewFunc bridge.
            if (view.getUrl() != null && !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(view.getUrl()).getHost())) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // True tells the web view the URL was handled, so it does not load the other
                // site's page itself, even when no activity could open it.
                return true;
            }
            // Same-host links, and any link while the view has no current URL, load in this web
            // view; returning true stops the web view from also loading the URL by itself.
            getWebView().loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            loadStart();
            // Reset on each new page so that an earlier failure does not keep this page hidden.
            isFail = false;
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            disMissProgress();
            loadFinish();
            // Trace: GONE with isFail true stays GONE; GONE with isFail false becomes VISIBLE; a
            // visible view is left as it is.
            if (isFail && view.getVisibility() == View.GONE) {
                view.setVisibility(View.GONE);
            } else if (view.getVisibility() == View.GONE) {
                view.setVisibility(View.VISIBLE);
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL certificate error cancels the load instead of proceeding.
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Set before the dialog so that a following onPageFinished keeps a hidden view hidden.
            isFail = true;
            disMissProgress();
            showErrorDialog(view, failingUrl);
        }
    }

    /**
     * Runs a page function by loading a javascript: URL. Example: functionName "show" with params
     * "a" gives javascript:show('a'); null params append nothing, giving javascript:show.
     */
    public void loadJavaScript(String functionName,String params) {
        if (getWebView() != null) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("javascript:");
            stringBuilder.append(functionName);
            if (params != null){
                stringBuilder.append("('"+params+"')");
            }
            getWebView().loadUrl(stringBuilder.toString());
        }
    }

    /**
     * Hooks called from onPageStarted and onPageFinished; both do nothing by default.
     */
    public void loadStart() {
    }

    public void loadFinish() {
    }

    /**
     * Supplies the web view that onCreate configures, onDestroy destroys and MyWebViewClient loads
     * into.
     */
    public abstract BaseWebView getWebView();

}
