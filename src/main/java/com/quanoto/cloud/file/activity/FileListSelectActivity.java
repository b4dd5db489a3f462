/*
 * A list picker for audio, document or other files, launched for a result. loadData scans storage
 * on a worker thread and then posts FINISH. The handler receives it, passes the list to the
 * adapter and closes the progress dialog. The OK button returns the selected BaseFileModel in the
 * "fileSelect" extra, but only when a file is selected and its size is not zero.
 */
package com.quanoto.cloud.file.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.BaseActivity;
import com.quanoto.cloud.file.adapter.FileListSelectAdapter;
import com.quanoto.cloud.file.bean.BaseFileModel;
import com.quanoto.cloud.utils.CommonUtils;
import com.quanoto.cloud.utils.FileUtils;
import com.quanoto.cloud.view.CustomerToolbar;

import java.util.ArrayList;
import java.util.List;

public class FileListSelectActivity extends BaseActivity {
    private static final int FINISH = 1;    //文件列表查询完毕
    @Bind(R.id.recy_doc_music)
    RecyclerView recyDocMusic;
    @Bind(R.id.toolbar)
    CustomerToolbar toolbar;
    private FileListSelectAdapter adapter;
    private int fileSelectType;//音频，文档等
    private List<BaseFileModel> fileList = new ArrayList<>();
    private boolean isSingle;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.file_doc_music_activity;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        setStatusBar();
        setTitle(getString(R.string.cloud_file_select));
        // Defaults to single selection, and only that mode is acted on by the OK button.
        isSingle = getIntent().getBooleanExtra("singleSelect", true);
        recyDocMusic.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new FileListSelectAdapter(mContext);
        recyDocMusic.setAdapter(adapter);
        toolbar.setShowOKText(getString(R.string.common_sure));

        toolbar.setOnOKClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                if (isSingle) {
                    //单选
                    if (adapter.getFileSelect() != null && adapter.getFileSelect().size != 0)        //获取选择的文件不为空并且文件大小不为0
                    {
                        intent.putExtra("fileSelect", adapter.getFileSelect());
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        CommonUtils.showToast(R.string.common_select_no_file);
                    }
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // Types 3, 4 and 5 select audio, documents and other files. With any other value the scan
        // is skipped and the list stays empty.
        fileSelectType = getIntent().getIntExtra("fileType", 3);     //默认音频
        showProgressDialog();
        // The scan runs off the main thread so the UI stays responsive. fileList is replaced on
        // the worker and read only after FINISH arrives.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (fileSelectType == 3) {
                    fileList = FileUtils.getAudioList(mContext);
                } else if (fileSelectType == 4) {
                    fileList = FileUtils.getDocList(mContext);
                } else if (fileSelectType == 5) {
                    fileList = FileUtils.getOtherList(mContext);
                }
                // Sent for every type, so the progress dialog is dismissed even when nothing was
                // scanned.
                handler.sendEmptyMessage(FINISH);
            }
        }).start();
    }

    /**
     * 文件扫描线程结束后刷新列表
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The Handler is built without a Looper during field initialization on the main
            // thread, so it is bound to the main thread and this code may update the adapter.
            if (msg.what == FINISH) {
                adapter.setData(fileList);
                disMissProgress();      //数据查询完毕
            }
        }
    };

    /**
     * 启动音频选择、文档选择、其他类型页面
     *
     * @param activity       上下文对象
     * @param requestCode    请求码
     * @param fileSelectType 3：音频   4：文档   5：其他
     * @param isSingle       是否单选
     */
    public static void startFileListSelectActivity(Activity activity, int requestCode, int fileSelectType, boolean isSingle) {
        // Uses the same extra keys that initViewsAndEvents and loadData read, and the result comes
        // back to the caller under requestCode.
        Intent intent = new Intent(activity, FileListSelectActivity.class);
        intent.putExtra("singleSelect", isSingle);
        intent.putExtra("fileType", fileSelectType);
        activity.startActivityForResult(intent, requestCode);
    }
}
