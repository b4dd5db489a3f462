/*
 * Pages through share-circle posts for one user and reports each page to a
 * ShareCircleResultListener. With isMine set, requests go to the personal coterie interface, whose
 * reply is already a ShareCircleResponseBean. Otherwise the username pagination interface returns
 * a bare list, which is wrapped with the logged-in user's cover, portrait and nickname. refresh
 * requests page 1 and sets pageNo to 1 on success, while loadMore requests pageNo + 1 and advances
 * pageNo only on success. The isFirst flag passed to onSuccess tells the two apart. setMine and
 * setUserName take effect on the next request.
 */
package com.quanoto.cloud.discovery.model;

import android.support.annotation.NonNull;

import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.BaseActivity;
import com.quanoto.cloud.config.InterfaceMethod;
import com.quanoto.cloud.discovery.bean.ShareCircleBean;
import com.quanoto.cloud.discovery.bean.ShareCircleRequestBean;
import com.quanoto.cloud.discovery.bean.ShareCircleResponseBean;
import com.quanoto.cloud.network.ResponseCallback;
import com.quanoto.cloud.utils.CloudHttpUtils;
import com.quanoto.cloud.utils.ObjectByteConvertUtil;
import com.zhy.http.okhttp.bean.ResponseBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ShareCircleMainModel {
    protected ShareCircleResultListener shareCircleResultListener;
    protected final int PAGE_NO_START = 0;
    /**
     * This is the number of rows requested per page by both refresh and loadMore.
     */
    public static final int DEFAULT_PAGE_SIZE = 15;
    /**
     * True while a loadMore request is outstanding. refresh checks it to decide whether to cancel.
     */
    protected boolean loadingMore = false;
    /**
     * Holds the last page loaded successfully. It starts at 0, so the first loadMore asks for page
     * 1; after a refresh it is 1, so the next loadMore asks for page 2.
     */
    protected int pageNo = 0;
    protected boolean isMine = false;
    /**
     * Optional. When non-null, it shows and hides the progress dialog around requests.
     */
    protected BaseActivity activity;
    // 用户名
    protected String userName;

    public ShareCircleMainModel(ShareCircleResultListener listener) {
        this.shareCircleResultListener = listener;
        // Defaults to the logged-in user. setUserName replaces it to view another user's circle.
        userName = AppContext.getInstance().getUsername();
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    public void setMine(boolean mine) {
        isMine = mine;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    // 加载更多
    public void loadMore() {
        // Set before the request goes out, so a refresh started meanwhile sees it and cancels.
        // Both callbacks clear it again.
        loadingMore = true;
        if (activity != null) {
            activity.showProgressDialog();
        }
        if (isMine) {
            // 我的 分享圈 加载更多
            CloudHttpUtils.post(InterfaceMethod.SHARE_CIRCLR_QUERY_PERSONAL_COTERRIE,
                    ShareCircleRequestBean.getInstance(userName, pageNo + 1, DEFAULT_PAGE_SIZE),
                    new ResponseCallback<ShareCircleResponseBean>() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if (activity != null) {
                                activity.disMissProgress();
                            }
                            loadingMore = false;
                            if (shareCircleResultListener != null) {
                                shareCircleResultListener.onError(e.getMessage());
                            }
                        }

                        @Override
                        public void onResponse(ResponseBean<ShareCircleResponseBean> response, int id) {
                            if (activity != null) {
                                activity.disMissProgress();
                            }
                            loadingMore = false;
                            // pageNo moves only after a successful reply, so a failed load retries
                            // the same page: with pageNo 2, a failure leaves it at 2 and the next
                            // call asks again for page 3.
                            ++pageNo;
                            if (shareCircleResultListener != null) {
                                // A null data is replaced by a bean with an empty list, so the
                                // listener gets a non-null bean.
                                if (response.data == null) {
                                    ShareCircleResponseBean bean = new ShareCircleResponseBean();
                                    bean.list = new ArrayList<>();
                                    response.data = bean;
                                }
                                shareCircleResultListener.onSuccess(response.data, false);
                            }
                        }
                    });
        } else {
            // 按用户名分页获取分享圈
            CloudHttpUtils.post(InterfaceMethod.SHARE_CIRCLR_QUERY_COTERIES_BY_USERNAME_PAGINATION,
                    ShareCircleRequestBean.getInstance(userName, pageNo + 1, DEFAULT_PAGE_SIZE),
                    new ResponseCallback<List<ShareCircleBean>>() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if (activity != null) {
                                activity.disMissProgress();
                            }
                            loadingMore = false;
                            if (shareCircleResultListener != null) {
                                shareCircleResultListener.onError(e.getMessage());
                            }
                        }

                        @Override
                        public void onResponse(ResponseBean<List<ShareCircleBean>> response, int id) {
                            if (activity != null) {
                                activity.disMissProgress();
                            }
                            loadingMore = false;
                            ++pageNo;
                            if (shareCircleResultListener != null) {
                                ShareCircleResponseBean shareCircleResponseBean = new ShareCircleResponseBean();
                                // The returned list is passed through unchanged, without the
                                // empty-list substitution the personal branch does.
                                shareCircleResponseBean.list = response.data;
                                // Cover, portrait and nickname come from the logged-in user in
                                // AppContext, even when userName names another user.
                                shareCircleResponseBean.cover = AppContext.getInstance().getUserInfo().cover;
                                shareCircleResponseBean.portrait = AppContext.getInstance().getUserInfo().portrait;
                                shareCircleResponseBean.nickName = AppContext.getInstance().getUserInfo().nickName;
                                shareCircleResultListener.onSuccess(shareCircleResponseBean, false);
                            }
                        }
                    });
        }
    }

    // 刷新
    public void refresh() {
        if (loadingMore) {
            // A pending loadMore is cancelled through CloudHttpUtils before page 1 is requested.
            CloudHttpUtils.cancel(this);
        }
        if (activity != null) {
            // The dialog is shown only in the personal view or when no object named
            // shareCircleCache can be read. With a cache present and isMine false, the refresh
            // runs without a dialog.
            Object tempListObj = ObjectByteConvertUtil.readFile("shareCircleCache");
            if (tempListObj == null || isMine) {
                activity.showProgressDialog();
            }
        }
        if (isMine) {
            // 我的 分享圈 刷新
            CloudHttpUtils.post(InterfaceMethod.SHARE_CIRCLR_QUERY_PERSONAL_COTERRIE,
                    ShareCircleRequestBean.getInstance(userName, 1, DEFAULT_PAGE_SIZE),
                    new ResponseCallback<ShareCircleResponseBean>() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if (activity != null) {
                                activity.disMissProgress();
                            }
                            if (shareCircleResultListener != null) {
                                shareCircleResultListener.onError(e.getMessage());
                            }
                        }

                        @Override
                        public void onResponse(ResponseBean<ShareCircleResponseBean> response, int id) {
                            if (activity != null) {
                                activity.disMissProgress();
                            }
                            // pageNo is reset only on success, so a failed refresh leaves the
                            // previous paging position.
                            pageNo = 1;
                            if (shareCircleResultListener != null) {
                                if (response.data == null) {
                                    ShareCircleResponseBean bean = new ShareCircleResponseBean();
                                    bean.list = new ArrayList<>();
                                    response.data = bean;
                                }
                                shareCircleResultListener.onSuccess(response.data, true);
                            }
                        }
                    });
        } else {
            // 按用户名分页获取分享圈
            CloudHttpUtils.post(InterfaceMethod.SHARE_CIRCLR_QUERY_COTERIES_BY_USERNAME_PAGINATION,
                    ShareCircleRequestBean.getInstance(userName, 1, DEFAULT_PAGE_SIZE),
                    new ResponseCallback<List<ShareCircleBean>>() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if (activity != null) {
                                activity.disMissProgress();
                            }
                            if (shareCircleResultListener != null) {
                                shareCircleResultListener.onError(e.getMessage());
                            }
                        }

                        @Override
                        public void onResponse(ResponseBean<List<ShareCircleBean>> response, int id) {
                            if (activity != null) {
                                activity.disMissProgress();
                            }
                            // Same reset as the personal branch, so a following loadMore requests
                            // page 2.
                            pageNo = 1;
                            if (shareCircleResultListener != null) {
                                ShareCircleResponseBean shareCircleResponseBean = new ShareCircleResponseBean();
                                shareCircleResponseBean.list = response.data;
                                shareCircleResponseBean.cover = AppContext.getInstance().getUserInfo().cover;
                                shareCircleResponseBean.portrait = AppContext.getInstance().getUserInfo().portrait;
                                shareCircleResponseBean.nickName = AppContext.getInstance().getUserInfo().nickName;
                                shareCircleResultListener.onSuccess(shareCircleResponseBean, true);
                            }
                        }
                    });
        }
    }

    /**
     * Drops the activity and listener and passes this model to CloudHttpUtils.cancel. Every
     * callback checks both for null, so a reply that still arrives may change pageNo but reaches
     * neither.
     */
    public void removeCallback() {
        activity = null;
        CloudHttpUtils.cancel(this);
        shareCircleResultListener = null;
    }

    // 获取分享圈监听接口
    public interface ShareCircleResultListener {
        /**
         * isFirst is true for refresh results and false for loadMore pages.
         */
        void onSuccess(@NonNull ShareCircleResponseBean response, boolean isFirst);

        void onError(@NonNull String error);
    }
}
