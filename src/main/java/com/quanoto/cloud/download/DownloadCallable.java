/*
 * Downloads one file in ranges of at most 204800 bytes, appending each Base64-decoded chunk to a
 * file named with a .loading suffix in the target directory and renaming it to the final name once
 * start reaches fileSize. call resolves the directory, checks the name and any finished copy,
 * opens the partial file in append mode, then loops download from completeSize until it reports no
 * progress or pause is set. Start, progress per chunk, success, error and pause are reported
 * through the Listener.
 */
package com.quanoto.cloud.download;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.bean.DownloadInfo;
import com.quanoto.cloud.config.Constants;
import com.quanoto.cloud.config.InterfaceMethod;
import com.quanoto.cloud.download.bean.RequestDownloadBean;
import com.quanoto.cloud.network.ResponseCallback;
import com.quanoto.cloud.utils.CloudHttpUtils;
import com.quanoto.cloud.utils.LogUtils;
import com.quanoto.cloud.utils.Md5Utils;
import com.zhy.http.okhttp.bean.ResponseBean;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import okhttp3.Call;

/**
 * 下载文件
 */
public class DownloadCallable implements Callable<Void> {
    private File dir;
    //文件总大小
    private long fileSize;
    private FileOutputStream fos;
    /**
     * Reset at the start of each download call and set true only when a chunk was written;
     * download returns it after postSync, so the loop goes on only if the callback has already
     * run.
     */
    private boolean flag = false;
    //暂停标记符
    private volatile boolean pause;
    private DownloadInfo downloadInfo;
    private Listener listener;

    public DownloadCallable(final DownloadInfo downloadInfo, final Listener listener) {
        this.downloadInfo = downloadInfo;
        this.listener = listener;
        fileSize = downloadInfo.fileSize;
    }

    @Override
    public Void call() throws Exception {
        listener.downloadStart(downloadInfo);
        downloadInfo.setDownState(2);
        // A null, empty or blank path falls back to the default directory, which is also stored
        // back into the info.
        if (TextUtils.isEmpty(downloadInfo.filePath) || TextUtils.isEmpty(downloadInfo.filePath.trim())) {
            dir = new File(Constants.DOWNLOAD_PATH);
            downloadInfo.filePath = Constants.DOWNLOAD_PATH;
        } else {
            dir = new File(downloadInfo.filePath);
        }
        try {
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Both the final and the partial name must resolve inside dir; a name such as ../x is
            // rejected and reported as an error with the file name as the message.
            if (!isInDir(downloadInfo.fileName) || !isInDir(downloadInfo.fileName + ".loading")) {
                downloadInfo.setDownState(0);
                listener.downloadError(downloadInfo, downloadInfo.fileName);
                return null;
            }
            // 本地已有校验一致的完整文件时直接视为下载成功
            File file = new File(dir + "/" + downloadInfo.fileName);
            // A finished copy whose MD5 matches counts as success with no request; a copy with a
            // different MD5 is left in place and the download goes on into the partial file.
            if (file.exists() && TextUtils.equals(downloadInfo.getMd5(), Md5Utils.getBigFileMD5String(file))) {
                downloadInfo.setDownState(1);
                listener.downloadSuccess(downloadInfo);
                return null;
            }
            // Append mode keeps bytes already saved, and start is completeSize, so a resumed
            // download asks for the next range: completeSize 409600 requests 409600-614399.
            fos = new FileOutputStream(dir + "/" + downloadInfo.fileName + ".loading", true);
            long start = downloadInfo.getCompleteSize();
            downloadInfo.downState = 2;
            while (download(start) && !pause) {
                start += 204800L;
                LogUtils.e("pause----" + pause);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            downloadInfo.setDownState(0);
            listener.downloadError(downloadInfo, e.getMessage());
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    private boolean isInDir(final String name) {
        try {
            String base = dir.getCanonicalPath();
            String target = new File(dir + "/" + name).getCanonicalPath();
            // A separator is appended to the base so a sibling such as dl2 does not pass as inside
            // dl.
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 下载片段
     */
    private boolean download(final long start) {
        //本次请求的分块大小
        long chunkLength;
        flag = false;
        // The range end is inclusive: with fileSize 500000 and start 409600 the chunk is 90400 and
        // the range is 409600-499999. Once start reaches fileSize the else branch finishes the
        // file, and a zero-size file goes straight there.
        if (start < fileSize) {
            if (204800L >= fileSize - start) {
                chunkLength = fileSize - start;
            } else {
                chunkLength = 204800L;
            }
            RequestDownloadBean requestBean = new RequestDownloadBean();
            requestBean.userName = AppContext.getInstance().getUsername();
            requestBean.fileId = downloadInfo.fileId;
            requestBean.range = String.format("%d-%d", start, start + chunkLength - 1);
            CloudHttpUtils.postSync(InterfaceMethod.FILE_DOWNLOAD_PART, JSON.toJSONString(requestBean), new ResponseCallback<String>() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Exceptions from java.net packages are treated as a pause that keeps the
                    // partial file; any other error deletes it.
                    if (e.getClass().getName().startsWith("java.net")) {
                        LogUtils.e("netError");
                        downloadInfo.downState = 2;
                        downloadInfo.setTime(System.currentTimeMillis());
                        listener.downloadPause(downloadInfo);
                    } else {
                        LogUtils.e("ResponseCallback---onError" + e.getMessage());
                        downloadInfo.downState = 0;
                        downloadInfo.setTime(System.currentTimeMillis());
                        listener.downloadError(downloadInfo, e.getMessage());
                        File file = new File(dir + "/" + downloadInfo.fileName + ".loading");
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }

                @Override
                public void onResponse(ResponseBean<String> response, int id) {
                    try {
                        // When paused, the received chunk is dropped and completeSize stays, so
                        // the same range is fetched again on resume.
                        if (pause) {
                            listener.downloadPause(downloadInfo);
                        } else {
                            byte[] datas = Base64.decode(response.data, Base64.DEFAULT);
                            fos.write(datas);
                            downloadInfo.completeSize = (start + datas.length);
                            listener.downloadProgress(downloadInfo);
                            flag = true;
                        }
                    } catch (IOException e) {
                        downloadInfo.setDownState(0);
                        listener.downloadError(downloadInfo, e.getMessage());
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // Renames the partial file and returns false, which ends the loop in call.
            downloadInfo.setDownState(1);
            File file = new File(dir + "/" + downloadInfo.fileName + ".loading");
            file.renameTo(new File(dir + "/" + downloadInfo.fileName));
            listener.downloadSuccess(downloadInfo);
        }
        return flag;
    }

    /**
     * 设置true 暂停下载
     *
     * @param pause
     */
    public void setPause(boolean pause) {
        LogUtils.e("setPause");
        this.pause = pause;
    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    /**
     * 下载文件回调监听
     */
    public interface Listener {

        /**
         * 开始下载
         *
         * @param downloadInfo
         */
        void downloadStart(DownloadInfo downloadInfo);

        /**
         * 下载成功
         *
         * @param downloadInfo
         */
        void downloadSuccess(DownloadInfo downloadInfo);

        /**
         * 下载进度
         *
         * @param downloadInfo
         */
        void downloadProgress(DownloadInfo downloadInfo);

        /**
         * 下载失败
         *
         * @param downloadInfo
         */
        void downloadError(DownloadInfo downloadInfo, String error);

        /**
         * 暂停下载
         */
        void downloadPause(DownloadInfo downloadInfo);
    }
}
