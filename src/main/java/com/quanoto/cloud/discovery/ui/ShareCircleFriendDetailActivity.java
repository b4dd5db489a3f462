/*
 * Shows a user's profile reached from a share circle. The header is first filled from the intent
 * extras, and then a server request replaces it with the full friend detail: remark, nickname,
 * masked mobile, birthday, up to four circle images and the star flag. The toolbar button opens a
 * popup menu to edit the remark, toggle the star or delete the friend. The bottom button leads to
 * chat or to an add-friend request, and the circle row opens that user's circle. The fields
 * response and shareCircleFriendDetailbean stay null until the request succeeds, so handlers check
 * response first. Any child screen returning RESULT_OK triggers a reload and passes RESULT_OK back
 * to this screen's caller.
 */
package com.quanoto.cloud.discovery.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.quanoto.cloud.R;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.BaseActivity;
import com.quanoto.cloud.app.BaseFragment;
import com.quanoto.cloud.app.model.ReceiveMsgEventBus;
import com.quanoto.cloud.chat.ChatActivity;
import com.quanoto.cloud.chat.bean.FriendDeleteRequestBean;
import com.quanoto.cloud.cloud.bean.PreviewDetailBean;
import com.quanoto.cloud.cloud.fragment.ImageViewItemFragment;
import com.quanoto.cloud.config.InterfaceMethod;
import com.quanoto.cloud.dao.CloudDaoManager;
import com.quanoto.cloud.discovery.CircleTransform;
import com.quanoto.cloud.discovery.bean.SetFriendStarRequest;
import com.quanoto.cloud.discovery.bean.ShareCircleBean;
import com.quanoto.cloud.discovery.bean.ShareCircleFriendDetailRequestBean;
import com.quanoto.cloud.discovery.bean.ShareCircleFriendDetailbean;
import com.quanoto.cloud.discovery.bean.ShareCircleItemAvatarClickEvent;
import com.quanoto.cloud.network.ProgressSubscriber;
import com.quanoto.cloud.network.ResponseCallback;
import com.quanoto.cloud.utils.CloudHttpUtils;
import com.quanoto.cloud.utils.CloudRetrofitUtils;
import com.quanoto.cloud.utils.CommonUtils;
import com.quanoto.cloud.utils.LogUtils;
import com.quanoto.cloud.view.CustomerToolbar;
import com.quanoto.cloud.view.PopupMenu;
import com.zhy.http.okhttp.bean.ResponseBean;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ShareCircleFriendDetailActivity extends BaseActivity {
    /**
     * Intent extra keys shared by the static launchers below and read back in loadData.
     */
    private final static String EXTRA_DATA = "data";
    private final static String EXTRA_HIDE_SEND_MESSAGE_BUTTON = "EXTRA_HIDE_SEND_MESSAGE_BUTTON";
    private final static String EXTRA_SHOULD_RETURN_ON_CLICK_SHARE_CIRCLE = "extra_should_return_on_click_share_circle";


    private final static String EXTRA_USERNAME = "EXTRA_USERNAME";
    private final static String EXTRA_NICKNAME = "EXTRA_NICKNAME";

    private final static String EXTRA_PORTRAIT = "EXTRA_PORTRAIT";

    /**
     * Request codes for child screens. onActivityResult never inspects them, so every code is
     * handled the same way.
     */
    private final static int REQ_CHANGE_REMARK = 101;
    private final static int REQ_GOTO_SHARE_CIRCLE = 102;
    private final static int REQ_CHAT = 103;
    private final static int REQ_ADD = 104;

    private static final String EXTRA_FOR_MY_CIRCLE = "EXTRA_FOR_MY_CIRCLE";

    @Bind(R.id.toolbar)
    CustomerToolbar toolbar;
    @Bind(R.id.iv_shareCircleFriendDetail_avatar)
    ImageView ivShareCircleFriendDetailAvatar;
    @Bind(R.id.tv_nickName)
    TextView tvNickName;
    @Bind(R.id.tv_birthday)
    TextView tvBirthday;
    @Bind(R.id.tv_account)
    TextView tvAccount;
    @Bind(R.id.ll_shareCircle_imageLayout)
    LinearLayout llShareCircleImageLayout;
    @Bind(R.id.btn_sendMessage)
    Button btnSendMessage;
    @Bind(R.id.iv_star)
    ImageView ivStar;


    /**
     * Null until the detail request succeeds. The menu button, the circle row and the send button
     * each show a network tip instead of acting while it is null.
     */
    public ResponseBean<ShareCircleFriendDetailbean> response;
    /**
     * Starts as the portrait from the extras and is replaced by the server's portrait. An avatar
     * tap opens the preview only when this path is non-empty.
     */
    private String avatarPath;
    /**
     * The profile being shown. Its shareCircleBean.publisher is the viewed user's name, used for
     * every request, for the chat and delete actions, and for the self-check.
     */
    private ShareCircleItemAvatarClickEvent bean;
    private ShareCircleFriendDetailbean shareCircleFriendDetailbean;
    private PopupMenu popupMenu;

    /**
     * True only for the my-share-circle launcher. A tap on the circle row then just finishes this
     * screen instead of opening another circle screen.
     */
    private boolean shouldReturnOnClick = false;

    /**
     * LinkedHashMap keeps insertion order, so popup positions 0, 1 and 2 match the remark, star
     * and delete cases in the menu listener. menuList2 must keep that same order.
     */
    private Map<Integer, Integer> menuList1 = new LinkedHashMap() {
        {
            put(R.string.shareCircleFriendDetailActivity_rightButton, R.drawable.ic_friend_detail_set_remark);
            put(R.string.set_star_friend, R.drawable.set_star);
            put(R.string.delete_friend, R.drawable.ic_friend_detail_delete);
        }
    };
    /**
     * Used when the friend is already starred. It differs from menuList1 only in the middle item,
     * which cancels the star.
     */
    private Map<Integer, Integer> menuList2 = new LinkedHashMap() {
        {
            put(R.string.shareCircleFriendDetailActivity_rightButton, R.drawable.ic_friend_detail_set_remark);
            put(R.string.cancel_star_friend, R.drawable.cancel_star);
            put(R.string.delete_friend, R.drawable.ic_friend_detail_delete);
        }
    };
    @Bind(R.id.tv_nickNameLocal)
    TextView tv_nickNameLocal;
    @Bind(R.id.ll_shareCircle)
    RelativeLayout llShareCircle;
    @Bind(R.id.activity_share_circle_friend_detail)
    RelativeLayout activityShareCircleFriendDetail;



    /**
     * Keeps the send-message button visible and makes a circle-row tap open the user's circle.
     */
    public static void startActivityForResultShowSendMessageButton(Activity activity, String username, String avatar, String nickName,
                                        int requestCodeCallBack) {
        Intent intent = new Intent(activity, ShareCircleFriendDetailActivity.class);
        intent.putExtra(EXTRA_USERNAME, username);
        intent.putExtra(EXTRA_PORTRAIT, avatar);
        intent.putExtra(EXTRA_NICKNAME, nickName);
        intent.putExtra(EXTRA_SHOULD_RETURN_ON_CLICK_SHARE_CIRCLE, false);
        intent.putExtra(EXTRA_HIDE_SEND_MESSAGE_BUTTON, false);
        activity.startActivityForResult(intent, requestCodeCallBack);
    }
    /**
     * Passes a ready-made event object instead of separate strings. The hide flag is not set, so
     * it defaults to false and the button stays visible.
     */
    public static void startActivityForResult(Activity activity, ShareCircleItemAvatarClickEvent bean,
                                        int requestCodeCallBack) {
        Intent intent = new Intent(activity, ShareCircleFriendDetailActivity.class);
        intent.putExtra(EXTRA_DATA, bean);
        intent.putExtra(EXTRA_SHOULD_RETURN_ON_CLICK_SHARE_CIRCLE, false);
        activity.startActivityForResult(intent, requestCodeCallBack);
    }

    /**
     * Same extras as the show variant, except that the send-message button is hidden.
     */
    public static void startActivityForResult(Activity activity, String username, String avatar, String nickName,
                                              int requestCodeCallBack) {
        Intent intent = new Intent(activity, ShareCircleFriendDetailActivity.class);
        intent.putExtra(EXTRA_USERNAME, username);
        intent.putExtra(EXTRA_PORTRAIT, avatar);
        intent.putExtra(EXTRA_NICKNAME, nickName);
        intent.putExtra(EXTRA_SHOULD_RETURN_ON_CLICK_SHARE_CIRCLE, false);
        intent.putExtra(EXTRA_HIDE_SEND_MESSAGE_BUTTON, true);
        activity.startActivityForResult(intent, requestCodeCallBack);
    }

    /**
     * Sets the flag that makes a circle-row tap simply return. loadData shows the send button here
     * only when the profile is not the current user's own.
     */
    public static void startActivityForResultForMyShareCircle(Activity activity, String username, String avatar, String nickName,
                                              int requestCodeCallBack) {
        Intent intent = new Intent(activity, ShareCircleFriendDetailActivity.class);
        intent.putExtra(EXTRA_USERNAME, username);
        intent.putExtra(EXTRA_PORTRAIT, avatar);
        intent.putExtra(EXTRA_NICKNAME, nickName);
        intent.putExtra(EXTRA_SHOULD_RETURN_ON_CLICK_SHARE_CIRCLE, true);
        intent.putExtra(EXTRA_FOR_MY_CIRCLE, true);
        activity.startActivityForResult(intent, requestCodeCallBack);
    }

    /**
     * Fragment variant, so the result is delivered to the fragment rather than to its activity.
     */
    public static void startActivityForResultShowSendMessageButton(BaseFragment activity, String username, String avatar, String nickName,
                                                                   int requestCodeCallBack) {
        Intent intent = new Intent(activity.getActivity(), ShareCircleFriendDetailActivity.class);
        intent.putExtra(EXTRA_USERNAME, username);
        intent.putExtra(EXTRA_PORTRAIT, avatar);
        intent.putExtra(EXTRA_NICKNAME, nickName);
        intent.putExtra(EXTRA_SHOULD_RETURN_ON_CLICK_SHARE_CIRCLE, false);
        intent.putExtra(EXTRA_HIDE_SEND_MESSAGE_BUTTON, false);
        activity.startActivityForResult(intent, requestCodeCallBack);
    }

    @Override
    protected int getContentViewLayoutId() {
        setStatusBar();
        return R.layout.activity_share_circle_friend_detail;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        // The popup starts with the non-star menu. The toolbar click swaps in the right menu from
        // the loaded star flag before showing it.
        popupMenu = new PopupMenu(this);
        popupMenu.setMenu(menuList1);
        popupMenu.setMenuItemClickListener(new PopupMenu.MenuItemClickListener() {
            @Override
            public void itemClickListener(int position) {
                popupMenu.dismiss();
                switch (position) {
                    case 0:
                        //点击修改备注
                        shareCircleFriendDetailbean.userName = bean.shareCircleBean.publisher;
                        EditUserRemarkActivity.startActivityForResult(ShareCircleFriendDetailActivity.this, shareCircleFriendDetailbean, REQ_CHANGE_REMARK);
                        break;
                    case 1:
                        //设置星标朋友
                        CloudRetrofitUtils.getService()
                                .setStar(new SetFriendStarRequest(response.data.userName, !response.data.isStar))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ProgressSubscriber<Boolean>(mContext) {
                                    @Override
                                    public void onResponse(Boolean result) {
                                        if (result != null && result) {
                                            response.data.isStar = !response.data.isStar;
                                            if (response.data.isStar) {
                                                CommonUtils.showToast(R.string.set_star_success);
                                                ivStar.setVisibility(response.data.isStar ? View.VISIBLE : View.GONE);
                                                // RESULT_OK tells the caller the friend's data
                                                // changed, so its list can refresh.
                                                setResult(Activity.RESULT_OK);
                                            } else {
                                                CommonUtils.showToast(R.string.set_no_star_success);
                                                setResult(Activity.RESULT_OK);
                                                ivStar.setVisibility(response.data.isStar ? View.VISIBLE : View.GONE);
                                            }
                                        }
                                    }
                                });
                        break;
                    case 2:
                        //删除好友
                        new AlertDialog.Builder(ShareCircleFriendDetailActivity.this)
                                .setTitle(R.string.common_tips)
                                .setMessage(R.string.if_delete_friend)
                                .setPositiveButton(R.string.common_delete, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        showProgressDialog();
                                        CloudHttpUtils.post(InterfaceMethod.FRIEND_DELETE,
                                                new FriendDeleteRequestBean(bean.shareCircleBean.publisher),
                                                new ResponseCallback<Boolean>() {
                                                    @Override
                                                    public void onError(Call call, Exception e, int id) {
                                                        // On a failed delete, hides the progress dialog and
                                                        // shows the exception message; the screen stays
                                                        // open.
                                                        disMissProgress();
                                                        CommonUtils.showToast(e.getMessage());
                                                    }

                                                    @Override
                                                    public void onResponse(ResponseBean<Boolean> response, int id) {
                                                        // On success, clears the local chat history with
                                                        // this user and posts event code 7 with the user's
                                                        // name so other screens can react. It then finishes
                                                        // with RESULT_OK.
                                                        disMissProgress();
                                                        CloudDaoManager.getInstance()
                                                                .clearChatRecordByUserId(bean.shareCircleBean.publisher, "userChat");
                                                        EventBus.getDefault().post(new ReceiveMsgEventBus<String>(7,
                                                                bean.shareCircleBean.publisher));
                                                        CommonUtils.showToast(R.string.delete_friend_success);
                                                        setResult(Activity.RESULT_OK);
                                                        finish();
                                                    }
                                                });

                                    }
                                })
                                .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .show();
                        break;
                }
            }
        });

        toolbar.setOnOKClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the detail has loaded there is no star flag to pick a menu from, so only
                // a network tip is shown.
                if (response == null) {
                    Toast.makeText(ShareCircleFriendDetailActivity.this, R.string.after_network_error_tip, Toast.LENGTH_SHORT).show();
                } else if (response.data.isStar) {
                    popupMenu.setMenu(menuList2);
                    popupMenu.showAsDropDown(v, 0, 0);
                } else {
                    popupMenu.setMenu(menuList1);
                    popupMenu.showAsDropDown(v, 0, 0);
                }
            }
        });
        // Registration lets onEventMainThread receive preview clicks; it is undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * A tap inside the avatar preview pops the preview fragment that onClick pushed onto the back
     * stack.
     */
    public void onEventMainThread(ImageViewItemFragment.ImagePreviewClick type) {
        getSupportFragmentManager().popBackStack();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void loadData() {
        // loadData also runs again after a child screen returns OK, so the extras are re-read and
        // the header reset on each reload.
        bean = (ShareCircleItemAvatarClickEvent) getIntent().getSerializableExtra(EXTRA_DATA);
        if (bean == null) {
            // Launchers that pass plain strings get an event object built here, so the rest of the
            // screen only reads from bean.
            bean = new ShareCircleItemAvatarClickEvent(new ShareCircleBean());
            bean.shareCircleBean.publisher = getIntent().getStringExtra(EXTRA_USERNAME);
            bean.shareCircleBean.nickName = getIntent().getStringExtra(EXTRA_NICKNAME);
            bean.shareCircleBean.portrait = getIntent().getStringExtra(EXTRA_PORTRAIT);
        }
        // The current user's own profile hides the menu icon, since remark, star and delete make
        // no sense for oneself.
        if (AppContext.getInstance().getUsername().equals(bean.shareCircleBean.publisher)) {
            toolbar.setOKImageVisiable(false);
        }
        // These visibility checks run in order. The final self-check hides the button for one's
        // own profile whatever the flags say.
        if (getIntent().getBooleanExtra(EXTRA_HIDE_SEND_MESSAGE_BUTTON, false)) {
            btnSendMessage.setVisibility(View.GONE);
        }
        if (getIntent().getBooleanExtra(EXTRA_FOR_MY_CIRCLE, false)) {
            btnSendMessage.setVisibility(
                    AppContext.getInstance().getUsername().equals(bean.shareCircleBean.publisher)
                    ? View.GONE : View.VISIBLE);
        }
        if (AppContext.getInstance().getUsername().equals(bean.shareCircleBean.publisher)) {
            btnSendMessage.setVisibility(View.GONE);

        }
        shouldReturnOnClick = getIntent().getBooleanExtra(EXTRA_SHOULD_RETURN_ON_CLICK_SHARE_CIRCLE, false);
        // Hides both the text and the image forms of the toolbar's OK control for one's own
        // profile.
        if (bean.shareCircleBean != null && AppContext.getInstance().getUsername().equals(bean.shareCircleBean.publisher)) {
            toolbar.setOKTextVisiable(false);
            toolbar.setOKImageVisiable(false);
        }
        String userName = AppContext.getInstance().getUsername();
        // Shows the avatar from the extras at once. Using the current drawable as placeholder
        // keeps a reload from flashing blank.
        Glide.with(this).load(bean.shareCircleBean.portrait)
                .transform(new CircleTransform(this, 40))
                .dontAnimate()
                .placeholder(ivShareCircleFriendDetailAvatar.getDrawable())
                .into(ivShareCircleFriendDetailAvatar);
        avatarPath = bean.shareCircleBean.portrait;

        tvNickName.setText(bean.shareCircleBean.nickName);

        tv_nickNameLocal.setText(getString(R.string.nickname_formatter, bean.shareCircleBean.nickName));

        // Requests the detail with both the current user's name and the viewed user's name.
        showProgressDialog();
        CloudHttpUtils.post(InterfaceMethod.SHARE_CIRCLR_FRIEND_DETAIL, new ShareCircleFriendDetailRequestBean(userName, bean.shareCircleBean.publisher),
                new ResponseCallback<ShareCircleFriendDetailbean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        disMissProgress();
                        Toast.makeText(ShareCircleFriendDetailActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(ResponseBean<ShareCircleFriendDetailbean> response, int id) {
                        // Stored first so that the menu and buttons can use it once loading ends.
                        ShareCircleFriendDetailActivity.this.response = response;
                        disMissProgress();
                        // The server's data gets the viewed user's name written in, because later
                        // requests such as setStar read it from here.
                        ShareCircleFriendDetailActivity.this.response.data.userName = bean.shareCircleBean.publisher;
                        shareCircleFriendDetailbean = ShareCircleFriendDetailActivity.this.response.data;
                        Glide.with(ShareCircleFriendDetailActivity.this)
                                .load(ShareCircleFriendDetailActivity.this.response.data.portrait)
                                .dontAnimate()
                                .transform(new CircleTransform(ShareCircleFriendDetailActivity.this, 40))
                                .placeholder(ivShareCircleFriendDetailAvatar.getDrawable())
                                .into(ivShareCircleFriendDetailAvatar);
                        avatarPath = ShareCircleFriendDetailActivity.this.response.data.portrait;
                        // The main name line shows the remark, and the line below shows the user's
                        // own nickname.
                        tvNickName.setText(ShareCircleFriendDetailActivity.this.response.data.remark);

                        tv_nickNameLocal.setText(getString(R.string.nickname_formatter, ShareCircleFriendDetailActivity.this.response.data.nickName));

                        String mobile = ShareCircleFriendDetailActivity.this.response.data.mobile;
                        String currentMobile;
                        // An 11-character mobile keeps its first 3 and last 3 characters, and the
                        // middle 5 are replaced by asterisks. For example, 13800001234 becomes
                        // 138*****234. Any other length is shown as it is.
                        if (mobile.length() == 11) {
                            String prefix = mobile.substring(0, 3);
                            String surffix = mobile.substring(8, 11);
                            currentMobile = prefix + "*****" + surffix;
                            tvAccount.setText(getString(R.string.shareCircleFriendDetailActivity_account, currentMobile));
                        } else {
                            tvAccount.setText(getString(R.string.shareCircleFriendDetailActivity_account, ShareCircleFriendDetailActivity.this.response.data.mobile));
                        }
                        // For other users, a non-friend gets no menu icon and the button reads
                        // "add friend". A friend gets the menu back and a send-message label.
                        if (!AppContext.getInstance().getUsername().equals(ShareCircleFriendDetailActivity.this.bean.shareCircleBean.publisher)) {

                            if (!ShareCircleFriendDetailActivity.this.response.data.friend()) {
                                toolbar.setOKImageVisiable(false);
                                btnSendMessage.setText(R.string.shareCircle_add_friend);
                            } else {
                                toolbar.setOKImageVisiable(true);
                                btnSendMessage.setText(R.string.shareCircleFriendDetailActivity_button_send_message);

                            }
                        }

                        // The birthday is a millisecond timestamp string formatted as yyyy-MM-dd
                        // in the device's default time zone. An empty or unparseable value shows
                        // "not set".
                        if (TextUtils.isEmpty(response.data.birthDay)) {
                            tvBirthday.setText(R.string.not_set);
                        } else {
                            try {
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                String date = sdf.format(Long.parseLong(response.data.birthDay));
                                tvBirthday.setText(date);
                            } catch (Exception e) {
                                tvBirthday.setText(R.string.not_set);
                            }
                        }


                        // The image slots are filled only when the list is non-empty.
                        if (ShareCircleFriendDetailActivity.this.response.data.filePaths != null && ShareCircleFriendDetailActivity.this.response.data.filePaths.size() > 0) {
                            setImages(ShareCircleFriendDetailActivity.this.response.data.filePaths);
                        }
                        ivStar.setVisibility(response.data.isStar ? View.VISIBLE : View.GONE);
                    }
                });
    }

    /**
     * Fills the first four children of the image layout, which must be ImageViews. For example, a
     * list of 2 paths loads slots 0 and 1 and clears slots 2 and 3; paths beyond the fourth are
     * ignored.
     */
    private void setImages(List<String> list) {
        for (int i = 0; i < 4; i++) {
            ImageView iv = (ImageView) llShareCircleImageLayout.getChildAt(i);
            if (list.size() > i) {
                // Stored paths are turned into full image addresses before loading.
                Glide.with(this).load(InterfaceMethod.getImageAddress(list.get(i)))
                        .dontAnimate()
                        .placeholder(R.mipmap.img_load_default)
                        .into(iv);
            } else {
                iv.setImageDrawable(null);
            }
        }
    }

    /**
     * Any child returning RESULT_OK, whatever the request code, passes RESULT_OK on to this
     * screen's caller and reloads the profile so remark, star and friend state are current.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            loadData();
        }
    }

    @OnClick({R.id.iv_shareCircleFriendDetail_avatar, R.id.btn_sendMessage,R.id.ll_shareCircle})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_shareCircleFriendDetail_avatar:
                // The avatar preview is pushed as a fragment over the root layout and added to the
                // back stack. The back key or a tap on the preview pops it.
                if (!TextUtils.isEmpty(avatarPath)) {
                    PreviewDetailBean detailBean = new PreviewDetailBean();
                    detailBean.fileLocalPath = avatarPath;
                    detailBean.addThumbnailImageMiddle("");
                    detailBean.addThumbnailImageBig("");
                    ImageViewItemFragment imageViewItemFragment = ImageViewItemFragment.getInstance(detailBean);
                    getSupportFragmentManager().beginTransaction().add(R.id.activity_share_circle_friend_detail, imageViewItemFragment
                            , "avatar").addToBackStack(null).commit();
                }
                break;
            case R.id.ll_shareCircle:
                // When this screen was opened from the user's own circle, a tap returns there
                // instead of stacking another circle screen.
                if (shouldReturnOnClick) {
                    finish();
                    LogUtils.i("ll_shareCircle");
                } else if (response == null) {
                    Toast.makeText(ShareCircleFriendDetailActivity.this, R.string.after_network_error_tip, Toast.LENGTH_SHORT).show();
                } else {
                    // Passes the friend flag so the circle screen knows whether this user is a
                    // friend.
                    MyShareCircleActivity.startForResult(this, bean.shareCircleBean.publisher, REQ_GOTO_SHARE_CIRCLE, response.data.friend());
                }
                break;
            case R.id.btn_sendMessage:
                if (response == null) {
                    Toast.makeText(ShareCircleFriendDetailActivity.this, R.string.after_network_error_tip, Toast.LENGTH_SHORT).show();
                } else {
                    // Nothing happens for one's own profile, where the button is hidden anyway.
                    if (!AppContext.getInstance().getUsername().equals(bean.shareCircleBean.publisher)) {
                        // A non-friend goes to the add-friend request screen. A friend opens chat
                        // titled with the displayed name, which is the remark once loaded.
                        if (!response.data.friend()) {
                            btnSendMessage.setText(R.string.shareCircle_add_friend);
                            AddFriendRequestActivity.startForResult(ShareCircleFriendDetailActivity.this, shareCircleFriendDetailbean, REQ_ADD);
                        } else {
                            //直接发消息
                            ChatActivity.startChatActivityForResult("userChat", tvNickName.getText().toString(),
                                    bean.shareCircleBean.publisher, bean.shareCircleBean.portrait,
                                    ShareCircleFriendDetailActivity.this, REQ_CHAT);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first pops an open avatar preview; only with an empty back stack does it
        // fall through to the default, which closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
                getSupportFragmentManager().popBackStack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
