/*
 * Shows the device's videos in a four-column grid and lets the user pick some to upload. loadData
 * reads the video list on a background thread, then posts LOAD_FINISH. The handler picks that up
 * on the main thread, hides the progress dialog and gives the rows to the adapter. The toolbar OK
 * button gathers the paths of the selected rows. Depending on AppContext's mainSelect, cloudType
 * and familyId, it then opens SelectPathActivity or starts the upload at once. The select-all text
 * toggles every row and keeps the selectAll flag and its label in step.
 */
package com.quanoto.cloud.upload.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.BaseActivity;
import com.quanoto.cloud.cloud.utils.RequestOptionUtils;
import com.quanoto.cloud.file.bean.MediaModel;
import com.quanoto.cloud.upload.adapter.VideoAdapter;
import com.quanoto.cloud.utils.CommonUtils;
import com.quanoto.cloud.utils.DensityUtil;
import com.quanoto.cloud.utils.FileUtils;
import com.quanoto.cloud.view.CustomerToolbar;

import java.util.ArrayList;
import java.util.List;

public class VideoActivity extends BaseActivity implements View.OnClickListener {


    @Bind(R.id.recy_doc_music)
    RecyclerView mRvContentList;
    @Bind(R.id.toolbar)
    CustomerToolbar toolbar;
    @Bind(R.id.tv_select_all)
    TextView tvSelectAll;


    /**
     * Static, so a new value applies to every VideoActivity built afterwards, not just this one.
     */
    public static int spanCount = 4;

    private VideoAdapter adapter;
    /**
     * True after select-all and false after select-none; it decides which way the next tap on
     * tvSelectAll goes.
     */
    private boolean selectAll;


    /**
     * Assigned on the loader thread and handed to the adapter only when LOAD_FINISH arrives; OK
     * and select-all walk this same list.
     */
    private List<MediaModel> videoRows;
    private static final int LOAD_FINISH = 1;
    private ArrayList<String> filePathList=new ArrayList<>();


    /**
     * Built with no Looper argument, so it uses the Looper of the thread creating the activity
     * (the main thread), and handleMessage may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == LOAD_FINISH) {
                disMissProgress();
                adapter.setData(videoRows);
            }
        }
    };

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.upload_doc_music_activity;
    }

    @Override
    protected void initViewsAndEvents(final Bundle savedInstanceState) {
        setStatusBar();
        setTitle("视频");

        // 用来布局
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, spanCount);
        mRvContentList.setLayoutManager(mGridLayoutManager);
        // 五个dp
        mRvContentList.setPadding(DensityUtil.dip2px(mContext, 5), DensityUtil.dip2px(mContext, 15), 0, 0);
        adapter = new VideoAdapter(mContext,"video");
        mRvContentList.setAdapter(adapter);

        // Chooses the label to match what OK will do. With mainSelect 0, cloudType 2 and a null
        // familyId, OK opens the path chooser and the label reads "next". Otherwise under
        // mainSelect 0 it uploads straight away and reads "sure". Any nonzero mainSelect always
        // reads "next".
        if(AppContext.getInstance().mainSelect==0){
            if(AppContext.getInstance().cloudType==2&&AppContext.getInstance().familyId==null){
                toolbar.setShowOKText(getString(R.string.common_next));
            }else {
                toolbar.setShowOKText(getString(R.string.common_sure));
            }
        }else {
            toolbar.setShowOKText(getString(R.string.common_next));
        }



        toolbar.setOnOKClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared on each tap so repeated presses don't pile up paths; e.g. with rows 0
                // and 2 selected out of three, the list holds exactly those two paths.
                filePathList.clear();
                for (MediaModel videoModel:videoRows) {
                    if(videoModel.selected){
                        filePathList.add(videoModel.path);
                    }
                }

                // With nothing selected, only a toast is shown and no screen or upload is started.
                if(filePathList.size()==0){
                    CommonUtils.showToast(R.string.common_select_no_file);
                }else {
                    if(AppContext.getInstance().mainSelect==0){
                        if(AppContext.getInstance().cloudType==2&&AppContext.getInstance().familyId==null){


                            Intent intent = new Intent(VideoActivity.this, SelectPathActivity.class);
                            intent.putStringArrayListExtra("fileSelect", filePathList);
                            startActivity(intent);

                        }else {
                            // Uploads directly, using the target family, parent folder and cloud
                            // type held in AppContext.
                            RequestOptionUtils.fileInitAndUpload(mContext,filePathList,
                                    AppContext.getInstance().familyId,AppContext.getInstance().uploadFileParent,AppContext.getInstance().cloudType);
                        }
                    }else {
                        Intent intent = new Intent(VideoActivity.this.mContext, SelectPathActivity.class);
                        intent.putStringArrayListExtra("fileSelect",filePathList);
                        startActivity(intent);

                    }
                }

            }
        });









        // 选择所有的文件
        tvSelectAll.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        showProgressDialog(R.string.loading);
        // The video scan runs off the main thread; the progress dialog stays up until the handler
        // receives LOAD_FINISH.
        new Thread(new Runnable() {
            @Override
            public void run() {
                videoRows = FileUtils.getVideoList(mContext);
                handler.sendEmptyMessage(LOAD_FINISH);
            }
        }).start();
    }





    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select_all:
                // The current flag picks the direction. Every row's selected flag is rewritten,
                // then notifyDataSetChanged makes the adapter rebind the cells, and finally the
                // adapter's and the activity's select state are reset to match.
                if (selectAll){


                    for (MediaModel videoModel : videoRows){
                        videoModel.selected= false;
                    }
                    adapter.notifyDataSetChanged();

                    adapter.setSelectNone();
                    setSelectNone();
                }else {

                    for (MediaModel videoModel : videoRows){
                        videoModel.selected= true;
                    }
                    adapter.notifyDataSetChanged();

                    adapter.setSelectAll();
                    setSelectAll();
                }


                break;
        }
    }


    /**
     * 设置全选
     */
    public void setSelectAll() {
        // The label then offers the opposite action, "select none"; only the flag and text change
        // here, not the rows.
        selectAll = true;
        tvSelectAll.setText(R.string.common_select_none);
    }

    /**
     * 设置全不选
     */
    public void setSelectNone() {
        // Resets the flag so the next tap selects everything; the label goes back to "select all".
        selectAll = false;
        tvSelectAll.setText(R.string.common_select_all);
    }
}
