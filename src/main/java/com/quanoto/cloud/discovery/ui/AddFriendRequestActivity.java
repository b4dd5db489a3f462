/*
 * Screen where the user writes a message and sends a friend request to the user named in the
 * launching intent. startForResult stores the friend detail bean in the intent, and
 * initViewsAndEvents reads it back. initViewsAndEvents also wires both the toolbar's send text and
 * the keyboard's done action to sendReq. A text watcher caps the message at 10 characters and
 * shows a counter near the limit. sendReq posts the request, and when the server answers true it
 * returns RESULT_OK to the caller and closes.
 */
package com.quanoto.cloud.discovery.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.Bind;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.BaseActivity;
import com.quanoto.cloud.config.InterfaceMethod;
import com.quanoto.cloud.discovery.bean.ShareCircleFriendDetailbean;
import com.quanoto.cloud.mine.request.UploadUserInfoRequest;
import com.quanoto.cloud.network.ResponseCallback;
import com.quanoto.cloud.utils.CloudHttpUtils;
import com.quanoto.cloud.view.CleanableEditText;
import com.quanoto.cloud.view.CustomerToolbar;
import com.zhy.http.okhttp.bean.ResponseBean;

import okhttp3.Call;

public class AddFriendRequestActivity extends BaseActivity {

    /**
     * Intent key shared by startForResult and initViewsAndEvents for the serialized friend detail
     * bean.
     */
    private static final String EXTRA_DATA = "data";
    @Bind(R.id.toolbar)
    CustomerToolbar toolbar;
    @Bind(R.id.cet_nickName)
    CleanableEditText cetNickName;
    @Bind(R.id.tv_tips)
    TextView tvTips;

    /**
     * The user the request is sent to. sendReq reads its userName, so the intent has to carry a
     * non-null bean.
     */
    private ShareCircleFriendDetailbean shareCircleFriendDetailBean;


    @Override
    protected int getContentViewLayoutId() {
        // Status bar setup runs as a side effect of supplying the layout id.
        setStatusBar();
        return R.layout.activity_add_friend_request;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {

        toolbar.setOKTextVisiable(true);
        toolbar.setShowOKText(R.string.button_send);
        toolbar.setOnOKClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReq();
            }
        });

        shareCircleFriendDetailBean = (ShareCircleFriendDetailbean) getIntent().getSerializableExtra(EXTRA_DATA);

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

                // The counter reads length out of 10, for example "7/10". It stays hidden until
                // the text passes 8 characters, so it only appears at 9 and 10.
                tvTips.setText(String.format("%d/10", cetNickName.length()));
                tvTips.setVisibility(s.length() > 8 ? View.VISIBLE : View.GONE);

                // Pasting 13 characters keeps the first 10 and moves the cursor to position 10,
                // because setText would otherwise reset it. setText fires this watcher again with
                // 10 characters, and that second pass only updates the counter.
                if (s.length() > 10) {
                    //超过长度限制
                    cetNickName.setText(s.toString().substring(0, 10));
                    cetNickName.setSelection(s.toString().substring(0, 10).length());//设置新的光标所在位置
                }
            }
        });
        cetNickName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                // Only the IME done action sends. Returning true marks it as consumed, and other
                // actions fall through to default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    sendReq();
                    result = true;
                }
                return result;
            }
        });
    }

    protected void sendReq() {
        // Builds the add-friend request for the target's userName from the base class helper, then
        // attaches the typed message, which may be empty.
        UploadUserInfoRequest req = getUploadUserInfoRequest().getAddFRequest(shareCircleFriendDetailBean.userName);
        req.message = cetNickName.getText().toString();
        showProgressDialog();
        // The progress dialog is dismissed on both the error path and the response path, before
        // any toast.
        CloudHttpUtils.post(InterfaceMethod.REQUEST_ADDFRIEND, req, new ResponseCallback<Boolean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                disMissProgress();
                showToast(e.getMessage());
            }

            @Override
            public void onResponse(ResponseBean<Boolean> response, int id) {
                disMissProgress();
                // Boolean.TRUE.equals treats a null data field as failure instead of throwing.
                if (Boolean.TRUE.equals(response.data)) {
                    showToast(R.string.add_friend_request_send);
                    AddFriendRequestActivity.this.setResult(Activity.RESULT_OK);
                    AddFriendRequestActivity.this.finish();
                } else {
                    showToast(R.string.add_friend_request_fail);
                }
            }
        });
    }

    @Override
    protected void loadData() {

    }

    /**
     * The caller receives RESULT_OK under reqCode only after the server accepts the request.
     */
    public static void startForResult(Activity activity, ShareCircleFriendDetailbean shareCircleFriendDetailBean, int reqCode) {
        Intent intent = new Intent(activity, AddFriendRequestActivity.class);
        intent.putExtra(EXTRA_DATA, shareCircleFriendDetailBean);
        activity.startActivityForResult(intent, reqCode);
    }
}
