/*
 * Shows an upgrade prompt for the VersionBean passed in. If the user accepts, it starts
 * UpdateService and shows a horizontal progress dialog driven by that service. onCreate binds to
 * UpdateService straight away so the progress and finish listeners can be registered. The service
 * itself is started separately, and only after the user agrees. Progress callbacks set the
 * dialog's value, the finish callback dismisses the dialog and closes the activity, and onDestroy
 * unbinds.
 */
package com.quanoto.cloud.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.Toast;

import com.quanoto.cloud.mine.bean.VersionBean;
import com.quanoto.cloud.utils.DialogUtils;
import com.quanoto.cloud.utils.LogUtils;

public class ProgressBarActivity extends Activity {

    private Context context;
    private VersionBean bean;

    private String TAG = "ProgressBarActivity";
    private ProgressDialog mProgressBar;

    private UpdateService msgService;
    /**
     * 0 shows a prompt with both an upgrade and a postpone button. Any other value, which defaults
     * to 1 when the extra is missing, passes null as the second button text.
     */
    private int updateType;

    public static void startProgressBarActivity(Context context, VersionBean bean, int updateType) {

        Intent intent = new Intent(context, ProgressBarActivity.class);
        intent.putExtra("update_type", updateType);
        intent.putExtra("bean", bean);
        // Required because context need not be an activity, and starting an activity from a
        // non-activity context without this flag throws.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        // Called asynchronously after bindService. The cast expects UpdateService to return its
        // MsgBinder from onBind.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            //当服务绑定，获得msgService代理对象
            msgService = ((UpdateService.MsgBinder)service).getService();
            //设置自定义的进度响应接口
            msgService.setOnProgressListener(new UpdateService.OnProgressListener() {

                @Override
                public void onProgress(int progress) {
                    LogUtils.e(TAG, "progress------>" + progress);
                    // The service reports an absolute value, which replaces the dialog's progress
                    // rather than adding to it.
                    mProgressBar.setProgress(progress);
                }
            });
            //设置进度的自定义响应接口
            msgService.setOnProgressFinishListerner(new UpdateService.OnProgressFinish() {

                @Override
                public void onProgressFinish() {
                    // The dialog exists only after the user accepted the prompt, hence the null
                    // check before dismissing it.
                    if(mProgressBar != null){
                        mProgressBar.dismiss();
                    }
                    finish();
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        if(getIntent() != null){
            bean = (VersionBean) getIntent().getSerializableExtra("bean");
            updateType = getIntent().getIntExtra("update_type", 1);
        }
        Intent intent = new Intent(context, UpdateService.class);
        // BIND_AUTO_CREATE creates the service if it is not running, so the listeners can be
        // registered before the update is started.
        bindService(intent, conn, BIND_AUTO_CREATE);

        if(bean != null){
            if(updateType == 0){
                DialogUtils.getDialogDefault(this, "立即升级","以后再说", "检查更新",
                        bean.message, new DialogUtils.OnDialogClickListener() {
                            @Override
                            public void onClick(boolean isOk) {
                                if(isOk){
                                    // The service is started before the dialog is shown; both
                                    // happen only on acceptance, and any other choice closes the
                                    // activity.
                                    startService();
                                    showProgressBarDialog();
                                }else{
                                    finish();
                                }
                            }
                        });
            }else{
                DialogUtils.getDialogDefault(this, "立即升级",null, "检查更新",
                        bean.message, new DialogUtils.OnDialogClickListener() {
                            @Override
                            public void onClick(boolean isOk) {
                        if(isOk){
                            startService();
                            showProgressBarDialog();
                        }else{
                            finish();
                        }
                    }
                });
            }
        }else{
            // No prompt is shown and the activity stays open, and the binding made above stays in
            // place until onDestroy.
            Toast.makeText(context, "数据为空,更新失败", Toast.LENGTH_SHORT).show();
        }
    }

    public void showProgressBarDialog(){
        mProgressBar = new ProgressDialog(this);
        mProgressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        mProgressBar.setCanceledOnTouchOutside(false);
        mProgressBar.setProgressNumberFormat("%1d/%2d");
        // Together with the line above, this blocks dismissal by touch or back key, so only the
        // finish callback closes the dialog.
        mProgressBar.setCancelable(false);

        mProgressBar.setProgress(0);
        mProgressBar.show();
    }

    public void startService(){
        Intent updataService = new Intent(context, UpdateService.class);
        // The bean is passed again so the started service receives the version data with the start
        // request.
        updataService.putExtra("bean", bean);
        context.startService(updataService);
    }

    @Override
    protected void onDestroy() {
        // Unbinds the connection made in onCreate. A service that was also started keeps running
        // after it is unbound.
        unbindService(conn);
        super.onDestroy();
    }
}
