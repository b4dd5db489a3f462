/*
 * Downloads an update file through the system DownloadManager and reports its progress and outcome
 * over EventBus as OnDownloadProgressChangedEvent posts. A start intent reaches onStartCommand,
 * which calls startDownload. That method either opens a market link in a store app, or enqueues a
 * request, saves the download id and target path in SharedPreferences, and registers a
 * ContentObserver. Each observer callback queries the download's byte counts and status and passes
 * them to the handler. The handler posts progress and, on success or failure, a final event before
 * stopping the service. The prefs, downloadManager and autoInstall fields are set in startDownload
 * and read afterwards by the handler and the observer.
 */
package com.quanoto.cloud.service;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.quanoto.cloud.bean.OnDownloadProgressChangedEvent;
import com.quanoto.cloud.utils.LogUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

public class UpdateDownloadService extends Service {

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_FILENAME = "fileName";
    public static final String EXTRA_AUTOINSTALL = "autoInstall";
    public static final String ACTION_STARTDOWNLOAD = "startDownload";
    public static final String PREF_NAME = "UpdateDownloadService";
    private static final String tag = "UpdateDownloadService";
    private static final String LOCAL_URI = "AutoVersionUpdateDownloadURI";
    private static final String SDCardPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/quanoto/yunyu/update";
    /**
     * Registered with notifyForDescendants true, so a change under this URI or any child URI
     * triggers onChange, not only a change to the tracked download.
     */
    private static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");
    private DownloadChangeObserver mDownloadChangeObserver;
    private DownloadManager downloadManager;
    private SharedPreferences prefs;
    /**
     * Holds the current URL and also serves as the SharedPreferences key under which the enqueued
     * download id is stored; every lookup falls back to 0 when no id is saved.
     */
    private String DOWNLOAD_URL = "";
    /**
     * When false, the handler posts no progress events, and the success branch only logs, so the
     * service does not stop itself on success.
     */
    private boolean autoInstall = false;
    private String fileName;
    /**
     * Created without an explicit Looper, so it binds to the thread that constructs the service,
     * which is normally the main thread; onChange only sends to it when its looper is the main
     * one. Each message carries the status in what, bytes so far in arg1 and total bytes in arg2.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int sofarByte = msg.arg1;
            int totalByte = msg.arg2;
            // With autoInstall set, every message, including the final ones, first posts a plain
            // progress event; when the query found no row the values are -1 and -1.
            if (autoInstall) {
                EventBus.getDefault().post(new OnDownloadProgressChangedEvent(sofarByte, totalByte));
            }
            switch (msg.what) {
                case DownloadManager.STATUS_PAUSED:
                    LogUtils.i(tag, "STATUS_PAUSED");
                case DownloadManager.STATUS_PENDING:
                    LogUtils.i(tag, "STATUS_PENDING");
                case DownloadManager.STATUS_RUNNING:
                    LogUtils.i(tag, "STATUS_RUNNING");
                    break;
                // The saved LOCAL_URI path is used when present; both the default argument and the
                // empty-string branch build the path from fileName. The event with setPath applied
                // marks completion, and the service then stops itself.
                case DownloadManager.STATUS_SUCCESSFUL:
                    LogUtils.i(tag, "下载完成");
                    if (autoInstall) {
                        String DL_URI = prefs.getString(LOCAL_URI, Environment.getExternalStorageDirectory()+SDCardPath+"/"+fileName);
                        LogUtils.e(tag,"STATUS_SUCCESSFUL DL_URI " +DL_URI);
                        Uri path=null;
                        try {
                            if(DL_URI.isEmpty()){
                                path = Uri.fromFile(new File(Environment.getExternalStorageDirectory()+SDCardPath+"/"+fileName));
                            }else{
                                path = Uri.fromFile(new File(DL_URI));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        OnDownloadProgressChangedEvent event = new OnDownloadProgressChangedEvent(sofarByte, totalByte);
                        event.setPath(path);
                        EventBus.getDefault().post(event);

                        UpdateDownloadService.this.stopSelf();
                    }
                    break;
                // The failed download is removed from DownloadManager and all saved prefs are
                // cleared, which drops the stored id and path. The (-2, -2) event is the same
                // failure signal that startDownload posts when enqueueing throws.
                case DownloadManager.STATUS_FAILED:
                    LogUtils.i(tag, "STATUS_FAILED");
                    downloadManager.remove(prefs.getLong(DOWNLOAD_URL, 0));
                    prefs.edit().clear().commit();
                    EventBus.getDefault().post(new OnDownloadProgressChangedEvent(-2, -2));
                    UpdateDownloadService.this.stopSelf();
                    break;

            }
        }
    };

    /**
     * Returning null means no client can bind, so the service works only when started by intents.
     */
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    /**
     * Unregistering here keeps onChange from sending more messages to the handler of a destroyed
     * service.
     */
    @Override
    public void onDestroy() {
        if (mDownloadChangeObserver != null) {
            getContentResolver().unregisterContentObserver(mDownloadChangeObserver);
        }
        super.onDestroy();
    }

    /**
     * Only ACTION_STARTDOWNLOAD with a non-empty url starts work; fileName is stored before the
     * url check, and a null intent is ignored.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (ACTION_STARTDOWNLOAD.equals(intent.getAction())) {
                String url = intent.getStringExtra(EXTRA_URL);
                String fileName = intent.getStringExtra(EXTRA_FILENAME);
                this.fileName = fileName;
                boolean autoInstall = intent.getBooleanExtra(EXTRA_AUTOINSTALL, false);
                if (!TextUtils.isEmpty(url)) {
                    startDownload(url, fileName, autoInstall);
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void startDownload(String url, String fileName, boolean autoInstall) {
        DOWNLOAD_URL = url;
        this.autoInstall = autoInstall;
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        prefs = this.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        if (autoInstall && url.startsWith("market")) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.android.vending");
            List<ResolveInfo> infos = this.getPackageManager().queryIntentActivities(intent, 0);
            // The intent is pinned to one store package; when that does not resolve to exactly one
            // activity, the package is cleared so any app that handles the URI can open it.
            if (infos.size() != 1) {
                intent.setPackage(null);
            }
            startActivity(intent);
        } else {
            Uri resource = Uri.parse(DOWNLOAD_URL);
            DownloadManager.Request request = new DownloadManager.Request(resource);
            // Mobile and Wi-Fi are allowed but roaming is not, so the download does not run while
            // roaming.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
                    | DownloadManager.Request.NETWORK_WIFI);
            request.setAllowedOverRoaming(false);
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap
                    .getFileExtensionFromUrl(DOWNLOAD_URL));
            request.setMimeType(mimeString);
            request.setVisibleInDownloadsUi(false);
            // Runs before the destination is set, so the folder exists and any files already in it
            // are deleted first.
            checkSDcardPath();
            try {
                request.setDestinationInExternalPublicDir(SDCardPath, fileName);
                request.setTitle(fileName);
                long id = downloadManager.enqueue(request);
                prefs.edit()
                        .putLong(DOWNLOAD_URL, id)
                        .putString(LOCAL_URI, Environment.getExternalStorageDirectory()+SDCardPath+"/"+fileName)
                        .commit();
                // This method returns false in every case, so with autoInstall a (0, 0) event is
                // posted right after each successful enqueue.
                if (!registerDownloadObserverAndCheckFinishDownload()) {
                    if (autoInstall) {
                        EventBus.getDefault().post(new OnDownloadProgressChangedEvent(0, 0));
                    }
                }
            }catch (Throwable e){
                // Any failure from setting the destination, enqueueing or writing prefs lands here
                // and is reported as the (-2, -2) failure event, whatever autoInstall is.
                EventBus.getDefault().post(new OnDownloadProgressChangedEvent(-2, -2));
            }
        }
    }

    /**
     * Creates the update folder when it is missing; otherwise deletes each entry directly inside
     * it. Sub-folders are not descended into, and File.delete fails on a non-empty directory, so
     * such folders remain.
     */
    private void checkSDcardPath(){
        File sdcardFile = null;
        try {
            sdcardFile = new File(Environment.getExternalStorageDirectory()+SDCardPath);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(sdcardFile!=null){
            if (!sdcardFile.exists()) {
                sdcardFile.mkdirs();
            }else{
                //下载以前 清除所有路径下面的文件
                File[] listFiles = sdcardFile.listFiles();
                if(listFiles!=null&&listFiles.length!=0){
                    for(int i=0;i<listFiles.length;i++){
                        listFiles[i].delete();
                    }
                }
            }
        }
    }

    /**
     * Replaces any earlier observer so that only one is registered. The new one is registered only
     * when DownloadManager has a row for the saved id; with no row, no progress is ever reported.
     */
    private boolean registerDownloadObserverAndCheckFinishDownload() {
        if (mDownloadChangeObserver != null) {
            getContentResolver().unregisterContentObserver(mDownloadChangeObserver);
        }
        mDownloadChangeObserver = new DownloadChangeObserver(handler, UpdateDownloadService.this);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(prefs.getLong(DOWNLOAD_URL, 0));
        Cursor c = downloadManager.query(query);
        if (c.moveToFirst()) {
            UpdateDownloadService.this.getContentResolver().registerContentObserver(CONTENT_URI, true,
                    mDownloadChangeObserver);
        }
        c.close();
        return false;
    }

    /**
     * Returns {bytesSoFar, totalBytes, status}. The defaults -1, -1, 0 remain when the query finds
     * no row or throws. Status 0 matches no case in the handler's switch, so such a message only
     * posts the progress event.
     */
    private int[] getBytesAndStatus(long downloadId) {
        int[] bytesAndStatus = new int[]{
                -1, -1, 0
        };
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = null;
        try {
            c = downloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                bytesAndStatus[0] =
                        c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                bytesAndStatus[1] =
                        c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return bytesAndStatus;
    }

    /**
     * Because the service handler is passed to super, onChange runs on that handler's thread.
     */
    private class DownloadChangeObserver extends ContentObserver {

        private Context mContext;

        public DownloadChangeObserver(Handler handler, Context context) {
            super(handler);
            mContext = context;
        }

        @Override
        public void onChange(boolean selfChange) {
            // Every change re-queries the single download whose id is saved under DOWNLOAD_URL, so
            // a change to another download just resends this download's current state.
            int[] mBytesAndStatus = getBytesAndStatus(prefs.getLong(DOWNLOAD_URL, 0));
            if (handler != null && handler.getLooper().equals(Looper.getMainLooper())) {
                // The status goes in what and the byte counts in arg1 and arg2; mContext goes in
                // obj, which handleMessage does not read.
                Message msg = handler.obtainMessage(mBytesAndStatus[2], mBytesAndStatus[0],
                        mBytesAndStatus[1], mContext);
                handler.sendMessage(msg);
            }
        }
    }
}
