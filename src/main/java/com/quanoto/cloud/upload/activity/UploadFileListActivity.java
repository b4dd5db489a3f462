/*
 * Lists audio, document or other files on the device and lets the user tick some of them for
 * upload. loadData reads the file kind from the launching intent and fills fileList on a
 * background thread. It then sends FINISH, so the handler passes the list to the adapter and hides
 * the progress dialog on the main thread. The select-all label toggles every item's selected flag.
 * The toolbar's OK button gathers the ticked paths and either uploads them directly or passes them
 * to SelectPathActivity, depending on the destination held in AppContext.
 */
package com.quanoto.cloud.upload.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.BaseActivity;
import com.quanoto.cloud.cloud.utils.RequestOptionUtils;
import com.quanoto.cloud.file.bean.BaseFileModel;
import com.quanoto.cloud.upload.adapter.FileListAdapter;
import com.quanoto.cloud.utils.CommonUtils;
import com.quanoto.cloud.utils.FileUtils;
import com.quanoto.cloud.view.CustomerToolbar;

import java.util.ArrayList;
import java.util.List;

/**
 * 文档和音视频
 */

public class UploadFileListActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.recy_doc_music)
    RecyclerView recyDocMusic;
    @Bind(R.id.toolbar)
    CustomerToolbar toolbar;
    @Bind(R.id.tv_select_all)
    TextView tvSelectAll;
    /**
     * Holds the models shown by the adapter. The background load replaces the whole list, and the
     * OK button reads the selected flag on each item.
     */
    private List<BaseFileModel> fileList = new ArrayList<>();
    /**
     * Records whether the last select-all tap selected everything, so the next tap does the
     * opposite; setSelectAll and setSelectNone keep it in step with the label text.
     */
    private boolean selectAll;
    private FileListAdapter adapter;
    /**
     * Reused on every OK tap and cleared first, so paths from an earlier tap never carry over.
     */
    private ArrayList<String> filePathList = new ArrayList<>();
    /**
     * Taken from the "fileType" extra: 3 for audio, 4 for documents, 5 for other files.
     */
    private int fileSelectType;
    private static final int FINISH = 1;
    /**
     * The handler is created while the activity is constructed on the main thread, so
     * handleMessage runs there and can touch the adapter and the dialog after the worker thread
     * finishes.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == FINISH) {
                //获取到列表后的处理
                adapter.setData(fileList);
                disMissProgress();
            }
        }
    };

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.upload_doc_music_activity;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        setStatusBar();
        setTitle(getString(R.string.cloud_file_select));
        recyDocMusic.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FileListAdapter(this);
        recyDocMusic.setAdapter(adapter);
        //判断上传目的地
        if (AppContext.getInstance().mainSelect == 0) {
            if (AppContext.getInstance().cloudType == 2 && AppContext.getInstance().familyId == null) {
                toolbar.setShowOKText(getString(R.string.common_next));
            } else {
                toolbar.setShowOKText(getString(R.string.common_sure));
            }
        } else {
            toolbar.setShowOKText(getString(R.string.common_next));
        }
        toolbar.setOnOKClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filePathList.clear();
                for (BaseFileModel fileModel : fileList) {
                    if (fileModel.selected) {
                        filePathList.add(fileModel.path);
                    }
                }
                // With nothing ticked, only a toast is shown and no screen or upload is started.
                if (filePathList.size() == 0) {
                    CommonUtils.showToast(R.string.common_select_no_file);
                } else {
                    if (AppContext.getInstance().mainSelect == 0) {
                        if (AppContext.getInstance().cloudType == 2 && AppContext.getInstance().familyId == null) {
                            Intent intent = new Intent(UploadFileListActivity.this, SelectPathActivity.class);
                            intent.putStringArrayListExtra("fileSelect", filePathList);
                            startActivity(intent);
                        } else {
                            // Uploads straight into the folder and family already chosen in
                            // AppContext, passing the cloud type along.
                            RequestOptionUtils.fileInitAndUpload(mContext, filePathList,
                                    AppContext.getInstance().familyId, AppContext.getInstance().uploadFileParent,
                                    AppContext.getInstance().cloudType);
                        }
                    } else {
                        // When mainSelect is not 0, a destination must be picked first, so the
                        // paths go to SelectPathActivity under the "fileSelect" extra.
                        Intent intent = new Intent(UploadFileListActivity.this, SelectPathActivity.class);
                        intent.putStringArrayListExtra("fileSelect", filePathList);
                        startActivity(intent);
                    }
                }
            }
        });
        tvSelectAll.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // Defaults to 3, the audio list, when the intent carries no "fileType". A value outside 3
        // to 5 leaves fileList as the empty list it started with, yet FINISH is still sent, so the
        // dialog still closes.
        fileSelectType = getIntent().getIntExtra("fileType", 3);
        showProgressDialog();
        // The device scan runs off the main thread, and its result reaches the UI only through the
        // handler message.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (fileSelectType == 3) {
                    //音频
                    fileList = FileUtils.getAudioList(mContext);
                } else if (fileSelectType == 4) {
                    //文档
                    fileList = FileUtils.getDocList(mContext);
                } else if (fileSelectType == 5) {
                    //其它
                    fileList = FileUtils.getOtherList(mContext);
                }
                handler.sendEmptyMessage(FINISH);
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select_all:
                // The branch depends only on the stored flag, not on a count of the ticked items.
                if (selectAll) {
                    //取消全选
                    for (int i = 0; i < fileList.size(); i++) {
                        fileList.get(i).selected = false;
                    }
                    // After the flags change, the list is redrawn, the adapter is told the new
                    // state, and the label and flag here are updated to match.
                    adapter.notifyDataSetChanged();
                    adapter.setSelectNone();
                    setSelectNone();
                } else {
                    //全选
                    for (int i = 0; i < fileList.size(); i++) {
                        fileList.get(i).selected = true;
                    }
                    adapter.notifyDataSetChanged();
                    adapter.setSelectAll();
                    setSelectAll();
                }
                break;
        }
    }

    /**
     * Marks everything as selected and switches the label, so the next tap reads as deselect-all.
     */
    public void setSelectAll() {
        selectAll = true;
        tvSelectAll.setText(R.string.common_select_none);
    }

    public void setSelectNone() {
        selectAll = false;
        tvSelectAll.setText(R.string.common_select_all);
    }
}
