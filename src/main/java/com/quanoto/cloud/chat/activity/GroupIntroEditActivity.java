/*
 * Lets the user edit a group's introduction text and save it to the server. A caller opens the
 * screen with start or startForFamily. Both put the group bean under the "fid" key, and
 * startForFamily also sets a flag that picks a different toolbar title. initViewsAndEvents reads
 * the bean, puts its desc into the edit box and makes the toolbar OK button check the length and
 * post the update. loadData adds a watcher that shows a character counter near the limit. After a
 * successful save the screen returns RESULT_OK to its caller and closes.
 */
package com.quanoto.cloud.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.BaseActivity;
import com.quanoto.cloud.chat.bean.GroupFamilyBean;
import com.quanoto.cloud.config.InterfaceMethod;
import com.quanoto.cloud.network.ResponseCallback;
import com.quanoto.cloud.utils.CloudHttpUtils;
import com.quanoto.cloud.utils.CommonUtils;
import com.quanoto.cloud.view.CustomerToolbar;
import com.zhy.http.okhttp.bean.ResponseBean;

import okhttp3.Call;

/**
 * 修改群简介界面
 */
public class GroupIntroEditActivity extends BaseActivity {
    /**
     * Intent key for a boolean flag. The flag only changes which title the toolbar shows.
     */
    private static final String EXTRA_FAMILY = "family";
    /**
     * Shown as the denominator of the counter. The OK handler checks the same limit with a literal
     * 200.
     */
    private static final int TEXT_MAX_LENGTH = 200;
    /**
     * The counter stays hidden until the text is longer than this.
     */
    private static final int TEXT_TIP_LENGTH = 190;

    /**
     * Bean read from the "fid" extra. Its desc fills the edit box, and its familyId is sent with
     * the update request.
     */
    private GroupFamilyBean family;
    @Bind(R.id.edit_group_intro)
    EditText editGroupIntro;
    @Bind(R.id.toolbar)
    CustomerToolbar toolbar;
    @Bind(R.id.tv_tips)
    TextView tvTips;

    /**
     * 启动修改群简介界面
     *
     * @param activity 启动的activity
     * @param familyId 群信息
     * @param reqCode  启动此activity的请求值
     */
    public static void start(Activity activity, GroupFamilyBean familyId, int reqCode) {
        // The "fid" key must match the one read in initViewsAndEvents. Without the flag the screen
        // shows the group title.
        Intent intent = new Intent(activity, GroupIntroEditActivity.class);
        intent.putExtra("fid", familyId);
        activity.startActivityForResult(intent, reqCode);
    }

    /**
     * 启动修改群简介界面
     *
     * @param activity 启动的activity
     * @param familyId 群的详情
     * @param reqCode  启动此activity的请求值
     */
    public static void startForFamily(Activity activity, GroupFamilyBean familyId, int reqCode) {
        Intent intent = new Intent(activity, GroupIntroEditActivity.class);
        intent.putExtra("fid", familyId);
        // Only this launcher sets the flag, which selects the family-intro title.
        intent.putExtra(EXTRA_FAMILY, true);
        activity.startActivityForResult(intent, reqCode);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_group_intro_edt;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        // Callers must put a bean under "fid", because the next line reads family.desc directly.
        family = (GroupFamilyBean) getIntent().getSerializableExtra("fid");
        editGroupIntro.setText(family.desc);
        setStatusBar();
        if (getIntent().getBooleanExtra(EXTRA_FAMILY, false)) {
            toolbar.setTitle(R.string.im_change_family_intro_title);
        } else {
            toolbar.setTitle(R.string.im_change_group_intro_title);
        }
        toolbar.setShowBackButton();
        toolbar.setOnOKClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String introContent = editGroupIntro.getText().toString();
                // Empty text, or text longer than 200 characters, gets a toast and sends no
                // request. For example, 200 characters pass and 201 are rejected.
                if (TextUtils.isEmpty(introContent) || introContent.length() > 200) {
                    CommonUtils.showToast(R.string.intro_content_limit);
                    return;
                }
                // The text is read from the box a second time. The request pairs it with the
                // familyId of the bean the screen was opened with.
                CloudHttpUtils.post(InterfaceMethod.FAMILY_UPDATEFAMILYDESC, new FamilyUpdateDescRequest(family.familyId, editGroupIntro.getText().toString()), new ResponseCallback<Boolean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        CommonUtils.showToast(e.getMessage());
                    }

                    @Override
                    public void onResponse(ResponseBean<Boolean> response, int id) {
                        // The Boolean data is unboxed. If it is false and the message is empty,
                        // nothing is shown and the screen stays open for another try.
                        if (response.data) {
                            CommonUtils.showToast(R.string.change_family_desc_success);
                            // The result is set before finish, so the caller gets RESULT_OK for
                            // the request code it started with.
                            setResult(RESULT_OK);
                            finish();
                        } else if (!TextUtils.isEmpty(response.message)) {
                            CommonUtils.showToast(response.message);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void loadData() {
        // The watcher runs after every edit and keeps the counter in step with the current length.
        editGroupIntro.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, 195 characters show "195/200" in the grey color, 205 characters
                // show "205/200" in the red color, and 190 or fewer hide the counter.
                if (s.length() > TEXT_TIP_LENGTH) {
                    tvTips.setVisibility(View.VISIBLE);
                    tvTips.setText(String.format("%s/%s", s.length(), TEXT_MAX_LENGTH));
                    if (s.length() > TEXT_MAX_LENGTH) {
                        tvTips.setTextColor(getResources().getColor(R.color.color_ff5c46));
                    } else {
                        tvTips.setTextColor(getResources().getColor(R.color.color_999999));
                    }
                } else {
                    tvTips.setVisibility(View.GONE);
                }
            }
        });
    }
}
