/*
 * Shows a paged list of share circle messages for the current user, fetched from the server by
 * load, which the first load and the list's pull-to-refresh and load-more callbacks all drive.
 * Each response is cut down to the beans that carry a reply or a like. Page 1 replaces the
 * adapter's rows, and any later page is appended to them. pageNo records the last page that
 * loaded, so load-more asks for the one after it. A confirmed toolbar action clears the messages
 * on the server and empties the list. A detail screen that returns RESULT_OK triggers a reload
 * from page 1 and passes RESULT_OK on to this screen's caller.
 */
package com.quanoto.cloud.discovery.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.BaseActivity;
import com.quanoto.cloud.config.InterfaceMethod;
import com.quanoto.cloud.discovery.ShareCirclePushManager;
import com.quanoto.cloud.discovery.adapter.ShareCircleMessageListAdapter;
import com.quanoto.cloud.discovery.bean.ShareCircleBean;
import com.quanoto.cloud.discovery.bean.ShareCircleClearHistoryRequest;
import com.quanoto.cloud.discovery.bean.ShareCircleUnreadMessageRequest;
import com.quanoto.cloud.discovery.model.ShareCircleMainModel;
import com.quanoto.cloud.network.ResponseCallback;
import com.quanoto.cloud.view.xrecycleview.XRecycleView;
import com.zhy.http.okhttp.bean.ResponseBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Replies and likes others left on the user's share circle posts, newest first, 15 a page. Each
 * row is a post whose first reply (or, without replies, first like) is the message; tapping it
 * opens the post (ShareCircleMessageListAdapter, request 1100). Opening the list marks the unread
 * messages as seen; the toolbar's right text clears the list on the server.
 */
public class ShareCircleMessageListActivity extends BaseActivity implements XRecycleView.OnXRecycleListener {

    /**
     * The request code ShareCircleMessageListAdapter opens the post detail with.
     */
    private static final int REQ_ITEM_DETAIL = 1100;

    private XRecycleView recyMessageList;
    private ShareCircleMessageListAdapter mAdapter;
    /**
     * The last page loaded (1-based).
     */
    private int pageNo;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_share_circle_message_list;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        setTitle("消息", "清空");
        recyMessageList = (XRecycleView) findViewById(R.id.recy_shareCircleMessageList);
        // The XRecycleView shows this view when the adapter holds no rows, for example after an
        // empty first page or after the list is cleared.
        TextView emptyView = new TextView(this);
        emptyView.setText("暂无消息");
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextColor(0xFF999999);
        emptyView.setPadding(0, 60, 0, 60);
        recyMessageList.setEmputyView(emptyView);
        mAdapter = new ShareCircleMessageListAdapter();
        recyMessageList.setOnXRecycleListener(this);
        recyMessageList.setAdapter(mAdapter);
    }

    @Override
    protected void loadData() {
        // The unread marker is cleared as soon as the list opens, before the first request is sent
        // and whatever that request's outcome.
        ShareCirclePushManager.clearUnreadMessage();
        showProgressDialog();
        load(1);
    }

    /**
     * Fetches one page using the current user name, with the second request argument passed as
     * null. The page number decides whether the rows replace the adapter's data or are appended to
     * it.
     */
    private void load(final int page) {
        getHttpData(InterfaceMethod.SHARE_CIRCLR_UNREAD_MESSAGE,
                new ShareCircleUnreadMessageRequest(getUserName(), null, page, ShareCircleMainModel.DEFAULT_PAGE_SIZE),
                new ResponseCallback<List<ShareCircleBean>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // pageNo is left unchanged on error, so the next load-more requests the
                        // same page again.
                        disMissProgress();
                        recyMessageList.completeFlashOrLoad();
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onResponse(ResponseBean<List<ShareCircleBean>> response, int id) {
                        disMissProgress();
                        recyMessageList.completeFlashOrLoad();
                        // pageNo is recorded only on success, and onLoadMore builds its request
                        // from pageNo + 1.
                        pageNo = page;
                        List<ShareCircleBean> received = response.data == null ? new ArrayList<ShareCircleBean>() : response.data;
                        // A row shows the post's first reply or else its first like; a post with
                        // neither has no message to show.
                        List<ShareCircleBean> rows = new ArrayList<>();
                        for (ShareCircleBean bean : received) {
                            if ((bean.replyList != null && !bean.replyList.isEmpty())
                                    || (bean.praiseList != null && !bean.praiseList.isEmpty())) {
                                rows.add(bean);
                            }
                        }
                        // When the adapter has no list yet, the rows replace its data even for a
                        // later page, so addAll is never called on null.
                        if (page == 1 || mAdapter.getData() == null) {
                            mAdapter.setData(rows);
                        } else {
                            mAdapter.getData().addAll(rows);
                            mAdapter.notifyDataSetChanged();
                        }
                        // The end of the list is judged by the raw page size before filtering. A
                        // page holding DEFAULT_PAGE_SIZE beans, of which only a few have messages,
                        // still enables load-more, while any shorter page stops paging. A null
                        // footer message is used when no rows are shown at all.
                        if (received.size() < ShareCircleMainModel.DEFAULT_PAGE_SIZE) {
                            recyMessageList.loadComplete(mAdapter.getItemCount() == 0 ? null : getString(R.string.no_more_info));
                        } else {
                            recyMessageList.setLoadMoreEnable(true);
                        }
                    }
                });
    }

    @Override
    public void onFlash() {
        load(1);
    }

    @Override
    public void onLoadMore() {
        load(pageNo + 1);
    }

    /**
     * The toolbar's "清空": after a confirm, the server forgets the messages and the list empties.
     */
    @Override
    public void onRightClick(View view) {
        new AlertDialog.Builder(this)
                .setMessage("清空所有消息？")
                .setPositiveButton("清空", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showProgressDialog();
                        getHttpData(InterfaceMethod.SHARE_CIRCLR_CLEAR_HISTORY_MESSAGE, new ShareCircleClearHistoryRequest(),
                                new ResponseCallback<Boolean>() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        disMissProgress();
                                        showToast(e.getMessage());
                                    }

                                    @Override
                                    public void onResponse(ResponseBean<Boolean> response, int id) {
                                        disMissProgress();
                                        // The list is emptied whenever the request succeeds,
                                        // whatever Boolean the server returns; on error the rows
                                        // stay as they are.
                                        mAdapter.setData(new ArrayList<ShareCircleBean>());
                                        // Paging is closed with no footer text, the same way load
                                        // handles a result that leaves no rows.
                                        recyMessageList.loadComplete(null);
                                    }
                                });
                    }
                })
                .setNegativeButton(R.string.common_cancel, null)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a change reported by the detail screen causes a reload. RESULT_OK is then passed on
        // to this screen's own caller.
        if (requestCode == REQ_ITEM_DETAIL && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            load(1);
        }
    }
}
