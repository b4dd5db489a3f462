/*
 * Shows a web page inside a fragment. The address and toolbar title come from the "h5_url" and
 * "h5_title" arguments, and a WebView loads that address once its settings are applied. Links
 * starting with http stay in the same WebView, while other schemes go to an outside app through a
 * VIEW intent. The toolbar back button, the WebView key listener and onKeyDown each step back
 * through the WebView history first, and close the activity in some cases. A progress bar is shown
 * from page start to page finish, and the WebView follows the fragment's pause, resume and
 * destroy.
 */
package com.quanoto.cloud.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.Bind;

import com.quanoto.cloud.R;
import com.quanoto.cloud.utils.LogUtils;
import com.quanoto.cloud.view.CustomerToolbar;

import java.util.HashMap;
import java.util.Map;

public class MainH5Fragment extends BaseFragment {
    @Bind(R.id.toolbar)
    CustomerToolbar titleView;
    /**
     * Looked up from the inflated view in initViewsAndEvents rather than bound, so it stays null
     * until that method runs; onPause, onResume and onDestroy use it directly.
     */
    WebView webView;
    ProgressBar progressBar;
    /**
     * Starting address from the arguments; onKeyDown compares the current URL with it, with and
     * without a trailing slash.
     */
    private String path;
    private String title;
    private Bundle bundle;

    private HashMap<String, String> map = new HashMap<String, String>();

    @Override
    protected int getContentViewLayoutId() {
        // The status bar is set as a side effect of supplying the layout id.
        setStatusBar();
        return R.layout.fragment_mainh5;
    }

    @Override
    protected void initViewsAndEvents() {

        if (getArguments() != null) {
            path = getArguments().getString("h5_url");
            title = getArguments().getString("h5_title");
        }
        // A missing or empty title leaves the toolbar's own title in place.
        if (title != null && !TextUtils.isEmpty(title)) {
            titleView.setTitle(title);
        }

        // The inherited view field must already hold the inflated layout for these lookups to find
        // anything.
        this.webView = (WebView) view.findViewById(R.id.html);
        this.progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        titleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back one page in the WebView history if possible, else closes the whole
                // host activity rather than just this fragment.
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    getActivity().finish();
                }
            }
        });
        // 启用支持javascript
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        //缩放设置
        settings.setSupportZoom(true);          //支持缩放
        settings.setBuiltInZoomControls(true); //设置内置的缩放控件。若为false，则该WebView不可缩放
        settings.setRenderPriority(WebSettings.RenderPriority.NORMAL);
        //设置可以访问文件
        settings.setAllowFileAccess(true);
        // LOAD_DEFAULT uses cached content when it is valid and the network otherwise; database,
        // DOM storage and app cache let pages keep local data.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.loadUrl(path);
        //返回键退回
        webView.setOnKeyListener(new View.OnKeyListener() {//webview可以后退
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the first back key event counts, because held-key repeats have a repeat
                // count above zero. With history, the press is consumed and the toolbar's back
                // text is hidden; otherwise returning false passes the key on.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
                    if (webView != null && webView.canGoBack()) {
                        webView.goBack();
                        titleView.setBackTextVisiable(false);
                        return true;
                    }
                }
                return false;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {


            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // newProgress runs from 0 to 100 and goes straight to the bar.
                progressBar.setProgress(newProgress);
            }

        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    if (title != null && TextUtils.isEmpty(title )) {
                    }
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                }
                // Hidden when a page finishes and shown again in onPageStarted, so the bar is
                // visible only while a page loads.
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            /*
                 * 用于处理手机端网站内页面交互
                 */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {

                    // Any address starting with "http", so both http and https, loads in this
                    // WebView; for example "tel:123" fails the test and goes to an outside app.
                    if (url.startsWith("http")) {
                        view.loadUrl(url);// 用当前WebView打开
                    } else {
                        // 如果不是http或https开头的，则为非web协议，使用外部程序打开
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // Clearing the component leaves the choice of app to the system, and
                        // NEW_TASK starts that app in its own task.
                        intent.setComponent(null);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 尝试打开外部程序必须要添加这句
                        startActivity(intent);// 让对应的程序处理
                    }
                } catch (Exception e) {
                    // A failure, such as ActivityNotFoundException when no app handles the scheme,
                    // is only logged.
                    LogUtils.e(e.getMessage());
                }
                // Returns true in every case, so the WebView never loads a URL by itself and the
                // code above decides each navigation.
                return true;
            }
        });


    }

    /**
     * Returns the value for parmName, or null when the map is null or lacks the key.
     */
    private String getUrlParam(Map<String, String> nameValuePare, String parmName) {
        String value = null;
        if (nameValuePare != null && nameValuePare.containsKey(parmName)) {
            value = nameValuePare.get(parmName);
        }
        return value;

    }

    @Override
    protected void loadData() {

    }


    /**
     * Acts only when a caller passes key events in, since fragments get no key callback of their
     * own; true means the back key was handled here.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) { //表示按返回键
            if (webView.getUrl() == null) {
                getActivity().finish();
                return true;
            } else if (webView.getUrl().equals(path) || webView.getUrl().equals(path + "/")) {
                getActivity().finish();
            } else if (webView.canGoBack()) {
                webView.goBack();        //后退
                return true;
            } else {
                getActivity().finish();
                return true;
            }
        }
        return false;
    }

    @Override

    public void onPause() {
        // Keeps WebView processing in step with the fragment lifecycle; onResume restarts it after
        // the base class resumes.
        webView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void onDestroy() {
        // Child views are removed before destroy, and the WebView must not be used after destroy.
        webView.removeAllViews();
        webView.destroy();
        super.onDestroy();
    }


}
