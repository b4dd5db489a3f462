/*
 * Shows one page of cloud chat files and lets the user preview, save, delete or download a single
 * file. loadData sends a query through RequestOptionUtils, and the results come back to onSuccess
 * or onError because this activity is the RequestOptionListener. The static launchers set
 * fromDocLib and flag. These decide the query argument, the preview options and which launcher the
 * OK button uses to open CloudFileMultiOptionActivity. A delete must record currentPosition before
 * the request, because the DELETE success branch removes that index.
 */
package com.quanoto.cloud.file.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.quanoto.cloud.R;
import com.quanoto.cloud.album.Album;
import com.quanoto.cloud.app.BaseActivity;
import com.quanoto.cloud.cloud.bean.FileListBean;
import com.quanoto.cloud.cloud.bean.FileOptionResponse;
import com.quanoto.cloud.cloud.bean.PreviewDetailBean;
import com.quanoto.cloud.cloud.listener.FileOptionListener;
import com.quanoto.cloud.cloud.listener.RequestOptionListener;
import com.quanoto.cloud.cloud.utils.RequestOptionUtils;
import com.quanoto.cloud.download.DownloadInTask;
import com.quanoto.cloud.file.adapter.CloudFileSingleOptionAdapter;
import com.quanoto.cloud.utils.CommonUtils;
import com.quanoto.cloud.view.CustomerToolbar;

import java.util.ArrayList;
import java.util.List;

/**
 * 云盘文件单选页面
 */
public class CloudFileSingleOptionActivity extends BaseActivity implements RequestOptionListener, FileOptionListener {

    @Bind(R.id.recy_single_option)
    RecyclerView recySingleOption;
    @Bind(R.id.toolbar)
    CustomerToolbar toolbar;
    private String familyId;
    private int pageNo;                 //当前页码
    private String periodTime;
    private String fileType;
    private String toUser;
    private String fromUser;
    /**
     * -1 means no delete is pending. It is reset to -1 after a successful delete.
     */
    private int currentPosition = -1;   //删除文件时记录当前要删除的文件索引
    private CloudFileSingleOptionAdapter adapter;
    private int cloudType;
    /**
     * Static, so every instance shares it and it outlives this activity. It is only ever set to
     * true, by either launcher, and is read in initViewsAndEvents, loadData and fileClick.
     */
    private static boolean fromDocLib = false;
    /**
     * Sent as the query argument in loadData and passed on to the multi-select launcher.
     */
    private static int flag = 0;//0：群文件   1：个人文件
    private List<FileListBean.ItemsBean> fileList = new ArrayList<>();

    /**
     * The extras written here are read back in initViewsAndEvents. The statics are set after
     * startActivity, but the new activity is created later on the main thread, so it still sees
     * them.
     */
    public static void startFromDocLib(Activity context, String title, String familyId,
                                       String fromUser, String toUser, String periodTime, String fileType) {
        Intent intent = new Intent(context, CloudFileSingleOptionActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("familyId", familyId);
        intent.putExtra("toUser", toUser);
        intent.putExtra("fromUser", fromUser);
        intent.putExtra("periodTime", periodTime);
        intent.putExtra("fileType", fileType);
        context.startActivity(intent);
        fromDocLib = true;
        flag = 0;
    }

    public static void startFromDocLibUser(Activity context, String title, String familyId,
                                           String fromUser, String toUser, String periodTime, String fileType) {
        Intent intent = new Intent(context, CloudFileSingleOptionActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("familyId", familyId);
        intent.putExtra("toUser", toUser);
        intent.putExtra("fromUser", fromUser);
        intent.putExtra("periodTime", periodTime);
        intent.putExtra("fileType", fileType);
        context.startActivity(intent);
        fromDocLib = true;
        // Differs from startFromDocLib only in setting flag to 1 (personal files).
        flag = 1;
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.file_cloud_single_option_activity;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        // A missing extra reads as null, and that null is passed on unchanged to the query and to
        // the multi-select page.
        final String title = getIntent().getStringExtra("title");
        familyId = getIntent().getStringExtra("familyId");
        periodTime = getIntent().getStringExtra("periodTime");
        fileType = getIntent().getStringExtra("fileType");
        toUser = getIntent().getStringExtra("toUser");
        fromUser = getIntent().getStringExtra("fromUser");

        setStatusBar();
        setTitle(title);
        toolbar.setShowOKText(R.string.common_select);

        recySingleOption.setLayoutManager(new LinearLayoutManager(this));
        // The activity is handed to the adapter as its FileOptionListener, which is how the item
        // actions below receive a position.
        adapter = new CloudFileSingleOptionAdapter(2, this);
        adapter.setFromDocLib(fromDocLib);
        recySingleOption.setAdapter(adapter);
        toolbar.setOnOKClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The OK button opens the multi-select page with the same query parameters and a
                // null title. The group/personal flag is forwarded only in the doc-library case.
                if (fromDocLib) {
                    CloudFileMultiOptionActivity.startFromDocLib(CloudFileSingleOptionActivity.this, null,
                            familyId, fromUser, toUser, periodTime, fileType, flag);
                } else {
                    CloudFileMultiOptionActivity.startFromUser(CloudFileSingleOptionActivity.this, null,
                            familyId, fromUser, toUser, periodTime, fileType);
                }
            }
        });

    }

    @Override
    protected void loadData() {
        // Always starts at page 1. cloudType is 2 on both branches, which differ only in sending
        // flag or a fixed 1 to queryChatFile.
        pageNo = 1;
        if (fromDocLib) {
            cloudType = 2;
            showProgressDialog(R.string.loading);
            RequestOptionUtils.queryChatFile(pageNo, fromUser, toUser, familyId, fileType, periodTime, flag, this);
        } else {
            cloudType = 2;
            showProgressDialog(R.string.loading);
            RequestOptionUtils.queryChatFile(pageNo, fromUser, toUser, familyId, fileType, periodTime, 1, this);
        }
    }


    @Override
    public void onSuccess(int optionType, FileOptionResponse responseData) {
        // The progress dialog is dismissed for every option type, even those the switch ignores.
        disMissProgress();
        switch (optionType) {
            case RequestOptionUtils.DELETE:
                // This depends on delete() having stored the index. The adapter, fileList and the
                // change notification all use that same index, so they stay aligned.
                adapter.remove();
                fileList.remove(currentPosition);
                adapter.notifyItemRemoved(currentPosition);
                currentPosition = -1;
                break;
            case RequestOptionUtils.QUERY_CHAT_FILE:
                // The list is cleared first, so a reload replaces the rows instead of appending to
                // them. If the payload is null, fileList ends up empty but the adapter is not
                // given new data.
                fileList.clear();
                // This is an unchecked assignment from the raw response type, so the payload is
                // assumed to be a list of ItemsBean.
                FileOptionResponse<List<FileListBean.ItemsBean>> dataChatFile = responseData;
                if (dataChatFile.responseData != null) {
                    fileList.addAll(dataChatFile.responseData);
                    adapter.setData(fileList);
                }
                break;
        }
    }

    @Override
    public void onError(int optionType) {
        disMissProgress();
        // Both failures show the same generic toast. Nothing is rolled back, and currentPosition
        // keeps its value after a failed delete.
        switch (optionType) {
            case RequestOptionUtils.DELETE:
                CommonUtils.showToast(R.string.common_request_error);
                break;
            case RequestOptionUtils.QUERY_CHAT_FILE:
                CommonUtils.showToast(R.string.common_request_error);
                break;
        }
    }

    @Override
    public void fileClick(int position) {
        // The preview bean from the list item is changed in place. In the doc-library case save
        // and download are shown, with mode 5; otherwise share, download and delete are shown,
        // with mode 4.
        if (fromDocLib) {
            PreviewDetailBean previewDetailBean = fileList.get(position).getPreviewDetailBean();
            previewDetailBean.isSaveVisible = true;
            previewDetailBean.isDownloadVisible = true;
            Album.startPreviewDetailActivity(mContext, 5, previewDetailBean);
        } else {
            PreviewDetailBean previewDetailBean = fileList.get(position).getPreviewDetailBean();
            previewDetailBean.isShareVisible = true;
            previewDetailBean.isDownloadVisible = true;
            previewDetailBean.isDeleteVisible = true;
            Album.startPreviewDetailActivity(mContext, 4, previewDetailBean);
        }
    }

    @Override
    public void save(int position) {
        // cloudType is whatever loadData last set, which is 2 on both paths.
        RequestOptionUtils.save(this, cloudType, fileList.get(position).fileId, this);
    }

    @Override
    public void delete(int position) {
        // Stored before the request so that onSuccess knows which row to drop once the server
        // confirms the delete.
        currentPosition = position;
        RequestOptionUtils.deleteSingleWithDialog(this, cloudType, fileList.get(position).fileId, this);
    }

    @Override
    public void download(int position) {
        CommonUtils.showToast(R.string.cloud_download_msg);
        // loadData sets cloudType only to 2, so the else branch runs only if download is called
        // before loadData, while cloudType still has its default of 0.
        if (cloudType == 2) {
            DownloadInTask.instance().addTask(fileList.get(position).getDownloadInfo(2));
        } else {
            DownloadInTask.instance().addTask(fileList.get(position).getDownloadInfo(1));
        }

    }

    @Override
    public void share(int position) {

    }

    @Override
    public void more(int position) {
    }
}
