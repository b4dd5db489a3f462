/*
 * Opens the files named in a scanned share string. The string arrives as the intent extra "bean";
 * loadData splits it into a user name and dash-separated file ids and asks the server for those
 * files through getFiles. The response fills the adapter and the header line. Tapping a row opens
 * a folder screen or a preview. The save button sends all parsed ids to RequestOptionUtils.save,
 * and the download button queues every non-folder file currently in the list.
 */
package com.quanoto.cloud.cloud.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.quanoto.cloud.R;
import com.quanoto.cloud.album.Album;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.BaseSwipeBackActivity;
import com.quanoto.cloud.base.BaseRecycleViewHolder;
import com.quanoto.cloud.cloud.bean.FileListBean;
import com.quanoto.cloud.cloud.bean.FileOptionResponse;
import com.quanoto.cloud.cloud.listener.RequestOptionListener;
import com.quanoto.cloud.cloud.utils.CloudFileUtils;
import com.quanoto.cloud.cloud.utils.RequestOptionUtils;
import com.quanoto.cloud.config.InterfaceMethod;
import com.quanoto.cloud.download.DownloadInTask;
import com.quanoto.cloud.mine.request.UploadUserInfoRequest;
import com.quanoto.cloud.network.ResponseCallback;
import com.quanoto.cloud.utils.DensityUtil;
import com.quanoto.cloud.utils.TurnToActivityUtils;
import com.quanoto.cloud.view.RecycleViewEmptyView;
import com.quanoto.cloud.view.xrecycleview.XRecycleView;
import com.zhy.http.okhttp.bean.ResponseBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ShareResultActivity extends BaseSwipeBackActivity implements View.OnClickListener {
    @Bind(R.id.xrv_share)
    XRecycleView xrv_share;
    /**
     * Written into each tapped bean's ownerType before it is passed to the next screen.
     */
    public static String isShare = "fromShare";
    String qr, userName;

    ArrayList<String> fileList = new ArrayList<>();
    TextView tv_header;

    @Override
    protected int getContentViewLayoutId() {
        setStatusBar();
        // Raw share string; loadData overwrites it with the id part after parsing.
        qr = getIntent().getStringExtra("bean");
        return R.layout.activity_share_result;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        setTitle("云语分享");
        // The shared layout carries share, move and delete actions that this screen hides.
        findViewById(R.id.tv_share).setVisibility(View.GONE);
        findViewById(R.id.tv_move).setVisibility(View.GONE);
        findViewById(R.id.tv_delete).setVisibility(View.GONE);

        // Turns off pull-to-refresh and load-more because the whole list arrives in one request.
        xrv_share.setFlashEnable(false);
        xrv_share.setLoadMoreEnable(false);
    }

    @Override
    protected void loadData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        xrv_share.setLayoutManager(linearLayoutManager);
        // Added as a list header with empty text; the sharer's name is filled in when the file
        // request succeeds.
        tv_header = new TextView(this);
        tv_header.setText("");
        tv_header.setTextSize(14);
        int dp_15 = DensityUtil.dip2px(this, 15);
        int dp_10 = DensityUtil.dip2px(this, 10);
        // setPadding order is left, top, right, bottom: 15dp on the left and top, 10dp on the
        // right and bottom.
        tv_header.setPadding(dp_15, dp_15, dp_10, dp_10);
        tv_header.setBackgroundColor(Color.parseColor("#f0f0f0"));
        tv_header.setTextColor(Color.parseColor("#333333"));
        xrv_share.addHeader(tv_header);

        xrv_share.setAdapter(adapter);
        // Expects the form "userName=NAME&fileIds=ID-ID"; for "userName=u1&fileIds=11-12" it
        // yields userName "u1" and ids "11" and "12". If either separator is missing, the [1]
        // index throws ArrayIndexOutOfBoundsException.
        String[] qrArrs = qr.split("&fileIds=");
        userName = qrArrs[0].split("userName=")[1];
        qr = qrArrs[1];
        String[] fileIds = qr.split("-");
        for (int i = 0; i < fileIds.length; i++) {
            fileList.add(fileIds[i]);
        }
        // Must run after userName is parsed, because getFiles builds its request from it.
        getFiles(fileList);

        findViewById(R.id.tv_save).setOnClickListener(this);
        findViewById(R.id.tv_download).setOnClickListener(this);

        xrv_share.setEmputyView(new RecycleViewEmptyView(this, "没有找到相应的文件", R.mipmap.ic_path_no_file));
    }

    /**
     * Field initializer, so the adapter exists before loadData attaches it and before getFiles
     * fills it.
     */
    XRecycleView.XRecycleViewAdapter adapter = new XRecycleView.XRecycleViewAdapter<FileListBean.ItemsBean>(R.layout.item_share_result) {


        @Override
        public void setViewData(BaseRecycleViewHolder holder, final FileListBean.ItemsBean itemsBean, int position) {
            if (itemsBean != null) {
                CloudFileUtils.setFileIcon((ImageView) holder.getView(R.id.img_file_type), itemsBean.isDir, itemsBean.fileType, itemsBean.fileExt, CloudFileUtils.getThumbnailsPath(itemsBean.thumbnailLoc));
                holder.setText(R.id.tv_fileName, itemsBean.fileName);
                holder.setText(R.id.tv_fileSize, Formatter.formatFileSize(AppContext.getInstance(), itemsBean.fileSize));
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fileClick(itemsBean);
                    }
                });
            }
        }
    };

    public void getFiles(List<String> fileIds) {
        showProgressDialog("正在获取...");
        // The request carries the parsed userName and the id list; the progress dialog is
        // dismissed on both the error and success paths.
        getHttpData(InterfaceMethod.FILE_shareFile, new UploadUserInfoRequest(userName).getShareFileRequest(fileIds), new ResponseCallback<FileListBean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast(e.getMessage());
                disMissProgress();
            }

            @Override
            public void onResponse(ResponseBean<FileListBean> response, int id) {
                disMissProgress();
                // A null data field leaves the list and the header as they were. A non-null
                // response needs bean.user, because its nickName is read for the header.
                if (response.data != null) {
                    FileListBean bean = response.data;
                    adapter.setData(bean.file);
                    tv_header.setText(bean.user.nickName + "的云语分享");
                }
            }
        });
    }

    public void fileClick(FileListBean.ItemsBean bean) {
        // Mutates the bean held by the adapter, so its ownerType stays set after returning from
        // the opened screen.
        bean.ownerType = isShare;
        if (bean.isDir) {
            TurnToActivityUtils.turnToNormalActivity(this, ShareResultDetailActivity.class, bean);
        } else {
            Album.startPreviewDetailActivity(this, 3, bean.getPreviewDetailBean());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                // Saves every parsed id, whether or not the server returned it.
                saveToYunPan(fileList);
                break;
            case R.id.tv_download:
                // Takes every row in the adapter; there is no per-row selection.
                List<FileListBean.ItemsBean> selectList = adapter.getData();
                downLoad(selectList);
                break;
        }
    }

    /**
     * 下载
     *
     * @param downList
     */
    public void downLoad(List<FileListBean.ItemsBean> downList) {
        // A null list is treated the same as an empty one.
        int size = downList == null ? 0 : downList.size();
        if (size == 0) {
            showToast("请选择下载的文件");
        } else {
            List<FileListBean.ItemsBean> fileDownList = new ArrayList<FileListBean.ItemsBean>();
            for (int i = 0; i < size; i++) {
                FileListBean.ItemsBean itemBean = downList.get(i);
                // Folders are skipped; if every entry is a folder, the "not supported" toast shows
                // and nothing is queued.
                if (!itemBean.isDir) {
                    fileDownList.add(itemBean);
                }
            }
            int downSize = fileDownList.size();
            if (downSize == 0) {
                showToast("抱歉,暂不支持文件夹的下载");
            } else {
                showToast(R.string.cloud_download_msg);
                for (int i = 0; i < downSize; i++) {
                    FileListBean.ItemsBean itemBean = fileDownList.get(i);
                    // One download task is queued per non-folder file, in list order.
                    DownloadInTask.instance().addTask(itemBean.getDownloadInfo(1));
                }
            }
        }
    }

    public void saveToYunPan(ArrayList<String> fileList) {
        // Success or failure is reported only by a toast; the list is not reloaded.
        RequestOptionUtils.save(this, 2, fileList, new RequestOptionListener() {
            @Override
            public <T> void onSuccess(int optionType, FileOptionResponse<T> object) {
                showToast("保存成功");
            }

            @Override
            public void onError(int optionType) {
                showToast("保存失败");
            }


        });
    }

}
