/*
 * Drives the feed through ShareCircleMainModel. loadData shows the cached list at once and asks
 * the model to refresh; the model answers through onSuccess or onError, which either replace the
 * list on a refresh or append the next page. All row clicks reach itemClickListener, which tells
 * them apart by view tag and leads to like, comment, reply and delete requests sent with
 * getHttpData; each successful answer edits the adapter's list and calls notifyItemsChanged.
 * Comments and replies share one reply bar, whose target lives in replyRequest and replyPost until
 * it is sent or hidden. Results from the screens it opens and EventBus events refresh the list or
 * the header.
 */
package com.quanoto.cloud.discovery.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quanoto.cloud.R;
import com.quanoto.cloud.album.Album;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.BaseActivity;
import com.quanoto.cloud.bean.UserInfo;
import com.quanoto.cloud.config.InterfaceMethod;
import com.quanoto.cloud.discovery.ShareCirclePushManager;
import com.quanoto.cloud.discovery.adapter.ShareCircleRecycleAdapter;
import com.quanoto.cloud.discovery.bean.CoverChangeEvent;
import com.quanoto.cloud.discovery.bean.DeleteCoterieRequest;
import com.quanoto.cloud.discovery.bean.ShareCircleBean;
import com.quanoto.cloud.discovery.bean.ShareCircleItemAvatarClickEvent;
import com.quanoto.cloud.discovery.bean.ShareCircleLikeRequestBean;
import com.quanoto.cloud.discovery.bean.ShareCirclePraiseBean;
import com.quanoto.cloud.discovery.bean.ShareCircleReplyBean;
import com.quanoto.cloud.discovery.bean.ShareCircleReplyMiddleBean;
import com.quanoto.cloud.discovery.bean.ShareCircleReplyRequestBean;
import com.quanoto.cloud.discovery.bean.ShareCircleResponseBean;
import com.quanoto.cloud.discovery.bean.ShareCircleUnreadPush;
import com.quanoto.cloud.discovery.model.ChangeShareCircleCoverModel;
import com.quanoto.cloud.discovery.model.ShareCircleMainModel;
import com.quanoto.cloud.network.ResponseCallback;
import com.quanoto.cloud.search.activity.SearchActivity;
import com.quanoto.cloud.utils.ObjectByteConvertUtil;
import com.quanoto.cloud.view.xrecycleview.XRecycleView;
import com.zhy.http.okhttp.bean.ResponseBean;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Share circle feed: the posts of the user and the friends, newest first, 15 a page, with a header
 * (search, cover, avatar, nickname, unread-message notice). The first page is kept in the
 * "shareCircleCache" file and shown at once on the next visit. Posts can be liked, commented,
 * replied to and (one's own) deleted; one's own comments can be deleted.
 * <p>
 * MyShareCircleActivity reuses the screen for one user's timeline: it calls
 * {@link #initViewsAndEvents(Bundle)}, replaces {@link #loadData()} and the header set-up methods.
 * ShareCircleItemDetailActivity reuses it for one post.
 */
public class ShareCircleActivity extends BaseActivity implements ShareCircleMainModel.ShareCircleResultListener,
        XRecycleView.OnXRecycleListener {

    /**
     * Name of the file ObjectByteConvertUtil reads in loadData, so the saved list appears before
     * the network answer.
     */
    private static final String CACHE_NAME = "shareCircleCache";

    /**
     * Result codes handled here. MyShareCircleActivity starts the publish screen with 101 and
     * handles 103, 105 and 201 itself before passing every result on, so those three are not
     * used here.
     */
    private static final int REQ_PUBLISH = 101;
    /**
     * A RESULT_OK from the screens opened with this code and with REQ_MY_SHARE_CIRCLE or
     * REQ_MESSAGE_LIST makes onActivityResult pass RESULT_OK on and refresh; REQ_CHANGE_COVER
     * starts the cover upload instead.
     */
    private static final int REQ_FRIEND_DETAIL = 102;
    private static final int REQ_CHANGE_COVER = 104;
    private static final int REQ_MY_SHARE_CIRCLE = 106;
    private static final int REQ_MESSAGE_LIST = 107;

    // Header views; null on screens without the header (post detail).
    protected View btnShareCircleSearch;
    protected ImageView myAvatar;
    protected ImageView myBackgroundImg;
    protected TextView nickName;
    protected View myNewMessageLayout;
    private TextView tvNewMessage;

    protected XRecycleView recyShareCircle;
    protected AlertDialog mChangeCoverDialog;
    protected ShareCircleMainModel shareCircleMainModel;
    protected ChangeShareCircleCoverModel changeCoverModel;
    /**
     * The post list of the feed and of the post detail (MyShareCircleActivity has its own).
     */
    protected ShareCircleRecycleAdapter shareCircleAdapter;

    /**
     * Bar under the list for writing a comment or reply; startReply shows it, and hideReplyBar or
     * the Back key hides it.
     */
    private View replyBar;
    private EditText etReply;
    /**
     * The comment or reply being written, and the post it goes to.
     */
    private ShareCircleReplyRequestBean replyRequest;
    private ShareCircleBean replyPost;

    /**
     * Avatar clicks arrive over EventBus, so only the screen in front acts on them.
     */
    private boolean resumed;

    /**
     * Handles the clicks of the post rows. The clicked view's tag tells what was clicked: an
     * Integer is the "more" button (like / comment), a DeleteCoterieBean the delete button, a
     * ShareCirclePraiseBean a liker's name, a ShareCircleReplyMiddleBean a name in a comment and
     * a ReplyOnClickListener the text of a comment.
     */
    protected final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tags are tested in order with instanceof; a view with no tag or with a tag of
            // another type does nothing.
            Object tag = v.getTag();
            if (tag instanceof Integer) {
                int position = (Integer) tag;
                // The position tag may no longer fit once the list has shrunk, for example after a
                // post was deleted, so it is bounded by the current list size before use.
                if (shareCircleAdapter.getData() != null && position < shareCircleAdapter.getData().size()) {
                    showMoreDialog(shareCircleAdapter.getData().get(position));
                }
            } else if (tag instanceof ShareCircleRecycleAdapter.DeleteCoterieBean) {
                confirmDeleteCoterie(((ShareCircleRecycleAdapter.DeleteCoterieBean) tag).shareCircleBean);
            } else if (tag instanceof ShareCirclePraiseBean) {
                ShareCirclePraiseBean praise = (ShareCirclePraiseBean) tag;
                openUser(praise.praiseFrom, praise.nickName, praise.portrait);
            } else if (tag instanceof ShareCircleReplyMiddleBean) {
                ShareCircleReplyMiddleBean middle = (ShareCircleReplyMiddleBean) tag;
                ShareCircleReplyBean reply = middle.shareCircleReplyBean;
                // No nickname given means the name clicked is the writer of the comment.
                if (middle.replyToNickName == null) {
                    openUser(middle.replyToID, reply.nickName, reply.portrait);
                } else {
                    // The clicked name is the person the comment answered, so that person's id,
                    // nickname and portraitTo avatar are used.
                    openUser(middle.replyToID, middle.replyToNickName, reply.portraitTo);
                }
            } else if (tag instanceof ShareCircleRecycleAdapter.ReplyOnClickListener) {
                onReplyTextClick(((ShareCircleRecycleAdapter.ReplyOnClickListener) tag).shareCircleReplyBean);
            }
        }
    };

    /**
     * Opens the feed from a fragment with startActivity, so no result comes back to that fragment.
     */
    public static void startActivity(Fragment fragment) {
        fragment.startActivity(new Intent(fragment.getActivity(), ShareCircleActivity.class));
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_share_circle;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        // Must run before the header below, which is inflated with recyShareCircle as parent and
        // added to it.
        initList();

        toolbar.setShowOKText("发布");
        toolbar.setOnOKClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(ShareCircleActivity.this, PublishShareCircleActivity.class), REQ_PUBLISH);
            }
        });

        // Inflated with the list as parent but not attached (false), so its layout params suit the
        // list and addHeader does the attaching.
        View header = LayoutInflater.from(this).inflate(R.layout.header_share_circle, recyShareCircle, false);
        btnShareCircleSearch = header.findViewById(R.id.btn_shareCircle_search);
        myBackgroundImg = (ImageView) header.findViewById(R.id.iv_shareCircle_cover);
        myAvatar = (ImageView) header.findViewById(R.id.iv_shareCircle_avatar);
        nickName = (TextView) header.findViewById(R.id.tv_shareCircle_nickName);
        myNewMessageLayout = header.findViewById(R.id.ll_shareCircle_newMessage);
        tvNewMessage = (TextView) header.findViewById(R.id.tv_shareCircle_newMessage);
        recyShareCircle.addHeader(header);

        TextView emptyView = new TextView(this);
        emptyView.setText("还没有分享，发布第一条吧");
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextColor(0xFF999999);
        // setPadding takes pixels, so 60 is not scaled for screen density.
        emptyView.setPadding(0, 60, 0, 60);
        recyShareCircle.setEmputyView(emptyView);

        btnShareCircleSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 2: search the share circle
                SearchActivity.startSearchActivity(ShareCircleActivity.this, 2);
            }
        });
        myAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the user's own timeline; its RESULT_OK comes back under
                // REQ_MY_SHARE_CIRCLE and refreshes this feed.
                MyShareCircleActivity.startForResult(ShareCircleActivity.this, AppContext.getInstance().getUsername(), REQ_MY_SHARE_CIRCLE);
            }
        });
        myBackgroundImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is created on the first tap and reused; the isShowing test keeps a
                // quick second tap from showing it twice.
                if (mChangeCoverDialog == null) {
                    mChangeCoverDialog = new AlertDialog.Builder(ShareCircleActivity.this)
                            .setItems(new String[]{getString(R.string.shareCircleActivity_changeCover)}, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // An empty list is passed, so the picker starts with nothing
                                    // chosen; the cropped path comes back to onActivityResult
                                    // under REQ_CHANGE_COVER.
                                    Album.startAlbumWithCrop(ShareCircleActivity.this, new ArrayList<String>(), REQ_CHANGE_COVER);
                                }
                            }).create();
                }
                if (!mChangeCoverDialog.isShowing()) {
                    mChangeCoverDialog.show();
                }
            }
        });
        myNewMessageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The unread count is cleared before the message list opens; the header notice is
                // hidden again only when setUpUnreadPush next runs.
                ShareCirclePushManager.clearUnreadMessage();
                startActivityForResult(new Intent(ShareCircleActivity.this, ShareCircleMessageListActivity.class), REQ_MESSAGE_LIST);
            }
        });

        // These use local state only, so the header is filled before the first page arrives;
        // onSuccess reruns the avatar and cover set-up after each refresh.
        setUpUnreadPush();
        setupAvatar();
        setupBackground();
    }

    /**
     * The part every screen built on this one needs: the list, the reply bar and the EventBus
     * registration (undone in onDestroy).
     */
    protected void initList() {
        setResize();
        recyShareCircle = (XRecycleView) findViewById(R.id.recy_shareCircle);
        replyBar = findViewById(R.id.ll_shareCircle_reply);
        etReply = (EditText) findViewById(R.id.et_shareCircle_reply);
        findViewById(R.id.tv_shareCircle_replySend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReply();
            }
        });
        // Registers the onEventMainThread methods; onDestroy unregisters, without which the bus
        // would keep delivering to and holding the destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void loadData() {
        // The adapter is created here rather than in initViewsAndEvents, so a screen that replaces
        // loadData sets up its own list.
        shareCircleAdapter = new ShareCircleRecycleAdapter(itemClickListener);
        shareCircleAdapter.setActivity(this);
        // The cached object is tested with instanceof because the file may be missing or hold
        // something else; the cast assumes the items are ShareCircleBean, and the copy gives the
        // adapter a list it can grow.
        Object cache = ObjectByteConvertUtil.readFile(CACHE_NAME);
        if (cache instanceof List) {
            shareCircleAdapter.setData(new ArrayList<>((List<ShareCircleBean>) cache));
        }
        shareCircleMainModel = new ShareCircleMainModel(this);
        shareCircleMainModel.setActivity(this);
        // Pull-to-refresh and load-more reach the model through onFlash and onLoadMore.
        recyShareCircle.setOnXRecycleListener(this);
        recyShareCircle.setAdapter(shareCircleAdapter);
        // First network load; the answer comes back through onSuccess or onError.
        shareCircleMainModel.refresh();
    }

    /**
     * Shows "N条新消息" in the header while the IM push reported unread replies or likes.
     */
    protected void setUpUnreadPush() {
        if (myNewMessageLayout == null) {
            return;
        }
        if (ShareCirclePushManager.hasUnreadMessage()) {
            // For example a total of 3 shows "3条新消息".
            tvNewMessage.setText(ShareCirclePushManager.getUnreadMessageTotal() + "条新消息");
            myNewMessageLayout.setVisibility(View.VISIBLE);
        } else {
            myNewMessageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The logged-in user's avatar and nickname, from the local user info.
     */
    protected void setupAvatar() {
        // Either the missing header view or missing local user info skips the update.
        UserInfo userInfo = getUserInfo();
        if (myAvatar == null || userInfo == null) {
            return;
        }
        Glide.with(this)
                .load(userInfo.portrait)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .placeholder(myAvatar.getDrawable())
                .error(R.drawable.header_default)
                .into(myAvatar);
        nickName.setText(userInfo.nickName);
    }

    /**
     * The logged-in user's cover, from the local user info.
     */
    public void setupBackground() {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            setupBackground(userInfo.cover);
        }
    }

    /**
     * Loads the cover address into the header; an empty address keeps the image shown.
     */
    protected void setupBackground(String cover) {
        if (myBackgroundImg == null || TextUtils.isEmpty(cover)) {
            return;
        }
        // The current cover is the placeholder for the same reason as the avatar; unlike the
        // avatar, no bitmap or disk cache option is set, so Glide's defaults apply.
        Glide.with(this)
                .load(cover)
                .dontAnimate()
                .placeholder(myBackgroundImg.getDrawable())
                .into(myBackgroundImg);
    }

    @Override
    public void onSuccess(@NonNull ShareCircleResponseBean response, boolean isRefresh) {
        // The refresh or load-more spinner is stopped first, whatever the page holds.
        recyShareCircle.completeFlashOrLoad();
        // A missing list counts as an empty page, which also ends paging below.
        List<ShareCircleBean> page = response.list == null ? new ArrayList<ShareCircleBean>() : response.list;
        // A refresh replaces the list; a load-more appends to it, unless the adapter has no list
        // yet, in which case the page becomes the list.
        if (isRefresh || shareCircleAdapter.getData() == null) {
            // A copy, so later pages can be appended to the adapter's own list.
            shareCircleAdapter.setData(new ArrayList<>(page));
            setupAvatar();
            setupBackground();
        } else {
            shareCircleAdapter.getData().addAll(page);
        }
        shareCircleAdapter.notifyChangeAndSave();
        // A page shorter than DEFAULT_PAGE_SIZE means nothing follows: a full page keeps load-more
        // on, a shorter one ends it, and the end text appears only when getItemCount is not 0.
        if (page.size() < ShareCircleMainModel.DEFAULT_PAGE_SIZE) {
            recyShareCircle.loadComplete(shareCircleAdapter.getItemCount() == 0 ? null : getString(R.string.no_more_info));
        } else {
            recyShareCircle.setLoadMoreEnable(true);
        }
    }

    @Override
    public void onError(@NonNull String error) {
        disMissProgress();
        recyShareCircle.completeFlashOrLoad();
        showToast(error);
    }

    @Override
    public void onFlash() {
        shareCircleMainModel.refresh();
    }

    @Override
    public void onLoadMore() {
        shareCircleMainModel.loadMore();
    }

    /**
     * Called after a like, comment or reply was added or removed in a shown post.
     */
    protected void notifyItemsChanged() {
        // Saves and redraws the list and sets RESULT_OK, so a screen that opened this one for a
        // result refreshes as well.
        shareCircleAdapter.notifyChangeAndSave();
        setResult(RESULT_OK);
    }

    /**
     * Called after the server deleted the post.
     */
    protected void onCoterieDeleted(ShareCircleBean post) {
        // Removed by List.remove(Object), so the bean from the row's tag is passed in, not a copy.
        shareCircleAdapter.getData().remove(post);
        notifyItemsChanged();
    }

    private String me() {
        // User name of the logged-in account, compared with the authors of likes and comments.
        return AppContext.getInstance().getUsername();
    }

    private void showMoreDialog(final ShareCircleBean post) {
        // The first item depends on whether the user already liked the post: "赞" adds a like,
        // "取消赞" removes the one found here.
        final ShareCirclePraiseBean myPraise = findMyPraise(post);
        String[] items = {myPraise == null ? "赞" : "取消赞", "评论"};
        new AlertDialog.Builder(this)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            togglePraise(post, myPraise);
                        } else {
                            // A comment goes to the post's publisher with flag GLAG_COMMENT.
                            startReply(post, post.publisher, post.nickName, ShareCircleReplyBean.GLAG_COMMENT);
                        }
                    }
                })
                .show();
    }

    private ShareCirclePraiseBean findMyPraise(ShareCircleBean post) {
        // Linear search over the post's likes; the first match is returned, and a post without one
        // gives null.
        for (ShareCirclePraiseBean praise : post.getPraiseList()) {
            if (me().equals(praise.praiseFrom)) {
                return praise;
            }
        }
        return null;
    }

    private void togglePraise(final ShareCircleBean post, final ShareCirclePraiseBean myPraise) {
        if (myPraise == null) {
            getHttpData(InterfaceMethod.SHARE_CIRCLR_ADD_PRAISE, ShareCircleLikeRequestBean.getInstance(post.zoneId, post.publisher),
                    new ResponseCallback<ShareCirclePraiseBean>() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            showToast(e.getMessage());
                        }

                        @Override
                        public void onResponse(ResponseBean<ShareCirclePraiseBean> response, int id) {
                            // With no praise object in the answer there is nothing to add locally,
                            // so the whole feed is reloaded.
                            if (response.data == null) {
                                shareCircleMainModel.refresh();
                                return;
                            }
                            post.getPraiseList().add(response.data);
                            notifyItemsChanged();
                        }
                    });
        } else {
            getHttpData(InterfaceMethod.SHARE_CIRCLR_DELETE_PRAISE,
                    ShareCircleLikeRequestBean.getInstance(post.zoneId, post.publisher).setPraiseId(myPraise.praiseId),
                    new ResponseCallback<Boolean>() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            showToast(e.getMessage());
                        }

                        @Override
                        public void onResponse(ResponseBean<Boolean> response, int id) {
                            // Removes the praise object that findMyPraise returned when the menu
                            // opened.
                            post.getPraiseList().remove(myPraise);
                            notifyItemsChanged();
                        }
                    });
        }
    }

    /**
     * Opens the reply bar for a comment on the post (flag 0, to its publisher) or a reply to a
     * comment's writer (flag 1).
     */
    private void startReply(ShareCircleBean post, String replyTo, String nickNameTo, int flag) {
        // A new request each time, so choosing another target drops the earlier one; the text is
        // filled in only when sent.
        replyRequest = new ShareCircleReplyRequestBean();
        replyRequest.coterieId = post.zoneId;
        replyRequest.replyFrom = me();
        replyRequest.replyTo = replyTo;
        replyRequest.nickNameTo = nickNameTo;
        replyRequest.flag = flag;
        replyPost = post;
        // A reply shows "回复" followed by the nickname as hint; a comment shows "评论".
        etReply.setHint(flag == ShareCircleReplyBean.FLAG_REPLY ? "回复" + nickNameTo : "评论");
        replyBar.setVisibility(View.VISIBLE);
        etReply.requestFocus();
        // requestFocus alone does not raise the keyboard, so it is asked for explicitly.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(etReply, 0);
        }
    }

    private void hideReplyBar() {
        hideSoftInput(etReply.getWindowToken());
        replyBar.setVisibility(View.GONE);
        // With these cleared, a send while the bar is hidden does nothing, as sendReply returns
        // when replyRequest is null.
        replyRequest = null;
        replyPost = null;
    }

    private void sendReply() {
        final String text = etReply.getText().toString().trim();
        // The text is checked before the target, so an empty field gives the toast even when no
        // target is set.
        if (text.isEmpty()) {
            showToast("请输入评论内容");
            return;
        }
        if (replyRequest == null) {
            return;
        }
        replyRequest.context = text;
        // Kept in a local because hideReplyBar clears replyPost before the answer is used below.
        final ShareCircleBean post = replyPost;
        showProgressDialog();
        getHttpData(InterfaceMethod.SHARE_CIRCLR_ADD_REPLY, replyRequest, new ResponseCallback<ShareCircleReplyBean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                disMissProgress();
                showToast(e.getMessage());
            }

            @Override
            public void onResponse(ResponseBean<ShareCircleReplyBean> response, int id) {
                disMissProgress();
                // The field is cleared only on success; after an error the typed text stays for
                // another try.
                etReply.setText("");
                hideReplyBar();
                if (response.data == null) {
                    shareCircleMainModel.refresh();
                    return;
                }
                // The returned reply is appended to the post locally instead of reloading the
                // feed.
                post.getReplyList().add(response.data);
                notifyItemsChanged();
            }
        });
    }

    /**
     * One's own comment can be deleted; any other opens a reply to its writer.
     */
    private void onReplyTextClick(final ShareCircleReplyBean reply) {
        // The post is looked up by zoneId in the current list; a comment whose post is no longer
        // shown does nothing.
        final ShareCircleBean post = findPost(reply.zoneId);
        if (post == null) {
            return;
        }
        // me() is the receiver, so a null replyFrom counts as someone else's comment.
        if (!me().equals(reply.replyFrom)) {
            startReply(post, reply.replyFrom, reply.nickName, ShareCircleReplyBean.FLAG_REPLY);
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage("删除这条评论？")
                .setPositiveButton(R.string.common_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The delete request names the user, the post and the comment.
                        Map<String, String> body = new HashMap<>();
                        body.put("userName", me());
                        body.put("coterieId", post.zoneId);
                        body.put("replyId", reply.replyId);
                        getHttpData(InterfaceMethod.SHARE_CIRCLR_DELETE_REPLY, body, new ResponseCallback<Boolean>() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                showToast(e.getMessage());
                            }

                            @Override
                            public void onResponse(ResponseBean<Boolean> response, int id) {
                                // The reply object from the clicked row is removed from its post's
                                // list.
                                post.getReplyList().remove(reply);
                                notifyItemsChanged();
                            }
                        });
                    }
                })
                .setNegativeButton(R.string.common_cancel, null)
                .show();
    }

    private ShareCircleBean findPost(String zoneId) {
        // A missing list or id gives null, which onReplyTextClick treats as nothing to do.
        if (shareCircleAdapter.getData() == null || zoneId == null) {
            return null;
        }
        for (ShareCircleBean post : shareCircleAdapter.getData()) {
            if (zoneId.equals(post.zoneId)) {
                return post;
            }
        }
        return null;
    }

    private void confirmDeleteCoterie(final ShareCircleBean post) {
        new AlertDialog.Builder(this)
                .setMessage("确定删除这条分享吗？")
                .setPositiveButton(R.string.common_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The progress dialog stays until the server answers, either way.
                        showProgressDialog();
                        getHttpData(InterfaceMethod.SHARE_CIRCLR_DELETE_COTERIE, new DeleteCoterieRequest(post.zoneId),
                                new ResponseCallback<Boolean>() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        disMissProgress();
                                        showToast(e.getMessage());
                                    }

                                    @Override
                                    public void onResponse(ResponseBean<Boolean> response, int id) {
                                        disMissProgress();
                                        // onCoterieDeleted is protected, so screens built on this
                                        // one can replace how the post leaves their list.
                                        onCoterieDeleted(post);
                                    }
                                });
                    }
                })
                .setNegativeButton(R.string.common_cancel, null)
                .show();
    }

    private void openUser(String userName, String userNickName, String portrait) {
        // A name without a user id, such as a like with no praiseFrom, opens nothing.
        if (TextUtils.isEmpty(userName)) {
            return;
        }
        // The bean only carries the user's id, nickname and avatar to the detail screen through
        // the event.
        ShareCircleBean user = new ShareCircleBean();
        user.publisher = userName;
        user.nickName = userNickName;
        user.portrait = portrait;
        ShareCircleFriendDetailActivity.startActivityForResult(this, new ShareCircleItemAvatarClickEvent(user), REQ_FRIEND_DETAIL);
    }

    public void onEventMainThread(ShareCircleItemAvatarClickEvent event) {
        // Every live instance of this screen gets the event; only the one in front opens the
        // detail, so screens under it do not open it again.
        if (resumed) {
            ShareCircleFriendDetailActivity.startActivityForResult(this, event, REQ_FRIEND_DETAIL);
        }
    }

    public void onEventMainThread(CoverChangeEvent event) {
        // Posted after a cover upload succeeds; the cover is reloaded from the local user info.
        setupBackground();
    }

    public void onEventMainThread(ShareCircleUnreadPush push) {
        setUpUnreadPush();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result changes nothing for any code.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQ_CHANGE_COVER:
                ArrayList<String> paths = Album.parseResult(data);
                if (paths != null && !paths.isEmpty()) {
                    // Kept in a field so onDestroy can remove its callback; success posts
                    // CoverChangeEvent, so every registered screen, this one included, reloads the
                    // cover.
                    changeCoverModel = new ChangeShareCircleCoverModel(new ChangeShareCircleCoverModel.ChangeShareCircleCoverResultListener() {
                        @Override
                        public void onSuccess() {
                            EventBus.getDefault().post(new CoverChangeEvent());
                        }
                    });
                    // Only the first path is used as the new cover.
                    changeCoverModel.change(this, paths.get(0));
                }
                break;
            case REQ_PUBLISH:
            case REQ_FRIEND_DETAIL:
            case REQ_MY_SHARE_CIRCLE:
            case REQ_MESSAGE_LIST:
                // Passes the change on to the screen that opened this one and reloads the feed.
                setResult(RESULT_OK);
                shareCircleMainModel.refresh();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set here and cleared in onPause, so resumed is true only while this screen is in front.
        resumed = true;
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open reply bar and discards its target; a second Back leaves the
        // screen.
        if (replyBar != null && replyBar.getVisibility() == View.VISIBLE) {
            hideReplyBar();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Unregistered first so no event arrives while the models are being detached and the
        // activity torn down.
        EventBus.getDefault().unregister(this);
        if (shareCircleMainModel != null) {
            shareCircleMainModel.removeCallback();
        }
        if (changeCoverModel != null) {
            changeCoverModel.removeCallback();
        }
        super.onDestroy();
    }
}
