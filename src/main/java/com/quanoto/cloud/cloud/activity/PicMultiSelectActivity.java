/*
 * Shows the files of one cloud folder in a four-column grid and runs save, download, share, delete
 * and a further-actions menu on the checked files. loadData reads the folder, cloud type, file
 * type, family and creator from the launching intent, builds the adapter, and then calls
 * requestFile, which queries the server and replaces fileList. Selection lives in each item's
 * selected flag. The toolbar's back button toggles every flag along with selectAll, and each
 * action button gathers the checked items into fileSelectList or selectFiles before acting.
 * Deletes and successful results from the further menu both end in requestFile, which resets the
 * selection mode.
 */
package com.quanoto.cloud.cloud.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.BasePageStateActivity;
import com.quanoto.cloud.cloud.adapter.PicMultiSelectAdapter;
import com.quanoto.cloud.cloud.bean.FileListBean;
import com.quanoto.cloud.cloud.bean.FileOptionResponse;
import com.quanoto.cloud.cloud.bean.RequestBean;
import com.quanoto.cloud.cloud.bean.RequestFileCopyBean;
import com.quanoto.cloud.cloud.listener.RequestOptionListener;
import com.quanoto.cloud.cloud.utils.RequestOptionUtils;
import com.quanoto.cloud.config.InterfaceMethod;
import com.quanoto.cloud.download.DownloadInTask;
import com.quanoto.cloud.network.ResponseCallback;
import com.quanoto.cloud.utils.CloudHttpUtils;
import com.quanoto.cloud.utils.CommonUtils;
import com.quanoto.cloud.utils.ShareUtil;
import com.quanoto.cloud.view.FileOptionView;
import com.zhy.http.okhttp.bean.ResponseBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 功能描述： 云空间图片多选
 */
public class PicMultiSelectActivity extends BasePageStateActivity implements View.OnClickListener, RequestOptionListener {
    /**
     * Request code for the further-actions screen; onActivityResult reloads the list only for this
     * code together with RESULT_OK.
     */
    private static final int REQUEST_CODE_MOVE = 1;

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

    @Bind(R.id.file_option_view)
    FileOptionView optionView;


    /**
     * Current server list, replaced rather than merged on every reload; the items' selected flags
     * are the only record of what is checked.
     */
    private List<FileListBean.ItemsBean> fileList = new ArrayList<>();
    /**
     * True after select-all; false after select-none or any reload. Decides which way the next tap
     * on the toolbar's back slot toggles.
     */
    private boolean selectAll;
    private PicMultiSelectAdapter adapter;
    private AlertDialog delDialog;
    /**
     * File ids gathered by the save, download or delete button. The delete dialog reads it on
     * confirm, so it must be filled just before delDialog.show().
     */
    private ArrayList<String> fileSelectList = new ArrayList<>();
    private int cloudType;
    private String fileType;
    private String familyId;
    private String fileParent;

    private String creator;

    /**
     * Checked items as whole beans, handed to the further-actions screen.
     */
    private List<FileListBean.ItemsBean> selectFiles = new ArrayList<>();

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.cloud_pic_multi_select_activity;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        setStatusBar();
        setTitle("选择文件");
        recyMultiSelect.setLayoutManager(new GridLayoutManager(this, 4));
        tvSave.setOnClickListener(this);
        tvDownload.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvMore.setOnClickListener(this);

        // The toolbar's back slot is reused as the select-all/select-none toggle, and its OK slot
        // as cancel, which just closes the screen.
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
                // Both branches set the item flags first, then refresh the adapter and tell both
                // the adapter and this activity the new mode, so the label and the selectAll flag
                // stay in step.
                if (selectAll) {
                    for (FileListBean.ItemsBean object : fileList) {
                        object.selected = false;
                    }
                    adapter.notifyDataSetChanged();
                    adapter.setSelectNone();
                    PicMultiSelectActivity.this.setSelectNone();
                } else {
                    for (FileListBean.ItemsBean object : fileList) {
                        object.selected = true;
                    }
                    adapter.notifyDataSetChanged();
                    adapter.setSelectAll();
                    PicMultiSelectActivity.this.setSelectAll();
                }
            }
        });

        //删除dialog
        delDialog = new AlertDialog.Builder(this).setTitle(R.string.cloud_file_option_delete)
                .setPositiveButton(R.string.common_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Sends whatever fileSelectList holds at confirm time, which the delete
                        // button filled just before showing this dialog.
                        requestDeleteFile(fileSelectList);
                    }
                }).setNegativeButton(R.string.common_cancel, null).create();
        setContent(recyMultiSelect);
    }

    @Override
    protected void loadData() {
        // All extras come from the launching screen; cloudType falls back to 2 when absent, and
        // the strings to null.
        fileParent = getIntent().getStringExtra("fileParent");
        cloudType = getIntent().getIntExtra("cloudType", 2);
        fileType = getIntent().getStringExtra("fileType");
        familyId = getIntent().getStringExtra("familyId");
        creator = getIntent().getStringExtra("creator");
        optionView.optionShow(cloudType, creator, fileType, false);
        adapter = new PicMultiSelectAdapter(this, fileType);
        recyMultiSelect.setAdapter(adapter);
        // The adapter must exist before this call, because the response handler writes the list
        // into it.
        requestFile();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the further-actions screen triggers a refresh; any other result
        // leaves the grid as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_MOVE:
                    //更多完成之后,刷新
                    requestFile();
                    break;
            }
        }
    }

    private void requestFile() {
        RequestBean bean = new RequestBean();
        bean.fileParent = fileParent;
        bean.fileType = this.fileType;
        // With a familyId the query targets that family's space; otherwise it uses the signed-in
        // user's name, so exactly one of the two fields is set.
        if (familyId != null) {
            bean.familyId = familyId;
        } else {
            bean.userName = AppContext.getInstance().getUsername();
        }
        CloudHttpUtils.post(InterfaceMethod.FILE_QUERY, bean, new ResponseCallback<FileListBean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                CommonUtils.showToast(R.string.common_request_error);
            }

            @Override
            public void onResponse(ResponseBean<FileListBean> response, int id) {
                // Replaces the list wholesale and resets the toolbar to select-all mode, so a
                // selectAll value left from before the reload cannot flip the toggle the wrong
                // way.
                fileList = response.data.items;
                adapter.setData(fileList);
                adapter.notifyDataSetChanged();
                adapter.setSelectNone();
                PicMultiSelectActivity.this.setSelectNone();
                // An empty folder switches to the empty page state instead of showing the grid.
                if (fileList.size() == 0) {
                    setDataEmpty();
                } else {
                    setSuccess();
                }
            }
        });
    }

    /**
     * Sends every given id in one delete call under the current user's name and shows a progress
     * dialog while it runs. After any server reply it reloads the list, so the grid matches the
     * server afterwards.
     */
    private void requestDeleteFile(List<String> item) {
        showProgressDialog();
        RequestFileCopyBean requestFileCopyBean = new RequestFileCopyBean();
        for (String string : item) {
            requestFileCopyBean.files.add(string);
        }
        requestFileCopyBean.userName = AppContext.getInstance().getUsername();
        CloudHttpUtils.post(InterfaceMethod.FILE_DELETE, requestFileCopyBean, new ResponseCallback<Boolean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The progress dialog is dismissed on both the error and the response path.
                disMissProgress();
                CommonUtils.showToast("删除失败");
            }

            @Override
            public void onResponse(ResponseBean<Boolean> response, int id) {
                disMissProgress();
                requestFile();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //保存
            case R.id.tv_save:
                // Each action rebuilds its id list from the current flags, so ids gathered by an
                // earlier button do not carry over.
                fileSelectList.clear();
                for (FileListBean.ItemsBean object : fileList) {
                    if (object.selected) {
                        fileSelectList.add(object.fileId);
                    }
                }
                if (fileSelectList.size() == 0) {
                    CommonUtils.showToast(R.string.common_select_no_file);
                    return;
                }
                // The outcome arrives through onSuccess or onError below, keyed by
                // RequestOptionUtils.SAVE.
                RequestOptionUtils.save(this, cloudType, fileSelectList, this);
                break;
            //下载
            case R.id.tv_download:
                fileSelectList.clear();
                for (FileListBean.ItemsBean object : fileList) {
                    if (object.selected) {
                        fileSelectList.add(object.fileId);
                        // Each checked item is queued as soon as it is found, and the count check
                        // afterwards only picks the toast. For example, three checked files queue
                        // three tasks and then show one message.
                        DownloadInTask.instance().addTask(object.getDownloadInfo(cloudType));
                    }
                }
                if (fileSelectList.size() == 0) {
                    CommonUtils.showToast(R.string.cloud_select_nothing);
                    return;
                }
                CommonUtils.showToast(R.string.cloud_download_msg);
                break;
            //删除
            case R.id.tv_delete:
                fileSelectList.clear();
                for (FileListBean.ItemsBean object : fileList) {
                    if (object.selected) {
                        fileSelectList.add(object.fileId);
                    }
                }
                if (fileSelectList.size() == 0) {
                    CommonUtils.showToast(R.string.common_select_no_file);
                    return;
                }
                delDialog.show();
                break;
            //分享
            case R.id.tv_share:
                List<FileListBean.ItemsBean> chooseItems = new ArrayList<>();
                for (FileListBean.ItemsBean object : fileList) {
                    if (object.selected) {
                        chooseItems.add(object);
                    }
                }
                // Share hands the checked beans themselves to the share sheet rather than their
                // ids.
                ShareUtil.getInstance().showShare(this, chooseItems);
                break;
            case R.id.tv_more:
                //查询已选文件
                selectFiles.clear();
                for (FileListBean.ItemsBean object : fileList) {
                    if (object.selected) {
                        selectFiles.add(object);
                    }
                }
                if (selectFiles.size() == 0) {
                    CommonUtils.showToast(R.string.cloud_select_nothing);
                    return;
                }
                // Started for a result with REQUEST_CODE_MOVE, so a RESULT_OK from that screen
                // brings a reload through onActivityResult.
                RequestOptionUtils.moreMulti(this, null, cloudType, familyId, selectFiles, REQUEST_CODE_MOVE);
                break;

        }
    }

    /**
     * Called from the toggle handler. Sets the flag and turns the label into select-none, so the
     * next tap clears the selection.
     */
    public void setSelectAll() {
        selectAll = true;
        toolbar.setShowBackText(R.string.common_select_none);
    }

    /**
     * Called from the toggle handler and after every reload. Turns the label back into select-all.
     */
    public void setSelectNone() {
        selectAll = false;
        toolbar.setShowBackText(R.string.common_select_all);
    }


    /**
     * Only save results are reported; other option types pass through silently.
     */
    @Override
    public void onSuccess(int optionType, FileOptionResponse object) {
        switch (optionType) {
            case RequestOptionUtils.SAVE:
                CommonUtils.showToast("保存成功");
                break;
        }
    }

    @Override
    public void onError(int optionType) {
        switch (optionType) {
            case RequestOptionUtils.SAVE:
                CommonUtils.showToast("保存失败");
                break;
        }
    }

}
