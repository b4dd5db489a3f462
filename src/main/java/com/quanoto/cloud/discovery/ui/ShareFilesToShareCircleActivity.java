/*
 * Screen that summarizes files chosen for sharing and posts them to the share circle.
 * startForResult packs the file list and a preformatted total size into Intent extras. loadData
 * reads them back and shows the first file's name and thumbnail plus the size, or closes the
 * screen when the list is missing or empty. Tapping the toolbar's OK button builds a request from
 * the typed text and every file id and sends it off the main thread; on success it returns
 * RESULT_OK to the caller and finishes.
 */
package com.quanoto.cloud.discovery.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.quanoto.cloud.R;
import com.quanoto.cloud.app.BaseActivity;
import com.quanoto.cloud.discovery.bean.ShareCircleBean;
import com.quanoto.cloud.discovery.bean.ShareCircleResource;
import com.quanoto.cloud.network.ProgressSubscriber;
import com.quanoto.cloud.utils.CloudRetrofitUtils;
import com.quanoto.cloud.utils.CommonUtils;
import com.quanoto.cloud.view.CustomerToolbar;
import com.quanoto.cloud.view.widget.PasteEditText;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;

public class ShareFilesToShareCircleActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra keys shared by startForResult, which writes them, and loadData, which reads them.
     */
    private static final String EXTRA_FILE_SIZE = "size";
    private static final String EXTRA_LIST = "list";

    @Bind(R.id.toolbar)
    CustomerToolbar toolbar;
    @Bind(R.id.et_publishShareCircle_content)
    PasteEditText etPublishShareCircleContent;// 待分享的内容描述
    @Bind(R.id.iv_icon)
    ImageView ivIcon;       // 默认提取第一个文件的缩略图
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_file_size)
    TextView tvFileSize;    // 分享的总的文件大小

    private ArrayList<ShareFileDetail> list;

    @Override
    protected int getContentViewLayoutId() {
        setStatusBar();
        return R.layout.activity_share_files_to_share_circle;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        toolbar.setShowBackText(R.string.common_cancel);
        toolbar.setShowOKText(R.string.common_publish);
        // Only the OK button gets this listener, so onClick treats every click as publish.
        toolbar.setOnOKClickListener(this);
    }

    @Override
    protected void loadData() {
        // The cast is unchecked; when launched through startForResult the extra holds the
        // ArrayList put there.
        list = (ArrayList<ShareFileDetail>) getIntent().getSerializableExtra(EXTRA_LIST);
        if (list == null || list.isEmpty()) {
            finish();
        } else {
            // One file shows its plain name; for several, share_file_format gets the first name
            // and the count, so three files give the first name with 3.
            if (list.size() == 1) {
                tvName.setText(list.get(0).fileName);
            } else {
                tvName.setText(getString(R.string.share_file_format, list.get(0).fileName, list.size()));
            }
            // The first file's thumbnail alone stands for the whole set; the picture icon shows
            // until it loads.
            Glide.with(this)
                    .load(Uri.parse(list.get(0).thumbnailURIString))
                    .asBitmap()
                    .dontAnimate()
                    .placeholder(R.mipmap.ic_cloud_file_type_picture)
                    .into(ivIcon);
            tvFileSize.setText(getIntent().getStringExtra(EXTRA_FILE_SIZE));
        }
    }

    @Override
    public void onClick(View v) {
        String content = etPublishShareCircleContent.getText().toString();
        ArrayList<ShareCircleResource> resources = new ArrayList<>();
        ShareCircleResource resource;
        // Only fileId is copied into each resource; names and thumbnails are not sent per file.
        for (ShareFileDetail shareFileDetail : list) {
            resource = new ShareCircleResource();
            resource.fileId = shareFileDetail.fileId;
            resources.add(resource);
        }
        ShareCircleBean shareCircleBean = ShareCircleBean.getInstanceForRequest(
                content,
                resources);
        // Name and size are read back from the TextViews, so the request carries exactly the text
        // loadData displayed.
        shareCircleBean.fileName = tvName.getText().toString();
        shareCircleBean.fileSize = tvFileSize.getText().toString();
        shareCircleBean.coterieSource = 2;

        // The request runs on the io scheduler and the callback on the main thread, so onResponse
        // may touch the UI and finish the activity.
        CloudRetrofitUtils.getService().addCoterie(shareCircleBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<ShareCircleBean>(this) {
                    @Override
                    public void onResponse(ShareCircleBean result) {
                        CommonUtils.showToast(R.string.share_files_success);
                        ShareFilesToShareCircleActivity.this.setResult(RESULT_OK);
                        ShareFilesToShareCircleActivity.this.finish();
                    }
                });
    }

    public static void startForResult(Activity activity,
                                      @NonNull ArrayList<ShareFileDetail> shareFileDetailList,
                                      @NonNull String totalFileSizeWithUnit,
                                      int requestCode) {
        Intent intent = new Intent(activity, ShareFilesToShareCircleActivity.class);
        intent.putExtra(EXTRA_LIST, shareFileDetailList);
        intent.putExtra(EXTRA_FILE_SIZE, totalFileSizeWithUnit);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Serializable so the list can travel as one Intent extra; the thumbnail is kept as a string
     * that loadData parses into a Uri.
     */
    public static final class ShareFileDetail implements Serializable {
        public String fileId;
        public String fileName;
        public String thumbnailURIString;

        public ShareFileDetail(@NonNull String fileId, @NonNull String fileName, @NonNull String thumbnail) {
            this.fileId = fileId;
            this.fileName = fileName;
            this.thumbnailURIString = thumbnail;
        }
    }
}
