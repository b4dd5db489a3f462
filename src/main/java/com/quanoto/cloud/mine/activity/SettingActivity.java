/*
 * Runs the settings screen. Each row or button registered in initViewsAndEvents routes its click
 * through one switch in onClick, which opens another screen, clears Glide's image caches, opens
 * the store listing, checks for a new version or logs out. loadData runs a version check without a
 * dialog, passing the red-dot badge and the new-version label, while the check row repeats it with
 * a dialog. Clearing the cache and logging out both ask for confirmation first through
 * DialogUtils, and logout calls the server before handing over to AppContext.out.
 */
package com.quanoto.cloud.mine.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.quanoto.cloud.R;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.BaseActivity;
import com.quanoto.cloud.app.BaseSwipeBackActivity;
import com.quanoto.cloud.config.Constants;
import com.quanoto.cloud.config.InterfaceMethod;
import com.quanoto.cloud.h5.activity.NormalH5Activity;
import com.quanoto.cloud.h5.bean.WebBean;
import com.quanoto.cloud.mine.request.UploadUserInfoRequest;
import com.quanoto.cloud.network.ResponseCallback;
import com.quanoto.cloud.utils.CheckVersionUtils;
import com.quanoto.cloud.utils.DialogUtils;
import com.quanoto.cloud.utils.SysUtils;
import com.quanoto.cloud.utils.TurnToActivityUtils;
import com.quanoto.cloud.view.PersonalItemView;
import com.quanoto.cloud.view.RoundTextView;
import com.zhy.http.okhttp.bean.ResponseBean;

import okhttp3.Call;

/**
 * 设置
 */
public class SettingActivity extends BaseSwipeBackActivity implements View.OnClickListener {


    @Bind(R.id.rtv_redPoint)
    RoundTextView rtv_redPoint;
    @Bind(R.id.piv_about)
    PersonalItemView piv_about;
    @Bind(R.id.piv_check)
    PersonalItemView piv_check;
    @Bind(R.id.tv_newVersion)
    TextView tv_newVersion;



    private String TAG = SettingActivity.class.getSimpleName();


    @Override
    protected int getContentViewLayoutId() {
        setStatusBar();
        return R.layout.activity_setting;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        setTitle("设置");
        findViewById(R.id.piv_acountSave).setOnClickListener(this);
        findViewById(R.id.piv_legal).setOnClickListener(this);
        piv_about.setOnClickListener(this);
        findViewById(R.id.piv_toAppStore).setOnClickListener(this);
        findViewById(R.id.btn_logOut).setOnClickListener(this);
        findViewById(R.id.piv_clear).setOnClickListener(this);
        // The about row shows the installed version string from SysUtils on its right side.
        piv_about.setRightText(SysUtils.getVersion(SettingActivity.this));
        piv_check.setOnClickListener(this);


    }

    @Override
    protected void loadData() {
        // Passing false asks for no dialog on this automatic check at load time; the badge and
        // label views are handed over to show the result.
        CheckVersionUtils.checkVersion(this,false,rtv_redPoint,tv_newVersion);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.piv_acountSave:
                TurnToActivityUtils.turnToNormalActivity(SettingActivity.this, AccountSaveActivity.class);
                break;
            case R.id.piv_clear:
                DialogUtils.getDialogDefault(SettingActivity.this, "确定", "取消", "清理缓存", "您确定要清除缓存?", new DialogUtils.OnDialogClickListener() {
                    @Override
                    public void onClick(boolean isOk) {
                        if (isOk) {
                            showProgressDialog("正在清理...");
                            // Glide requires clearDiskCache to run off the main thread and
                            // clearMemory to run on it, hence the worker thread followed by
                            // runOnUiThread; the progress dialog and toast also need the UI
                            // thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Glide.get(SettingActivity.this).clearDiskCache();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Glide.get(SettingActivity.this).clearMemory();
                                            disMissProgress();
                                            showToast("缓存已清理");
                                        }
                                    });
                                }
                            }).start();
                        }
                    }
                });


                break;
            case R.id.piv_toAppStore:// 跳到应用商店
                try {
                    // A market: URI with this app's package id opens its listing in whichever
                    // store app handles it; when none is installed, startActivity throws
                    // ActivityNotFoundException, which is caught here to show the no-market toast.
                    String str = "market://details?id=" + getPackageName();
                    Intent localIntent = new Intent("android.intent.action.VIEW");
                    localIntent.setData(Uri.parse(str));
                    startActivity(localIntent);
                } catch (Exception e) {
                    showToast("您没有安装市场");
                }
                break;
            case R.id.piv_legal://法律条款

                // The legal page opens in the shared H5 screen, with the title and the
                // Constants.LegalH5 address packed into a WebBean.
                WebBean webBean=new WebBean("法律条款", Constants.LegalH5);
                TurnToActivityUtils.turnToNormalActivity(SettingActivity.this, NormalH5Activity.class,webBean);
                break;
            case R.id.piv_about://关于
                TurnToActivityUtils.turnToNormalActivity(SettingActivity.this, AboutYunYuActivity.class);
                break;
            case R.id.piv_check://检测版本
                // Unlike the load-time check, this one passes true so that a dialog can be shown,
                // and the progress dialog is opened here before the call.
                showProgressDialog("正在检测...");
                checkVersion(SettingActivity.this,true,rtv_redPoint);
                break;
            case R.id.btn_logOut://退出
                DialogUtils.getDialogDefault(SettingActivity.this, "退出", "取消", "退出帐号", "确定退出当前帐号?", new DialogUtils.OnDialogClickListener() {
                    @Override
                    public void onClick(boolean isOk) {
                        if (isOk) {
                            showProgressDialog("正在退出...");
                            // The logout request carries only the user name. The local session
                            // ends through AppContext.out whenever a response arrives, whatever
                            // its data. On error the progress is dismissed, the message is toasted
                            // and the user stays signed in.
                            getHttpData(InterfaceMethod.USER_loginOut, new UploadUserInfoRequest(getUserName()), new ResponseCallback<Object>() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    disMissProgress();
                                    showToast(e.getMessage());

                                }

                                @Override
                                public void onResponse(ResponseBean<Object> response, int id) {
                                    disMissProgress();
                                    AppContext.getInstance().out();
                                }
                            });
                        }
                    }
                });
                break;
        }
    }


    /**
     * Always passes this screen's tv_newVersion along, so callers supply only the activity, the
     * dialog flag and the badge.
     */
    public void checkVersion(BaseActivity baseActivity,boolean isShowDialog, RoundTextView rtv_redPoint) {
        CheckVersionUtils.checkVersion(baseActivity,isShowDialog,rtv_redPoint,tv_newVersion);
    }
}
