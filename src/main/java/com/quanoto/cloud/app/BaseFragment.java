package com.quanoto.cloud.app;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.quanoto.cloud.fragmentation.SupportFragment;
import com.quanoto.cloud.mine.request.UploadUserInfoRequest;
import com.quanoto.cloud.network.ResponseCallback;
import com.quanoto.cloud.utils.CloudHttpUtils;

/**
 * Base of the app's plain fragments. The view is inflated once and kept: initViewsAndEvents and
 * loadData run on the first inflation only, later calls detach the cached view from its old
 * parent.
 */
public abstract class BaseFragment extends SupportFragment {

    public View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(getContentViewLayoutId(), null);
            ButterKnife.bind(this, view);
            initViewsAndEvents();
            loadData();
        } else {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
        return view;
    }

    @Override
    public void onDestroy() {
        disMissProgress();
        super.onDestroy();
    }

    /**
     * Lets the content reach under a translucent status bar.
     */
    public void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && getActivity() != null) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Click on the toolbar's right-hand text or image.
     */
    public void onRightClick(View view) {
    }

    public <T> void getHttpData(String path, final T t, ResponseCallback responseCallback) {
        CloudHttpUtils.post(path, t, responseCallback);
    }

    /**
     * 获取登录用户标识
     */
    public UploadUserInfoRequest getUploadUserInfoRequest() {
        return new UploadUserInfoRequest(getUserName());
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
     * 加载数据
     */
    protected abstract void loadData();
}
