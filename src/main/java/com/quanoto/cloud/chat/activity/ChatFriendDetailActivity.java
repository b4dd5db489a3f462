/*
 * Shows the detail screen for one chat contact: avatar, nickname, a mute switch, the shared-file
 * list, clearing the history, and deleting or adding the contact as a friend. Intent extras fill
 * in the nickname and avatar first. initViewsAndEvents then wires the switch and loads the saved
 * mute setting from the server. loadData fetches the contact's profile, which replaces the avatar
 * and nickname and sets isFriend, and isFriend decides what btnDelete does. userName, avatarPath,
 * isFriend and ignoreSwitchChange are shared between these network callbacks and the click
 * handlers. Tapping the avatar pushes a preview fragment onto the back stack, and the back key or
 * an ImagePreviewClick event pops it.
 */
package com.quanoto.cloud.chat.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.quanoto.cloud.R;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.BaseActivity;
import com.quanoto.cloud.app.model.HandleChatRecordEventBus;
import com.quanoto.cloud.app.model.ReceiveMsgEventBus;
import com.quanoto.cloud.bean.DisturbeBean;
import com.quanoto.cloud.chat.ChatActivity;
import com.quanoto.cloud.chat.bean.ChatFriendNotifyUserMsg;
import com.quanoto.cloud.chat.bean.FriendDeleteRequestBean;
import com.quanoto.cloud.cloud.bean.PreviewDetailBean;
import com.quanoto.cloud.cloud.fragment.ImageViewItemFragment;
import com.quanoto.cloud.config.InterfaceMethod;
import com.quanoto.cloud.dao.CloudDaoManager;
import com.quanoto.cloud.discovery.bean.SetNotifyUserMsgStatusReq;
import com.quanoto.cloud.discovery.bean.ShareCircleFriendDetailRequestBean;
import com.quanoto.cloud.discovery.bean.ShareCircleFriendDetailbean;
import com.quanoto.cloud.network.ProgressSubscriber;
import com.quanoto.cloud.network.ResponseCallback;
import com.quanoto.cloud.utils.CloudHttpUtils;
import com.quanoto.cloud.utils.CloudRetrofitUtils;
import com.quanoto.cloud.utils.CommonUtils;
import com.quanoto.cloud.view.CustomerToolbar;
import com.quanoto.cloud.view.ShareCircleImageView;
import com.zhy.http.okhttp.bean.ResponseBean;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.Call;

/**
 * 功能描述：  对话详情
 */

public class ChatFriendDetailActivity extends BaseActivity {
    @Bind(R.id.toolbar)
    CustomerToolbar toolbar;
    @Bind(R.id.iv_avatar)
    ShareCircleImageView ivAvatar;
    @Bind(R.id.tv_nickName)
    TextView tvNickName;
    @Bind(R.id.ll_myTalkFiles)
    LinearLayout llMyTalkFiles;
    @Bind(R.id.ll_clearTalkHistory)
    LinearLayout llClearTalkHistory;
    @Bind(R.id.btn_delete)
    Button btnDelete;
    @Bind(R.id.switch_messageNotShow)
    SwitchCompat switchMessageNotShow;
    /**
     * These extra keys are written by both startActivityForResult overloads and read back in
     * initViewsAndEvents.
     */
    private static final String EXTRA_NICK_NAME = "nickname";
    private static final String EXTRA_USER_NAME = "username";
    private String userName;
    private String avatarPath;
    /**
     * This request code is passed when opening the chat-file screen for this contact.
     */
    private static final int REQUEST_CODE_FILE = 0x01;
    private static final String EXTRA_PORTRAIT = "portrait";
    /**
     * isFriend stays false until the profile response arrives, so a tap on btnDelete before that
     * sends an add-friend request.
     */
    private boolean isFriend = false;
    /**
     * When true, the switch listener only updates the toolbar icon and sends no request. The code
     * sets it around every programmatic setChecked.
     */
    private boolean ignoreSwitchChange = false;

    @Override
    protected int getContentViewLayoutId() {
        // Sets the status bar before the layout id is returned and the view is inflated.
        setStatusBar();
        return R.layout.activity_chat_friend_detail;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        String nickName = getIntent().getStringExtra(EXTRA_NICK_NAME);
        userName = getIntent().getStringExtra(EXTRA_USER_NAME);
        String avatarPathTemp = getIntent().getStringExtra(EXTRA_PORTRAIT);
        // The layout's current drawable is used as the placeholder, and a failed load falls back
        // to the default head image.
        Glide.with(this)
                .load(avatarPathTemp)
                .placeholder(ivAvatar.getDrawable())
                .error(R.mipmap.img_default_head)
                .dontAnimate()
                .into(ivAvatar);
        // The path may be null when the caller used the overload without a portrait. The avatar
        // click checks for an empty path before opening a preview.
        avatarPath = avatarPathTemp;

        tvNickName.setText(nickName);
        // Registration lets onEventMainThread receive preview clicks. onDestroy undoes it.
        EventBus.getDefault().register(this);
        //消息不提醒
        switchMessageNotShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This listener runs on every setChecked call, not only on user taps; the config
                // load and the revert below set ignoreSwitchChange so only the icon is updated.
                toolbar.setIconRight(switchMessageNotShow.isChecked() ? R.drawable.ic_group_silent : 0);
                if (ignoreSwitchChange) {
                    return;
                }
                // A checked switch sends status 0 and an unchecked one sends 1. This is the
                // reverse of how the config load reads familyCfgStatus.
                CloudRetrofitUtils.getService().setNotifyUserMsgStatus(new SetNotifyUserMsgStatusReq(userName, isChecked ? 0 : 1))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ProgressSubscriber<Boolean>() {
                            @Override
                            public void onResponse(Boolean response) {
                                DisturbeBean disturbeBean = new DisturbeBean();
                                // Both branches post event 11. A false response flips the switch
                                // back without sending another request.
                                if (!response) {
                                    disturbeBean.setDisturbe(false);
                                    EventBus.getDefault().post(new HandleChatRecordEventBus<>(11, disturbeBean));
                                    ignoreSwitchChange = true;
                                    // The reverting setChecked calls this listener again. Because
                                    // the icon is updated before the guard check, the toolbar icon
                                    // still follows the restored state.
                                    switchMessageNotShow.setChecked(switchMessageNotShow.isChecked() ? false : true);
                                    ignoreSwitchChange = false;
                                } else {
                                    disturbeBean.setDisturbe(true);
                                    EventBus.getDefault().post(new HandleChatRecordEventBus<>(11, disturbeBean));
                                }

                            }
                        });
            }
        });

        // Loads the saved mute setting for this contact. A null response leaves the switch at its
        // layout default.
        CloudRetrofitUtils.getService().getUserConfig(new SetNotifyUserMsgStatusReq(userName))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<ChatFriendNotifyUserMsg>(mContext) {
                    @Override
                    public void onResponse(ChatFriendNotifyUserMsg response) {
                        if (response != null) {
                            ignoreSwitchChange = true;
                            // familyCfgStatus 1 unchecks the switch, and any other value checks
                            // it; for example, 0 gives checked and a silent icon. The guard stops
                            // this load from sending the value straight back to the server.
                            switchMessageNotShow.setChecked(response.familyCfgStatus == 1 ? false : true);
                            ignoreSwitchChange = false;
                            toolbar.setIconRight(switchMessageNotShow.isChecked() ? R.drawable.ic_group_silent : 0);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown, so no EventBus event is delivered to an activity
        // that is being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void loadData() {
        // Sends the signed-in user's name together with the contact's userName. A failure only
        // shows the exception message and leaves the intent values on screen.
        CloudHttpUtils.post(InterfaceMethod.SHARE_CIRCLR_FRIEND_DETAIL, new ShareCircleFriendDetailRequestBean(AppContext.getInstance().getUsername(), userName), new ResponseCallback<ShareCircleFriendDetailbean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                CommonUtils.showToast(e.getMessage());
            }

            @Override
            public void onResponse(ResponseBean<ShareCircleFriendDetailbean> response, int id) {
                // The current drawable is again the placeholder, so the intent avatar stays
                // visible until the server portrait loads.
                Glide.with(mContext)
                        .load(response.data.portrait)
                        .placeholder(ivAvatar.getDrawable())
                        .dontAnimate()
                        .into(ivAvatar);
                // From now on, an avatar tap previews the server portrait instead of the one
                // passed in the intent.
                avatarPath = response.data.portrait;
                tvNickName.setText(response.data.nickName);
                // friend() returns a Boolean that may be null; null counts as not a friend, so the
                // button offers adding.
                if (response.data.friend() != null && response.data.friend()) {
                    isFriend = true;
                    btnDelete.setText(R.string.delete_friend);
                } else {
                    isFriend = false;
                    btnDelete.setText(R.string.shareCircle_add_friend);
                }
            }
        });

    }

    /**
     * Pops the top back-stack entry, which is the avatar preview added in onClick, when an
     * ImagePreviewClick event arrives on the main thread.
     */
    public void onEventMainThread(ImageViewItemFragment.ImagePreviewClick event) {
        getSupportFragmentManager().popBackStack();
    }

    /**
     * Covers the four views that take a View argument. btn_delete is handled by the no-argument
     * overload below.
     */
    @OnClick({R.id.iv_avatar, R.id.ll_messageNotShow, R.id.ll_myTalkFiles, R.id.ll_clearTalkHistory})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_avatar:
                // A null or empty avatarPath makes the avatar tap do nothing.
                if (!TextUtils.isEmpty(avatarPath)) {
                    PreviewDetailBean bean = new PreviewDetailBean();
                    bean.fileLocalPath = avatarPath;
                    // Both thumbnail slots get empty strings; only fileLocalPath carries the image
                    // path.
                    bean.addThumbnailImageMiddle("");
                    bean.addThumbnailImageBig("");
                    ImageViewItemFragment item = ImageViewItemFragment.getInstance(bean);
                    // The fragment is added on top of the root layout, not swapped in, and goes on
                    // the back stack so onKeyDown and the event handler can remove it.
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.activity_chat_friend_detail, item, "avatar")
                            .addToBackStack(null)
                            .commit();
                }
                break;
            case R.id.ll_myTalkFiles:
                ChatFileActivity.startForResult(this, userName, null, REQUEST_CODE_FILE);
                break;
            case R.id.ll_messageNotShow:
                // This is a programmatic toggle with no guard, so the switch listener sends the
                // new mute status to the server just as a direct tap on the switch would.
                switchMessageNotShow.setChecked(switchMessageNotShow.isChecked() ? false : true);
                break;
            case R.id.ll_clearTalkHistory:

                new AlertDialog.Builder(mContext).setMessage(R.string.clear_chat_history)
                        .setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Deletes the locally stored "userChat" records for this contact
                                // and posts event 7 with its userName. It then returns RESULT_OK
                                // to the caller and closes the screen.
                                CloudDaoManager.getInstance().clearChatRecordByUserId(userName, "userChat");
                                setResult(RESULT_OK);
                                EventBus.getDefault().post(new ReceiveMsgEventBus<>(7, userName));
                                finish();
                            }
                        }).setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
                break;

        }
    }

    /**
     * This overload also passes the portrait path, so the avatar can load before loadData answers.
     */
    public static void startActivityForResult(Activity activity, String chatNickName, String chatUserName, String portraitPath, int reqCode) {
        Intent intent = new Intent(activity, ChatFriendDetailActivity.class);
        intent.putExtra(EXTRA_NICK_NAME, chatNickName);
        intent.putExtra(EXTRA_USER_NAME, chatUserName);
        intent.putExtra(EXTRA_PORTRAIT, portraitPath);
        activity.startActivityForResult(intent, reqCode);
    }

    @OnClick(R.id.btn_delete)
    public void onClick() {
        // A friend is deleted only after the user confirms in a dialog, while a non-friend gets
        // the add request right away with no dialog.
        if (isFriend) {
            new AlertDialog.Builder(this).setTitle(R.string.common_tips).setMessage(R.string.if_delete_friend).setPositiveButton(R.string.common_delete, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showProgressDialog();
                    CloudHttpUtils.post(InterfaceMethod.FRIEND_DELETE, new FriendDeleteRequestBean(userName), new ResponseCallback<Boolean>() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            disMissProgress();
                            CommonUtils.showToast(e.getMessage());
                        }

                        @Override
                        public void onResponse(ResponseBean<Boolean> response, int id) {
                            disMissProgress();
                            // A false or null result hides the progress dialog and returns without
                            // a message, and the screen stays open.
                            if (!Boolean.TRUE.equals(response.data)) {
                                return;
                            }
                            // After the server deletes the friend, the local chat history is
                            // cleared and event 7 is posted, the same way as in the clear-history
                            // action.
                            CloudDaoManager.getInstance().clearChatRecordByUserId(userName, "userChat");
                            EventBus.getDefault().post(new ReceiveMsgEventBus<>(7, userName));
                            CommonUtils.showToast(R.string.delete_friend_success);
                            setResult(RESULT_OK);
                            finish();
                        }
                    });


                }
            }).setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).show();
        } else {
            // The add request is built for this contact's userName. Errors show only the exception
            // message.
            CloudHttpUtils.post(InterfaceMethod.REQUEST_ADDFRIEND, getUploadUserInfoRequest().getAddFRequest(userName), new ResponseCallback<Boolean>() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    showToast(e.getMessage());
                }

                @Override
                public void onResponse(ResponseBean<Boolean> response, int id) {
                    // Only Boolean.TRUE closes the screen with RESULT_OK; false or null shows the
                    // failure toast and keeps the screen open.
                    if (Boolean.TRUE.equals(response.data)) {
                        showToast(R.string.add_friend_request_send);
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        showToast(R.string.add_friend_request_fail);

                    }
                }
            });
        }
    }

    /**
     * This overload sets no portrait extra, so avatarPath starts null and the avatar stays the
     * layout default until loadData returns the profile.
     */
    public static void startActivityForResult(ChatActivity chatActivity, String chatNickName, String chatUserName, int REQUEST_CODE_DETAIL) {
        Intent intent = new Intent(chatActivity, ChatFriendDetailActivity.class);
        intent.putExtra(EXTRA_NICK_NAME, chatNickName);
        intent.putExtra(EXTRA_USER_NAME, chatUserName);
        chatActivity.startActivityForResult(intent, REQUEST_CODE_DETAIL);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //处理图片预览的返回事件
        boolean isHandle = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A back press with any back-stack entry only closes the avatar preview. With an empty
            // stack, the base class handles the key, which normally finishes the activity.
            if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
                getSupportFragmentManager().popBackStack();
                isHandle = true;
            }
        }
        if (!isHandle) {
            isHandle = super.onKeyDown(keyCode, event);
        }
        return isHandle;
    }

}
