/*
 * Shows the user's in-app friends and phone contacts as two tabs, and either lets the user pick
 * contacts or opens search to add new ones. getContentViewLayoutId reads the intent extras and
 * decides choose mode before initViewsAndEvents builds the two fragments, passes them that mode
 * and labels the top-right button. The radio group swaps the visible fragment through
 * TurnToActivityUtils.changeFragment and keeps the returned fragment in mCurFragment. In choose
 * mode the button returns chooseLists to the caller as the activity result.
 */
package com.quanoto.cloud.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.BaseFragment;
import com.quanoto.cloud.app.BaseSwipeBackActivity;
import com.quanoto.cloud.bean.FriendItem;
import com.quanoto.cloud.chat.fragment.ContactsFragment;
import com.quanoto.cloud.chat.fragment.FriendFragment;
import com.quanoto.cloud.search.activity.SearchActivity;
import com.quanoto.cloud.utils.TurnToActivityUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FriendListActivity extends BaseSwipeBackActivity implements View.OnClickListener{

    @Bind(R.id.rb_share_cloud)
    RadioButton rb_share_cloud;
    @Bind(R.id.rb_private_cloud)
    RadioButton rb_private_cloud;
    @Bind(R.id.rg_cloud)
    RadioGroup rg_cloud;
    @Bind(R.id.tv_add)
    TextView tv_add;

    FriendFragment friendFragment;
    ContactsFragment contactsFragment;
    BaseFragment mCurFragment;
    /**
     * Set in getContentViewLayoutId before the views are built; initViewsAndEvents and onClick
     * both branch on it.
     */
    boolean isChooseMode;
    String familyId; // 当前家ID
    /**
     * Created only in choose mode and left null otherwise; the whole list is sent back as the
     * result when the button is tapped.
     */
    public List<FriendItem> chooseLists; // 选择的联系人

    /**
     * Passes no family id; choose mode is turned on by the "chooseMode" extra read in
     * getContentViewLayoutId.
     */
    public static void startForChoose(Activity fromActivity, int reqCode) {
        Intent in = new Intent(fromActivity, FriendListActivity.class);
        in.putExtra("chooseMode", true);
        fromActivity.startActivityForResult(in, reqCode);
    }

    /**
     * Hands the family id to TurnToActivityUtils; getContentViewLayoutId turns on choose mode
     * whenever a "bean" string extra is present.
     */
    public static void startForChoose(Activity fromActivity, String familyId, int reqCode) {
        TurnToActivityUtils.turnToNormalActivityF(fromActivity, FriendListActivity.class, familyId, reqCode);
    }

    @Override
    protected int getContentViewLayoutId() {
        // Besides returning the layout, this reads the extras, so familyId and isChooseMode are
        // ready before initViewsAndEvents uses them.
        setStatusBar();
        familyId = getIntent().getStringExtra("bean");
        // A non-null family id alone is enough for choose mode; without one, the boolean extra
        // decides, and it defaults to false.
        isChooseMode = familyId != null || getIntent().getBooleanExtra("chooseMode", false);
        return R.layout.activity_friend_list;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        findViewById(R.id.rl_normal).setVisibility(View.GONE);
        findViewById(R.id.rl_tab).setVisibility(View.VISIBLE);
        rb_share_cloud.setText("云语好友");
        rb_private_cloud.setText("手机联系人");
        findViewById(R.id.tv_add).setOnClickListener(this);
        // Each change of the checked button swaps the content area to the matching fragment.
        // changeFragment receives the fragment currently shown and returns the one to remember, so
        // mCurFragment must be reassigned every time.
        rg_cloud.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_share_cloud: {
                        mCurFragment = TurnToActivityUtils.changeFragment(FriendListActivity.this, R.id.rl_content, friendFragment, mCurFragment);
                        break;
                    }
                    case R.id.rb_private_cloud: {
                        mCurFragment = TurnToActivityUtils.changeFragment(FriendListActivity.this, R.id.rl_content, contactsFragment, mCurFragment);
                        break;
                    }
                    default:
                        break;

                }
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(this);
        friendFragment = new FriendFragment();
        contactsFragment = new ContactsFragment();
        // Shows the friends tab first; mCurFragment is still null at this point.
        mCurFragment = TurnToActivityUtils.changeFragment(FriendListActivity.this, R.id.rl_content, friendFragment, mCurFragment);
        // Both fragments get the same mode and family id, so switching tabs keeps the same
        // choosing behaviour.
        friendFragment.setChooseMode(isChooseMode, familyId);
        contactsFragment.setChooseMode(isChooseMode, familyId);
        if (isChooseMode) {
            chooseLists = new ArrayList<>();
            tv_add.setText("确定");
        } else
            tv_add.setText("添加");
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.tv_add:
                if (isChooseMode) {
                    Intent in = new Intent();
                    // The list goes back under the same "bean" key that callers read; the cast
                    // holds because chooseLists is an ArrayList, which is Serializable.
                    in.putExtra("bean", (Serializable) chooseLists);
                    setResult(Activity.RESULT_OK, in);
                    finish();
                } else {
                    // Outside choose mode the button opens search with fromType 7 instead of
                    // returning a result.
                    Intent intent = new Intent(getApplicationContext(), SearchActivity.class);
                    intent.putExtra("fromType", 7);
                    startActivity(intent);
                }
                break;
        }
    }


}
