/*
 * Shows the contents of a shared item in a FileFragment and lets the user save or download the
 * entries that fragment returns. The item comes in as the serialized "bean" extra, which
 * getContentViewLayoutId reads. loadData then builds the fragment from that bean's fileId and
 * fileName, so the extra must be read before loadData runs. Save turns the entries into file ids
 * for RequestOptionUtils.save. Download drops directories and queues each remaining file with
 * DownloadInTask, while the share, move and delete buttons are hidden.
 */
package com.quanoto.cloud.cloud.activity;

import android.os.Bundle;
import android.view.View;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.BaseSwipeBackActivity;
import com.quanoto.cloud.cloud.bean.FileListBean;
import com.quanoto.cloud.cloud.bean.FileOptionResponse;
import com.quanoto.cloud.cloud.fragment.FileFragment;
import com.quanoto.cloud.cloud.listener.RequestOptionListener;
import com.quanoto.cloud.cloud.utils.RequestOptionUtils;
import com.quanoto.cloud.download.DownloadInTask;

import java.util.ArrayList;
import java.util.List;

public class ShareResultDetailActivity extends BaseSwipeBackActivity implements View.OnClickListener{
    FileListBean.ItemsBean bean;
    /**
     * Assigned only in loadData, and both click branches dereference it, so clicks depend on
     * loadData having run first.
     */
    FileFragment fileFragment;
    @Override
    protected int getContentViewLayoutId() {
        setStatusBar();
        // If the extra is absent, bean stays null and loadData fails on bean.fileId.
        bean = (FileListBean.ItemsBean) getIntent().getSerializableExtra("bean");
        return R.layout.activity_share_result_detail;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        findViewById(R.id.tv_share).setVisibility(View.GONE);
        findViewById(R.id.tv_move).setVisibility(View.GONE);
        findViewById(R.id.tv_delete).setVisibility(View.GONE);
        findViewById(R.id.tv_save).setOnClickListener(this);
        findViewById(R.id.tv_download).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_save:
                // Both buttons act on whatever list the fragment's getFileList returns, rather
                // than on the bean passed in.
                saveToYunPan(getFileIds(fileFragment.getFileList()));
                break;
            case R.id.tv_download:
                downLoad(fileFragment.getFileList());
                break;
        }
    }


    /**
     * @return 文件信息
     * 获取选中item的文件id
     */
    public ArrayList<String> getFileIds(List<FileListBean.ItemsBean> downList) {
        ArrayList<String> fileIds = new ArrayList<String>();
        // Gives one id per entry in list order, with duplicates kept; the list must be non-null
        // because size() is called directly.
        for (int i = 0, size = downList.size(); i < size; i++) {
            FileListBean.ItemsBean bean = downList.get(i);
            fileIds.add(bean.fileId);
        }
        return fileIds;
    }

    /**
     * 下载
     */
    public void downLoad(List<FileListBean.ItemsBean> downList) {
        // A null list and an empty list are treated alike: show the prompt and stop.
        int size = downList == null ? 0 : downList.size();
        if (size == 0) {
            showToast("请选择下载的文件");
            return;
        }
        /**
         * 进行筛选
         */
        List<FileListBean.ItemsBean> fileDownList = new ArrayList<FileListBean.ItemsBean>();
        for (int i = 0; i < size; i++) {
            FileListBean.ItemsBean bean = downList.get(i);
            // Only non-directory entries are kept, so a list of two files and one folder queues
            // two downloads.
            if (!bean.isDir) {
                fileDownList.add(bean);
            }
        }
        int downSize = fileDownList.size();
        // The folder message appears only when every entry was a directory; in a mixed list the
        // folders are dropped silently.
        if (downSize == 0) {
            showToast("抱歉,暂不支持文件夹的下载");
        } else {
            showToast(R.string.cloud_download_msg);
            for (int i = 0; i < downSize; i++) {
                FileListBean.ItemsBean bean = fileDownList.get(i);
                // Each file becomes its own task on the shared DownloadInTask instance.
                DownloadInTask.instance().addTask(bean.getDownloadInfo(1));
            }
        }
    }


    /**
     * 保存
     */
    public void saveToYunPan(ArrayList<String> fileList) {
        // Returns with no request and no toast when there are no ids.
        if (fileList == null || fileList.size() == 0) {
            return;
        }
        // Both callbacks ignore optionType and the response and only report the outcome with a
        // toast.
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

    @Override
    protected void loadData() {
        // isShare(true) is set before the transaction commits, and the fragment replaces whatever
        // occupies the root container.
        fileFragment = FileFragment.newInstance(bean.fileId, bean.fileName, 1);
        fileFragment.isShare(true);
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_share_result_detail,fileFragment).commit();
    }
}
