/*
 * Records microphone audio into a new file in the voice folder and reports progress to one
 * listener. startRecord configures and starts a MediaRecorder, then begins a loop on mHandler that
 * runs every SPACE milliseconds and turns peak amplitude into decibels for onUpdate. stopRecord or
 * cancelRecord stops and releases the recorder, which ends the loop. stopRecord reports the file
 * through onStop and returns the elapsed time, while cancelRecord deletes the file. filePath and
 * folderPath are static, so all instances share them and the latest constructor or recording
 * overwrites them.
 */
package com.quanoto.cloud.utils;

import android.media.MediaRecorder;
import android.os.Handler;

import java.io.File;
import java.io.IOException;

/**
 * 录音工具类
 */
public class MediaRecorderUtil {

    private static MediaRecorderUtil instance = null;

    private MediaRecorder mMediaRecorder;
    /**
     * Equals 600,000 ms, that is ten minutes, and is passed to setMaxDuration.
     */
    public static final int MAX_LENGTH = 1000 * 60 * 10;// 最大录音时长1000*60*10;
    private OnAudioStatusUpdateListener audioStatusUpdateListener;
    private long startTime;
    private long endTime;
    private static String filePath;
    private static String folderPath;
    private final String TAG = "MediaRecorderUtil";
    /**
     * Created without a Looper argument, so it binds to the constructing thread's looper and every
     * status poll runs on that thread.
     */
    private final Handler mHandler = new Handler();

    private Runnable mUpdateMicStatusTimer = new Runnable() {
        public void run() {
            updateMicStatus();
        }
    };

    /**
     * 文件存储在语音目录下
     */
    public MediaRecorderUtil() {
        folderPath = PathUtil.getInstance().getVoicePath().getPath();
    }

    /**
     * 开始录音 使用amr格式
     * 录音文件
     */
    public void startRecord() {
        // 开始录音
        /* ①Initial：实例化MediaRecorder对象 */
        if (mMediaRecorder == null) {
            mMediaRecorder = new MediaRecorder();
        }
        // MediaRecorder requires this order: source, format, encoder, output file, prepare, start.
        // A second call without stopRecord reuses the started recorder, so setAudioSource throws
        // IllegalStateException, which is logged and the recorder is released.
        try {
            /* ②setAudioSource/setVedioSource */
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);// 设置麦克风
            /* ②设置输出文件的格式：THREE_GPP/MPEG-4/RAW_AMR/Default */
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
            /* ②设置音频文件的编码：AAC/AMR_NB/AMR_MB/Default */
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

            // A separator is added after folderPath. For example, "/x/voice"
            // gives "/x/voice/im_voice1700000000000.mp3".
            filePath = folderPath + File.separator + "im_voice" + System.currentTimeMillis() + ".mp3";

            mMediaRecorder.setOutputFile(filePath);
            mMediaRecorder.setMaxDuration(MAX_LENGTH);


            /* ③准备 */
            mMediaRecorder.prepare();
            /* ④开始 */
            mMediaRecorder.start();

            /* 获取开始时间* */
            startTime = System.currentTimeMillis();
            // Starts the polling loop right after start; it keeps rescheduling itself while
            // mMediaRecorder is non-null.
            updateMicStatus();
            LogUtils.e(TAG, "startTime" + startTime);

        } catch (IllegalStateException e) {
            LogUtils.e(TAG, "call startAmr(File mRecAudioFile) failed!"
                    + e.getMessage());
            releaseRecorder();
        } catch (IOException e) {
            LogUtils.e(TAG, "call startAmr(File mRecAudioFile) failed!"
                    + e.getMessage());
            releaseRecorder();
        }
    }

    private void releaseRecorder() {
        if (mMediaRecorder != null) {
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    /**
     * 停止录音
     */
    public long stopRecord() {
        // Returns 0 when nothing is recording. Otherwise the result is wall-clock milliseconds
        // from start to this call; a start at 1000 and a stop at 4500 give 3500.
        if (mMediaRecorder == null)
            return 0L;
        endTime = System.currentTimeMillis();
        try {
            // stop throws RuntimeException when no valid data was recorded, such as a stop right
            // after start; it is logged, and the listener still receives the path.
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            LogUtils.e(TAG, "stop failed!" + e.getMessage());
        }
        releaseRecorder();

        if (audioStatusUpdateListener != null) {
            audioStatusUpdateListener.onStop(filePath);
        }

        filePath = "";
        return endTime - startTime;
    }

    /**
     * 取消录音
     */
    public void cancelRecord() {
        if (mMediaRecorder == null)
            return;
        // 停止录音
        try {
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            LogUtils.e(TAG, "stop failed!" + e.getMessage());
        }
        releaseRecorder();

        // Unlike stopRecord, this method has no onStop callback. Calling it
        // without an active recorder returns without action. The partial file is
        // deleted.
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
        filePath = "";
    }

    public void setOnAudioStatusUpdateListener(
            OnAudioStatusUpdateListener audioStatusUpdateListener) {
        this.audioStatusUpdateListener = audioStatusUpdateListener;
    }

    /**
     * 计算分贝的基准振幅
     */
    private int BASE = 1;
    /**
     * 声音采样间隔
     */
    private int SPACE = 100;

    /**
     * 更新麦克状态 计算声音大小 判断录音的标准
     */
    private void updateMicStatus() {
        if (mMediaRecorder != null) {
            // getMaxAmplitude gives the peak since its previous call, and with BASE of 1 the ratio
            // equals that peak: 1000 gives 20*log10(1000) = 60 dB, and 32767 gives about 90.3 dB.
            // A peak of 0 or 1 sends no update, but the next poll is still scheduled.
            double ratio = (double) mMediaRecorder.getMaxAmplitude() / BASE;
            // 用声音大小来评定分贝数
            if (ratio > 1) {
                double db = 20 * Math.log10(ratio);
                if (audioStatusUpdateListener != null) {
                    audioStatusUpdateListener.onUpdate(db,
                            (System.currentTimeMillis() - startTime));
                }
            }
            // Removing pending callbacks first keeps a single polling chain even if this method
            // runs again while a call is queued. Once releaseRecorder sets the recorder to null,
            // the next run posts nothing and the loop ends.
            mHandler.removeCallbacks(mUpdateMicStatusTimer);
            mHandler.postDelayed(mUpdateMicStatusTimer, SPACE);
        }
    }

    /**
     * 录音监听接口
     */
    public interface OnAudioStatusUpdateListener {
        /**
         * 录音中...
         *
         * @param db 当前声音分贝
         * @param time 录音时长
         */
        void onUpdate(double db, long time);

        /**
         * 录音结束，使用路径
         * @param filePath 录音文件路径
         */
        void onStop(String filePath);
    }
}
