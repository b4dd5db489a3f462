/*
 * Base fragment that inflates its root view once and keeps it, and puts off a subclass's lazy
 * set-up until the fragment is first visible. onCreateView inflates, binds with ButterKnife, then
 * calls initViewsAndEvents and loadData, but only on the first call; later calls detach the kept
 * view so it can be added again. initLazyView is called from onActivityCreated when the fragment
 * is not hidden, or else from the first onHiddenChanged that shows it, using the Bundle kept in
 * onCreate. Toolbar clicks go to overridable hooks, and back presses and toasts are also handled
 * here.
 */
package com.quanoto.cloud.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.quanoto.cloud.R;
import com.quanoto.cloud.bean.UserInfo;
import com.quanoto.cloud.fragmentation.SupportFragment;
import com.quanoto.cloud.mine.request.UploadUserInfoRequest;
import com.quanoto.cloud.network.ResponseCallback;
import com.quanoto.cloud.utils.CloudHttpUtils;
import com.quanoto.cloud.utils.StringUtil;
import com.quanoto.cloud.view.CustomerToolbar;

import de.greenrobot.event.EventBus;

/**
 * Description: Fragment懒加载基类 <br /><br />
 */
public abstract class BaseLazyMainFragment extends SupportFragment {


    /**
     * Set when initLazyView is triggered; onHiddenChanged checks it so showing the fragment again
     * does not repeat the lazy set-up.
     */
    private boolean mInited = false;

    public View view;
    CustomerToolbar toolbar;
    /**
     * 保存Fragment状态的Bundle
     */
    private Bundle mSavedInstanceState;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept so a fragment that starts hidden still receives its restored state when
        // onHiddenChanged later shows it.
        mSavedInstanceState = savedInstanceState;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(getContentViewLayoutId(), null);
            ButterKnife.bind(this, view);
            initViewsAndEvents();
            loadData();
        } else {
            // A kept view can still be attached to its previous container; removing it first
            // avoids the exception Android throws when adding a child that already has a parent.
            ViewParent parent = view.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
        return view;
    }

    public View findViewById(int recId) {
        return view.findViewById(recId);
    }


    public void initToorBar() {
        if (toolbar == null) {
            toolbar = (CustomerToolbar) view.findViewById(R.id.toolbar);
        }
    }

    public void setTitle(String title) {
        setTitle(title, null);
    }

    public void setLeftTitleText(String leftText) {
        if (toolbar == null)
            initToorBar();

        // A null or empty text, as judged by StringUtil.isNotNull, shows the plain back button
        // instead of back text.
        if (StringUtil.isNotNull(leftText)) {
            toolbar.setShowBackText(leftText);
        } else {
            toolbar.setShowBackButton();
        }
    }

    /**
     * r is the right-side text: when non-empty it is shown and its clicks go to onRightClick,
     * while the back click always goes to onFinishClick; with no toolbar in the layout nothing is
     * set.
     */
    public void setTitle(String title, String r) {
        if (toolbar == null)
            initToorBar();

        if (toolbar != null) {
            toolbar.setTitle(title);
            if (StringUtil.isNotNull(r)) {
                toolbar.setOKTextVisiable(true);
                toolbar.setShowOKText(r);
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
    }

    public void onFinishClick(View view) {
        Activity activity = getActivity();
        // Only a BaseActivity host is finished; in other activities the back click does nothing
        // unless a subclass overrides this.
        if (activity instanceof BaseActivity)
            activity.finish();
    }

    public void onRightClick(View view) {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // On a fresh start the framework's isHidden decides; after a restore SupportFragment's
        // isSupportHidden decides, and a hidden fragment waits for onHiddenChanged.
        if (savedInstanceState == null) {
            if (!isHidden()) {
                mInited = true;
                // 这里可以做网络请求或者需要的数据刷新操作
                initLazyView(null);
            }
        } else {
            if (!isSupportHidden()) {
                mInited = true;
                initLazyView(savedInstanceState);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!mInited && !hidden) {
            mInited = true;
            // 这里可以做网络请求或者需要的数据刷新操作
            initLazyView(mSavedInstanceState);
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // With two or more child back-stack entries one is popped, so 3 leaves 2; with one or none
        // the back press is handled at activity level.
        if (getChildFragmentManager().getBackStackEntryCount() > 1) {
            popChild();
        } else {
            if ((_mActivity instanceof MainActivity)) {
                /**
                 * 在MainActivity中时回到桌面，不结束页面
                 */
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                home.addCategory(Intent.CATEGORY_HOME);
                startActivity(home);
            } else {
                _mActivity.finish();
            }
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public <T> void getHttpData(String path, final T t, ResponseCallback responseCallback) {
        CloudHttpUtils.post(path, t, responseCallback);
    }
    /**
     * 获取当前登录用户用户名
     */
    @Override
    public String getUserName() {
        UserInfo userInfo = AppContext.getInstance().getUserInfo();
        return userInfo != null ? userInfo.userName : null;
    }

    /**
     * 获取当前登录用户信息
     */
    @Override
    public UserInfo getUserInfo() {
        UserInfo userInfo = AppContext.getInstance().getUserInfo();
        return userInfo != null ? userInfo : null;
    }

    /**
     * 获取登录用户标识
     */
    public UploadUserInfoRequest getUploadUserInfoRequest() {
        return new UploadUserInfoRequest(getUserName());
    }

    @Override
    public void showToast(String msg) {
        if (StringUtil.isNullOrEmpty(msg)) {
            return;
        }
        // Connection errors, matched by prefix after lower-casing, become a check-your-network
        // message, and messages starting with syntax error, expect after trimming become a
        // server-data-error message; "Unable to resolve host x" matches the second prefix.
        if ((msg.toLowerCase().startsWith("failed to connect to")) || (msg.toLowerCase().startsWith("unable to resolve host"))) {
            msg = "请检查您的网络连接";
        } else if (msg.toLowerCase().trim().startsWith("syntax error, expect")) {
            msg = "服务器返回数据异常";
        }
        Activity activity = getActivity();
        // A fragment that is not attached has no activity, so the toast is skipped.
        if (activity == null) {
            return;
        }
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 得到当前界面的布局文件id(由子类实现)
     */
    protected abstract int getContentViewLayoutId();

    /**
     * 初始化当前View
     */
    protected abstract void initViewsAndEvents();

    /**
     * 懒加载    仅当fragment可见的时候才加载
     */
    protected abstract void initLazyView(@Nullable Bundle savedInstanceState);

    /**
     * 加载数据
     */
    protected abstract void loadData();

}
