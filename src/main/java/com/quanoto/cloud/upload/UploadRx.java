/*
 * Uploads one local file to the cloud service in fixed 64 KiB blocks, resuming after the blocks
 * already recorded in its UploadInfo. start() builds one RxJava chain. A flatMap step opens the
 * file and skips the finished bytes, then emits a range of block indexes. A concatMap step reads
 * each block into the shared buffer, Base64-encodes it into the reused request bean and sends it
 * only after the previous response has arrived. The observer records progress and reports
 * completion, failure or pause to the optional UploadListener, using the block index field that
 * concatMap writes and checking the pause flag after each response.
 */
package com.quanoto.cloud.upload;

import android.text.TextUtils;
import android.util.Base64;

import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.bean.UploadInfo;
import com.quanoto.cloud.cloud.utils.CloudFileUtils;
import com.quanoto.cloud.network.Code;
import com.quanoto.cloud.test.UploadBean;
import com.quanoto.cloud.utils.CloudRetrofitUtils;
import com.zhy.http.okhttp.bean.ResponseBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.Executor;

public class UploadRx {
    /**
     * Opened in the flatMap step and closed on success, on error and when a pause is seen.
     */
    private FileInputStream fis;
    private File file;
    private int start;
    private long total;
    private UploadInfo uploadInfo;
    /**
     * Volatile because the service sets it from its event handlers while onNext reads it on
     * whatever thread delivers the responses.
     */
    private volatile boolean pause;
    private String parent;
    private Executor executor;
    private Disposable disposable;
    private UploadListener listener;

    public UploadRx(File file, UploadInfo uploadInfo, String parent, UploadListener listener) {
        this.file = file;
        this.listener = listener;
        this.uploadInfo = uploadInfo;
        if (TextUtils.isEmpty(parent)) {
            this.parent = "root";
        } else {
            this.parent = parent;
        }
        // Resume point in whole blocks: a completeSize of 131072 gives start 2, so the first
        // request covers the bytes from 131072 on.
        start = (int) (uploadInfo.getCompleteSize() / 65536L);
    }

    public UploadRx(File file, UploadInfo uploadInfo, String parent) {
        this(file, uploadInfo, parent, null);
    }

    public UploadRx setExecutor(Executor executor) {
        this.executor = executor;
        return this;
    }

    /**
     * One read buffer and one request bean serve every block; reusing them works because concatMap
     * waits for each block's response before reading the next.
     */
    private byte buffer[] = new byte[65536];
    private UploadBean uploadBean = new UploadBean();

    private void setupUploadInfo(int blockNum, int length) {
        // Encodes only the first length bytes, so a short final block does not carry leftover
        // bytes from the block before it.
        uploadBean.data = Base64.encodeToString(buffer, 0, length, Base64.DEFAULT).toString();
        uploadBean.userName = AppContext.getInstance().getUsername();
        uploadBean.fileId = uploadInfo.getFileId();
        uploadBean.fileParent = parent;
        // Byte offset of the block: block 3 starts at 196608.
        uploadBean.start = 65536 * blockNum;//分片大小恒定为64K
    }

    private void closeFis() {
        if (fis == null) {
            return;
        }
        try {
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Failure path: asks the cloud to cancel this file's upload, closes the stream, marks state 0
     * and passes the message on.
     */
    private void onErrorNormal(Throwable e) {
        CloudFileUtils.cancelUploadSync(uploadInfo.fileId);
        closeFis();
        uploadInfo.uploadState = 0;
        uploadInfo.setTime(System.currentTimeMillis());
        if (listener != null) {
            listener.uploadError(uploadInfo, e.getMessage());
        }
    }

    /**
     * completeSize becomes the exact file length rather than a whole number of blocks, e.g. 150000
     * instead of 196608.
     */
    private void onSuccess() {
        uploadInfo.setTime(System.currentTimeMillis());
        uploadInfo.uploadState = 1;
        uploadInfo.setCompleteSize(file.length());
        closeFis();
        if (listener != null) {
            listener.uploadComplete(uploadInfo);
        }
    }

    public void dispose() {
        // Set in onSubscribe, so it stays null until start() has subscribed; disposing stops
        // further block requests.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    public UploadRx start() {
        computeTotalPart();
        // Of the two subscribeOn calls, the one nearest the source decides where just() emits, so
        // the flatMap step runs on the supplied executor when one is set and on the io scheduler
        // otherwise.
        Observable.just(uploadInfo)
                .subscribeOn(executor == null ? Schedulers.io() : Schedulers.from(executor))
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<UploadInfo, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(UploadInfo uploadInfo) throws Exception {
                        // Opened on the worker, so a missing or unreadable file reaches onError
                        // with its own exception.
                        fis = new FileInputStream(file);
                        //开始回调
                        uploadInfo.uploadState = 2;
                        if (listener != null)
                            listener.uploadStart(uploadInfo);
                        //跳过已经上传的部分
                        fis.skip(uploadInfo.getCompleteSize());
                        // Emits block indexes from start to total - 1: a 150000-byte file resumed
                        // at start 1 gives 1 and 2. Observable.range rejects a negative count, so
                        // start must not exceed total.
                        return Observable.range(start, ((int) (total - start)));
                    }
                })
                .concatMap(new Function<Integer, ObservableSource<ResponseBean<String>>>() {
                    @Override
                    public ObservableSource<ResponseBean<String>> apply(Integer integer) throws Exception {
                        // Kept in a field so onNext knows which block a response belongs to;
                        // concatMap does not begin the next block until the previous one
                        // completes.
                        blockIndex = integer;
                        int length = fis.read(buffer);
                        setupUploadInfo(blockIndex, length);
                        return CloudRetrofitUtils.getService().uploadFilePart(uploadBean);
                    }
                })
                .subscribe(new Observer<ResponseBean<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(ResponseBean<String> value) {
                        UploadRx.this.uploadInfo.setTime(System.currentTimeMillis());
                        // Progress advances only on a success code, to the end of this block:
                        // block 1 succeeding gives 131072.
                        if (value.code == Code.SUCCESS)
                            UploadRx.this.uploadInfo.setCompleteSize((blockIndex + 1) * 65536L);
                        if (listener != null)
                            listener.uploadProgress(uploadInfo);
                        if (value.code == Code.SUCCESS) {
                            // With total 3 the final index is 2; a non-empty file reports
                            // completion here, not in onComplete.
                            if (blockIndex == total - 1) {
                                onSuccess();
                                return;
                            }
                        }else{
                            // Calls this observer's own onError, so the failure goes through
                            // onErrorNormal before the chain is stopped.
                            onError(new Exception(value.message));
                            disposable.dispose();
                            return;
                        }

                        // A pause takes effect only between blocks, after the current block's
                        // response has been recorded.
                        if (pause){
                            if (listener != null)
                                listener.uploadPause(uploadInfo);
                            disposable.dispose();
                            closeFis();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        onErrorNormal(e);
                    }

                    @Override
                    public void onComplete() {
                        // An empty file gives total 0, so range emits nothing and no onNext can
                        // report success.
                        if (total == 0) {
                            onSuccess();
                        }
                    }
                });
        return this;
    }

    protected void computeTotalPart() {
        // Ceiling of length / 65536: 150000 bytes gives 2 + 1 = 3 blocks, and 131072 bytes gives
        // exactly 2.
        total = (file.length() / 65536L + (file.length() % 65536L == 0 ? 0 : 1));
    }

    public void setPause(boolean pause) {
        this.pause = pause;
    }

    public void setPause() {
        this.pause = true;
    }

    public UploadInfo getUploadInfo() {
        return uploadInfo;
    }

    private int blockIndex;
}
