/*
 * Hosts a FriendFragment in choose-and-share mode so the user can pick friends, then returns the
 * picked entries as a string list. initViewsAndEvents reads an int marker from the "bean" extra
 * and installs the fragment. setRightTitle keeps the send button label and its enabled state in
 * step with the selection count. onRightClick sets the list as the activity result and finishes.
 * Unless the marker equals FROM_ZHUAN_FA, it also posts the list on EventBus with event code 19.
 */
package com.quanoto.cloud.cloud.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.BaseSwipeBackActivity;
import com.quanoto.cloud.app.model.ReceiveMsgEventBus;
import com.quanoto.cloud.chat.fragment.FriendFragment;
import com.quanoto.cloud.utils.TurnToActivityUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 拉起发送的好友列表
 */
public class ChooseShareFriendActivity extends BaseSwipeBackActivity {

    /**
     * Marker that startFormZhuanFa writes into the "bean" extra; onRightClick compares against it
     * to decide whether the EventBus event is posted.
     */
    public static final int FROM_ZHUAN_FA = 1001;
    FriendFragment friendFragment;
    boolean isRemoveStar;
    int type;

    /**
     * The "bean" key carries an int in the launch intent, while the result intent uses the same
     * key for a string list.
     */
    public static void startFormZhuanFa(Activity baseActivity, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("bean", FROM_ZHUAN_FA);
        intent.setClass(baseActivity, ChooseShareFriendActivity.class);
        baseActivity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getContentViewLayoutId() {
        setStatusBar();
        return R.layout.activity_friend_list;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        // When the activity is started without the extra, type falls back to 0, which differs from
        // FROM_ZHUAN_FA, so the selection will also be broadcast.
        type = getIntent().getIntExtra("bean", 0);
        friendFragment = new FriendFragment();
        friendFragment.setChooseMode(true, null);
        friendFragment.setIsShare(true);
        TurnToActivityUtils.changeFragment(this, R.id.rl_content, friendFragment, null);
        // Starting at count 0 shows plain "发送" and keeps send disabled until something is chosen.
        setRightTitle(0);
    }

    /**
     * 设置右侧按钮文字
     */
    public void setRightTitle(int count) {
        // With count 3 the right button reads "发送(3)"; with 0 it reads "发送".
        setTitle("选择好友", count == 0 ? "发送" : "发送(" + count + ")");
        // The button is enabled only for a non-zero count.
        setOkTextViewEnable(count != 0);
    }

    @Override
    public void onRightClick(View view) {
        ArrayList<String> data = friendFragment.getHasChoose();
        Intent intent = new Intent();
        intent.putStringArrayListExtra("bean", data);
        setResult(RESULT_OK, intent);
        finish();
        // The result is set before finish, so a caller from startFormZhuanFa receives the list
        // only through onActivityResult; any other launch also gets event 19 carrying the same
        // list.
        if (type != FROM_ZHUAN_FA) {
            EventBus.getDefault().post(new ReceiveMsgEventBus<>(19, data));
        }

    }

    @Override
    protected void loadData() {

    }
}
