/*
 * Shows the user's recycle bin as a paged list, where files can be deleted or restored one at a
 * time through adapter callbacks, in bulk through a bottom bar in multi-select mode, or all at
 * once. loadData gives the adapter a fresh beans list and fetches page 1; onFlash and onLoadMore
 * set pageNo and call getData, whose callback replaces or appends to beans. Each action asks for
 * confirmation, shows a progress dialog and calls the server; on success it updates the adapter.
 * After every request, whether it succeeds or fails, checkHeader hides the text header when the
 * list is empty. isDelAll records multi-select mode, and onRightClick flips it.
 */
package com.quanoto.cloud.mine.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.BaseSwipeBackActivity;
import com.quanoto.cloud.config.InterfaceMethod;
import com.quanoto.cloud.mine.adapter.TrashCanAdapter;
import com.quanoto.cloud.mine.bean.TrashCanItemBean;
import com.quanoto.cloud.mine.request.UploadUserInfoRequest;
import com.quanoto.cloud.mine.response.TrashCanResponse;
import com.quanoto.cloud.network.ResponseCallback;
import com.quanoto.cloud.utils.DensityUtil;
import com.quanoto.cloud.utils.DialogUtils;
import com.quanoto.cloud.view.RecycleViewEmptyView;
import com.quanoto.cloud.view.TrashCanDel_RestoreView;
import com.quanoto.cloud.view.xrecycleview.XRecycleView;
import com.zhy.http.okhttp.bean.ResponseBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 垃圾桶
 */
public class TrashCanActivity extends BaseSwipeBackActivity implements XRecycleView.OnXRecycleListener {
    @Bind(R.id.trv_bottom)
    TrashCanDel_RestoreView trv_bottom;
    TrashCanAdapter adapter;
    @Bind(R.id.xrv_RecycleView)
    XRecycleView xrv_RecycleView;
    RecycleViewEmptyView emptyView;
    List<TrashCanItemBean> beans;
    TextView tv_header;
    /**
     * Set after clearAll empties the header views; getData checks it to add the header back once
     * items arrive again.
     */
    boolean isHeaderRemoved = false;
    public String emputyString = "文件7天后会被自动清空\n且不占用网盘空间";
    /**
     * True while multi-select mode is on; onRightClick toggles it, and the bulk-success path
     * forces it to true so that the toggle ends at false.
     */
    boolean isDelAll = false;
    /**
     * One-based page number shared by onFlash, onLoadMore and getData's error rollback.
     */
    int pageNo = 1;

    @Override
    protected int getContentViewLayoutId() {
        setStatusBar();
        return R.layout.activity_trash_can;
    }

    /**
     * 添加head
     */
    public void addHeader() {
        // Builds a new TextView on each call, so tv_header always refers to the most recently
        // added header; padding is 15dp left and top, 10dp right and bottom.
        tv_header = new TextView(this);
        tv_header.setText("垃圾桶文件7天后自动删除");
        tv_header.setTextSize(12);
        int dp_15 = DensityUtil.dip2px(this, 15);
        int dp_10 = DensityUtil.dip2px(this, 10);
        tv_header.setPadding(dp_15, dp_15, dp_10, dp_10);
        tv_header.setBackgroundColor(Color.parseColor("#f0f0f0"));
        tv_header.setTextColor(Color.parseColor("#999999"));
        xrv_RecycleView.addHeader(tv_header);
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        setTitle("垃圾桶", "多选");
        adapter = new TrashCanAdapter(R.layout.item_trashcan, trv_bottom);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        xrv_RecycleView.setLayoutManager(manager);
        xrv_RecycleView.setAdapter(adapter);
        xrv_RecycleView.setOnXRecycleListener(this);
        addHeader();
        emptyView = new RecycleViewEmptyView(this, emputyString, R.drawable.empty_trashcan);
        xrv_RecycleView.setEmputyView(emptyView);
        trv_bottom.setOnClickListener_(new TrashCanDel_RestoreView.OnClickListener_() {
            @Override
            public void onDel() {
                // Passing position -1 sends the success path to the bulk branch, which removes
                // every chosen bean.
                delOrRestoreFile(trv_bottom.getTrashCanBeanItems(), -1, true);
            }

            @Override
            public void onReStore() {
                delOrRestoreFile(trv_bottom.getTrashCanBeanItems(), -1, false);
            }

            @Override
            public void onClearAll() {
                clearAll();
            }
        });
        adapter.setOnDelOrRestoreClick(new TrashCanAdapter.onDelOrRestoreClick() {
            @Override
            public void ondelOrRestore(int position, TrashCanItemBean trashCanItemBean, int type) {
                List<String> delIds = new ArrayList<>();
                delIds.add(trashCanItemBean.fileId);
                // A type of 0 means delete and any other value means restore; the row index is
                // looked up from the bean in the adapter's current data.
                delOrRestoreFile(delIds, adapter.getData().indexOf(trashCanItemBean), type == 0);
            }
        });
    }

    /**
     * 全部清除
     */
    public void clearAll() {
        // On confirmation, asks the server to empty the whole bin; only a true result clears the
        // list and header, and checkHeader runs in both callbacks.
        DialogUtils.getDialog(this, "全部清除", "清空回收站?", new DialogUtils.OnDialogClickListener() {
            @Override
            public void onClick(boolean isOk) {
                if (isOk) {
                    showProgressDialog("正在清除...");
                    getHttpData(InterfaceMethod.FILE_QUERY_clearPersonRecycleBin, getUploadUserInfoRequest(), new ResponseCallback<Boolean>() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            showToast(e.getMessage());
                            disMissProgress();
                            checkHeader();
                        }

                        @Override
                        public void onResponse(ResponseBean<Boolean> response, int id) {
                            disMissProgress();
                            if (response.data) {
                                // The header leaves the header views here, so getData must call
                                // addHeader again later; isHeaderRemoved carries that need.
                                xrv_RecycleView.getHeaderViews().clear();
                                isHeaderRemoved = true;
                                adapter.getData().clear();
                                adapter.notifyDataSetChanged();
                                xrv_RecycleView.setLoadMoreEnable(false);
                            }
                            checkHeader();
                        }
                    });
                }
            }
        });

    }

    /**
     * 判断head 是否隐藏
     */
    public void checkHeader() {
        // Hides the header for null or empty data and shows it otherwise, so an empty bin shows
        // only the empty view.
        if (adapter.getData() == null || adapter.getData().size() == 0)
            tv_header.setVisibility(View.GONE);
        else
            tv_header.setVisibility(View.VISIBLE);
    }

    /**
     * 删除或者恢复 文件
     *
     * @param fileIds  文件id
     * @param position 当前位置，单个文件操作时不小于0，多选模式时为-1
     * @param isDel    是否是删除
     */
    public void delOrRestoreFile(final List<String> fileIds, final int position, final boolean isDel) {
        // A null or empty id list returns before any dialog appears.
        if (fileIds == null || fileIds.size() == 0)
            return;
        DialogUtils.getDialog(this, isDel ? "删除文件" : "恢复文件", isDel ? "确定彻底删除该文件？" : "确定恢复该文件？", new DialogUtils.OnDialogClickListener() {
            @Override
            public void onClick(boolean isOk) {
                if (isOk) {
                    String dialogMsg;
                    if (isDel) {
                        dialogMsg = "正在删除...";
                    } else {
                        dialogMsg = "正在恢复...";
                    }
                    showProgressDialog(dialogMsg);
                    // isDel picks the endpoint; both endpoints get the same request body built
                    // from fileIds.
                    final String s = isDel ? InterfaceMethod.FILE_QUERY_batchCompleteDelete : InterfaceMethod.FILE_QUERY_batchRestore;
                    getHttpData(s, getUploadUserInfoRequest().getFileDelete(fileIds), new ResponseCallback<Boolean>() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            e.printStackTrace();
                            showToast(e.getMessage());
                            disMissProgress();
                            checkHeader();

                        }

                        @Override
                        public void onResponse(ResponseBean<Boolean> response, int id) {
                            disMissProgress();
                            if (response.data) {

                                // Single-file path: adapter.setOpenPoitionClose runs before the
                                // row at position is removed.
                                if (position >= 0) {
                                    adapter.setOpenPoitionClose();
                                    adapter.notifyItemRemove(position);
                                } else {
                                    // Bulk path: each chosen bean is found in the adapter data and
                                    // removed by its index; the bottom bar then drops the same ids
                                    // and beans.
                                    List<TrashCanItemBean> chooseBeans = trv_bottom.getChoosBeans();
                                    if (chooseBeans != null) {
                                        int size = chooseBeans.size();
                                        for (int i = 0; i < size; i++) {
                                            TrashCanItemBean bean = chooseBeans.get(i);
                                            int pos = adapter.getData().indexOf(bean);
                                            adapter.notifyItemRemove(pos);
                                        }
                                        trv_bottom.removeBeans(fileIds, chooseBeans);
                                    }
                                    // After 700 ms, setting isDelAll to true and calling
                                    // onRightClick flips the mode to false, so the screen always
                                    // leaves multi-select whatever the state was before.
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            isDelAll = true;
                                            onRightClick(null);
                                        }
                                    }, 700);
                                }
                            }
                            checkHeader();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // The progress dialog is dismissed in both of getData's callbacks.
        showProgressDialog("正在查询...");
        beans = new ArrayList<>();
        adapter.setData(beans);
        getData(pageNo);
    }

    @Override
    public void onRightClick(View view) {
        // The right title text, adapter choose mode and left title all follow the new value; the
        // left text is null outside the mode.
        isDelAll = !isDelAll;
        trv_bottom.show(!isDelAll);
        setTitle("垃圾桶", isDelAll ? "取消" : "多选");
        adapter.setChooseMode(isDelAll);
        adapter.notifyDataSetChanged();
        setLeftTitleText(isDelAll ? "全选" : null);

    }

    @Override
    public void onFinishClick(View view) {
        // In multi-select this toggles select-all: when on, the bar is cleared and then filled
        // with every adapter item; when off, the bar is only cleared. Outside the mode the
        // activity finishes.
        if (isDelAll) {
            isChooseAll = !isChooseAll;
            if (isChooseAll) {
                trv_bottom.clearAll();
                trv_bottom.addAll(adapter.getData());
            } else {
                trv_bottom.clearAll();
            }
            adapter.notifyDataSetChanged();
        } else
            finish();
    }

    @Override
    public void onFlash() {
        // Resetting to page 1 makes getData replace beans instead of appending to them.
        pageNo = 1;
        getData(pageNo);
    }

    @Override
    public void onLoadMore() {
        // pageNo is incremented before the request; getData's onError undoes it on failure.
        pageNo++;
        getData(pageNo);
    }

    boolean isChooseAll;

    /**
     * The pageNo parameter shadows the field, so the rollback writes the field through
     * TrashCanActivity.this. A failed page 3 leaves the field at 2, and the next load-more asks
     * for page 3 again; a failed page 1 is not changed.
     */
    public void getData(final int pageNo) {
        UploadUserInfoRequest request = getUploadUserInfoRequest().getRrashCanRequest(true, pageNo, "user");
        getHttpData(InterfaceMethod.FILE_QUERY_PAGED_FILES, request, new ResponseCallback<TrashCanResponse>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (pageNo > 1)
                    TrashCanActivity.this.pageNo = pageNo - 1;
                xrv_RecycleView.completeFlashOrLoad();
                disMissProgress();
                showToast(e.getMessage());
                checkHeader();
            }

            @Override
            public void onResponse(ResponseBean<TrashCanResponse> response, int id) {
                disMissProgress();
                xrv_RecycleView.completeFlashOrLoad();
                // This hides the header only for an empty first page; checkHeader at the end then
                // sets the final visibility from the whole list.
                if (pageNo == 1 && (response.data == null || response.data.items == null || response.data.items.size() == 0))
                    tv_header.setVisibility(View.GONE);
                else
                    tv_header.setVisibility(View.VISIBLE);
                // A missing payload turns off load-more and leaves beans unchanged.
                if (response.data == null || response.data.items == null) {
                    xrv_RecycleView.setLoadMoreEnable(false);
                    xrv_RecycleView.loadComplete(null);
                } else {
                    List<TrashCanItemBean> data = response.data.items;
                    // Fewer than 15 items marks the last page. With 30 files, pages 1 and 2 each
                    // return 15 and keep load-more on; page 3 returns 0 and turns it off.
                    if (data.size() < 15) {
                        xrv_RecycleView.setLoadMoreEnable(false);
                        xrv_RecycleView.loadComplete(null);
                    } else {
                        xrv_RecycleView.setLoadMoreEnable(true);
                    }
                    // Page 1 replaces the list and later pages append to it.
                    if (pageNo == 1) {
                        beans.clear();
                    }
                    beans.addAll(data);
                    // Puts the header back once items exist again after clearAll removed it, and
                    // resets the flag so that it is added only once.
                    if (isHeaderRemoved && beans.size() > 0) {
                        isHeaderRemoved = false;
                        addHeader();
                    }
                    adapter.notifyDataSetChanged();
                }
                checkHeader();
            }
        });
    }


}
