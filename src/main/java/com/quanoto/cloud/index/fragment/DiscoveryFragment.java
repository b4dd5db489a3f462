package com.quanoto.cloud.index.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.quanoto.cloud.R;
import com.quanoto.cloud.app.BaseLazyMainFragment;
import com.quanoto.cloud.app.MainH5Activity;
import com.quanoto.cloud.chat.activity.HotRecommendActivity;
import com.quanoto.cloud.discovery.ShareCirclePushManager;
import com.quanoto.cloud.discovery.bean.ShareCircleNewMessagePush;
import com.quanoto.cloud.discovery.bean.ShareCircleUnreadPush;
import com.quanoto.cloud.discovery.ui.ShareCircleActivity;
import com.quanoto.cloud.fragmentation.SupportFragment;
import com.quanoto.cloud.view.PersonalItemView;

import de.greenrobot.event.EventBus;

/**
 * Discovery tab: shows share-circle unread and new-message markers from EventBus pushes and opens
 * the linked screens.
 */
public class DiscoveryFragment extends BaseLazyMainFragment {
    @Bind(R.id.iv_discovery_newInfo_point)
    View ivDiscoveryNewInfoPoint;
    @Bind(R.id.rl_discovery_activity)
    RelativeLayout rlDiscoveryActivity;
    @Bind(R.id.piv_discovery_activity)
    PersonalItemView pivDiscoveryActivity;
    @Bind(R.id.piv_discovery_shopper)
    PersonalItemView pivDiscoveryShopper;
    @Bind(R.id.piv_discovery_games)
    PersonalItemView pivDiscoveryGames;
    @Bind(R.id.tv_unreadMessage)
    TextView tvUnreadMessage;
    @Bind(R.id.iv_right)
    ImageView ivRight;
    @Bind(R.id.iv_newInfo)
    ImageView ivNewInfo;

    @Override
    protected void initLazyView(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.fragment_discovery;

    }

    @Override
    protected void initViewsAndEvents() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views when the view is destroyed, while EventBus stays registered until
        // onDestroy.
        ButterKnife.unbind(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(ShareCircleUnreadPush shareCircleUnreadPush) {
        setUpUnreadPush();
    }

    private void setUpUnreadPush() {
        if (ShareCirclePushManager.hasUnreadMessage()) {
            tvUnreadMessage.setVisibility(View.VISIBLE);
            // The unread text is visible only while ShareCirclePushManager reports unread
            // messages.
            tvUnreadMessage.setText(ShareCirclePushManager.getUnreadMessageTotal());
        } else {
            tvUnreadMessage.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(ShareCircleNewMessagePush shareCircleNewMessagePush) {
        setUpNewMessageUI();
    }

    private void setUpNewMessageUI() {
        // Dot and portrait are shown or hidden together; the portrait is loaded with Glide without
        // a fade animation.
        if (ShareCirclePushManager.hasNewMessage()) {
            ivDiscoveryNewInfoPoint.setVisibility(View.VISIBLE);
            ivNewInfo.setVisibility(View.VISIBLE);
            Glide.with(this).load(ShareCirclePushManager.getNewMessagePortrait()).dontAnimate().into(ivNewInfo);
        } else {
            ivDiscoveryNewInfoPoint.setVisibility(View.GONE);
            ivNewInfo.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.rl_discovery_activity, R.id.piv_discovery_activity, R.id.piv_discovery_shopper, R.id.piv_discovery_games})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_discovery_activity:
                ShareCircleActivity.startActivity(this);
                // Runs after starting the share circle screen so the new-message dot is cleared
                // once it has been opened.
                clearNewShareCirclePoint();
                break;
            case R.id.piv_discovery_activity:
                HotRecommendActivity.startHotRecommendActivity(_mActivity);
                break;
            case R.id.piv_discovery_shopper:
                MainH5Activity.startMainH5Activity("http://m.shop.example", getString(R.string.discoveryFragment_items_shopper_title), _mActivity);
                break;
            case R.id.piv_discovery_games:
                break;
        }
    }

    private void clearNewShareCirclePoint() {
        // Cleared before posting, so every subscriber, including this fragment, sees hasNewMessage
        // false and hides the dot.
        ShareCirclePushManager.clearNewMessage();
        EventBus.getDefault().post(new ShareCircleNewMessagePush());
    }

    /**
     * Created without arguments, unlike ChatFragment.newInstance.
     */
    public static SupportFragment newInstance() {
        return new DiscoveryFragment();
    }
}
