/*
 * Lists chat files and lets the user select some or all of them, then save, download or delete
 * them in bulk. Each of the two static starters puts the query parameters into the intent and sets
 * a static flag recording which entry was used. requestFile reads those parameters back and issues
 * the chat-file query. Server operations report through onSuccess and onError, keyed by operation
 * type: a query refills the list, and a delete triggers a fresh query. Selection state lives on
 * the items themselves, and each action collects the selected file ids at click time.
 */
package com.quanoto.cloud.file.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.BasePageStateActivity;
import com.quanoto.cloud.cloud.bean.FileListBean;
import com.quanoto.cloud.cloud.bean.FileOptionResponse;
import com.quanoto.cloud.cloud.listener.RequestOptionListener;
import com.quanoto.cloud.cloud.utils.RequestOptionUtils;
import com.quanoto.cloud.download.DownloadInTask;
import com.quanoto.cloud.file.adapter.CloudFileMultiOptionAdapter;
import com.quanoto.cloud.upload.activity.SelectPathActivity;
import com.quanoto.cloud.utils.CommonUtils;
import com.quanoto.cloud.utils.ShareUtil;

import java.util.ArrayList;
import java.util.List;

public class CloudFileMultiOptionActivity extends BasePageStateActivity implements View.OnClickListener,
        RequestOptionListener {

    /**
     * Request code for the path picker. Only a RESULT_OK reply carrying this code reloads the
     * list.
     */
    private static final int REQUEST_CODE_MOVE = 1;
    /**
     * Static, so it holds whatever the most recently called starter set and is shared by every
     * instance. Launching this activity any other way keeps the previous value. It hides the
     * delete label when true.
     */
    private static boolean fromDocLib;
    @Bind(R.id.recy_multi_select)
    RecyclerView recyMultiSelect;
    @Bind(R.id.tv_save)
    TextView tvSave;
    @Bind(R.id.tv_download)
    TextView tvDownload;
    @Bind(R.id.tv_share)
    TextView tvShare;
    @Bind(R.id.tv_delete)
    TextView tvDelete;
    @Bind(R.id.tv_more)
    TextView tvMore;
    /**
     * The same list instance is handed to the adapter, so clearing and refilling it in onSuccess
     * is what the adapter displays. Each item's selected flag is the selection state.
     */
    private List<FileListBean.ItemsBean> fileList = new ArrayList<>();
    /**
     * Scratch list of ids that every action rebuilds from scratch. It is cleared first so that ids
     * from an earlier click are not carried over.
     */
    private ArrayList<String> fileSelectList = new ArrayList<>();
    private CloudFileMultiOptionAdapter adapter;
    private String familyId;
    private String toUser;
    private String fromUser;
    private String fileType;
    private int flag;
    private int cloudType;
    private boolean selectAll;

    /**
     * startActivity only queues the launch, so setting the static flag after the call still takes
     * effect before the new activity reads it. The flag argument travels as "chatFileType".
     */
    public static void startFromDocLib(Activity from, String title, String familyId, String
            fromUser, String
            toUser, String periodTime, String fileType, int flag) {
        Intent intent = new Intent(from, CloudFileMultiOptionActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("familyId", familyId);
        intent.putExtra("toUser", toUser);
        intent.putExtra("fromUser", fromUser);
        intent.putExtra("periodTime", periodTime);
        intent.putExtra("fileType", fileType);
        intent.putExtra("chatFileType", flag);
        from.startActivity(intent);
        fromDocLib = true;
    }

    /**
     * No "chatFileType" extra is added here, so requestFile reads the default of 0.
     */
    public static void startFromUser(Activity from, String title, String familyId, String
            fromUser, String toUser, String periodTime, String fileType) {
        Intent intent = new Intent(from, CloudFileMultiOptionActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("familyId", familyId);
        intent.putExtra("toUser", toUser);
        intent.putExtra("fromUser", fromUser);
        intent.putExtra("periodTime", periodTime);
        intent.putExtra("fileType", fileType);
        from.startActivity(intent);
        fromDocLib = false;
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.cloud_filemultiselect_activity;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        setStatusBar();
        setTitle("选择文件");
        recyMultiSelect.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CloudFileMultiOptionAdapter(this);
        adapter.setData(fileList);
        tvMore.setVisibility(View.GONE);
        recyMultiSelect.setAdapter(adapter);
        tvDelete.setOnClickListener(this);
        tvDownload.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        if (fromDocLib) {
            tvDelete.setVisibility(View.GONE);
        }
        // The toolbar's back slot becomes a select-all/select-none toggle, and its OK slot becomes
        // cancel, which just finishes the activity.
        toolbar.setShowBackText(R.string.common_select_all);
        toolbar.setShowOKText(R.string.common_cancel);
        toolbar.setOnOKClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Directories never change selection. For example, with three files and one
                // folder, select-all marks three items. The activity, the adapter and the toolbar
                // label are all flipped together.
                if (selectAll) {
                    for (FileListBean.ItemsBean item : fileList) {
                        if (!item.isDir) {
                            item.selected = false;
                        }
                    }
                    adapter.notifyDataSetChanged();
                    adapter.setSelectNone();
                    setSelectNone();
                } else {
                    for (FileListBean.ItemsBean item : fileList) {
                        if (!item.isDir) {
                            item.selected = true;
                        }
                    }
                    adapter.notifyDataSetChanged();
                    adapter.setSelectAll();
                    setSelectAll();
                }
            }
        });
        setContent(recyMultiSelect);
    }

    @Override
    protected void loadData() {
        requestFile();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_MOVE:
                    requestFile();
                    break;
            }
        }
    }

    private void requestFile() {
        showProgressDialog();
        // This runs on every reload. It hides share, resets cloudType to 2 and re-reads the
        // intent, so reloads after a delete or a move repeat the original query.
        tvShare.setVisibility(View.GONE);
        cloudType = 2;
        familyId = getIntent().getStringExtra("familyId");
        toUser = getIntent().getStringExtra("toUser");
        fromUser = getIntent().getStringExtra("fromUser");
        fileType = getIntent().getStringExtra("fileType");
        flag = getIntent().getIntExtra("chatFileType", 0);
        String periodTime = getIntent().getStringExtra("periodTime");
        // Both branches make the same query for page 1 with the same arguments.
        if (fromDocLib) {
            //查询组聊天文档库
            RequestOptionUtils.queryChatFile(1, fromUser, toUser, familyId, fileType, periodTime,
                    flag, this);
        } else {
            RequestOptionUtils.queryChatFile(1, fromUser, toUser, familyId, fileType, periodTime,
                    flag, this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                // If nothing is selected, a toast is shown and no request is sent.
                fileSelectList.clear();
                for (FileListBean.ItemsBean item : fileList) {
                    if (item.selected) {
                        fileSelectList.add(item.fileId);
                    }
                }
                if (fileSelectList.size() == 0) {
                    CommonUtils.showToast(R.string.common_select_no_file);
                    return;
                }
                RequestOptionUtils.save(this, cloudType, fileSelectList, this);
                break;
            case R.id.tv_download:
                fileSelectList.clear();
                // Each selected item is queued for download while the ids are collected. There is
                // no server callback, so the toast is the only feedback.
                for (FileListBean.ItemsBean item : fileList) {
                    if (item.selected) {
                        fileSelectList.add(item.fileId);
                        DownloadInTask.instance().addTask(item.getDownloadInfo(cloudType));
                    }
                }
                if (fileSelectList.size() == 0) {
                    CommonUtils.showToast(R.string.cloud_select_nothing);
                } else {
                    CommonUtils.showToast(R.string.cloud_download_msg);
                }
                break;
            case R.id.tv_delete:
                fileSelectList.clear();
                for (FileListBean.ItemsBean item : fileList) {
                    if (item.selected) {
                        fileSelectList.add(item.fileId);
                    }
                }
                if (fileSelectList.size() == 0) {
                    CommonUtils.showToast(R.string.cloud_select_nothing);
                    return;
                }
                RequestOptionUtils.deleteMultiWithDialog(mContext, cloudType, fileSelectList,
                        this);
                break;
            case R.id.tv_share:
                // Collects whole items rather than ids, and does not check for an empty selection
                // before sharing.
                List<FileListBean.ItemsBean> chooseItems = new ArrayList<>();
                for (FileListBean.ItemsBean bean : fileList) {
                    if (bean.selected) {
                        chooseItems.add(bean);
                    }
                }
                ShareUtil.getInstance().showShare(this, chooseItems);
                break;
            case R.id.tv_move:
                fileSelectList.clear();
                for (FileListBean.ItemsBean item : fileList) {
                    if (item.selected) {
                        fileSelectList.add(item.fileId);
                    }
                }
                if (fileSelectList.size() == 0) {
                    CommonUtils.showToast(R.string.cloud_select_nothing);
                } else {
                    // Sends the selected ids with fileOption 2 to the path picker and waits for
                    // its result in onActivityResult.
                    Intent intent = new Intent(mContext, SelectPathActivity.class);
                    intent.putExtra("fileOption", 2);
                    intent.putExtra("fileSelect", fileSelectList);
                    startActivityForResult(intent, REQUEST_CODE_MOVE);
                }
                break;
        }
    }

    /**
     * After select-all the toolbar label offers select-none, and setSelectNone reverses that.
     */
    public void setSelectAll() {
        selectAll = true;
        toolbar.setShowBackText(R.string.common_select_none);
    }

    public void setSelectNone() {
        selectAll = false;
        toolbar.setShowBackText(R.string.common_select_all);
    }

    @Override
    public void onSuccess(int optionType, FileOptionResponse object) {
        // The progress dialog is dismissed for every operation type before the type is examined.
        disMissProgress();
        switch (optionType) {
            case RequestOptionUtils.QUERY_CHAT_FILE:
                FileOptionResponse<List<FileListBean.ItemsBean>> chatFile = object;
                // The list is emptied before refilling. If responseData is null, the list stays
                // empty, the adapter is not re-set, and the empty state is shown.
                fileList.clear();
                if (chatFile.responseData != null) {
                    fileList.addAll(chatFile.responseData);
                    adapter.setData(fileList);
                }
                if (fileList.size() == 0) {
                    setDataEmpty();
                } else {
                    setSuccess();
                }
                break;
            case RequestOptionUtils.DELETE:
                // A successful delete reloads the list, and requestFile shows the progress dialog
                // again.
                requestFile();
                break;
            case RequestOptionUtils.SAVE:
                CommonUtils.showToast(R.string.cloud_option_save_success);
                break;
        }
    }

    @Override
    public void onError(int optionType) {
        disMissProgress();
        switch (optionType) {
            case RequestOptionUtils.QUERY_CHAT_FILE:
                CommonUtils.showToast(R.string.common_request_error);
                // The empty state is shown only when nothing was loaded earlier, so a failed
                // reload keeps the old rows visible.
                if (fileList.size() == 0) {
                    setDataEmpty();
                }
                break;
            case RequestOptionUtils.SAVE:
                CommonUtils.showToast(R.string.common_request_error);
                break;
            case RequestOptionUtils.DELETE:
                CommonUtils.showToast(R.string.common_request_error);
                break;
        }
    }
}
