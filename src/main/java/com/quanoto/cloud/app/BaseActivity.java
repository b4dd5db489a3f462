package com.quanoto.cloud.app;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.quanoto.cloud.R;
import com.quanoto.cloud.bean.UserInfo;
import com.quanoto.cloud.fragmentation.SupportFragment;
import com.quanoto.cloud.mine.request.UploadUserInfoRequest;
import com.quanoto.cloud.network.ResponseCallback;
import com.quanoto.cloud.utils.CloudHttpUtils;
import com.quanoto.cloud.utils.StringUtil;
import com.quanoto.cloud.view.CustomProgressDialog;
import com.quanoto.cloud.view.CustomerToolbar;

/**
 * Base of the app's screens. onCreate inflates {@link #getContentViewLayoutId()}, hands the view
 * to {@link #setContentView(View)} (BaseSwipeBackActivity wraps it there), binds the views, then
 * calls {@link #initViewsAndEvents(Bundle)} and {@link #loadData()}. Also hosts root fragments and
 * passes back presses to the visible fragment first.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public final String TAG = getClass().getSimpleName();

    protected Activity mContext;

    /**
     * The layout's view with id toolbar, or null when it has none.
     */
    public CustomerToolbar toolbar;

    private CustomProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        View contentView = LayoutInflater.from(this).inflate(getContentViewLayoutId(), null);
        int bgColor = getBgColor();
        if (bgColor != Integer.MIN_VALUE) {
            contentView.setBackgroundColor(bgColor);
        }
        setContentView(contentView);
        toolbar = (CustomerToolbar) findViewById(R.id.toolbar);
        ButterKnife.bind(this);
        initViewsAndEvents(savedInstanceState);
        loadData();
    }

    @Override
    protected void onDestroy() {
        disMissProgress();
        super.onDestroy();
    }

    /**
     * 得到当前界面的布局文件id(由子类实现)
     */
    protected abstract int getContentViewLayoutId();

    /**
     * 初始化当前View
     */
    protected abstract void initViewsAndEvents(Bundle savedInstanceState);

    /**
     * 加载数据
     */
    protected abstract void loadData();

    /**
     * Background colour of the content view; Integer.MIN_VALUE leaves the layout's own.
     */
    public int getBgColor() {
        return getResources().getColor(R.color.color_f0f0f0);
    }

    /**
     * Lets the content reach under a translucent status bar; the CustomerToolbar pads itself by the
     * status bar height.
     */
    public void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * The window shrinks to make room for the soft keyboard.
     */
    public void setResize() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void setTitle(String title) {
        setTitle(title, null);
    }

    /**
     * A non-empty right text is shown and its clicks go to onRightClick; the back click goes to
     * onFinishClick. Nothing happens if the layout has no R.id.toolbar.
     */
    public void setTitle(String title, String right) {
        if (toolbar == null) {
            return;
        }
        toolbar.setTitle(title);
        if (StringUtil.isNotNull(right)) {
            toolbar.setOKTextVisiable(true);
            toolbar.setShowOKText(right);
            toolbar.setOnOKClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRightClick(view);
                }
            });
        }
        toolbar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFinishClick(view);
            }
        });
    }

    /**
     * Null or empty text shows the plain back button instead of back text.
     */
    public void setLeftTitleText(String leftText) {
        if (toolbar == null) {
            return;
        }
        if (StringUtil.isNotNull(leftText)) {
            toolbar.setShowBackText(leftText);
        } else {
            toolbar.setShowBackButton();
        }
    }

    public void setOkTextViewEnable(boolean enable) {
        if (toolbar != null) {
            toolbar.setmOKTextViewClickAble(enable);
        }
    }

    /**
     * Colours the title area, the toolbar and the window behind the status bar, with the colour
     * resource.
     */
    public void setTitleBackground(int colorRes) {
        int color = getResources().getColor(colorRes);
        if (toolbar != null) {
            toolbar.setBackgroundColor(color);
        }
        getWindow().getDecorView().setBackgroundColor(color);
    }

    public void onRightClick(View view) {
    }

    public void onFinishClick(View view) {
        finish();
    }

    public void showProgressDialog() {
        showProgressDialog(getString(R.string.common_loading));
    }

    public void showProgressDialog(String msg) {
        showProgressDialog(msg, true);
    }

    public void showProgressDialog(int msgRes) {
        showProgressDialog(getString(msgRes));
    }

    /**
     * Shows a loading dialog with the message, replacing one already shown.
     */
    public void showProgressDialog(String msg, boolean cancelable) {
        disMissProgress();
        mProgressDialog = new CustomProgressDialog(this, msg);
        mProgressDialog.setCancelable(cancelable);
        mProgressDialog.show();
    }

    public void disMissProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
    }

    public void showToast(int msgRes) {
        showToast(getString(msgRes));
    }

    /**
     * Null or empty messages show nothing; connection and parse errors get user-facing text.
     */
    public void showToast(String msg) {
        if (StringUtil.isNullOrEmpty(msg)) {
            return;
        }
        if ((msg.toLowerCase().startsWith("failed to connect to")) || (msg.toLowerCase().startsWith("unable to resolve host"))) {
            msg = "请检查您的网络连接";
        } else if (msg.toLowerCase().trim().startsWith("syntax error, expect")) {
            msg = "服务器返回数据异常";
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 获取当前登录用户信息
     */
    public UserInfo getUserInfo() {
        return AppContext.getInstance().getUserInfo();
    }

    /**
     * 获取当前登录用户用户名
     */
    public String getUserName() {
        UserInfo userInfo = getUserInfo();
        return userInfo != null ? userInfo.userName : null;
    }

    /**
     * 获取登录用户标识
     */
    public UploadUserInfoRequest getUploadUserInfoRequest() {
        return new UploadUserInfoRequest(getUserName());
    }

    public <T> void getHttpData(String path, final T t, ResponseCallback responseCallback) {
        CloudHttpUtils.post(path, t, responseCallback);
    }

    public void hideSoftInput(IBinder windowToken) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(windowToken, 0);
        }
    }

    // ---- fragments

    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        SupportFragment.loadRoot(getSupportFragmentManager(), containerId, toFragment);
    }

    public void loadMultipleRootFragment(int containerId, int showPosition, SupportFragment... toFragments) {
        SupportFragment.loadMultipleRoot(getSupportFragmentManager(), containerId, showPosition, toFragments);
    }

    public void showHideFragment(SupportFragment showFragment, SupportFragment hideFragment) {
        SupportFragment.showHide(showFragment, hideFragment);
    }

    public <T extends SupportFragment> T findFragment(Class<T> fragmentClass) {
        return SupportFragment.find(getSupportFragmentManager(), fragmentClass);
    }

    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }

    /**
     * The visible fragment (its children first) may consume the back press; otherwise a started
     * fragment is popped, and the screen is finished when only the root is left.
     */
    public void onBackPressedSupport() {
        if (SupportFragment.dispatchBackPressed(getSupportFragmentManager())) {
            return;
        }
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }
}
