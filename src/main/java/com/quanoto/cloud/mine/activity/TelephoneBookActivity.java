/*
 * Screen that backs up the device's contacts to a server and restores them from it, showing the
 * local count, the server count and the last backup time. Each user action goes through a confirm
 * dialog and then a contacts permission request. MPermissions turns that request's code (201, 202
 * or 203) back into a grant or denied handler here. Uploading is handed to the shared ContactUtil
 * instance, which reports back through onBeforeUpload, onUploading and onUploadComplete. Restoring
 * fetches the server list and inserts its contacts on a background thread, and the server count is
 * cached in AppContext so it can be shown before the network answers.
 */
package com.quanoto.cloud.mine.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.BaseSwipeBackActivity;
import com.quanoto.cloud.config.InterfaceMethod;
import com.quanoto.cloud.mine.bean.AddressBookBean;
import com.quanoto.cloud.mine.response.PhoneBookResponse;
import com.quanoto.cloud.network.ResponseCallback;
import com.quanoto.cloud.receiver.ContactUtil;
import com.quanoto.cloud.utils.AnimationUtil;
import com.quanoto.cloud.utils.DialogUtils;
import com.quanoto.cloud.utils.PermissionUtils;
import com.quanoto.cloud.utils.StringUtil;
import com.quanoto.cloud.utils.TimeUtils;
import com.quanoto.cloud.view.PersonalItemView;
import com.quanoto.cloud.view.SwitchButton;
import com.zhy.http.okhttp.bean.ResponseBean;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.util.List;

import okhttp3.Call;

/**
 * 通讯录同步
 */
public class TelephoneBookActivity extends BaseSwipeBackActivity implements View.OnClickListener, ContactUtil.OnUploadContactListListener<PhoneBookResponse> {
    /**
     * Assigned from the layout by the view binder and reset to null by its unbind.
     */
    @Bind(R.id.img_tongbu_book)
    ImageView                img_tongbu_book;
    @Bind(R.id.ll_tongbuProgress)
    LinearLayout             ll_tongbuProgress;
    @Bind(R.id.img_tongbu_bg)
    ImageView                img_tongbu_bg;
    @Bind(R.id.tv_hasTongBu)
    TextView                 tv_hasTongBu;
    @Bind(R.id.sb_auto)
    SwitchButton             sb_auto;
    @Bind(R.id.tv_contactsPhone)
    TextView                 tv_contactsPhone;
    @Bind(R.id.tv_contactsHttp)
    TextView                 tv_contactsHttp;
    @Bind(R.id.piv_clear)
    PersonalItemView         piv_clear;
    @Bind(R.id.tv_backTime)
    TextView                 tv_backTime;
    @Bind(R.id.btn_huifu)
    Button                   btn_huifu;

    /**
     * Request codes for the three permission flows. They must equal the cases the permission proxy
     * switches on and the values in the PermissionGrant and PermissionDenied annotations below, or
     * a result reaches no handler.
     */
    private static final int PERMISSION_REQUEST_CONTACT_TONGBU  = 201;
    private static final int PERMISSION_REQUEST_CONTACT_huifu    = 202;
    private static final int PERMISSION_REQUEST_CONTACT_init    = 203;

    @Override
    protected int getContentViewLayoutId() {
        // Sets the status bar as a side step before returning the layout id to the base class.
        setStatusBar();
        return R.layout.activity_telephone_book;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        setTitle("通讯录同步");
        // The upload button has no bound field, so it is looked up directly. Both buttons share
        // this activity's onClick.
        findViewById(R.id.btn_tongbu).setOnClickListener(this);
        btn_huifu.setOnClickListener(this);

        // The switch starts from the stored auto-backup flag. Each listener callback moves the
        // switch and stores the new value in AppContext, which initData reads later.
        boolean isAuto = AppContext.getInstance().isAutoBackUp();
        sb_auto.toggleSwitch(isAuto);
        sb_auto.setOnStateChangedListener(new SwitchButton.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchButton view) {
                view.toggleSwitch(true);
                AppContext.getInstance().setAutoBackUp(true);
            }

            @Override
            public void toggleToOff(SwitchButton view) {
                view.toggleSwitch(false);
                AppContext.getInstance().setAutoBackUp(false);
            }
        });

        piv_clear.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // Asks for read access under code 203, and a grant runs initData. The server count is
        // fetched right away, whether or not access is granted.
        PermissionUtils.permissionReadContact(this, PERMISSION_REQUEST_CONTACT_init);
        getHttpContacts();
    }

    public void initData() {
        // Counts the contacts on the device, which needs the read access granted before this
        // method runs.
        int count = ContactUtil.getInstance().getContactCount(this);
        tv_contactsPhone.setText("本机 " + (count) + "   丨   ");
        // If an upload started earlier is still running in the shared ContactUtil, the animation
        // restarts and uploadContactList is called again with this activity as listener.
        if (ContactUtil.getInstance().isUploading()) {
            startTongBuAnim();
            ContactUtil.getInstance().uploadContactList(this, this);
        }
        // Starts an upload only when auto-backup is on and isUploading, read again here, reports
        // no running upload.
        if (AppContext.getInstance().isAutoBackUp() && !ContactUtil.getInstance().isUploading()) {
            tongBuPhoneBook();
        }
    }

    public void getHttpContacts() {
        // Shows the cached count at once, then replaces it with the server's backUpNumber when the
        // query answers. The cache itself is not updated here, and on error the cached figure
        // stays.
        int count = AppContext.getInstance().getBackUpCount();
        tv_contactsHttp.setText("云端 " + count);
        getHttpData(InterfaceMethod.queryAddressBookNumber, getUploadUserInfoRequest(), new ResponseCallback<PhoneBookResponse>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(ResponseBean<PhoneBookResponse> response, int id) {
                // A response with null data leaves both the count and the backup time unchanged.
                if (response.data != null) {
                    PhoneBookResponse data = response.data;
                    tv_contactsHttp.setText("云端 " + data.backUpNumber);
                    setBackTime(data);
                }
            }
        });
    }

    public void setBackTime(PhoneBookResponse data) {
        // backUpTimes is parsed as a long, so a non-numeric value throws NumberFormatException.
        // When the check fails, the time view keeps its current visibility.
        if (StringUtil.isNotNull(data.backUpTimes)) {
            tv_backTime.setVisibility(View.VISIBLE);
            tv_backTime.setText(TimeUtils.dataFormat(Long.parseLong(data.backUpTimes)));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.piv_clear:
                DialogUtils.getDialogDefault(this, "清空", "取消", "提示", "确定清空云端备份记录吗？", new DialogUtils.OnDialogClickListener() {
                    @Override
                    public void onClick(boolean isOk) {
                        if (isOk) {
                            showProgressDialog("正在清空...");
                            getHttpData(InterfaceMethod.BACKUP_clearBackUpByUserName, getUploadUserInfoRequest(), new ResponseCallback<String>() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    showToast(e.getMessage());
                                    disMissProgress();
                                    e.printStackTrace();
                                }

                                @Override
                                public void onResponse(ResponseBean<String> response, int id) {
                                    disMissProgress();
                                    // Success means data equals the string "200", not just any
                                    // response. On success both the cached count and the label
                                    // drop to 0; otherwise the server's message is shown.
                                    if ("200".equals(response.data)) {
                                        showToast("已经清空");
                                        AppContext.getInstance().setBackUpCount(0);
                                        tv_contactsHttp.setText("云端 0");
                                    } else {
                                        showToast(response.message);
                                    }
                                }
                            });
                        }
                    }
                });
                break;
            case R.id.btn_tongbu:
                //同步
                DialogUtils.getDialogDefault(this, "同步", "取消", "同步通讯录", "同步手机通讯录到云端?", new DialogUtils.OnDialogClickListener() {
                    @Override
                    public void onClick(boolean isOk) {
                        if (isOk) {
                            // A grant for code 201 reaches requestTongBuSuccess, which starts the
                            // upload; declining the dialog asks for nothing.
                            PermissionUtils.permissionReadContact(TelephoneBookActivity.this, PERMISSION_REQUEST_CONTACT_TONGBU);
                        }
                    }
                });
                break;
            case R.id.btn_huifu:
                //恢复
                DialogUtils.getDialogDefault(this, "恢复", "取消", "恢复通讯录", "恢复云端通讯录到手机?", new DialogUtils.OnDialogClickListener() {
                    @Override
                    public void onClick(boolean isOk) {
                        if (isOk) {
                            // Restoring asks for write access under code 202. A grant runs huiFu,
                            // which calls recoveryPhone.
                            PermissionUtils.permissionWriteContact(TelephoneBookActivity.this, PERMISSION_REQUEST_CONTACT_huifu);
                        }
                    }
                });
                break;
        }
    }


    public void recoveryPhone() {
        // The progress dialog opened here is dismissed on every path: on error, on null data, and
        // on both outcomes after insertion.
        showProgressDialog("正在恢复...");
        getHttpData(InterfaceMethod.BACKUP_queryBackUpByUserName, getUploadUserInfoRequest(), new ResponseCallback<PhoneBookResponse>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast(e.getMessage());
                disMissProgress();
                e.printStackTrace();
            }

            @Override
            public void onResponse(final ResponseBean<PhoneBookResponse> response, int id) {
                if (response.data != null) {
                    setBackTime(response.data);
                    // Contacts are inserted one at a time off the UI thread. The result is posted
                    // back with runOnUiThread because views may only be touched on the main
                    // thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            List<AddressBookBean> beans = response.data.bookList;
                            // A null book list counts as empty, and len is final so the UI
                            // runnable can read it. For example, a list of 3 gives three
                            // insertContacts calls, a refreshed local count and the success toast,
                            // while 0 gives the no-data toast.
                            final int len = beans == null ? 0 : beans.size();
                            for (int i = 0; i < len; i++) {
                                ContactUtil.getInstance().insertContacts(TelephoneBookActivity.this, beans.get(i));
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    disMissProgress();
                                    if (len == 0) {
                                        showToast("未查询到数据");
                                    } else {
                                        int count = ContactUtil.getInstance().getContactCount(TelephoneBookActivity.this);
                                        tv_contactsPhone.setText("本机 " + (count) + "   丨   ");
                                        showToast("恢复通讯录成功");
                                    }
                                }
                            });
                        }
                    }).start();
                } else {
                    disMissProgress();
                    showToast("未查询到数据");
                }
            }
        });
    }

    public void tongBuPhoneBook() {
        // Passes this activity as listener, so the three upload callbacks below drive the
        // animation and the labels.
        ContactUtil.getInstance().uploadContactList(this, this);
    }

    @Override
    public void onBeforeUpload() {
        startTongBuAnim();
    }

    @Override
    public void onUploading(int progress) {
        // Shows the progress value as a bare number with no percent sign. tongBuComplete later
        // sets it to 100.
        tv_hasTongBu.setText(progress + "");
    }

    @Override
    public void onUploadComplete(boolean isOk, Exception e, PhoneBookResponse data) {
        // Both outcomes end the animation. Only success stores backUpNumber in AppContext, so
        // getHttpContacts shows that figure first the next time.
        if (isOk) {
            tongBuComplete();
            //同步成功,记录成功数量.
            AppContext.getInstance().setBackUpCount(data.backUpNumber);
            tv_contactsHttp.setText("云端 " + data.backUpNumber);
            setBackTime(data);
        } else {
            tongBuComplete();
            // e is read only on failure, and its message becomes the toast.
            showToast(e.getMessage());
        }

    }

    /**
     * 开始同步
     */
    public void startTongBuAnim() {
        // Swaps the idle image for the progress block and spins the background until
        // tongBuComplete clears its animation.
        AnimationUtil.close(img_tongbu_book, this);
        AnimationUtil.open(ll_tongbuProgress, this);
        ll_tongbuProgress.setVisibility(View.VISIBLE);
        AnimationUtil.rotate(img_tongbu_bg, this);
    }

    /**
     * 同步完成
     */
    public void tongBuComplete() {
        // Sets the label to 100 whatever progress was last reported, then reverses the swap made
        // by startTongBuAnim.
        tv_hasTongBu.setText(100 + "");
        img_tongbu_bg.clearAnimation();
        AnimationUtil.close(ll_tongbuProgress, this);
        AnimationUtil.open(img_tongbu_book, this);
    }

    /**
     * 恢复
     */
    @PermissionGrant(PERMISSION_REQUEST_CONTACT_huifu)
    public void huiFu() {
        // Reached only through the proxy's grant for code 202, after the user confirmed the
        // restore dialog.
        recoveryPhone();
    }

    /**
     * 同步
     */
    @PermissionGrant(PERMISSION_REQUEST_CONTACT_TONGBU)
    public void requestTongBuSuccess() {
        // Reached only through the proxy's grant for code 201, after the user confirmed the upload
        // dialog.
        tongBuPhoneBook();
    }

    @PermissionGrant(PERMISSION_REQUEST_CONTACT_init)
    public void requestContactReadSuccess() {
        // Grant for the code 203 request made in loadData. initData needs the read access just
        // granted.
        initData();
    }

    @PermissionDenied(PERMISSION_REQUEST_CONTACT_huifu)
    public void requestContacthuiFuFailed(){
        // Shown when code 202 is denied.
        PermissionUtils.getConstactsPermmissionDialog(this, "读取通讯录权限失败，请在设置中授权后再使用。");
    }

    @PermissionDenied(PERMISSION_REQUEST_CONTACT_init)
    public void requestContactReadFailed(){
        // Shown when the code 203 read request from loadData is denied. initData then never runs,
        // so the local count stays unset.
        PermissionUtils.getConstactsPermmissionDialog(this, "读取通讯录权限失败，请在设置中授权后再使用。");
    }

    @PermissionDenied(PERMISSION_REQUEST_CONTACT_TONGBU)
    public void requestContactTongBuFailed(){
        // Shown when code 201 is denied, so no upload starts.
        PermissionUtils.getConstactsPermmissionDialog(this, "读取通讯录权限失败，请在设置中授权后再使用。");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the result to MPermissions first, which dispatches it through the permission
        // proxy to the annotated grant or denied method. The base class then handles the result as
        // well.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
