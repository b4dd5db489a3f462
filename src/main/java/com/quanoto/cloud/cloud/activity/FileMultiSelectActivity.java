/*
 * Multi-select screen for cloud files. startActivity packs the folder and filter extras,
 * initViewsAndEvents reads them back, and loadData runs requestFile to fill the adapter. Selection
 * lives in each item's selected flag, which the adapter and the toolbar select-all toggle both
 * change. The bottom buttons gather the flagged items and hand them to RequestOptionUtils,
 * DownloadInTask, ShareUtil or SelectPathActivity. Results come back through the
 * RequestOptionListener callbacks or onActivityResult, and a delete or a move reloads the list.
 */
package com.quanoto.cloud.cloud.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.BasePageStateActivity;
import com.quanoto.cloud.cloud.adapter.FileMultiSelectAdapter;
import com.quanoto.cloud.cloud.bean.FileListBean;
import com.quanoto.cloud.cloud.bean.FileOptionResponse;
import com.quanoto.cloud.cloud.bean.RequestBean;
import com.quanoto.cloud.cloud.listener.RequestOptionListener;
import com.quanoto.cloud.cloud.utils.CloudFileUtils;
import com.quanoto.cloud.cloud.utils.RequestOptionUtils;
import com.quanoto.cloud.download.DownloadInTask;
import com.quanoto.cloud.network.ResponseCallback;
import com.quanoto.cloud.upload.activity.SelectPathActivity;
import com.quanoto.cloud.utils.CloudHttpUtils;
import com.quanoto.cloud.utils.CommonUtils;
import com.quanoto.cloud.utils.ShareUtil;
import com.quanoto.cloud.view.FileOptionView;
import com.zhy.http.okhttp.bean.ResponseBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * DESC:文件多选界面
 */
public class FileMultiSelectActivity extends BasePageStateActivity implements View.OnClickListener, RequestOptionListener {
    @Bind(R.id.recy_multi_select)
    RecyclerView recyMultiSelect;
    @Bind(R.id.tv_save)
    TextView tvSave;
    @Bind(R.id.tv_download)
    TextView tvDownload;
    @Bind(R.id.tv_share)
    TextView tvShare;
    @Bind(R.id.tv_more)
    TextView tvMore;
    @Bind(R.id.tv_delete)
    TextView tvDelete;
    @Bind(R.id.bottom)
    FileOptionView optionView;

    /**
     * Replaced by each successful response; every action reads selections from here.
     */
    private List<FileListBean.ItemsBean> fileList = new ArrayList<>();
    private int cloudType;
    private String fileType;
    /**
     * Reused buffer for selected ids, cleared at the start of each action.
     */
    private ArrayList<String> fileIdSelectList = new ArrayList<>();
    private ArrayList<FileListBean.ItemsBean> fileSelectList = new ArrayList<>();
    private String creator;
    /**
     * Request code shared by SelectPathActivity and moreMulti; a RESULT_OK reply under it reloads
     * the list.
     */
    private static final int REQUEST_CODE_MOVE = 1;
    private FileMultiSelectAdapter adapter;
    /**
     * Mirrors the toolbar's left label: true means it currently offers "select none".
     */
    private boolean selectAll;
    private String familyId;
    private String fileParent;
    private String fileParentName;//获取文件传入标题

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.cloud_filemultiselect_activity;
    }

    /**
     * fileParentName travels under the "fileName" key, which initViewsAndEvents reads back.
     */
    public static void startActivity(Context context, String familyId, String fileParent, String fileParentName,int cloudType, String creator, String fileType) {
        Intent intent = new Intent(context, FileMultiSelectActivity.class);
        intent.putExtra("fileParent",fileParent);
        intent.putExtra("familyId",familyId);
        intent.putExtra("fileName",fileParentName);
        intent.putExtra("cloudType", cloudType);
        intent.putExtra("fileType", fileType);
        intent.putExtra("creator", creator);
        context.startActivity(intent);
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        setStatusBar();
        setTitle(getString(R.string.cloud_select_file));
        // A missing "cloudType" extra defaults to 2.
        cloudType = getIntent().getIntExtra("cloudType", 2);
        fileType = getIntent().getStringExtra("fileType");
        // This familyId is used only for moreMulti; requestFile takes familyId from AppContext
        // instead.
        familyId = getIntent().getStringExtra("familyId");
        fileParent=getIntent().getStringExtra("fileParent");
        fileParentName = getIntent().getStringExtra("fileName");

        creator = getIntent().getStringExtra("creator");
        optionView.optionShow(cloudType, creator, fileType, false);//显示哪些按钮
        recyMultiSelect.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FileMultiSelectAdapter(this);
        recyMultiSelect.setAdapter(adapter);

        tvDelete.setOnClickListener(this);
        tvDownload.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        tvMore.setOnClickListener(this);
        tvSave.setOnClickListener(this);

        // The left toolbar text starts as "select all", matching selectAll == false.
        toolbar.setShowBackText(R.string.common_select_all);
        toolbar.setShowOKText(R.string.common_cancel);
        // Cancel reports RESULT_OK, the same result onKeyDown gives for the back key.
        toolbar.setOnOKClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });

        toolbar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only non-directory items are changed, so "select all" never marks folders and
                // "select none" leaves any folder flags as they were. The adapter is then
                // refreshed and told the new mode, and the label is flipped.
                if (selectAll) {
                    for (FileListBean.ItemsBean file : fileList) {
                        if (!file.isDir) {
                            file.selected = false;
                        }
                    }
                    adapter.notifyDataSetChanged();
                    adapter.setSelectNone();
                    setSelectNone();
                } else {
                    for (FileListBean.ItemsBean file : fileList) {
                        if (!file.isDir) {
                            file.selected = true;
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
        // Only a RESULT_OK reply to REQUEST_CODE_MOVE triggers a reload; other results are ignored
        // here.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_MOVE) {
                requestFile();
            }
        }
    }

    /**
     * 请求文件列表
     */
    private void requestFile() {
        // Builds the query in steps. familyId comes from AppContext, and userName is dropped when
        // a familyId exists, so a family query goes by familyId alone. An empty fileType queries
        // the folder in AppContext.uploadFileParent. Otherwise CloudFileUtils rebuilds the bean
        // for the type, and "share" sets userName back even when a familyId is present.
        showProgressDialog();
        RequestBean bean = new RequestBean();
        bean.familyId = AppContext.getInstance().familyId;
        bean.userName = AppContext.getInstance().getUsername();

        if (!TextUtils.isEmpty(AppContext.getInstance().familyId)) {
            bean.userName = null;
        }
        if (TextUtils.isEmpty(fileType)) {
            bean.fileParent = AppContext.getInstance().uploadFileParent;
        } else {
            bean = CloudFileUtils.getRequestBeanByType(bean, cloudType, fileType);
            if ("share".equals(fileType)) {
                bean.userName = AppContext.getInstance().getUsername();
            }
        }
        // The URL is chosen from fileType, including when it is empty or null.
        String url = CloudFileUtils.getQueryUrlByType(fileType);
        CloudHttpUtils.post(url, bean, new ResponseCallback<FileListBean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network error the dialog is closed and a toast shown; the old list stays.
                disMissProgress();
                CommonUtils.showToast(R.string.common_request_error);
            }

            @Override
            public void onResponse(ResponseBean<FileListBean> response, int id) {
                disMissProgress();
                // A null data body only closes the dialog; the list and page state are left
                // unchanged.
                if (response.data != null) {
                    // The response list becomes fileList itself, so later select-all loops work on
                    // the same objects the adapter shows.
                    fileList = response.data.items;
                    adapter.setData(fileList);
                    // An empty list switches to the empty state and any other size to the content
                    // state; items must be non-null here.
                    if (fileList.size() == 0) {
                        setDataEmpty();
                    } else {
                        setSuccess();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each action rebuilds its selection from the selected flags and stops with a toast when
        // nothing is chosen.
        switch (v.getId()) {
            case R.id.tv_save:
                fileIdSelectList.clear();
                for (FileListBean.ItemsBean file : fileList) {
                    if (file.selected) {
                        fileIdSelectList.add(file.fileId);
                    }
                }
                if (fileIdSelectList.size() == 0) {
                    CommonUtils.showToast(R.string.common_select_no_file);
                    break;
                }
                // The result returns through onSuccess or onError with RequestOptionUtils.SAVE.
                RequestOptionUtils.save(this, cloudType, fileIdSelectList, this);
                break;
             case R.id.tv_download:
                fileIdSelectList.clear();
                for (FileListBean.ItemsBean file : fileList) {
                    if (file.selected) {
                        fileIdSelectList.add(file.fileId);
                        // Each selected file is queued as it is found, before the empty check, so
                        // the toast that follows is only a notice.
                        DownloadInTask.instance().addTask(file.getDownloadInfo(cloudType));
                    }
                }
                if (fileIdSelectList.size() == 0) {
                    CommonUtils.showToast(R.string.cloud_select_nothing);
                    break;
                }
                CommonUtils.showToast(R.string.cloud_download_msg);
                break;
            case R.id.tv_delete:
                fileIdSelectList.clear();
                for (FileListBean.ItemsBean file : fileList) {
                    if (file.selected) {
                        fileIdSelectList.add(file.fileId);
                    }
                }
                if (fileIdSelectList.size() == 0) {
                    CommonUtils.showToast(R.string.cloud_select_nothing);
                    break;
                }
                // Success arrives as onSuccess with DELETE, which reloads the list; failure shows
                // a toast.
                RequestOptionUtils.deleteMultiWithDialog(mContext, cloudType, fileIdSelectList, this);
                break;
            case R.id.tv_share:
                // Sharing passes the item objects themselves, not just their ids.
                List<FileListBean.ItemsBean> chooseItems = new ArrayList<>();
                for (FileListBean.ItemsBean file : fileList) {
                    if (file.selected) {
                        chooseItems.add(file);
                    }
                }
                if (chooseItems.size() == 0) {
                    CommonUtils.showToast(R.string.cloud_select_nothing);
                    break;
                }
                ShareUtil.getInstance().showShare(this, chooseItems);
                break;
            case R.id.tv_move:
                fileIdSelectList.clear();
                for (FileListBean.ItemsBean file : fileList) {
                    if (file.selected) {
                        fileIdSelectList.add(file.fileId);
                    }
                }
                if (fileIdSelectList.size() == 0) {
                    CommonUtils.showToast(R.string.cloud_select_nothing);
                    break;
                }
                Intent intent = new Intent(mContext, SelectPathActivity.class);
                intent.putExtra("fileOption", 2);
                // The id list goes into the intent as a Serializable extra; SelectPathActivity
                // answers under REQUEST_CODE_MOVE.
                intent.putExtra("fileSelect", fileIdSelectList);
                startActivityForResult(intent, REQUEST_CODE_MOVE);
                break;
            case R.id.tv_more:
                fileSelectList.clear();
                for (FileListBean.ItemsBean file : fileList) {
                    if (file.selected) {
                        fileSelectList.add(file);
                    }
                }
                if (fileSelectList.size() == 0) {
                    CommonUtils.showToast(R.string.cloud_select_nothing);
                    break;
                }
                // The request code lets a completed action from the menu reload the list through
                // onActivityResult.
                RequestOptionUtils.moreMulti(this, null, cloudType, familyId, fileSelectList, REQUEST_CODE_MOVE);
                break;
        }
    }

    /**
     * Sets the flag and switches the label to "select none" so the next click clears the
     * selection.
     */
    public void setSelectAll() {
        selectAll = true;
        toolbar.setShowBackText(R.string.common_select_none);
    }

    /**
     * Sets the flag back and restores the "select all" label.
     */
    public void setSelectNone() {
        selectAll = false;
        toolbar.setShowBackText(R.string.common_select_all);
    }

    @Override
    public void onSuccess(int optionType, FileOptionResponse object) {
        // Only SAVE and DELETE are handled; other option types do nothing.
        switch (optionType) {
            case RequestOptionUtils.SAVE:
                CommonUtils.showToast("保存成功");
                break;
            case RequestOptionUtils.DELETE:
                requestFile();
                break;

        }
    }

    @Override
    public void onError(int optionType) {
        switch (optionType) {
            case RequestOptionUtils.SAVE:
                CommonUtils.showToast("保存失败");
                break;
            case RequestOptionUtils.DELETE:
                CommonUtils.showToast(R.string.common_request_error);
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes with RESULT_OK, the same as the cancel button; other keys go to
        // the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
