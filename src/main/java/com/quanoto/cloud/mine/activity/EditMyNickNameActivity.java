/*
 * Lets the user change their nickname. loadData fills the field from the cached user info, and the
 * title bar's 保存 action checks the trimmed text and sends it to the update endpoint. A reply that
 * carries user data replaces the cached user in AppContext, returns RESULT_OK and closes the
 * screen. On a request error the exception message is shown and the screen stays open.
 */
package com.quanoto.cloud.mine.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.Bind;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.BaseSwipeBackActivity;
import com.quanoto.cloud.bean.UserInfo;
import com.quanoto.cloud.config.InterfaceMethod;
import com.quanoto.cloud.mine.request.UploadUserInfoRequest;
import com.quanoto.cloud.network.ResponseCallback;
import com.quanoto.cloud.utils.LogUtils;
import com.quanoto.cloud.utils.StringUtil;
import com.quanoto.cloud.view.CleanableEditText;
import com.zhy.http.okhttp.bean.ResponseBean;

import okhttp3.Call;

/**
 * 修改昵称
 */
public class EditMyNickNameActivity extends BaseSwipeBackActivity {

    @Bind(R.id.cet_nickName)
    CleanableEditText cet_nickName;


    @Override
    protected int getContentViewLayoutId() {
        setStatusBar();
        return R.layout.activity_edit_mynickname;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        setTitle("修改昵称", "保存");
    }

    @Override
    protected void loadData() {
        setCet_nickName();
        cet_nickName.setHint("请输入昵称");
    }

    public void setCet_nickName() {
        String nickName = getUserInfo().nickName;
        cet_nickName.setText(nickName);
        // Places the cursor after the existing name, so typing adds to the end of it.
        cet_nickName.setSelection(nickName.length());
    }

    /**
     * 保存修改
     *
     * @param view
     */
    @Override
    public void onRightClick(View view) {
        final String nickName = cet_nickName.getText().toString().trim();
        // The accepted length is 2 to 10 characters after trimming. For example, "  a " trims to
        // "a" (length 1) and is rejected without sending a request.
        if (StringUtil.isNullOrEmpty(nickName) || nickName.length() < 2 || nickName.length() > 10) {
            showToast("请输入正确格式的昵称");
            return;
        }
        showProgressDialog("正在修改...");
        getHttpData(InterfaceMethod.USER_update, new UploadUserInfoRequest(getUserName()).getNickNameRequest(nickName), new ResponseCallback<UserInfo>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast(e.getMessage());
                disMissProgress();
            }

            @Override
            public void onResponse(ResponseBean<UserInfo> response, int id) {
                // The progress dialog closes before the null check, so a reply with no data leaves
                // the user on the screen to try again.
                disMissProgress();
                if(response.data!=null){
                    LogUtils.log("---------------->"+response);
                    setResult(RESULT_OK);
                    AppContext.getInstance().setUserInfo(response.data);
                    finish();
                }
            }
        });

    }
}
