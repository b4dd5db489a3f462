/*
 * Fetches an update package on a daemon background thread and passes every result back through a
 * main-looper handler, so the progress and finish listeners, the toasts and the installer launch
 * all run on the main thread. A client gets the service through MsgBinder and sets both listeners.
 * The volatile mDownloading flag blocks a second download while one is running, and only
 * finishDownload clears it. A failure at any stage deletes the partial file and ends the same way
 * as success, just without the installer.
 */
package com.quanoto.cloud.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import com.quanoto.cloud.mine.bean.VersionBean;
import com.quanoto.cloud.utils.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the new version's APK (the "bean" extra, a VersionBean, names it in download) with the
 * app's OkHttp client, reports the percent to a bound ProgressBarActivity and opens the system
 * installer when done. Started and bound by ProgressBarActivity; stops itself afterwards.
 */
public class UpdateService extends Service {

    private static final String TAG = "UpdateService";

    /**
     * Called on the main thread with whole percentages that rise within one download; 100 can
     * arrive twice, since it is always posted at the end.
     */
    public interface OnProgressListener {
        void onProgress(int progress);
    }

    public interface OnProgressFinish {
        void onProgressFinish();
    }

    /**
     * Handed to binders; gives them the running service.
     */
    public class MsgBinder extends Binder {
        public UpdateService getService() {
            return UpdateService.this;
        }
    }

    private final MsgBinder mBinder = new MsgBinder();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private OnProgressListener mProgressListener;
    private OnProgressFinish mFinishListener;
    /**
     * True from the start of a download until finishDownload runs; while it is true, a start
     * command creates no new thread.
     */
    private volatile boolean mDownloading;

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public void setOnProgressListener(OnProgressListener listener) {
        mProgressListener = listener;
    }

    public void setOnProgressFinishListerner(OnProgressFinish listener) {
        mFinishListener = listener;
    }

    /**
     * Starts the download of the bean's APK; a second start while one runs is ignored.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A blank or whitespace-only download string counts as missing; that path still calls
        // finishDownload, so the finish listener fires and the service stops.
        VersionBean bean = intent == null ? null : (VersionBean) intent.getSerializableExtra("bean");
        if (bean == null || bean.download == null || bean.download.trim().length() == 0) {
            Toast.makeText(this, "下载地址为空,更新失败", Toast.LENGTH_SHORT).show();
            finishDownload(null);
            return START_NOT_STICKY;
        }
        if (!mDownloading) {
            mDownloading = true;
            final String url = bean.download.trim();
            // The name carries the versionCode, so versionCode 12 writes update_12.apk; a rerun of
            // the same version overwrites it, because FileOutputStream truncates.
            final File apk = new File(getApkDir(), "update_" + bean.versionCode + ".apk");
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    download(url, apk);
                }
            }, "update-download");
            // A daemon thread does not keep the JVM from exiting.
            thread.setDaemon(true);
            thread.start();
        }
        return START_NOT_STICKY;
    }

    /**
     * The app's own download folder (no storage permission needed), or its cache folder when there
     * is no external storage.
     */
    private File getApkDir() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = getCacheDir();
        }
        // The result of mkdirs is not checked; if the folder is still missing, opening the
        // FileOutputStream throws and the download takes the failure path.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Runs on the download thread: GET url into apk, reporting each new percent.
     */
    private void download(String url, File apk) {
        Response response = null;
        try {
            Request request = new Request.Builder().url(url).build();
            response = OkHttpUtils.getInstance().getOkHttpClient().newCall(request).execute();
            ResponseBody body = response.body();
            // A non-2xx code or a missing body becomes an IOException, so it goes through the same
            // delete-and-toast path as a network error.
            if (!response.isSuccessful() || body == null) {
                throw new IOException("response code is: " + response.code());
            }
            // contentLength is -1 when the server sends no length; then no intermediate percent is
            // posted and the listener sees only the final 100.
            long total = body.contentLength();
            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(apk);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    if (total > 0) {
                        // Multiplying before dividing keeps integer precision, and the long type
                        // keeps done * 100 from overflowing: 4,500,000 of 9,000,000 bytes gives
                        // 450,000,000 / 9,000,000 = 50.
                        int percent = (int) (done * 100 / total);
                        // Only a changed value is posted, so a 9 MB file read in 8 KB chunks sends
                        // at most about 100 messages instead of over a thousand.
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            postProgress(percent);
                        }
                    }
                }
            } finally {
                // Closing in finally releases the file even when a read fails; the outer catch
                // then deletes the partial file.
                out.close();
            }
            LogUtils.e(TAG, "下载完成 " + apk.getAbsolutePath() + " " + apk.length());
            postProgress(100);
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    finishDownload(apk);
                }
            });
        } catch (final Exception e) {
            e.printStackTrace();
            // Deleting on every failure means finishDownload is never handed a half-written apk.
            apk.delete();
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(UpdateService.this, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    finishDownload(null);
                }
            });
        } finally {
            // Frees the connection whether or not the body was read to the end.
            if (response != null) {
                response.close();
            }
        }
    }

    private void postProgress(final int percent) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the runnable runs, not when the percent was posted.
                if (mProgressListener != null) {
                    mProgressListener.onProgress(percent);
                }
            }
        });
    }

    /**
     * Main thread: tells the listener the download is over, opens the installer for a downloaded
     * apk (null when it failed) and stops the service.
     */
    private void finishDownload(File apk) {
        // Cleared on the main thread, the same thread that checks it in onStartCommand, so the
        // next start command can download again.
        mDownloading = false;
        if (mFinishListener != null) {
            mFinishListener.onProgressFinish();
        }
        if (apk != null) {
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
            // NEW_TASK is required to start an activity from a service context; any exception from
            // startActivity, such as no activity for this type, is caught below.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(install);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "无法打开安装程序", Toast.LENGTH_SHORT).show();
            }
        }
        // Runs on both success and failure, after the installer has been launched.
        stopSelf();
    }
}
