/*
 * Lets the user either create a group or family (name it, then pick its members) or rename an
 * existing one; the boolean extras set by the static starters choose the mode. In create mode the
 * toolbar action checks the name and opens FriendListActivity. onActivityResult then posts a
 * create request with the chosen user names. A group opens its chat and finishes with the familyId
 * once that chat returns, while a family finishes at once with the created GroupFamilyBean. In
 * edit mode the action posts the new name and finishes with it under "name" when the server
 * answers true.
 */
package com.quanoto.cloud.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.BaseActivity;
import com.quanoto.cloud.bean.FriendItem;
import com.quanoto.cloud.chat.ChatActivity;
import com.quanoto.cloud.chat.bean.CreateFamilyRequest;
import com.quanoto.cloud.chat.bean.GroupFamilyBean;
import com.quanoto.cloud.chat.bean.UpdateFamilyNameRequestBean;
import com.quanoto.cloud.config.InterfaceMethod;
import com.quanoto.cloud.network.ResponseCallback;
import com.quanoto.cloud.utils.CloudHttpUtils;
import com.quanoto.cloud.utils.CommonUtils;
import com.quanoto.cloud.utils.StringUtil;
import com.quanoto.cloud.view.CleanableEditText;
import com.quanoto.cloud.view.CustomerToolbar;
import com.zhy.http.okhttp.bean.ResponseBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class EditGroupNameActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    CustomerToolbar toolbar;
    @Bind(R.id.cet_nickName)
    CleanableEditText cetNickName;

    /**
     * When true in edit mode, this extra only switches the title to the family wording.
     */
    private static final String EXTRA_FAMILY = "family";
    /**
     * True selects create mode; the edit starters put false.
     */
    private static final String EXTRA_IS_CREATE = "data";
    /**
     * Put only when the create request code is 11001; it picks the group-chat create endpoint and
     * wording.
     */
    private static final String EXTRA_IS_CREATE_group = "data_group";
    /**
     * The type under this key varies: a GroupFamilyBean coming into the edit screen and in the
     * family-create result, but a String familyId in the group-create result.
     */
    public static final String EXTRA_FAMILY_ID = "familyId";
    private static final int REQ_CODE_SELECT_MEMBER = 1001;
    private static final int REQ_GROUP_TALK = 1002;
    private boolean isCreate;
    private boolean isCreateGroup;
    /**
     * Holds the new group's id from the create response until the chat started with REQ_GROUP_TALK
     * returns.
     */
    private String familyId;

    /**
     * family must be non-null, because edit mode reads family.familyName and family.familyId.
     */
    public static void startActivityForResultForEdit(Activity activity, GroupFamilyBean family, int requestCode) {
        Intent intent = new Intent(activity, EditGroupNameActivity.class);
        intent.putExtra(EXTRA_IS_CREATE, false);
        intent.putExtra(EXTRA_FAMILY_ID, family);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as the edit starter above, but also sets EXTRA_FAMILY so the title reads as a family.
     */
    public static void startActivityForResultForEditForFamily(Activity activity, GroupFamilyBean family, int requestCode) {
        Intent intent = new Intent(activity, EditGroupNameActivity.class);
        intent.putExtra(EXTRA_IS_CREATE, false);
        intent.putExtra(EXTRA_FAMILY, true);
        intent.putExtra(EXTRA_FAMILY_ID, family);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The request code doubles as the mode flag: 11001 creates a group chat, and any other code
     * creates a family.
     */
    public static void startActivityForResultForCreate(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, EditGroupNameActivity.class);
        intent.putExtra(EXTRA_IS_CREATE, true);
        if (requestCode == 11001)//群聊
            intent.putExtra(EXTRA_IS_CREATE_group, true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starting from the fragment sends the result to that fragment's onActivityResult.
     */
    public static void startActivityForResultForCreate(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), EditGroupNameActivity.class);
        intent.putExtra(EXTRA_IS_CREATE, true);
        if (requestCode == 11001)//群聊
            intent.putExtra(EXTRA_IS_CREATE_group, true);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getContentViewLayoutId() {
        setStatusBar();
        return R.layout.activity_edit_mynickname;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        // Null in create mode, since the create starters put no family; only the edit branch
        // dereferences it.
        final GroupFamilyBean family = (GroupFamilyBean) getIntent().getSerializableExtra(EXTRA_FAMILY_ID);
        isCreate = getIntent().getBooleanExtra(EXTRA_IS_CREATE, false);
        isCreateGroup = getIntent().getBooleanExtra(EXTRA_IS_CREATE_group, false);
        if (isCreate) {
            toolbar.setTitle(isCreateGroup ? getString(R.string.create_group_name) : getString(R.string.create_share_group_name));
            ((TextView) findViewById(R.id.tv_tips)).setText(isCreateGroup ? R.string.hint_createGroup : R.string.tip_createFamily1);
            if (isCreateGroup)
                cetNickName.setHint("填写群名称（2-10个字）");
            else {
                cetNickName.setHint(R.string.hint_createFamily);
                findViewById(R.id.iv_tips).setVisibility(View.VISIBLE);
            }
            toolbar.setShowOKText(R.string.next_step);
            toolbar.setOnOKClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String nickName = cetNickName.getText().toString().trim();
                    // The length is checked after trimming, so " ab " passes as "ab", while "a" or
                    // an 11-character name shows the toast.
                    if (StringUtil.isNullOrEmpty(nickName) || nickName.length() < 2 || nickName.length() > 10) {
                        showToast(getString(R.string.common_invalid_familyName));
                        return;
                    }
                    // The name is not passed on; onActivityResult reads it again from cetNickName
                    // once members come back under REQ_CODE_SELECT_MEMBER.
                    FriendListActivity.startForChoose(mContext, "", REQ_CODE_SELECT_MEMBER);
                }
            });
        } else {
            if (getIntent().getBooleanExtra(EXTRA_FAMILY, false)) {
                toolbar.setTitle(R.string.editGroupNameActivity_title_edit_family);
            } else {
                toolbar.setTitle(R.string.editGroupNameActivity_title_edit);
            }
            toolbar.setShowOKText(R.string.common_finish);
            // Prefills the current name; the check after the text watcher sets the button state
            // for this text.
            cetNickName.setText(family.familyName);
            toolbar.setOnOKClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String nickName = cetNickName.getText().toString().trim();
                    if (StringUtil.isNullOrEmpty(nickName) || nickName.length() < 2 || nickName.length() > 10) {
                        // Neither edit starter sets EXTRA_IS_CREATE_group, so this branch shows
                        // tip_createFamily.
                        showToast(getString(isCreateGroup ? R.string.tip_createGroup : R.string.tip_createFamily));
                        return;
                    }
                    // Sends the family id, the trimmed new name and the current user's name.
                    CloudHttpUtils.post(InterfaceMethod.FAMILY_UPDATE_FAMILY_NAME, new UpdateFamilyNameRequestBean(family.familyId, nickName, AppContext.getInstance().getUsername()),
                            new ResponseCallback<Boolean>() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    CommonUtils.showToast(e.getMessage());
                                }

                                @Override
                                public void onResponse(ResponseBean<Boolean> response, int id) {
                                    // The screen closes only when data is true; a false answer
                                    // leaves it open with no message.
                                    if (response.data) {
                                        CommonUtils.showToast(mContext, getString(R.string.editGroupNameActivity_update_success));
                                        Intent intent = new Intent();
                                        intent.putExtra("name", nickName);
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                }
                            });
                }
            });
        }

        cetNickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Counts the raw, untrimmed text: 1 character disables the action, 2 to 10 enable
                // it, and 11 disables it again.
                toolbar.getOKTextView().setEnabled(editable.length() < 2 || editable.length() > 10 ? false : true);
            }
        });
        // Applies the same 2-to-10 rule to the text already present, because the watcher only runs
        // on later changes.
        toolbar.getOKTextView().setEnabled(cetNickName.getText().length() < 2 || cetNickName.getText().length() > 10 ? false : true);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                cetNickName.requestFocus();
            }
        }, 1000);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK the chooser is expected to return its picks as a FriendItem list under
        // "bean"; only their userName values are sent.
        if (resultCode == RESULT_OK && REQ_CODE_SELECT_MEMBER == requestCode) {
            List<FriendItem> chooseLists = (List<FriendItem>) data.getSerializableExtra("bean");
            ArrayList<String> names = new ArrayList<>();
            for (FriendItem item : chooseLists) {
                names.add(item.userName);
            }
            final String nickName = cetNickName.getText().toString().trim();
            CreateFamilyRequest createFamilyRequest = new CreateFamilyRequest(nickName, AppContext.getInstance().getUsername(), names);
            // Both callbacks of each request below dismiss this dialog.
            showProgressDialog(R.string.building);
            if (isCreateGroup) {
                CloudHttpUtils.post(InterfaceMethod.FAMILY_CREATE_GROUP, createFamilyRequest, new ResponseCallback<GroupFamilyBean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        CommonUtils.showToast(e.getMessage());
                        disMissProgress();
                    }

                    @Override
                    public void onResponse(ResponseBean<GroupFamilyBean> response, int id) {
                        CommonUtils.showToast(R.string.create_success);
                        disMissProgress();
                        // Stored so the REQ_GROUP_TALK branch below can return it to the caller.
                        familyId = response.data.familyId;
                        // The chat is started for a result, so this screen stays open until the
                        // chat closes.
                        ChatActivity.startChatActivityForResult("familyChat", response.data.familyName, response.data.familyId, "", EditGroupNameActivity.this, REQ_GROUP_TALK);
                    }
                });
            } else {
                CloudHttpUtils.post(InterfaceMethod.FAMILY_CREATE, createFamilyRequest, new ResponseCallback<GroupFamilyBean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        disMissProgress();
                        CommonUtils.showToast(e.getMessage());
                    }

                    @Override
                    public void onResponse(ResponseBean<GroupFamilyBean> response, int i) {
                        CommonUtils.showToast(R.string.create_success);
                        disMissProgress();
                        Intent intent = new Intent();
                        // The created GroupFamilyBean goes back under EXTRA_FAMILY_ID.
                        intent.putExtra(EXTRA_FAMILY_ID, response.data);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            }
        }
        // resultCode is not checked here, so any return from the group chat finishes this screen
        // with RESULT_OK and the saved familyId.
        if (REQ_GROUP_TALK == requestCode) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_FAMILY_ID, familyId);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
