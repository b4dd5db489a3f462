/*
 * Screen for changing the remark name shown for a friend, reusing the add-friend-request layout.
 * The friend bean arrives through the intent set by startActivityForResult and pre-fills the edit
 * field with its current remark. A text watcher caps input at 10 characters. Tapping the toolbar's
 * finish text checks that the trimmed remark is 2 to 10 characters long. It then posts the remark
 * with the signed-in user's name and the friend's userName, and any server response returns
 * RESULT_OK and closes.
 */
package com.quanoto.cloud.discovery.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.BaseActivity;
import com.quanoto.cloud.config.InterfaceMethod;
import com.quanoto.cloud.discovery.bean.ShareCircleFriendDetailbean;
import com.quanoto.cloud.discovery.bean.UpdateFriendRemarkNameRequestBean;
import com.quanoto.cloud.network.ResponseCallback;
import com.quanoto.cloud.utils.CloudHttpUtils;
import com.quanoto.cloud.utils.StringUtil;
import com.quanoto.cloud.view.CleanableEditText;
import com.quanoto.cloud.view.CustomerToolbar;
import com.zhy.http.okhttp.bean.ResponseBean;

import okhttp3.Call;

public class EditUserRemarkActivity extends BaseActivity {

    /**
     * Intent key shared by startActivityForResult and initViewsAndEvents for the serialized friend
     * bean.
     */
    private static final String EXTRA_DATA = "data";
    @Bind(R.id.toolbar)
    CustomerToolbar toolbar;
    @Bind(R.id.cet_nickName)
    CleanableEditText cetNickName;
    @Bind(R.id.tv_tips)
    TextView tvTips;

    private ShareCircleFriendDetailbean shareCircleFriendDetailBean;


    @Override
    protected int getContentViewLayoutId() {
        setStatusBar();
        // Same layout as AddFriendRequestActivity. The title, the OK text and the hint are
        // replaced in initViewsAndEvents.
        return R.layout.activity_add_friend_request;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {

        // The bean has to be present, since its remark pre-fills the field and its userName goes
        // into the request.
        shareCircleFriendDetailBean = (ShareCircleFriendDetailbean) getIntent().getSerializableExtra(EXTRA_DATA);

        toolbar.setTitle(R.string.editUserRemarkActivity_title);
        toolbar.setShowOKText(R.string.common_finish);

        // The text is set before the watcher is attached. A stored remark longer than 10
        // characters is therefore not trimmed, and the counter stays unset until the first edit.
        cetNickName.setText(shareCircleFriendDetailBean.remark);
        cetNickName.setHint(R.string.common_invalid_remark);

        cetNickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable s) {

                // The counter reads length out of 10, for example "9/10", and is shown only above
                // 8 characters.
                tvTips.setText(String.format("%d/10", cetNickName.length()));
                tvTips.setVisibility(s.length() > 8 ? View.VISIBLE : View.GONE);

                // Input of 12 characters is cut to the first 10 with the cursor placed at 10. The
                // resulting setText re-enters this watcher once with no further trimming.
                if (s.length() > 10) {
                    //超过长度限制
                    cetNickName.setText(s.toString().substring(0, 10));
                    cetNickName.setSelection(s.toString().substring(0, 10).length());//设置新的光标所在位置
                }
            }
        });

        toolbar.setOnOKClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String nickName = cetNickName.getText().toString().trim();
                // Validation uses the trimmed text. For example "  a " trims to "a", has length 1
                // and is rejected, while the hint string doubles as the error message.
                if (StringUtil.isNullOrEmpty(nickName) || nickName.length() < 2 || nickName.length() > 10) {
                    showToast(getString(R.string.common_invalid_remark));
                } else {
                    showProgressDialog(getString(R.string.please_wait));
                    CloudHttpUtils.post(InterfaceMethod.FRIEND_UPDATE_REMARK,
                            new UpdateFriendRemarkNameRequestBean(AppContext.getInstance().getUsername(), shareCircleFriendDetailBean.userName, nickName),
                            new ResponseCallback<String>() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    // Network or server errors are shown as a short toast with the
                                    // exception message, and the screen stays open for another
                                    // try.
                                    Toast.makeText(EditUserRemarkActivity.this,e.getMessage(), Toast.LENGTH_SHORT).show();
                                    disMissProgress();
                                }

                                @Override
                                public void onResponse(ResponseBean<String> response, int id) {
                                    // The response data is not inspected; reaching onResponse is
                                    // enough to report RESULT_OK.
                                    disMissProgress();
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                }
                            });
                }
            }
        });
    }

    @Override
    protected void loadData() {

    }


    /**
     * The caller gets RESULT_OK under reqChangeRemark after a successful save.
     */
    public static void startActivityForResult(Activity activity, @NonNull ShareCircleFriendDetailbean shareCircleFriendDetailbean, int reqChangeRemark) {
        Intent intent = new Intent(activity, EditUserRemarkActivity.class);
        intent.putExtra(EXTRA_DATA, shareCircleFriendDetailbean);
        activity.startActivityForResult(intent, reqChangeRemark);
    }

}
