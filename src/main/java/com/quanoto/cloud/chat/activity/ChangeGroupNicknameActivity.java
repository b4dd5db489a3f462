/*
 * Screen for editing the current user's nickname within one family group. startForResult passes
 * the old nickname and the family id as extras. initViewsAndEvents puts the nickname in the edit
 * box and wires the toolbar's save button to onClick. onClick sends the family id, the logged-in
 * username and the typed name to the server on an IO thread and handles the reply on the main
 * thread. Only a true reply returns RESULT_OK with the new name and closes the screen; otherwise a
 * failure toast is shown and the screen stays open.
 */
package com.quanoto.cloud.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.BaseActivity;
import com.quanoto.cloud.chat.bean.UpdateFamilyMemberNameRequest;
import com.quanoto.cloud.network.ProgressSubscriber;
import com.quanoto.cloud.utils.CloudRetrofitUtils;
import com.quanoto.cloud.utils.CommonUtils;
import com.quanoto.cloud.view.CleanableEditText;
import com.quanoto.cloud.view.CustomerToolbar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ChangeGroupNicknameActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The same key carries the incoming nickname and the edited nickname in the result intent.
     */
    public static final String EXTRA_NICKNAME = "nickname";

    @Bind(R.id.toolbar)
    CustomerToolbar toolbar;

    @Bind(R.id.cet_nickName)
    CleanableEditText cetNickName;

    @Bind(R.id.tv_tips)
    TextView tvTips;

    private String nickname = "";

    @Override
    protected int getContentViewLayoutId() {

        setStatusBar();

        return R.layout.activity_edit_mynickname;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        // The empty default keeps nickname non-null for setSelection below when the key is
        // missing; getExtras is non-null when the screen is launched through startForResult, since
        // that always adds extras.
        nickname = getIntent().getExtras().getString(EXTRA_NICKNAME, "");
        toolbar.setTitle(R.string.my_nickname_in_this_group);
        toolbar.setOKTextVisiable(true);
        toolbar.setShowOKText(R.string.common_save);
        toolbar.setOnOKClickListener(this);

        cetNickName.setText(nickname);
        cetNickName.setHint("");
        // Puts the cursor after the last character so that typing appends to the existing name.
        cetNickName.setSelection(nickname.length());
        tvTips.setText(R.string.tips_change_group_nickname);

        cetNickName.requestFocus();
    }

    @Override
    protected void loadData() {

    }

    public static void startForResult(Activity activity, String nickname, String familyId, int reqCode) {
        Intent intent = new Intent(activity, ChangeGroupNicknameActivity.class);
        intent.putExtra(EXTRA_NICKNAME, nickname);
        // onClick reads this key back with getStringExtra, so the two literals must stay the same.
        intent.putExtra("familyId", familyId);
        activity.startActivityForResult(intent, reqCode);
    }

    @Override
    public void onClick(View v) {
        //修改名称
        CloudRetrofitUtils.getService()
                .updateFamilyMemberName(new UpdateFamilyMemberNameRequest(getIntent().getStringExtra("familyId"), AppContext.getInstance().getUsername(),
                        cetNickName.getText().toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<Boolean>(this) {

                    @Override
                    public void onResponse(Boolean result) {
                        // A null reply counts as a failure, the same as false.
                        if (result != null && result) {
                            Intent rdIntent = new Intent();
                            // The result carries the text read again from the box, not a value
                            // returned by the server.
                            rdIntent.putExtra(EXTRA_NICKNAME, cetNickName.getText().toString());
                            setResult(RESULT_OK, rdIntent);
                            finish();
                        } else {
                            CommonUtils.showToast(R.string.change_family_nickname_fail);
                        }
                    }
                });
    }
}
