/*
 * Shows the share-circle timeline of one user on top of the ShareCircleActivity base. That user is
 * either the one named in the intent or, by default, the signed-in user. loadData builds the
 * adapter and model, resolves userName and starts a refresh. onSuccess then applies either a
 * refreshed first page, with header data, or an appended load-more page. On the owner's own circle
 * a placeholder row at position 0 opens the publish screen, the toolbar opens the message list,
 * and tapping the cover lets the owner crop a new one. Child screens report back through
 * onActivityResult: code 105 refreshes the list and code 103 uploads the chosen cover.
 */
package com.quanoto.cloud.discovery.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quanoto.cloud.R;
import com.quanoto.cloud.album.Album;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.discovery.adapter.MyShareCircleAdapter;
import com.quanoto.cloud.discovery.bean.CoverChangeEvent;
import com.quanoto.cloud.discovery.bean.ShareCircleBean;
import com.quanoto.cloud.discovery.bean.ShareCircleResponseBean;
import com.quanoto.cloud.discovery.model.ChangeShareCircleCoverModel;
import com.quanoto.cloud.discovery.model.ShareCircleMainModel;
import com.quanoto.cloud.utils.CommonUtils;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;

public class MyShareCircleActivity extends ShareCircleActivity {

    /**
     * Request code for the friend detail screen opened from the avatar. Its result is handed on to
     * the base class's onActivityResult.
     */
    private static final int REQ_FRIEND_DETAIL = 201;

    private static final String EXTRA_USERNAME = "username";

    /**
     * Avatar URL and nickname from the latest refresh. Both stay null until a refresh succeeds,
     * and until then the avatar click does nothing.
     */
    private String portrait;
    private String nickNameStr;


    private MyShareCircleAdapter mAdapter;
    //当前的朋友圈所属用户
    private String userName = AppContext.getInstance().getUsername();

    /**
     * Whether the viewer is a friend of the circle's owner; it is true when the intent lacks the
     * flag. When false, item clicks on another user's circle are ignored.
     */
    private boolean isFriend = true;


    /**
     * This overload sets no flag, so isFriend keeps its default of true.
     */
    public static void startForResult(Activity activity, String userName, int reqCode) {
        Intent intent = new Intent(activity, MyShareCircleActivity.class);
        intent.putExtra(EXTRA_USERNAME, userName);
        activity.startActivityForResult(intent, reqCode);
    }

    public static void startForResult(Activity activity, String userName, int reqCode, boolean isFriend) {
        Intent intent = new Intent(activity, MyShareCircleActivity.class);
        intent.putExtra(EXTRA_USERNAME, userName);
        intent.putExtra("isFriend", isFriend);
        activity.startActivityForResult(intent, reqCode);
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        super.initViewsAndEvents(savedInstanceState);

        // The search button is hidden on a single user's circle.
        btnShareCircleSearch.setVisibility(View.GONE);

        isFriend = getIntent().getBooleanExtra("isFriend", true);

        toolbar.setShowOKText(R.string.common_message);
        toolbar.setTitle(R.string.myShareCircle_title);
        recyShareCircle.setEmputyView(null);
        toolbar.setOnOKClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ShareCircleMessageListActivity.class);
                startActivity(intent);
            }
        });
        myAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (portrait != null && nickNameStr != null && userName != null) {
                    ShareCircleFriendDetailActivity.startActivityForResultForMyShareCircle(MyShareCircleActivity.this, userName, portrait, nickNameStr, REQ_FRIEND_DETAIL);
                }
            }
        });
        myBackgroundImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the circle's owner can change the cover. The dialog is built once and
                // reused, and show is skipped while it is already visible.
                if (userName != null && userName.equals(AppContext.getInstance().getUsername())) {
                    if (mChangeCoverDialog == null) {
                        mChangeCoverDialog = new AlertDialog.Builder(MyShareCircleActivity.this)
                                .setAdapter(new ArrayAdapter<>(MyShareCircleActivity.this, R.layout.select_dialog_item_material, new String[]{getString(R.string.shareCircleActivity_changeCover)}),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Opens the album with cropping. The chosen path
                                                // comes back in onActivityResult under request code
                                                // 103.
                                                Album.startAlbumWithCrop(MyShareCircleActivity.this, new ArrayList<>(), 103);
                                            }
                                        }).create();
                    }
                    if (!mChangeCoverDialog.isShowing()) {
                        mChangeCoverDialog.show();
                    }
                }
            }
        });
    }

    /**
     * The unread-message banner is always hidden on this screen.
     */
    @Override
    protected void setUpUnreadPush() {
        myNewMessageLayout.setVisibility(View.GONE);
    }

    /**
     * Left empty here; onSuccess fills the avatar and cover from the server response.
     */
    @Override
    protected void setupAvatar() {

    }

    @Override
    public void setupBackground() {

    }

    @Override
    public void onSuccess(ShareCircleResponseBean data, boolean isRefresh) {
        // Ends the pull-to-refresh or load-more indicator before the page is applied.
        recyShareCircle.completeFlashOrLoad();
        if (isRefresh) {
            // A refresh resets the header: cover, avatar, nickname and toolbar title.
            setupBackground(data.cover);

            // The previous avatar drawable serves as the placeholder with animation turned off, so
            // a refresh does not flash an empty image.
            Glide.with(this)
                    .load(data.portrait)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .dontAnimate()
                    .placeholder(myAvatar.getDrawable())
                    .thumbnail(1f)
                    .into(myAvatar);

            nickName.setText(data.nickName);
            portrait = data.portrait;
            nickNameStr = data.nickName;
            // The owner sees the fixed title. Anyone else sees the title formatted with the
            // owner's nickname.
            if (userName != null && userName.equals(AppContext.getInstance().getUsername())) {
                toolbar.setTitle(R.string.myShareCircle_title);
            } else {
                toolbar.setTitle(getResources().getString(R.string.shareCircle_x, data.nickName));
            }
            if (data.list != null && data.list.size() != 0) {
                // postCount is taken before the owner's placeholder is inserted, so the adapter
                // then holds one row more than the server returned.
                int postCount = data.list.size();
                if (userName != null && userName.equals(AppContext.getInstance().getUsername())) {
                    // Placeholder row stamped with the current time. A click at adapter position 0
                    // on the owner's circle opens PublishShareCircleActivity instead of a detail
                    // screen.
                    ShareCircleBean todayAdd = new ShareCircleBean();
                    todayAdd.publishTime = System.currentTimeMillis();
                    data.list.add(0, todayAdd);
                }
                // On refresh setData replaces the whole list rather than appending.
                mAdapter.setData(data.list);
                mAdapter.notifyDataSetChanged();
                recyShareCircle.completeFlashOrLoad();
                // Fewer than 15 posts ends paging. The placeholder is not counted.
                if (postCount < 15) {
                    recyShareCircle.loadComplete(null);
                    recyShareCircle.setLoadMoreEnable(false);
                }
            } else {
                // An empty first page still gets the owner's placeholder, so publishing stays
                // reachable. Paging is turned off and a no-more toast is shown.
                data.list = new ArrayList<>();
                if (userName != null && userName.equals(AppContext.getInstance().getUsername())) {
                    ShareCircleBean todayAdd = new ShareCircleBean();
                    todayAdd.publishTime = System.currentTimeMillis();
                    data.list.add(0, todayAdd);
                }
                mAdapter.setData(data.list);
                mAdapter.notifyDataSetChanged();
                recyShareCircle.loadComplete(null);
                recyShareCircle.setLoadMoreEnable(false);
                CommonUtils.showToast(R.string.no_more_info);
            }
        } else {
            // Load-more pages are appended to the adapter's existing list. A page of fewer than 15
            // items, for example 9, is taken as the last.
            if (data.list != null && data.list.size() != 0) {
                mAdapter.getData().addAll(data.list);
                mAdapter.notifyDataSetChanged();
                if (data.list.size() < 15) {
                    recyShareCircle.loadComplete(null);
                    recyShareCircle.setLoadMoreEnable(false);
                }
            } else {
                // An empty or null page ends paging and shows the no-more toast.
                recyShareCircle.loadComplete(null);
                recyShareCircle.setLoadMoreEnable(false);
                CommonUtils.showToast(R.string.no_more_info);
            }
        }
    }

    /**
     * Gives the base class the name of the circle's owner as resolved in loadData.
     */
    @Override
    public String getUserName() {
        return userName;
    }

    @Override
    protected void loadData() {
        // Item views carry their adapter position as the tag. On the owner's circle position 0 is
        // the placeholder and opens publishing under 101. Every other position, and every position
        // on another user's circle, opens the item detail under 105, and an OK result from there
        // triggers a refresh.
        mAdapter = new MyShareCircleAdapter(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFriend || userName == null || userName.equals(AppContext.getInstance().getUsername())) {
                    int position = (int) v.getTag();
                    if (userName != null && userName.equals(AppContext.getInstance().getUsername())) {
                        if (position == 0) {
                            startActivityForResult(new Intent(MyShareCircleActivity.this, PublishShareCircleActivity.class), 101);
                        } else {
                            ShareCircleItemDetailActivity.startActivityForResult(MyShareCircleActivity.this, mAdapter.getData().get(position), 105);
                        }
                    } else {
                        ShareCircleItemDetailActivity.startActivityForResult(MyShareCircleActivity.this, mAdapter.getData().get(position), 105);
                    }
                }
            }
        });
        shareCircleMainModel = new ShareCircleMainModel(this);
        shareCircleMainModel.setActivity(this);
        // Overrides the field initializer. A missing or empty extra falls back to the signed-in
        // user, and only a non-empty name is passed to the model and adapter.
        userName = getIntent().getStringExtra(EXTRA_USERNAME);
        if (!TextUtils.isEmpty(userName)) {
            shareCircleMainModel.setUserName(userName);
            mAdapter.setUserName(userName);
        } else {
            userName = AppContext.getInstance().getUsername();
        }

        // The message-list button shows only on the owner's own circle.
        toolbar.setOKTextVisiable(userName != null && userName.equals(AppContext.getInstance().getUsername()));

        shareCircleMainModel.setMine(true);
        recyShareCircle.setOnXRecycleListener(this);
        recyShareCircle.setAdapter(mAdapter);
        // Starts the first load once the listener and adapter are in place.
        shareCircleMainModel.refresh();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only OK results are acted on. Every result, including other codes such as 101 and
        // REQ_FRIEND_DETAIL, still reaches super.
        if (resultCode == RESULT_OK) {
            if (105 == requestCode) {
                shareCircleMainModel.refresh();
            } else if (requestCode == 103) {
                Serializable pathObj = data.getSerializableExtra(Album.KEY_OUTPUT_IMAGE_PATH_LIST);
                // The album returns a list of paths; only the first one is uploaded and shown.
                if (pathObj != null && pathObj instanceof ArrayList) {
                    final ArrayList<String> paths = (ArrayList<String>) pathObj;
                    // When the upload succeeds, the new cover is shown locally with the old one as
                    // the placeholder. The result is set to OK for this activity's caller, and a
                    // CoverChangeEvent is posted on the default EventBus for other subscribers.
                    changeCoverModel = new ChangeShareCircleCoverModel(new ChangeShareCircleCoverModel.ChangeShareCircleCoverResultListener() {
                        @Override
                        public void onSuccess() {
                            Glide.with(MyShareCircleActivity.this)
                                    .load(paths.get(0))
                                    .placeholder(myBackgroundImg.getDrawable())
                                    .dontAnimate()
                                    .into(myBackgroundImg);
                            setResult(RESULT_OK);
                            EventBus.getDefault().post(new CoverChangeEvent());
                        }
                    });
                    changeCoverModel.change(this, paths.get(0));
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
