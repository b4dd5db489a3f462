/*
 * Asks the server for version information through the activity's getHttpData, then reacts when the
 * reply arrives on its callback. The four-argument variant updates an optional red-dot badge and a
 * version label, and it shows either the update screen or a notice only when isShowDialog is true.
 * The one-argument variant only opens ProgressBarActivity when the server marks a newer version.
 * Every callback path of both variants dismisses the activity's progress dialog.
 */
package com.quanoto.cloud.utils;

import android.view.View;
import android.widget.TextView;

import com.quanoto.cloud.app.BaseActivity;
import com.quanoto.cloud.config.InterfaceMethod;
import com.quanoto.cloud.mine.bean.VersionBean;
import com.quanoto.cloud.mine.request.UploadUserInfoRequest;
import com.quanoto.cloud.network.ResponseCallback;
import com.quanoto.cloud.service.ProgressBarActivity;
import com.quanoto.cloud.view.RoundTextView;
import com.zhy.http.okhttp.bean.ResponseBean;

import okhttp3.Call;

public class CheckVersionUtils {

    /**
     * Either view may be null, and null views are skipped. For a newer version, both views become
     * visible. For a current version, the red dot is hidden and the label stays visible but shows
     * a fixed message.
     */
    public static void checkVersion(final BaseActivity baseActivity, final boolean isShowDialog, final RoundTextView rtv_redPoint, final TextView tv_newVersion) {
        baseActivity.getHttpData(InterfaceMethod.VRESION, new UploadUserInfoRequest().setVersionRequest(), new ResponseCallback<VersionBean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request shows the exception message as a toast before it dismisses the
                // progress dialog.
                baseActivity.showToast(e.getMessage());
                baseActivity.disMissProgress();
            }

            @Override
            public void onResponse(ResponseBean<VersionBean> response, int id) {
                VersionBean bean = response.data;
                // When the reply has no data, neither view changes, but the progress dialog is
                // still dismissed below.
                if (bean != null) {
                    if (bean.isNew) {
                        if (rtv_redPoint != null) {
                            rtv_redPoint.setVisibility(View.VISIBLE);
                        }
                        if (tv_newVersion != null) {
                            tv_newVersion.setVisibility(View.VISIBLE);
                        }
                        if (isShowDialog) {
                            ProgressBarActivity.startProgressBarActivity(baseActivity, bean, 0);
                        }

                    } else {
                        if (isShowDialog) {
                            baseActivity.showToast("\u5df2\u7ecf\u662f\u6700\u65b0\u7248\u672c");
                        }
                        if (rtv_redPoint != null) {
                            rtv_redPoint.setVisibility(View.GONE);
                        }
                        if (tv_newVersion != null) {
                            tv_newVersion.setVisibility(View.VISIBLE);
                            tv_newVersion.setText("\u5df2\u662f\u6700\u65b0\u7248\u672c");
                        }
                    }
                }
                baseActivity.disMissProgress();
            }
        });
    }


    /**
     * Quiet variant: it updates no views and shows nothing when the version is current. Errors
     * still show a toast.
     */
    public static void checkVersion(final BaseActivity baseActivity) {
        baseActivity.getHttpData(InterfaceMethod.VRESION, new UploadUserInfoRequest().setVersionRequest(), new ResponseCallback<VersionBean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                baseActivity.showToast(e.getMessage());
                baseActivity.disMissProgress();
            }

            @Override
            public void onResponse(ResponseBean<VersionBean> response, int id) {
                VersionBean bean = response.data;
                if (bean != null) {
                    if (bean.isNew) {
                        ProgressBarActivity.startProgressBarActivity(baseActivity, bean, 0);
                    }
                }
                baseActivity.disMissProgress();
            }
        });
    }

}
