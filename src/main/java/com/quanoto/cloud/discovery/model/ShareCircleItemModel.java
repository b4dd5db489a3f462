/*
 * Reloads a single share-circle post rather than a page. refresh posts the current username and
 * the bean's zoneId to the query-by-id interface. It wraps the one returned ShareCircleBean in a
 * ShareCircleResponseBean whose cover, portrait and nickname come from the logged-in user's info
 * in AppContext. loadMore is overridden to do nothing, so this model never pages. Results go to
 * the listener inherited from ShareCircleMainModel.
 */
package com.quanoto.cloud.discovery.model;

import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.config.InterfaceMethod;
import com.quanoto.cloud.discovery.bean.CoteriesDetailRequestBean;
import com.quanoto.cloud.discovery.bean.ShareCircleBean;
import com.quanoto.cloud.discovery.bean.ShareCircleResponseBean;
import com.quanoto.cloud.network.ResponseCallback;
import com.quanoto.cloud.utils.CloudHttpUtils;
import com.zhy.http.okhttp.bean.ResponseBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ShareCircleItemModel extends ShareCircleMainModel {
    /**
     * Supplies the zoneId for refresh, so it must be non-null by the time refresh runs.
     */
    private ShareCircleBean shareCircleBean;

    public ShareCircleItemModel(ShareCircleResultListener listener, ShareCircleBean bean) {
        super(listener);
        this.shareCircleBean = bean;
    }

    @Override
    public void loadMore() {
    }

    @Override
    public void refresh() {
        // Unlike the parent's refresh, this one does not cancel pending loads, show a progress
        // dialog or touch pageNo.
        CloudHttpUtils.post(InterfaceMethod.SHARE_CIRCLR_QUERYCOTERIESBYID,
                new CoteriesDetailRequestBean(AppContext.getInstance().getUsername(), shareCircleBean.zoneId), new ResponseCallback<ShareCircleBean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (ShareCircleItemModel.this.shareCircleResultListener != null) {
                            ShareCircleItemModel.this.shareCircleResultListener.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(ResponseBean<ShareCircleBean> response, int id) {
                        ShareCircleResponseBean shareCircleResponseBean = new ShareCircleResponseBean();
                        List<ShareCircleBean> list = new ArrayList<>();
                        // The single post becomes a one-element list. It is reported with isFirst
                        // true, as the parent's refresh reports its first page.
                        list.add(response.data);
                        shareCircleResponseBean.list = list;
                        shareCircleResponseBean.cover = AppContext.getInstance().getUserInfo().cover;
                        shareCircleResponseBean.portrait = AppContext.getInstance().getUserInfo().portrait;
                        shareCircleResponseBean.nickName = AppContext.getInstance().getUserInfo().nickName;
                        if (ShareCircleItemModel.this.shareCircleResultListener != null) {
                            ShareCircleItemModel.this.shareCircleResultListener.onSuccess(shareCircleResponseBean, true);
                        }
                    }
                });
    }

}
