/*
 * Publishes a share-circle post with optional images. With no images the post is sent at once.
 * Otherwise each image is scaled and recompressed on a background thread, and the resulting paths
 * go to the main thread through the handler. From there they are uploaded through UploadManager.
 * Only when the success count reaches the number of files are the returned file records attached
 * to the addCoterie request. The success and fail counters are shared across the upload callbacks
 * and decide when a batch is finished. The activity, if set through setActivity, shows and
 * dismisses the progress dialog around this flow.
 */
package com.quanoto.cloud.discovery.model;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.BaseActivity;
import com.quanoto.cloud.bean.UploadInfo;
import com.quanoto.cloud.discovery.bean.ShareCircleBean;
import com.quanoto.cloud.discovery.bean.ShareCircleResource;
import com.quanoto.cloud.network.ProgressSubscriber;
import com.quanoto.cloud.test.ResponseFileInit;
import com.quanoto.cloud.upload.UploadManager;
import com.quanoto.cloud.utils.CloudHttpUtils;
import com.quanoto.cloud.utils.CloudRetrofitUtils;
import com.quanoto.cloud.utils.ImageUtil;
import com.quanoto.cloud.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PublishShareCircleMainModel {
    private PublishShareCircleResultListener mListener;
    private String content;
    /**
     * These count per-file upload outcomes. A batch is finished when their sum equals the number
     * of compressed files.
     */
    int successCount = 0;
    int failCount = 0;
    /**
     * The same pixel size goes to both the scaling step and the saving step.
     */
    private int bitmapOutSize = 1280;

    private BaseActivity activity;

    /**
     * Bound to the main looper, so uploading starts on the UI thread after compression finishes on
     * the worker thread. Message what 0 carries the list of compressed file paths.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                List<String> parseList = (List<String>) msg.obj;
                upload(parseList);
            }
        }
    };


    public PublishShareCircleMainModel(PublishShareCircleResultListener listener) {
        this.mListener = listener;
    }

    /**
     * content is kept in a field because on the image path publishShare runs later, from an upload
     * callback.
     */
    public void publish(List<String> dataList, String content) {
        this.content = content;
        // A null or empty list skips compression and upload and publishes text only, with an empty
        // resource list.
        if (dataList == null || dataList.size() == 0) {
            publishShare(null);
        } else {
            // 进行图片压缩
            doBitmap(dataList);
        }
    }

    public void doBitmap(final List<String> dataList) {
        // Compression runs off the main thread. Output paths are collected in input order, one
        // compressed file per input path.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> parseList = new ArrayList<String>();
                for (String path : dataList) {
                    Bitmap bitmap = ImageUtil.parseBitmapToSize(path, bitmapOutSize);
                    String filePath = ImageUtil.saveImageToSD(bitmap, 90, bitmapOutSize);
                    parseList.add(filePath);
                    File file = new File(filePath);
                    // Logs the compressed size in kilobytes; for example, a 204800-byte file logs
                    // 200.0KB.
                    LogUtils.log("---压缩后图片大小---->" + ((float) file.length() / 1024) + "KB");
                }
                // Posting to the handler hands the finished list back to the main thread for
                // upload.
                Message msg = handler.obtainMessage();
                msg.what = 0;
                msg.obj = parseList;
                handler.sendMessage(msg);
            }
        }).start();
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    public void upload(final List<String> parseList) {
        if (activity != null) {
            activity.showProgressDialog();
        }
        UploadManager.instance().uploadFilesShare(parseList, null, new UploadManager.InitListener() {
            // Set by initSuccess. The per-file callbacks pass whatever value it holds at that
            // moment to the counting methods.
            public List<ResponseFileInit> fileInitList;

            @Override
            public void uploadProgress(UploadInfo uploadInfo) {
            }

            @Override
            public void uploadError(UploadInfo uploadInfo) {
                publishShareCountFail(parseList, fileInitList);
            }

            @Override
            public void uploadSuccess(UploadInfo uploadInfo) {
                publishShareCountSuccess(parseList, fileInitList);
            }

            @Override
            public void initError() {
                // An initialization failure ends the flow with the generic network error without
                // touching either counter.
                if (activity != null) {
                    activity.disMissProgress();
                }
                if (mListener != null) {
                    mListener.onError(AppContext.getInstance().getString(R.string.common_netWorkError));
                }
            }

            @Override
            public void initSuccess(List<ResponseFileInit> fileInitList) {
                this.fileInitList = fileInitList;
            }
        });
    }

    /**
     * Called once per successful file. With 3 files, the third success calls publishShare with the
     * server file records and then deletes the local compressed copies. With 2 successes and 1
     * failure, whichever callback arrives last reports the generic network error instead.
     */
    public void publishShareCountSuccess(List<String> parseList, List<ResponseFileInit> fileInitList) {
        successCount++;
        if (successCount == parseList.size()) {
            publishShare(fileInitList);
            for (String path : parseList) {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
        } else if ((successCount + failCount) == parseList.size()) {
            if (activity != null) {
                activity.disMissProgress();
            }
            if (mListener != null) {
                mListener.onError(AppContext.getInstance().getString(R.string.common_netWorkError));
            }
        }
    }

    /**
     * Each failure increments failCount. When successes and failures together cover every file,
     * the dialog is dismissed and the generic network error is reported.
     */
    public void publishShareCountFail(List<String> parseList, List<ResponseFileInit> fileInitList) {
        failCount++;
        if ((successCount + failCount) == parseList.size()) {
            if (activity != null) {
                activity.disMissProgress();
            }
            if (mListener != null) {
                mListener.onError(AppContext.getInstance().getString(R.string.common_netWorkError));
            }
        }
    }

    /**
     * Maps each server file record to a ShareCircleResource carrying its id and type, and wraps
     * the list with the stored content. It then posts the bean with addCoterie on an IO thread and
     * observes the result on the main thread.
     */
    private void publishShare(List<ResponseFileInit> response) {
        // A null argument, which is how the text-only path from publish arrives, becomes an empty
        // attachment list.
        response = response == null ? new ArrayList<ResponseFileInit>() : response;
        List<ShareCircleResource> list = new ArrayList<>();
        for (ResponseFileInit fileInfo : response) {
            ShareCircleResource shareCircleResource = new ShareCircleResource();
            shareCircleResource.fileId = fileInfo.fileId;
            shareCircleResource.fileType = fileInfo.fileType;
            list.add(shareCircleResource);
        }
        ShareCircleBean bean = ShareCircleBean.getInstanceForRequest(content, list);
        bean.coterieSource = 1;
        CloudRetrofitUtils.getService().addCoterie(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<ShareCircleBean>(activity) {
                    @Override
                    public void onResponse(ShareCircleBean result) {
                        if (activity != null) {
                            activity.disMissProgress();
                        }
                        if (mListener != null) {
                            mListener.onSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Delegates to ProgressSubscriber first. The listener then gets the
                        // exception message, or the generic network error when that message is
                        // null.
                        super.onError(e);
                        if (mListener != null) {
                            mListener.onError(e.getMessage() != null ? e.getMessage() : AppContext.getInstance().getString(R.string.common_netWorkError));
                        }
                    }
                });
    }

    /**
     * Passes this model to CloudHttpUtils.cancel and drops the listener, so later callbacks skip
     * notifying anyone.
     */
    public void removeCallback() {
        CloudHttpUtils.cancel(this);
        mListener = null;
    }

    // 发布监听接口
    public interface PublishShareCircleResultListener {
        void onSuccess();

        void onError(@NonNull String error);
    }
}
