/*
 * Runs one-second countdowns on a java.util.Timer thread and hands each remaining count to a
 * main-looper Handler, which updates views on the UI thread. The first constructor disables a
 * TextView and goes with countDown, cancel and handler. The second goes with
 * countDownNumberEdiText and numberEnableHandler, which re-enable a NumberPswEditText when time
 * runs out. Each countdown call replaces the shared timer field.
 */
package com.quanoto.cloud.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.quanoto.cloud.mine.activity.ChangeNumberPrivatePswActivity;
import com.quanoto.cloud.view.NumberPswEditText;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 倒计时间
 */

public class TimerUtil {
    TextView gbtn_getMsgCode;
    Timer timer;
    /**
     * Starts at 60, and the first tick runs with no delay, so the button shows 59, then counts
     * down to 0. The 61st tick sends -1, which ends the countdown.
     */
    int WAIT_TIME = 60;
    private boolean stopped;

    NumberPswEditText numberPswEditText;
    TextView errorText;

    public TimerUtil(TextView getMsgCode) {
        this.gbtn_getMsgCode = getMsgCode;
        gbtn_getMsgCode.setEnabled(false);
    }

    public TimerUtil(NumberPswEditText numberPswEditText, TextView errorText,double numberEnableTime) {
        this.numberPswEditText = numberPswEditText;
        this.numberEnableTime = numberEnableTime;
        this.errorText=errorText;
    }

    Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what < 0){
                gbtn_getMsgCode.setEnabled(true);
                gbtn_getMsgCode.setText("获取验证码");
                // The timer thread also reads stopped and WAIT_TIME, so they change under the same
                // lock.
                synchronized (TimerUtil.this) {
                    stopped = true;
                    timer.cancel();
                    WAIT_TIME = 60;
                }
            }else{
                gbtn_getMsgCode.setText(msg.what +"\"");
            }
        }
    };

    double numberEnableTime = 300;
    Handler numberEnableHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            // Below zero, the stored value under checkCountKey is zeroed and numberEnableTime is
            // reset from ChangeNumberPrivatePswActivity.waitTime.
            if (msg.what < 0){
                numberPswEditText.setEnabled(true);
                timer.cancel();
                PreferencesUtils.putLong(ChangeNumberPrivatePswActivity.checkCountKey,0L);
                numberEnableTime= ChangeNumberPrivatePswActivity.waitTime;
                errorText.setText("");
            }
        }
    };
    public void cancel()
    {
        synchronized (this) {
            stopped = true;
            WAIT_TIME = 60;
            timer.cancel();
        }
        // The -1 message restores the button at once instead of waiting for the next tick.
        handler.sendEmptyMessage(-1);
    }
    public void countDown(){
        synchronized (this) {
            stopped = false;
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (TimerUtil.this) {
                    // A tick that runs after cancel has taken the lock sees stopped and sends
                    // nothing.
                    if (stopped) return;
                    WAIT_TIME--;
                    handler.sendEmptyMessage(WAIT_TIME);
                }
            }
        }, 0, 1 * 1000);
    }
    /**
     * No stopped flag is checked here; the countdown only ends when numberEnableHandler sees a
     * negative count.
     */
    public void countDownNumberEdiText(){
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                numberEnableTime--;
                numberEnableHandler.sendEmptyMessage((int)numberEnableTime);
            }
        }, 0, 1 * 1000);
    }
}
