/*
 * Starts and stops playback of one chat voice message per tap, sharing a single playing slot
 * across every row through the static isPlaying and currentPlayListener and the chat activity's
 * playMsgId. onClick first stops whatever plays, and returns if the tap was on that same message.
 * Otherwise source picks a local path or a server address, and playVoice prepares a MediaPlayer
 * asynchronously, starts the icon animation and marks a received message read. stopPlayVoice runs
 * from a later tap, from completion or from a player error; it releases the player, restores the
 * still icon, clears the shared state and redraws the list.
 */
package com.quanoto.cloud.chat.listener;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.quanoto.cloud.R;
import com.quanoto.cloud.bean.ChatBeanRecord;
import com.quanoto.cloud.chat.ChatActivity;
import com.quanoto.cloud.chat.adapter.MessageAdapter;
import com.quanoto.cloud.chat.bean.ImFileDesBean;
import com.quanoto.cloud.chat.common.IMConstants;
import com.quanoto.cloud.config.InterfaceMethod;
import com.quanoto.cloud.dao.CloudDaoManager;
import com.quanoto.cloud.utils.CommonUtils;
import com.quanoto.cloud.utils.LogUtils;

import java.io.File;

/**
 * Plays a voice message when its icon is tapped: the local file (fileLocPath), or the server copy
 * while none is stored yet. The icon animates while it plays; a received message is marked read.
 * Only one voice plays at a time: a tap on the playing one stops it, a tap on another switches.
 * The activity's playMsgId holds the playing message's sendTime, so redrawn rows keep animating.
 */
public class VoicePlayClickListener implements View.OnClickListener {

    /**
     * Log tag for the failures logged by source and playVoice.
     */
    private static final String TAG = "VoicePlayClickListener";

    /** True while a voice message plays. */
    public static boolean isPlaying = false;
    /** The listener whose message plays now (null when none does). */
    public static VoicePlayClickListener currentPlayListener = null;

    /**
     * The row's message; its sendTime identifies it against playMsgId, and its isRead flag is
     * changed in place when it is played.
     */
    private final ChatBeanRecord message;
    private final ImageView voiceIconView;
    /**
     * Unread marker of the row; may be null, in which case playVoice skips hiding it.
     */
    private final ImageView iv_read_status;
    /**
     * Refreshed by stopPlayVoice so that every row recomputes its icon.
     */
    private final MessageAdapter adapter;
    private final Activity activity;
    /**
     * Created for each playback in playVoice, then released and nulled in stopPlayVoice or on a
     * setup failure; null whenever this listener is not playing.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Set only when the icon resource turns out to be an AnimationDrawable; stopPlayVoice stops it
     * and clears it.
     */
    private AnimationDrawable voiceAnimation;

    public VoicePlayClickListener(ChatBeanRecord message, ImageView voiceIconView, ImageView iv_read_status,
                                  MessageAdapter adapter, Activity activity) {
        this.message = message;
        this.voiceIconView = voiceIconView;
        this.iv_read_status = iv_read_status;
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (isPlaying) {
            // Computed before stopping, because stopPlayVoice sets playMsgId to null and the
            // comparison would then always fail; a message whose sendTime is null is never taken
            // as the playing one.
            boolean same = activity instanceof ChatActivity && message.sendTime != null
                    && message.sendTime.equals(((ChatActivity) activity).playMsgId);
            if (currentPlayListener != null) {
                currentPlayListener.stopPlayVoice();
            }
            // A tap on the playing message only stops it; a tap on another message falls through
            // and starts that one.
            if (same) {
                return;
            }
        }
        String source = source();
        // Null means there is no local file and no usable streamLoc; a message still marked in
        // progress gets a please-wait download toast, any other message gets a file-missing toast.
        if (source == null) {
            CommonUtils.showToast(activity, message.status == IMConstants.STATUS_INPROGRESS
                    ? "语音下载中，请稍候" : "语音文件不存在");
            return;
        }
        playVoice(source);
    }

    /** The local file when it exists, else the server address of the voice, else null. */
    private String source() {
        // A path counts only if the file is really on disk, so a stale fileLocPath falls back to
        // the server copy.
        if (!TextUtils.isEmpty(message.fileLocPath) && new File(message.fileLocPath).exists()) {
            return message.fileLocPath;
        }
        try {
            // content holds the file description as JSON; a parse failure is caught below and
            // gives null.
            ImFileDesBean des = JSON.parseObject(message.content, ImFileDesBean.class);
            if (des != null && !TextUtils.isEmpty(des.streamLoc)) {
                // Absolute http or https addresses are used as they stand; anything else is
                // treated as relative, so a streamLoc of "/a.amr" becomes getMediaStream() +
                // "/a.amr".
                return des.streamLoc.startsWith("http://") || des.streamLoc.startsWith("https://")
                        ? des.streamLoc : InterfaceMethod.getMediaStream() + des.streamLoc;
            }
        } catch (RuntimeException e) {
            LogUtils.e(TAG, "voice content is not JSON: " + message.content);
        }
        return null;
    }

    private void playVoice(String source) {
        mediaPlayer = new MediaPlayer();
        // STREAM_MUSIC routes the voice through the media volume.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            // setDataSource accepts both a file path and an http(s) URL, so either result of
            // source works here.
            mediaPlayer.setDataSource(source);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The natural end of the voice goes through the same cleanup as a stop tap.
                    stopPlayVoice();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    stopPlayVoice();
                    // Returning true marks the error as handled, so the completion callback is not
                    // called on top of it.
                    return true;
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Playback starts only when asynchronous preparation ends, which can take a
                    // while for a network source.
                    mp.start();
                }
            });
            // prepareAsync keeps the UI thread free; the shared state below is set at once, before
            // any sound, so a second tap in that gap is treated as a stop.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            LogUtils.e(TAG, "cannot play " + source + ": " + e);
            // On a setup failure the player is dropped and no shared state is claimed, so
            // isPlaying stays false.
            mediaPlayer.release();
            mediaPlayer = null;
            CommonUtils.showToast(activity, "语音播放失败");
            return;
        }
        // Claims the shared slot; onClick reads these values on the next tap anywhere in the list.
        isPlaying = true;
        currentPlayListener = this;
        if (activity instanceof ChatActivity) {
            ((ChatActivity) activity).playMsgId = message.sendTime;
        }
        showAnimation();

        // A received message counts as read once it is played.
        if (message.directType == IMConstants.DIRECT_TYPE_RECEIVE && !message.isRead) {
            // Changed in memory first, so the redraw shows the message as read even when no stored
            // row exists.
            message.isRead = true;
            // Only a message with a database id is written back; one without an id changes in
            // memory only.
            if (message.id != null) {
                CloudDaoManager.getInstance().updateChatRecord(message);
            }
            if (iv_read_status != null) {
                iv_read_status.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void showAnimation() {
        // Switches to the animated drawable for the message direction; the instanceof check lets a
        // non-animated resource simply show still.
        voiceIconView.setImageResource(message.directType == IMConstants.DIRECT_TYPE_RECEIVE
                ? R.drawable.voice_from_icon : R.drawable.voice_to_icon);
        if (voiceIconView.getDrawable() instanceof AnimationDrawable) {
            voiceAnimation = (AnimationDrawable) voiceIconView.getDrawable();
            voiceAnimation.start();
        }
    }

    /** Stops the playing voice, puts the still icon back and redraws the list. */
    public void stopPlayVoice() {
        if (voiceAnimation != null) {
            voiceAnimation.stop();
            voiceAnimation = null;
        }
        // Restores this listener's own icon; other rows are restored by the adapter refresh at the
        // end.
        voiceIconView.setImageResource(message.directType == IMConstants.DIRECT_TYPE_RECEIVE
                ? R.mipmap.chatfrom_voice_playing : R.mipmap.chatto_voice_playing);
        if (mediaPlayer != null) {
            try {
                // stop throws IllegalStateException if the player was never prepared, for example
                // when a stop comes during prepareAsync; release still runs after the catch.
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                // not started: nothing to stop
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        isPlaying = false;
        // Clears the shared reference only when it points to this listener, so stopping a stale
        // listener leaves a reference to another one in place.
        if (currentPlayListener == this) {
            currentPlayListener = null;
        }
        if (activity instanceof ChatActivity) {
            ((ChatActivity) activity).playMsgId = null;
        }
        // Redraws the list so every row recomputes its icon from the now null playMsgId.
        adapter.refresh();
    }
}
