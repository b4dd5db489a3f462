/*
 * Ties the input bar, the stored message list, and the upload and IM layers together for one
 * conversation. Input goes through newRecord, which stamps a distinct sendTime, and then
 * addRecord, which writes to the database, the list and the session row. Text goes straight to
 * sendIm. Media goes to startUpload, whose shared UPLOADS listener tracks each file in the static
 * PENDING map until uploaded hands the row to sendIm. Callbacks that can outlive a screen work on
 * the ChatBeanRecord object itself, write it back with updateChatRecord, and redraw through the
 * static sActive, which onResume claims and onDestroy releases. EventBus is registered in
 * initViewsAndEvents and unregistered in onDestroy, and every reload reads the rows back from
 * CloudDaoManager.
 */
package com.quanoto.cloud.chat;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quanoto.cloud.R;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.BaseActivity;
import com.quanoto.cloud.app.model.DataReceiverEventBus;
import com.quanoto.cloud.app.model.HandleChatRecordEventBus;
import com.quanoto.cloud.app.model.ReceiveMsgEventBus;
import com.quanoto.cloud.bean.ChatBean;
import com.quanoto.cloud.bean.ChatBeanRecord;
import com.quanoto.cloud.bean.DisturbeBean;
import com.quanoto.cloud.bean.DownloadInfo;
import com.quanoto.cloud.bean.UploadInfo;
import com.quanoto.cloud.bean.UserInfo;
import com.quanoto.cloud.album.Album;
import com.quanoto.cloud.chat.activity.ChatFriendDetailActivity;
import com.quanoto.cloud.chat.activity.DocLibraryActivity;
import com.quanoto.cloud.chat.activity.GroupDetailActivity;
import com.quanoto.cloud.chat.activity.SelectGroupMemberActivity;
import com.quanoto.cloud.chat.adapter.MessageAdapter;
import com.quanoto.cloud.chat.bean.FamilyMemberBean;
import com.quanoto.cloud.chat.bean.IMMessage;
import com.quanoto.cloud.chat.bean.ImFileDesBean;
import com.quanoto.cloud.chat.common.IMConstants;
import com.quanoto.cloud.chat.listener.VoicePlayClickListener;
import com.quanoto.cloud.config.InterfaceMethod;
import com.quanoto.cloud.dao.CloudDaoManager;
import com.quanoto.cloud.download.DownloadManager;
import com.quanoto.cloud.file.activity.FileGirdSelectActivity;
import com.quanoto.cloud.file.activity.FileListSelectActivity;
import com.quanoto.cloud.file.bean.BaseFileModel;
import com.quanoto.cloud.file.bean.MediaModel;
import com.quanoto.cloud.socket.netty.INettyClient;
import com.quanoto.cloud.socket.netty.NettyClient;
import com.quanoto.cloud.test.ResponseFileInit;
import com.quanoto.cloud.upload.UploadManager;
import com.quanoto.cloud.utils.CommonUtils;
import com.quanoto.cloud.utils.FileUtils;
import com.quanoto.cloud.utils.IMMessageUtils;
import com.quanoto.cloud.utils.LogUtils;
import com.quanoto.cloud.utils.MediaRecorderUtil;
import com.quanoto.cloud.utils.PathUtil;
import com.quanoto.cloud.utils.SmileUtils;
import com.quanoto.cloud.view.ActionSheetDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The chat screen of one conversation: a friend ("userChat", keyed by the friend's user name) or
 * a group ("familyChat", keyed by the family id). Shows the stored ChatBeanRecord rows through
 * {@link MessageAdapter} (pull down for older ones) and sends text (with emoji), pictures, voice,
 * videos and files.
 * <p>
 * Every send stores its row with status 0 (sending) and makes it the session's last message; a
 * picture, voice, video or file is first uploaded (UploadManager, source "im"; a video's
 * thumbnail as "im_hide"), then the IM message goes out through {@link NettyClient}. Its receipt
 * sets the row's messageId and status 1, no receipt within 10 s status 2, and a tap on the failed
 * row's status icon sends it again ({@link #reSendMessage}).
 * <p>
 * Incoming messages are stored by MainActivity (PushManager, on {@link DataReceiverEventBus});
 * this screen then reloads its rows from the database and clears the conversation's unread count.
 */
public class ChatActivity extends BaseActivity {

    /**
     * Intent extra keys. newIntent writes them and initViewsAndEvents reads them back, so changing
     * a key on one side only would leave the matching field null.
     */
    private static final String EXTRA_CHAT_TYPE = "chatType";
    private static final String EXTRA_NAME = "name";
    private static final String EXTRA_PRIMARY_KEY = "primaryKey";
    private static final String EXTRA_AVATAR = "avatar";
    private static final String EXTRA_IS_ACCEPT = "isAccept";

    /** Rows loaded at once, and per pull for older ones. */
    private static final int PAGE_SIZE = 20;

    /** MessageAdapter opens the forward picker with this code. */
    private static final int REQ_FORWARD = 30;
    /** MessageAdapter opens the avatar's detail screen with this code. */
    private static final int REQ_USER_DETAIL = 0x7b;
    /**
     * Request codes for the pickers and detail screens started from here. onActivityResult
     * switches on them, and REQ_PERMISSION_AUDIO goes with the record-audio request in
     * startRecording. They must stay distinct from REQ_FORWARD (30) and REQ_USER_DETAIL (123),
     * which share that switch.
     */
    private static final int REQ_PICTURE = 1101;
    private static final int REQ_VIDEO = 1102;
    private static final int REQ_FILE = 1103;
    private static final int REQ_CHAT_DETAIL = 1104;
    private static final int REQ_DOC_LIBRARY = 1105;
    private static final int REQ_AT_MEMBER = 1106;
    private static final int REQ_PERMISSION_AUDIO = 1107;

    /** The extra SelectGroupMemberActivity returns the chosen member under. */
    private static final String RESULT_MEMBER = "result_memeber";
    /** Most pictures picked at once. */
    private static final int MAX_PICTURES = 9;
    /** isAccept of a session without do-not-disturb (2 silent, 3 blocked). */
    private static final int ACCEPT_NORMAL = 1;
    /** Voice messages shorter than this are not sent. */
    private static final long MIN_VOICE_MILLIS = 1000;

    /** sendTime of the voice message playing now (VoicePlayClickListener sets it), or null. */
    public String playMsgId;

    /**
     * These are filled once from the intent. chatKey is the conversation key used by every DAO
     * query, event check and session row. isFamily caches whether chatType is the group type.
     */
    private String chatType;
    private String chatName;
    private String chatKey;
    private String chatAvatar;
    private int isAccept;
    private boolean isFamily;

    /**
     * The rows the list shows, oldest first and newest last; scrollToBottom and loadOlder's
     * prepend both rely on that order. Every change here is followed by messageAdapter.refresh().
     */
    private final ArrayList<ChatBeanRecord> records = new ArrayList<>();
    private MessageAdapter messageAdapter;
    /**
     * Defers the reload that follows an incoming message. onDestroy removes anything still queued,
     * and the posted task also checks isFinishing.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private SwipeRefreshLayout srlChat;
    private ListView lvChat;
    private EditText etInput;
    private Button btnSend;
    private ImageView btnMore;
    private ImageView ivEmoticons;
    private ImageView btnVoiceMode;
    private ImageView btnKeyboardMode;
    private TextView btnPressToSpeak;
    private View llEmojiPanel;
    private View llMorePanel;
    private View llRecording;
    private TextView tvRecordingHint;

    /**
     * Parallel lists built by initEmoji, where position i holds the token in one list and the
     * picture in the other. The grid shows one extra cell past their end as the delete key.
     * deleteBeforeCursor checks text against the token list.
     */
    private final List<String> emojiTokens = new ArrayList<>();
    private final List<Integer> emojiIcons = new ArrayList<>();

    /**
     * The recorder is made on the first recording and then kept. Its onStop callback is the only
     * writer of recordedPath, and startRecording clears that path before each take so that
     * stopRecording never picks up an earlier file.
     */
    private MediaRecorderUtil recorder;
    /**
     * True between startRecording and stopRecording. Both methods check it, so a second stop for
     * the same take (finger up followed by onPause, or a cancel event) does nothing.
     */
    private boolean recording;
    private String recordedPath;

    /** The chat screen in front, which upload and receipt callbacks redraw. */
    private static ChatActivity sActive;
    /** The last sendTime handed out, so two messages never share one (it keys the receipt). */
    private static long lastSendTime;

    // ---- starters ----

    /**
     * Opens the chat with a friend (chatType "userChat", primaryKey the user name) or a group
     * ("familyChat", primaryKey the family id). isAccept is the session's do-not-disturb status
     * (1 normal, 2 silent, 3 blocked).
     */
    public static void startChatActivity(String chatType, String name, String primaryKey, String avatar, int isAccept,
                                         Context context) {
        Intent intent = newIntent(context, chatType, name, primaryKey, avatar, isAccept);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as the application or a service.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Passes ACCEPT_NORMAL, so the toolbar starts without the silent icon even for a muted
     * session. A later do-not-disturb event can still set the icon.
     */
    public static void startChatActivity(String chatType, String name, String primaryKey, String avatar, Context context) {
        startChatActivity(chatType, name, primaryKey, avatar, ACCEPT_NORMAL, context);
    }

    /**
     * Builds the same intent with isAccept set to ACCEPT_NORMAL. The caller gets onActivityResult
     * with requestCode when this screen finishes.
     */
    public static void startChatActivityForResult(String chatType, String name, String primaryKey, String avatar,
                                                  Activity activity, int requestCode) {
        activity.startActivityForResult(newIntent(activity, chatType, name, primaryKey, avatar, ACCEPT_NORMAL),
                requestCode);
    }

    private static Intent newIntent(Context context, String chatType, String name, String primaryKey, String avatar,
                                    int isAccept) {
        // All five extras are always put, including null strings, and getStringExtra then returns
        // null for those.
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(EXTRA_CHAT_TYPE, chatType);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_PRIMARY_KEY, primaryKey);
        intent.putExtra(EXTRA_AVATAR, avatar);
        intent.putExtra(EXTRA_IS_ACCEPT, isAccept);
        return intent;
    }

    // ---- lifecycle ----

    @Override
    protected int getContentViewLayoutId() {
        setStatusBar();
        return R.layout.activity_chat;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        setResize();
        Intent intent = getIntent();
        chatType = intent.getStringExtra(EXTRA_CHAT_TYPE);
        chatName = intent.getStringExtra(EXTRA_NAME);
        chatKey = intent.getStringExtra(EXTRA_PRIMARY_KEY);
        chatAvatar = intent.getStringExtra(EXTRA_AVATAR);
        // When the extra is missing, isAccept defaults to ACCEPT_NORMAL and no silent icon is
        // shown.
        isAccept = intent.getIntExtra(EXTRA_IS_ACCEPT, ACCEPT_NORMAL);
        isFamily = IMConstants.IM_FAMILY_CHAT.equals(chatType);
        // Any type other than IM_FAMILY_CHAT, null included, becomes IM_USER_CHAT, so chatType
        // holds one of the two known types from here on. forward compares its targets against it.
        if (!isFamily) {
            chatType = IMConstants.IM_USER_CHAT;
        }

        // With no name passed in, the key (a user name or family id) is shown as the title.
        setTitle(TextUtils.isEmpty(chatName) ? chatKey : chatName);
        // The right-hand button opens group settings for a group and the friend's detail screen
        // for a friend, through openChatDetail.
        toolbar.setShowOKButton(isFamily ? R.drawable.icon_group_set : R.drawable.header_default);
        toolbar.setOnOKClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChatDetail();
            }
        });
        // Any value other than 1 (2 silent, 3 blocked) shows the silent icon. For a normal
        // session, resource id 0 is passed instead.
        toolbar.setIconRight(isAccept != ACCEPT_NORMAL ? R.drawable.ic_group_silent : 0);

        srlChat = (SwipeRefreshLayout) findViewById(R.id.srl_chat);
        lvChat = (ListView) findViewById(R.id.lv_chat);
        etInput = (EditText) findViewById(R.id.et_sendmessage);
        btnSend = (Button) findViewById(R.id.btn_send);
        btnMore = (ImageView) findViewById(R.id.btn_more);
        ivEmoticons = (ImageView) findViewById(R.id.iv_emoticons);
        btnVoiceMode = (ImageView) findViewById(R.id.btn_set_mode_voice);
        btnKeyboardMode = (ImageView) findViewById(R.id.btn_set_mode_keyboard);
        btnPressToSpeak = (TextView) findViewById(R.id.btn_press_to_speak);
        llEmojiPanel = findViewById(R.id.ll_emoji_panel);
        llMorePanel = findViewById(R.id.ll_more_panel);
        llRecording = findViewById(R.id.rl_recording);
        tvRecordingHint = (TextView) findViewById(R.id.tv_recording_hint);

        messageAdapter = new MessageAdapter(this);
        lvChat.setAdapter(messageAdapter);
        messageAdapter.setData(records);
        // A touch anywhere on the list closes the panels and the keyboard. Returning false leaves
        // the event to the list, so scrolling and item clicks still work.
        lvChat.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hidePanels();
                    hideSoftInput(etInput.getWindowToken());
                }
                return false;
            }
        });
        srlChat.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling down loads the previous page, and loadOlder stops the spinner itself.
                loadOlder();
            }
        });

        // These calls attach listeners and fill the emoji grid, so they need the views found
        // above.
        initInput();
        initEmoji();
        initMorePanel();

        // Registering starts the onEventMainThread handlers below, and onDestroy undoes it. The
        // static upload and receipt callbacks redraw through sActive, so it is set here before any
        // send from this screen.
        EventBus.getDefault().register(this);
        sActive = this;
    }

    @Override
    protected void loadData() {
        // Shows the newest page, then jumps to the last row.
        reload(PAGE_SIZE);
        scrollToBottom();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // sActive is claimed again here because another chat screen opened on top may have taken
        // it while this one was behind. The unread count is cleared every time the screen comes to
        // the front.
        sActive = this;
        clearUnread();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops voice playback. A recording in progress is discarded rather
        // than sent, because stopRecording(true) cancels it.
        if (VoicePlayClickListener.isPlaying && VoicePlayClickListener.currentPlayListener != null) {
            VoicePlayClickListener.currentPlayListener.stopPlayVoice();
        }
        if (recording) {
            stopRecording(true);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Drops any reload still queued by onEventMainThread, so it cannot run after this screen
        // is gone.
        mainHandler.removeCallbacksAndMessages(null);
        // A newer chat screen may already own sActive, so only this screen's own reference is
        // cleared.
        if (sActive == this) {
            sActive = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open emoji or more panel, and only leaves the screen when neither
        // panel is showing.
        if (llEmojiPanel.getVisibility() == View.VISIBLE || llMorePanel.getVisibility() == View.VISIBLE) {
            hidePanels();
            return;
        }
        super.onBackPressed();
    }

    // ---- loading ----

    /** Shows the newest count rows of this conversation, oldest first. */
    private void reload(int count) {
        // A group is queried by family id, a friend by user key and chat type. The list is
        // replaced rather than merged, and scrolling is left to the caller.
        CloudDaoManager dao = CloudDaoManager.getInstance();
        List<ChatBeanRecord> rows = isFamily
                ? dao.queryLastNumChatRecordByFamilyId(count, chatKey)
                : dao.queryLastNumChatRecordByUserId(count, chatKey, chatType);
        records.clear();
        records.addAll(rows);
        messageAdapter.refresh();
    }

    /** Reloads the rows shown plus extra newer ones (at least a page). */
    private void reloadRecent(int extra) {
        // Example: with 20 rows shown and last visible position 18, 18 >= 20 - 2 holds, so the
        // user counts as at the bottom. After max(20, 20 + 1) = 21 rows are reloaded, the view
        // jumps to the new last row. A negative position also counts as the bottom. At position 10
        // the view stays where it is.
        int last = lvChat.getLastVisiblePosition();
        boolean atBottom = last < 0 || last >= records.size() - 2;
        // Asking for the current count plus extra keeps the older pages loaded with loadOlder,
        // instead of dropping back to a single page.
        reload(Math.max(PAGE_SIZE, records.size() + extra));
        if (atBottom) {
            scrollToBottom();
        }
    }

    /** Puts the page of rows older than the first one shown above it. */
    private void loadOlder() {
        // The query below runs on this thread, so the spinner is stopped straight away. With no
        // rows shown there is no cut-off time, and nothing is loaded.
        srlChat.setRefreshing(false);
        if (records.isEmpty()) {
            return;
        }
        // The sendTime of the oldest shown row is passed to the DAO as the cut-off for the next
        // page.
        String first = records.get(0).sendTime;
        CloudDaoManager dao = CloudDaoManager.getInstance();
        List<ChatBeanRecord> older = isFamily
                ? dao.queryNextChatRecordsByTimeAndFamilyId(PAGE_SIZE, chatKey, first)
                : dao.queryNextChatRecordsByTimeAndUserId(PAGE_SIZE, chatKey, first, chatType);
        if (older.isEmpty()) {
            CommonUtils.showToast(this, "没有更多消息了");
            return;
        }
        // Older rows go in front, which keeps the list oldest first.
        records.addAll(0, older);
        messageAdapter.refresh();
        // Keeps the row that was first in view at the top. With 15 older rows prepended, that row
        // is now at index 15, and selecting 15 shows it first.
        lvChat.setSelection(older.size());
    }

    private void scrollToBottom() {
        // An empty list is skipped, so setSelection is never given -1.
        if (!records.isEmpty()) {
            lvChat.setSelection(records.size() - 1);
        }
    }

    /** This conversation has no unread messages; the session list and the tab badge recount. */
    private void clearUnread() {
        IMMessageUtils.clearSingleUnreadCount(chatKey);
        EventBus.getDefault().post(new ReceiveMsgEventBus<>(10, chatKey));
    }

    // ---- events ----

    /**
     * A message from the IM server. MainActivity stores it (it is subscribed first); once that is
     * done this screen reloads when the message belongs to this conversation. Without a
     * MainActivity (nothing stored it) the message is stored here.
     */
    public void onEventMainThread(DataReceiverEventBus event) {
        // Only code 0 carrying an IMMessage counts as a chat message. Any other code or payload on
        // this event type is ignored.
        if (event == null || event.getEvenCode() != 0 || !(event.getData() instanceof IMMessage)) {
            return;
        }
        final IMMessage message = (IMMessage) event.getData();
        // Messages for other conversations are left to the session list.
        if (!isForThisChat(message)) {
            return;
        }
        // Posting to the main looper runs the work after the current event delivery has returned,
        // so the database is read only after a subscriber that stores the message during that
        // delivery has done so.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The screen may be closing by the time the posted task runs.
                if (isFinishing()) {
                    return;
                }
                // The first reload picks up a message that another subscriber already stored. If
                // the shown rows still lack it, or show a recalled message as normal,
                // PushManager.processPush stores it here and the rows are read again.
                reloadRecent(1);
                if (!isStored(message)) {
                    PushManager.processPush(message);
                    reloadRecent(1);
                }
                // The message is now on screen, so it must not count as unread.
                clearUnread();
            }
        });
    }

    /** 7: the conversation was cleared or removed elsewhere (detail screens), so reload. */
    public void onEventMainThread(ReceiveMsgEventBus event) {
        // The equals call works for any payload type, since a non-String never matches. Only code
        // 7 carrying this conversation's key reloads the first page.
        if (event != null && event.getEvenCode() == 7 && chatKey != null && chatKey.equals(event.getData())) {
            reload(PAGE_SIZE);
        }
    }

    /** 11 (friend) / 12 (group): the do-not-disturb switch changed; the toolbar shows it. */
    public void onEventMainThread(HandleChatRecordEventBus event) {
        if (event == null || !(event.getData() instanceof DisturbeBean)) {
            return;
        }
        // Code 11 applies only to a friend chat and code 12 only to a group chat, so a friend's
        // switch never changes a group screen's icon, and the other way round.
        if ((event.getEvenCode() == 11 && !isFamily) || (event.getEvenCode() == 12 && isFamily)) {
            boolean silent = ((DisturbeBean) event.getData()).getIsDisturbe();
            toolbar.setIconRight(silent ? R.drawable.ic_group_silent : 0);
        }
    }

    /** A long press on a member's avatar in a group chat: "@nickname " goes into the input. */
    public void onEventMainThread(MessageAdapter.HeaderLongClickEvent event) {
        if (!isFamily || event == null || event.message == null) {
            return;
        }
        // Leaves voice mode first, so the inserted text is visible in the input.
        showKeyboardMode();
        // Falls back to the member's user name (userOther) when the row has no nickname.
        String name = TextUtils.isEmpty(event.message.nickname) ? event.message.userOther : event.message.nickname;
        insertAtCursor("@" + name + " ");
    }

    private boolean isForThisChat(IMMessage m) {
        // Only "normal" and "repeal" messages are shown in the chat. A null type, or any other
        // type, returns false.
        if (m.messageType == null || !("normal".equals(m.messageType) || "repeal".equals(m.messageType))) {
            return false;
        }
        if (isFamily) {
            // Group messages match on the group named in toFamily, so a friend message can never
            // match a group screen.
            return IMConstants.IM_FAMILY_CHAT.equals(m.chatType) && chatKey.equals(m.toFamily);
        }
        // Friend messages match when this friend is the sender. Group messages never match here,
        // even when their key is the same.
        return !IMConstants.IM_FAMILY_CHAT.equals(m.chatType) && chatKey.equals(m.fromUser);
    }

    /** Whether the rows shown already hold the message (a recall: already show it as recalled). */
    private boolean isStored(IMMessage m) {
        // A message without a messageId cannot be matched against the rows, so it is treated as
        // stored and nothing is written.
        if (TextUtils.isEmpty(m.messageId)) {
            return true;
        }
        for (ChatBeanRecord r : records) {
            if (m.messageId.equals(r.messageId)) {
                // Example: a repeat delivery of a normal message whose messageId is already shown
                // returns true. A recall of a row shown as normal returns false, so processPush
                // can apply it. A recall already shown as recalled returns true.
                return !"repeal".equals(m.messageType) || "repeal".equals(r.messageType);
            }
        }
        // A recall of a row not shown changes nothing here.
        return "repeal".equals(m.messageType);
    }

    // ---- results ----

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or detail screen changes nothing, so a detail screen closed with any
        // result other than OK does not trigger a reload.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQ_PICTURE:
                // Each picked path becomes its own message and its own upload, in the order the
                // picker returned them.
                List<String> paths = Album.parseResult(data);
                if (paths != null) {
                    for (String path : paths) {
                        sendPicture(path);
                    }
                }
                break;
            case REQ_VIDEO:
                // The picker returns its choice under "fileSelect". A payload of any other class
                // is ignored.
                if (data != null && data.getSerializableExtra("fileSelect") instanceof MediaModel) {
                    sendVideo((MediaModel) data.getSerializableExtra("fileSelect"));
                }
                break;
            case REQ_FILE:
                if (data != null && data.getSerializableExtra("fileSelect") instanceof BaseFileModel) {
                    // Only the path is used, because sendFile reads the name and size from the
                    // file itself.
                    sendFile(((BaseFileModel) data.getSerializableExtra("fileSelect")).path);
                }
                break;
            case REQ_FORWARD:
                if (data != null) {
                    // The row comes from the adapter, which opened the forward picker. "bean"
                    // holds the "user##avatar##name" targets that forward parses.
                    forward(messageAdapter.getChatBeanRecord(), data.getStringArrayListExtra("bean"));
                }
                break;
            case REQ_AT_MEMBER:
                if (data != null && data.getSerializableExtra(RESULT_MEMBER) instanceof FamilyMemberBean) {
                    FamilyMemberBean member = (FamilyMemberBean) data.getSerializableExtra(RESULT_MEMBER);
                    // The name is taken in this order: group nickname, then nickname, then user
                    // name.
                    String name = !TextUtils.isEmpty(member.familyNickname) ? member.familyNickname
                            : !TextUtils.isEmpty(member.nickName) ? member.nickName : member.userName;
                    // Only the name is inserted, because the typed "@" that opened the member
                    // picker is already in the input before the cursor.
                    insertAtCursor(name + " ");
                }
                break;
            case REQ_CHAT_DETAIL:
            case REQ_USER_DETAIL:
            case REQ_DOC_LIBRARY:
                // History may have been cleared, or the friend or group left.
                reload(PAGE_SIZE);
                break;
            default:
                break;
        }
    }

    private void openChatDetail() {
        // Panels are closed before the detail screen opens. Its result returns as REQ_CHAT_DETAIL
        // and reloads the first page.
        hidePanels();
        if (isFamily) {
            GroupDetailActivity.startForResult(this, chatKey, REQ_CHAT_DETAIL);
        } else {
            ChatFriendDetailActivity.startActivityForResult(this, chatName, chatKey, chatAvatar, REQ_CHAT_DETAIL);
        }
    }

    // ---- input bar ----

    private void initInput() {
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = etInput.getText().toString();
                // Text made only of spaces is not sent. Anything else goes out exactly as typed,
                // without trimming.
                if (TextUtils.isEmpty(text.trim())) {
                    return;
                }
                // The input is cleared before sending, and afterTextChanged then swaps the send
                // button back to the more button.
                etInput.setText("");
                sendText(text);
            }
        });
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A typed "@" in a group chat picks the member to mention.
                if (isFamily && count == 1 && before == 0 && s.charAt(start) == '@') {
                    SelectGroupMemberActivity.startForResult(ChatActivity.this, chatKey, RESULT_MEMBER, REQ_AT_MEMBER);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // When there is text, the send button replaces the more button; an empty input
                // shows the more button instead.
                boolean hasText = s.length() > 0;
                btnSend.setVisibility(hasText ? View.VISIBLE : View.GONE);
                btnMore.setVisibility(hasText ? View.GONE : View.VISIBLE);
            }
        });
        etInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Tapping the input closes both panels. Returning false lets the EditText take
                    // focus and show the keyboard as usual.
                    hidePanels();
                }
                return false;
            }
        });
        ivEmoticons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read before hidePanels hides the panel, which makes the button a toggle: a
                // second tap only closes the panel.
                boolean show = llEmojiPanel.getVisibility() != View.VISIBLE;
                // Emoji go into the text input, so voice mode is left first.
                showKeyboardMode();
                hidePanels();
                if (show) {
                    hideSoftInput(etInput.getWindowToken());
                    llEmojiPanel.setVisibility(View.VISIBLE);
                }
            }
        });
        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as the emoji button, but voice mode is kept.
                boolean show = llMorePanel.getVisibility() != View.VISIBLE;
                hidePanels();
                if (show) {
                    hideSoftInput(etInput.getWindowToken());
                    llMorePanel.setVisibility(View.VISIBLE);
                }
            }
        });
        btnVoiceMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePanels();
                hideSoftInput(etInput.getWindowToken());
                // Voice mode hides the input and the send button even when text is typed. The text
                // is kept, and showKeyboardMode shows it again.
                etInput.setVisibility(View.GONE);
                btnPressToSpeak.setVisibility(View.VISIBLE);
                btnVoiceMode.setVisibility(View.GONE);
                btnKeyboardMode.setVisibility(View.VISIBLE);
                btnSend.setVisibility(View.GONE);
                btnMore.setVisibility(View.VISIBLE);
            }
        });
        btnKeyboardMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboardMode();
                etInput.requestFocus();
            }
        });
        btnPressToSpeak.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // Returning true on ACTION_DOWN is what lets the view receive the MOVE, UP and
                    // CANCEL events of the same press.
                    case MotionEvent.ACTION_DOWN:
                        startRecording();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        if (recording) {
                            // getY is relative to the button, so a negative value means the finger
                            // is above its top edge. The hint tells the user that releasing there
                            // cancels the message.
                            tvRecordingHint.setText(event.getY() < 0 ? "松开手指，取消发送" : "手指上滑，取消发送");
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                        // Released above the button: cancelled.
                        stopRecording(event.getY() < 0);
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                        // The gesture was taken away, for example by a parent view, so the
                        // recording is discarded.
                        stopRecording(true);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    /** Back from voice mode to the text input. */
    private void showKeyboardMode() {
        etInput.setVisibility(View.VISIBLE);
        btnPressToSpeak.setVisibility(View.GONE);
        btnVoiceMode.setVisibility(View.VISIBLE);
        btnKeyboardMode.setVisibility(View.GONE);
        // Applies the same rule as afterTextChanged, because voice mode had set the buttons
        // differently.
        boolean hasText = etInput.getText().length() > 0;
        btnSend.setVisibility(hasText ? View.VISIBLE : View.GONE);
        btnMore.setVisibility(hasText ? View.GONE : View.VISIBLE);
    }

    private void hidePanels() {
        llEmojiPanel.setVisibility(View.GONE);
        llMorePanel.setVisibility(View.GONE);
    }

    private void insertAtCursor(String text) {
        Editable editable = etInput.getText();
        // getSelectionStart and getSelectionEnd can return -1 when there is no selection, so both
        // are clamped to 0. min and max put them in order, because a selection made backwards has
        // its start after its end.
        int start = Math.max(etInput.getSelectionStart(), 0);
        int end = Math.max(etInput.getSelectionEnd(), 0);
        // Replaces any selected text, or inserts at the cursor when start equals end.
        editable.replace(Math.min(start, end), Math.max(start, end), text);
        // The whole editable is passed to SmileUtils.addSmiles after every insert.
        SmileUtils.addSmiles(this, editable);
    }

    // ---- emoji panel ----

    /**
     * The emoji tokens and pictures in order: SmileUtils.f_static_0N and R.mipmap.f_static_0N
     * (N = 0, 1, 2 ...), then a delete key.
     */
    private void initEmoji() {
        // The scan stops at the first name missing from either class. Example: i = 3 reads
        // f_static_03, while i = 12 reads f_static_012, because the number is appended after the
        // fixed "0".
        for (int i = 0; ; i++) {
            String field = "f_static_0" + i;
            try {
                // Both reflective reads happen before either add, so a field present in only one
                // class ends the scan without leaving the two lists at different lengths.
                String token = (String) SmileUtils.class.getField(field).get(null);
                int icon = R.mipmap.class.getField(field).getInt(null);
                emojiTokens.add(token);
                emojiIcons.add(icon);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                break;
            }
        }
        GridView gvEmoji = (GridView) findViewById(R.id.gv_emoji);
        // Converts 36 dp to pixels; at a density of 3.0 each cell is 108 px high.
        final int cellSize = (int) (36 * getResources().getDisplayMetrics().density);
        gvEmoji.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // One cell more than there are emoji; the last position is the delete key.
                return emojiTokens.size() + 1;
            }

            @Override
            public Object getItem(int position) {
                return position < emojiTokens.size() ? emojiTokens.get(position) : null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused when it is already an ImageView. Its size, picture and
                // description are set again each time.
                ImageView iv = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(ChatActivity.this);
                iv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellSize));
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                if (position < emojiTokens.size()) {
                    iv.setImageResource(emojiIcons.get(position));
                    iv.setContentDescription(emojiTokens.get(position));
                } else {
                    iv.setImageResource(android.R.drawable.ic_input_delete);
                    iv.setContentDescription("删除");
                }
                return iv;
            }
        });
        gvEmoji.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions below the token count insert that token at the cursor. The last cell
                // deletes instead.
                if (position < emojiTokens.size()) {
                    insertAtCursor(emojiTokens.get(position));
                } else {
                    deleteBeforeCursor();
                }
            }
        });
    }

    /** Deletes the emoji token or the character before the cursor. */
    private void deleteBeforeCursor() {
        Editable editable = etInput.getText();
        // Only the selection start is used, so with text selected, the character or token just
        // before the selection is deleted and the selection itself stays.
        int end = etInput.getSelectionStart();
        if (end <= 0) {
            return;
        }
        int start = end - 1;
        // A closing "]" may end an emoji token. Example: with the cursor at 9 and the last "[" at
        // index 2, if characters 2 to 8 form a token in emojiTokens all seven are deleted;
        // otherwise only the "]" is.
        if (editable.charAt(end - 1) == ']') {
            int open = editable.toString().lastIndexOf('[', end - 1);
            if (open >= 0 && emojiTokens.contains(editable.subSequence(open, end).toString())) {
                start = open;
            }
        }
        editable.delete(start, end);
    }

    // ---- more panel ----

    private void initMorePanel() {
        findViewById(R.id.ll_chat_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePanels();
                // The album picker allows at most MAX_PICTURES, and its result returns under
                // REQ_PICTURE.
                Album.startAlbum(ChatActivity.this, null, REQ_PICTURE, MAX_PICTURES);
            }
        });
        findViewById(R.id.ll_chat_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePanels();
                FileGirdSelectActivity.FileGirdSelectActivity(ChatActivity.this, REQ_VIDEO, 2, true);
            }
        });
        findViewById(R.id.ll_chat_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePanels();
                chooseFileKind();
            }
        });
        findViewById(R.id.ll_chat_doc_library).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePanels();
                // A group's library needs only the family id. A friend's library also receives the
                // name and avatar.
                if (isFamily) {
                    DocLibraryActivity.startForResult(ChatActivity.this, chatKey, REQ_DOC_LIBRARY);
                } else {
                    DocLibraryActivity.startForResult(ChatActivity.this, chatKey, chatName, chatAvatar, REQ_DOC_LIBRARY);
                }
            }
        });
    }

    /** Music, documents or other files (FileListSelectActivity's types 3, 4, 5). */
    private void chooseFileKind() {
        ActionSheetDialog dialog = new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true);
        String[] kinds = {"音乐", "文档", "其他"};
        for (int i = 0; i < kinds.length; i++) {
            // Copied into a final local for each item so each listener keeps its own type: i = 0
            // gives 3, i = 1 gives 4, and i = 2 gives 5.
            final int type = 3 + i;
            dialog.addSheetItem(kinds[i], ActionSheetDialog.SheetItemColor.Black,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            FileListSelectActivity.startFileListSelectActivity(ChatActivity.this, REQ_FILE, type, true);
                        }
                    });
        }
        dialog.show();
    }

    // ---- voice recording ----

    private void startRecording() {
        // A second ACTION_DOWN during a recording does nothing.
        if (recording) {
            return;
        }
        // Without the permission, only the request dialog is shown and this press records nothing.
        // The user has to press again after granting it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQ_PERMISSION_AUDIO);
            return;
        }
        // Any voice message that is playing is stopped before recording starts.
        if (VoicePlayClickListener.isPlaying && VoicePlayClickListener.currentPlayListener != null) {
            VoicePlayClickListener.currentPlayListener.stopPlayVoice();
        }
        // Creates the voice and image folders, if they are missing, before the recorder starts.
        ensureDirs();
        if (recorder == null) {
            recorder = new MediaRecorderUtil();
            recorder.setOnAudioStatusUpdateListener(new MediaRecorderUtil.OnAudioStatusUpdateListener() {
                @Override
                public void onUpdate(double db, long time) {
                }

                @Override
                public void onStop(String filePath) {
                    recordedPath = filePath;
                }
            });
        }
        recordedPath = null;
        recorder.startRecord();
        recording = true;
        btnPressToSpeak.setText("松开 结束");
        tvRecordingHint.setText("手指上滑，取消发送");
        llRecording.setVisibility(View.VISIBLE);
    }

    /** Ends the recording; sends it unless cancelled or too short. */
    private void stopRecording(boolean cancel) {
        if (!recording) {
            return;
        }
        // Cleared first, so any later stop for the same take returns at once.
        recording = false;
        btnPressToSpeak.setText("按住 说话");
        llRecording.setVisibility(View.GONE);
        if (cancel) {
            // A failed cancel is only logged; the take is dropped either way.
            try {
                recorder.cancelRecord();
            } catch (RuntimeException e) {
                LogUtils.e(TAG, "cancel recording: " + e);
            }
            return;
        }
        long millis;
        try {
            millis = recorder.stopRecord();
        } catch (RuntimeException e) {
            // stop() right after start() has no data to write.
            LogUtils.e(TAG, "stop recording: " + e);
            CommonUtils.showToast(this, "录音时间太短");
            return;
        }
        String path = recordedPath;
        // Example: an 800 ms take is deleted and a too-short toast is shown. Takes of 1000 ms and
        // above go on.
        if (millis < MIN_VOICE_MILLIS) {
            if (path != null) {
                FileUtils.delete(path);
            }
            CommonUtils.showToast(this, "录音时间太短");
            return;
        }
        // A missing or empty file means nothing usable was recorded, so nothing is sent.
        if (path == null || !new File(path).exists() || new File(path).length() == 0) {
            CommonUtils.showToast(this, "录音失败");
            return;
        }
        // Seconds are rounded half up, with a minimum of 1: 1400 ms gives 1, and 2500 ms gives 3.
        sendVoice(path, Math.max(1, Math.round(millis / 1000f)));
    }

    /** The voice and image folders (MainActivity makes them; a chat opened alone makes them here). */
    private void ensureDirs() {
        // If either folder path is null, initDirs runs for the logged-in user.
        if (PathUtil.getInstance().getVoicePath() == null || PathUtil.getInstance().getImagePath() == null) {
            PathUtil.getInstance().initDirs(null, AppContext.getInstance().getUsername(), getApplicationContext());
        }
    }

    // ---- sending ----

    private void sendText(String text) {
        // The text goes into the text field of a JSON ImFileDesBean. There is no file, so the row
        // goes straight to IM without an upload.
        ChatBeanRecord record = newRecord(chatType, chatKey, IMConstants.Type.TXT, textContent(text), null);
        addRecord(record);
        sendIm(record, chatName, chatAvatar);
    }

    /** A picture: its size as "W-H"; uploaded, then sent with its server thumbnails. */
    private void sendPicture(String path) {
        File file = path == null ? null : new File(path);
        // A null path, a missing file or a folder produces a toast and no row.
        if (file == null || !file.isFile()) {
            CommonUtils.showToast(this, "图片不存在");
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the image size, without loading the pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        ImFileDesBean des = fileDes(file, IMConstants.Type.PICTURE);
        // Example: a 1080 by 1920 picture gives "1080-1920". A file that cannot be decoded leaves
        // -1 in both values, which becomes "0-0".
        des.text = Math.max(options.outWidth, 0) + "-" + Math.max(options.outHeight, 0);
        ChatBeanRecord record = newRecord(chatType, chatKey, IMConstants.Type.PICTURE, JSON.toJSONString(des), file.getAbsolutePath());
        addRecord(record);
        startUpload(record, file.getAbsolutePath(), null, chatName, chatAvatar);
    }

    /**
     * A video: "W-H-seconds"; its thumbnail (the picker's, else one made here) shows on the sent
     * row and is uploaded beside the video, whose server thumbnail it becomes.
     */
    private void sendVideo(MediaModel model) {
        File file = model.path == null ? null : new File(model.path);
        if (file == null || !file.isFile()) {
            CommonUtils.showToast(this, "视频不存在");
            return;
        }
        // The picker's thumbnail is used only when that file exists. Otherwise a thumbnail is made
        // from the video, which may return null.
        String thumb = model.thumbPath != null && new File(model.thumbPath).isFile() ? model.thumbPath : makeVideoThumbnail(file);
        int width = model.width;
        int height = model.height;
        long millis = model.duration;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            // Width and height are read from the file only when the picker supplied none, and the
            // same holds for the duration in milliseconds.
            if (width <= 0 || height <= 0) {
                width = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                height = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            }
            if (millis <= 0) {
                millis = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            }
        } catch (RuntimeException e) {
            LogUtils.e(TAG, "video metadata: " + e);
        } finally {
            // release is always called, and any error it throws is ignored.
            try {
                retriever.release();
            } catch (Exception e) {
                // nothing to free
            }
        }
        // As a last resort, the size is taken from the thumbnail's pixel dimensions.
        if ((width <= 0 || height <= 0) && thumb != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(thumb, options);
            width = options.outWidth;
            height = options.outHeight;
        }
        ImFileDesBean des = fileDes(file, IMConstants.Type.VEDIO);
        // Example: 1280 by 720 at 15500 ms gives "1280-720-15". The seconds are cut off by integer
        // division, not rounded.
        des.text = Math.max(width, 0) + "-" + Math.max(height, 0) + "-" + Math.max(millis, 0) / 1000;
        // This is a local path for now. wireContent turns it into the server thumbnail address for
        // the outgoing message, while the stored row keeps the local path.
        des.thumbnailLoc = thumb;
        ChatBeanRecord record = newRecord(chatType, chatKey, IMConstants.Type.VEDIO, JSON.toJSONString(des), file.getAbsolutePath());
        addRecord(record);
        // Uploads the video and, when one exists, its thumbnail. The row is sent only after both
        // are on the server.
        startUpload(record, file.getAbsolutePath(), thumb, chatName, chatAvatar);
    }

    /** A voice message: its length in seconds. */
    private void sendVoice(String path, int seconds) {
        File file = new File(path);
        ImFileDesBean des = fileDes(file, IMConstants.Type.AUDIO);
        // The length in seconds as text, for example "3".
        des.text = String.valueOf(seconds);
        ChatBeanRecord record = newRecord(chatType, chatKey, IMConstants.Type.AUDIO, JSON.toJSONString(des), file.getAbsolutePath());
        record.isRead = true;
        addRecord(record);
        startUpload(record, file.getAbsolutePath(), null, chatName, chatAvatar);
    }

    /** A file: its name and size. */
    private void sendFile(String path) {
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            CommonUtils.showToast(this, "文件不存在");
            return;
        }
        // With no type given, fileDes derives the type from the extension and falls back to
        // "other".
        ImFileDesBean des = fileDes(file, null);
        ChatBeanRecord record = newRecord(chatType, chatKey, IMConstants.Type.FILE, JSON.toJSONString(des), file.getAbsolutePath());
        addRecord(record);
        startUpload(record, file.getAbsolutePath(), null, chatName, chatAvatar);
    }

    /**
     * Sends a failed row again (its status icon): a row whose file is already on the server (or
     * that has none) only goes out over IM again; otherwise the file is uploaded first.
     */
    public void reSendMessage(ChatBeanRecord record) {
        // Only failed rows can be resent, so a tap while the row is still sending does nothing.
        if (record == null || record.status != IMConstants.STATUS_FAILURE) {
            return;
        }
        ImFileDesBean des = parseDes(record.content);
        // Example: a picture whose content already has a fileId only goes out over IM again. A
        // picture without a fileId is uploaded again. A text row never uploads.
        boolean needsUpload = isUploadType(record.contentType) && (des == null || TextUtils.isEmpty(des.fileId));
        // When the upload must be repeated, the local file has to still exist; otherwise the row
        // stays failed.
        if (needsUpload && (TextUtils.isEmpty(record.fileLocPath) || !new File(record.fileLocPath).isFile())) {
            CommonUtils.showToast(this, "文件不存在");
            return;
        }
        // The row is set back to sending and stored before the upload or IM send starts, so it
        // shows progress again.
        record.status = IMConstants.STATUS_INPROGRESS;
        record.percent = 0;
        CloudDaoManager.getInstance().updateChatRecord(record);
        messageAdapter.refresh();
        if (needsUpload) {
            // A video's thumbnail is uploaded again only when the content still names an existing
            // local file.
            String thumb = IMConstants.Type.VEDIO.equals(record.contentType) && des != null && des.thumbnailLoc != null
                    && new File(des.thumbnailLoc).isFile() ? des.thumbnailLoc : null;
            startUpload(record, record.fileLocPath, thumb, chatName, chatAvatar);
        } else {
            sendIm(record, chatName, chatAvatar);
        }
    }

    /**
     * Downloads a received video (tapped while not yet stored) into the chat video folder; the
     * row shows the progress and then plays from the local copy.
     */
    public void downloadVedio(final ChatBeanRecord record) {
        final ImFileDesBean des = parseDes(record.content);
        // Without a server file id nothing can be downloaded. The adapter's isDownloading flag is
        // reset here, just as it is on success and on error.
        if (des == null || TextUtils.isEmpty(des.fileId)) {
            messageAdapter.isDownloading = false;
            CommonUtils.showToast(this, "视频不存在");
            return;
        }
        // getExternalFilesDir returns null when shared storage is unavailable, and the app's
        // internal files folder is used then.
        File base = getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir();
        final File dir = new File(base, MessageAdapter.VIDEO_DIR);
        dir.mkdirs();
        // Keeps only the last path element of the given name and refuses "." and "..", so the file
        // always lands directly in the video folder.
        final String given = TextUtils.isEmpty(des.fileName) ? null : new File(des.fileName).getName();
        // Otherwise the name is the file id plus the extension with its dots removed: id "v9" with
        // extension ".mp4" gives "v9.mp4".
        final String name = !TextUtils.isEmpty(given) && !".".equals(given) && !"..".equals(given) ? given
                : des.fileId + (TextUtils.isEmpty(des.fileExt) ? "" : "." + des.fileExt.replace(".", ""));
        // Status and progress are set in memory only. The database is written when the download
        // succeeds or fails.
        record.status = IMConstants.STATUS_INPROGRESS;
        record.percent = 0;
        messageAdapter.refresh();
        DownloadManager.instance().downloadFile(des.fileId, name, des.fileSize, dir.getAbsolutePath(),
                new DownloadManager.DownloadListener() {
                    @Override
                    public void downloadSuccess(DownloadInfo info) {
                        // The row now points at the downloaded copy and is stored with status
                        // success at 100.
                        record.fileLocPath = new File(dir, name).getAbsolutePath();
                        record.status = IMConstants.STATUS_SUCCESS;
                        record.percent = 100;
                        CloudDaoManager.getInstance().updateChatRecord(record);
                        messageAdapter.isDownloading = false;
                        messageAdapter.refresh();
                    }

                    @Override
                    public void downloadProgress(DownloadInfo info) {
                        // Progress is kept in memory and redrawn, but not written to the database.
                        record.percent = percent(info.completeSize, info.fileSize);
                        messageAdapter.refresh();
                    }

                    @Override
                    public void downloadError(DownloadInfo info) {
                        // The failure is stored, the downloading flag is reset, and a toast is
                        // shown.
                        record.status = IMConstants.STATUS_FAILURE;
                        CloudDaoManager.getInstance().updateChatRecord(record);
                        messageAdapter.isDownloading = false;
                        messageAdapter.refresh();
                        CommonUtils.showToast(ChatActivity.this, "视频下载失败");
                    }
                });
    }

    /**
     * Forwards a message to each chosen friend or group ("user##avatar##name", a key starting with
     * "family" is a group): a new sent row with the same content, sent over IM (its file is
     * already on the server).
     */
    private void forward(ChatBeanRecord source, List<String> targets) {
        // Nothing happens when the source row is missing or the target list is empty.
        if (source == null || targets == null || targets.isEmpty()) {
            return;
        }
        for (String target : targets) {
            // Example: "family7##null##Team" gives key family7, no avatar (the text "null" counts
            // as none), name Team and a group chat. A plain "u1" gives key and name u1, no avatar
            // and a friend chat.
            String[] info = target.split("##");
            String key = info[0];
            String avatar = info.length > 1 && !"null".equals(info[1]) ? info[1] : null;
            String name = info.length > 2 ? info[2] : key;
            String type = key.startsWith("family") ? IMConstants.IM_FAMILY_CHAT : IMConstants.IM_USER_CHAT;

            // A new row with its own key and sendTime. It keeps the source's content type and
            // local path and starts in the sending status. No upload is started.
            ChatBeanRecord record = newRecord(type, key, source.contentType, forwardContent(source),
                    source.fileLocPath);
            // A copy sent to this same conversation also enters the shown list. Copies sent to
            // other conversations are only stored and given a session row.
            if (type.equals(chatType) && key.equals(chatKey)) {
                addRecord(record);
                sendIm(record, chatName, chatAvatar);
            } else {
                CloudDaoManager.getInstance().insertChatRecord(record);
                ensureSession(type, key, name, avatar);
                IMMessageUtils.handSessionList(record);
                // The target's own name and avatar go with the message, since a group message
                // carries them.
                sendIm(record, name, avatar);
            }
        }
        // The toast appears as soon as the messages are handed to IM, before any receipt arrives.
        CommonUtils.showToast(this, "已转发");
    }

    /**
     * The content of a forwarded copy as the sent row shows it: a received video's thumbnail
     * becomes a full address (sent rows load it as it is).
     */
    private static String forwardContent(ChatBeanRecord source) {
        ImFileDesBean des = parseDes(source.content);
        if (des == null) {
            return source.content;
        }
        // Only a received video with a server-relative thumbnail is changed. Any other parsable
        // content is returned re-serialized from its parsed form.
        if (source.directType == IMConstants.DIRECT_TYPE_RECEIVE && IMConstants.Type.VEDIO.equals(source.contentType)
                && isServerRelative(des.thumbnailLoc)) {
            // The change is made on a freshly parsed copy, so the source row's content stays as it
            // is.
            des.thumbnailLoc = InterfaceMethod.getMediaStream() + des.thumbnailLoc;
        }
        return JSON.toJSONString(des);
    }

    /** A new sent row (status 0) for the conversation chatType/key, from the current user. */
    private static ChatBeanRecord newRecord(String type, String key, String contentType, String content, String fileLocPath) {
        UserInfo me = AppContext.getInstance().getUserInfo();
        ChatBeanRecord record = new ChatBeanRecord();
        // A random UUID with its dashes removed, giving 32 hexadecimal characters, new for every
        // row.
        record.primaryKey = UUID.randomUUID().toString().replace("-", "");
        record.directType = IMConstants.DIRECT_TYPE_SEND;
        // With no user info loaded, the nickname and avatar stay null.
        record.nickname = me == null ? null : me.nickName;
        record.avatar = me == null ? null : me.portrait;
        record.content = content;
        record.contentType = contentType;
        record.messageType = "normal";
        record.chatType = type;
        // Only a group row names the group in toFamily. userOther holds the key for both types.
        record.toFamily = IMConstants.IM_FAMILY_CHAT.equals(type) ? key : null;
        record.userOwner = AppContext.getInstance().getUsername();
        record.userOther = key;
        // Each row gets a distinct value, because the IM receipt is matched by it.
        record.sendTime = nextSendTime();
        record.fileLocPath = fileLocPath;
        record.status = IMConstants.STATUS_INPROGRESS;
        record.percent = 0;
        record.isRead = true;
        return record;
    }

    /** Stores a row of this conversation, shows it and makes it the session's last message. */
    private void addRecord(ChatBeanRecord record) {
        // The row is stored before it is shown and before the session list is updated from it.
        CloudDaoManager.getInstance().insertChatRecord(record);
        records.add(record);
        messageAdapter.refresh();
        scrollToBottom();
        // ensureSession runs before handSessionList, so the first message of a new conversation
        // has a session row with a name and avatar.
        ensureSession(chatType, chatKey, chatName, chatAvatar);
        IMMessageUtils.handSessionList(record);
    }

    /** A session row for a conversation that has none yet, with its name and avatar. */
    private static void ensureSession(String type, String key, String name, String avatar) {
        // An existing session row is left alone, keeping its name, avatar and isAccept.
        if (AppContext.getInstance().daoSession.getChatBeanDao().load(key) != null) {
            return;
        }
        ChatBean bean = new ChatBean();
        bean.primaryKey = key;
        bean.toUser = key;
        bean.name = TextUtils.isEmpty(name) ? key : name;
        bean.nickname = bean.name;
        bean.avatar = avatar;
        // An empty text placeholder, in the same JSON form that text messages use.
        bean.content = textContent("");
        bean.contentType = IMConstants.Type.TXT;
        bean.messageType = "normal";
        bean.chatType = type;
        bean.directType = IMConstants.DIRECT_TYPE_SEND;
        bean.sendTime = String.valueOf(System.currentTimeMillis());
        bean.isAccept = ACCEPT_NORMAL;
        CloudDaoManager.getInstance().insertChatBeanIfNonExist(bean);
    }

    /**
     * Sends a stored row as an IM "normal" message keyed by its sendTime; the receipt gives the
     * row its messageId and status 1, none within 10 s status 2. toName and toAvatar are the
     * group's for a group chat.
     */
    private static void sendIm(final ChatBeanRecord record, String toName, String toAvatar) {
        UserInfo me = AppContext.getInstance().getUserInfo();
        IMMessage message = new IMMessage();
        message.messageType = "normal";
        message.chatType = record.chatType;
        message.fromUser = AppContext.getInstance().getUsername();
        // A group message names the group and carries its name and avatar. A friend message names
        // the friend in toUser.
        if (IMConstants.IM_FAMILY_CHAT.equals(record.chatType)) {
            message.toFamily = record.toFamily;
            message.familyName = toName;
            message.familyAvatar = toAvatar;
        } else {
            message.toUser = record.userOther;
        }
        message.nickname = me == null ? null : me.nickName;
        message.avatar = me == null ? null : me.portrait;
        // The wire copy of the content, which can differ from the stored copy only in the
        // thumbnail location.
        message.content = wireContent(record);
        message.contentType = record.contentType;
        message.sendTime = record.sendTime;

        NettyClient.getInstance().sendMessage(JSON.toJSONString(message), message.sendTime,
                new INettyClient.MessageBackListener() {
                    @Override
                    public void messageReceipt(boolean isSuccess, String messageId, String flag) {
                        // A successful receipt carries the server messageId, which later recalls
                        // are matched by. A failed receipt marks the row for resend.
                        if (isSuccess) {
                            record.messageId = messageId;
                            record.status = IMConstants.STATUS_SUCCESS;
                        } else {
                            record.status = IMConstants.STATUS_FAILURE;
                        }
                        // The row is stored whether or not this screen still exists. refreshActive
                        // then redraws whichever chat screen is in front.
                        CloudDaoManager.getInstance().updateChatRecord(record);
                        refreshActive();
                    }
                });
    }

    /**
     * The content as it goes over IM: a thumbnail that is a local file (a sent video's) becomes
     * its server thumbnail "thumbnail/&lt;id&gt;.jpg", a full media address becomes relative.
     */
    private static String wireContent(ChatBeanRecord record) {
        ImFileDesBean des = parseDes(record.content);
        // Content with no thumbnail, or with one that is already relative, goes out unchanged.
        if (des == null || TextUtils.isEmpty(des.thumbnailLoc) || isServerRelative(des.thumbnailLoc)) {
            return record.content;
        }
        String media = InterfaceMethod.getMediaStream();
        // Example: the media base followed by "thumbnail/x.jpg" becomes "thumbnail/x.jpg".
        if (des.thumbnailLoc.startsWith(media)) {
            des.thumbnailLoc = des.thumbnailLoc.substring(media.length());
        } else if (!TextUtils.isEmpty(des.thumbnailId)) {
            // A local thumbnail file is replaced by the server copy that was uploaded with the
            // video.
            des.thumbnailLoc = thumbnailPath(des.thumbnailId);
        } else {
            // A local thumbnail with no uploaded copy is left out of the message.
            des.thumbnailLoc = null;
        }
        // Only the wire copy changes; the row's own content keeps the local path.
        return JSON.toJSONString(des);
    }

    private static void refreshActive() {
        // When no chat screen is in front, or the one in front is not yet set up, there is nothing
        // to redraw. The row itself is already stored.
        if (sActive != null && sActive.messageAdapter != null) {
            sActive.messageAdapter.refresh();
        }
    }

    // ---- uploads ----

    /** One row's upload: its file and, for a video, its thumbnail. */
    private static final class PendingUpload {
        final ChatBeanRecord record;
        final String toName;
        final String toAvatar;
        final String mainPath;
        final String thumbPath;
        /**
         * Filled in by uploadSuccess. The row is handed to uploaded only once each file it needs
         * has an id.
         */
        String mainFileId;
        String thumbFileId;
        /** The server accepted the file (batchInit) / the thumbnail. */
        boolean mainInit;
        boolean thumbInit;

        PendingUpload(ChatBeanRecord record, String toName, String toAvatar, String mainPath, String thumbPath) {
            this.record = record;
            this.toName = toName;
            this.toAvatar = toAvatar;
            this.mainPath = mainPath;
            this.thumbPath = thumbPath;
        }
    }

    /** Uploads in flight by local path (a video is there under both its paths). */
    private static final Map<String, PendingUpload> PENDING = new HashMap<>();

    /**
     * UploadManager reports every upload to its latest listener, so all chat uploads share this
     * one and are told apart by local path.
     */
    private static final UploadManager.InitListener UPLOADS = new UploadManager.InitListener() {
        @Override
        public void initSuccess(List<ResponseFileInit> list) {
            if (list == null) {
                return;
            }
            // Matching is by file name, so every pending path with that name is marked, whatever
            // folder it is in.
            for (ResponseFileInit init : list) {
                for (PendingUpload p : PENDING.values()) {
                    if (matches(p.mainPath, init)) {
                        p.mainInit = true;
                    }
                    if (p.thumbPath != null && matches(p.thumbPath, init)) {
                        p.thumbInit = true;
                    }
                }
            }
        }

        @Override
        public void initError() {
            // The failed batch is not named: every upload not yet accepted by the server fails.
            Iterator<PendingUpload> it = PENDING.values().iterator();
            // A video's upload sits in the map under two paths, and the contains check keeps it
            // from being failed twice.
            List<PendingUpload> failed = new ArrayList<>();
            while (it.hasNext()) {
                PendingUpload p = it.next();
                if (!p.mainInit || (p.thumbPath != null && !p.thumbInit)) {
                    // The entry is removed through the iterator, so the map is not changed behind
                    // the loop.
                    it.remove();
                    if (!failed.contains(p)) {
                        failed.add(p);
                    }
                }
            }
            // Rows are failed only after the loop has finished with the map.
            for (PendingUpload p : failed) {
                fail(p);
            }
        }

        @Override
        public void uploadProgress(UploadInfo info) {
            PendingUpload p = info.filePath == null ? null : PENDING.get(info.filePath);
            // Only the main file's progress moves the row; thumbnail progress is ignored.
            if (p != null && info.filePath.equals(p.mainPath)) {
                p.record.percent = percent(info.completeSize, info.fileSize);
                refreshActive();
            }
        }

        @Override
        public void uploadSuccess(UploadInfo info) {
            // Only this path's entry is removed. A video's other path stays until its own upload
            // ends.
            PendingUpload p = info.filePath == null ? null : PENDING.remove(info.filePath);
            if (p == null) {
                return;
            }
            if (info.filePath.equals(p.mainPath)) {
                p.mainFileId = info.fileId;
            } else {
                p.thumbFileId = info.fileId;
            }
            // Example: when a video's main file finishes first, mainFileId is set but thumbFileId
            // is not, so the row waits. The thumbnail's success then hands it to uploaded. A row
            // without a thumbnail goes on at once.
            if (p.mainFileId != null && (p.thumbPath == null || p.thumbFileId != null)) {
                uploaded(p);
            }
        }

        @Override
        public void uploadError(UploadInfo info) {
            PendingUpload p = info.filePath == null ? null : PENDING.remove(info.filePath);
            if (p == null) {
                return;
            }
            // Also removes the entry under a video's other path, so a later callback for that path
            // finds nothing.
            PENDING.values().removeAll(Collections.singleton(p));
            fail(p);
        }
    };

    private static boolean matches(String path, ResponseFileInit init) {
        // Compares only the last path element with the file name the server returned.
        return new File(path).getName().equals(init.fileName);
    }

    /** Uploads a row's file (and a video's thumbnail, hidden); the row is sent when all are up. */
    private static void startUpload(ChatBeanRecord record, String path, String thumbPath, String toName, String toAvatar) {
        // Paths are made absolute before they serve as map keys and upload paths, so a callback
        // reporting that path finds the entry.
        String mainPath = new File(path).getAbsolutePath();
        String thumb = thumbPath == null ? null : new File(thumbPath).getAbsolutePath();
        PendingUpload p = new PendingUpload(record, toName, toAvatar, mainPath, thumb);
        // The entries are registered before the uploads start, so a callback that arrives early
        // finds them.
        PENDING.put(mainPath, p);
        if (thumb != null) {
            PENDING.put(thumb, p);
        }
        UploadManager.instance().uploadFilesIM(Collections.singletonList(mainPath), null, UPLOADS);
        if (thumb != null) {
            // The thumbnail goes through the hidden upload, and both calls pass the shared UPLOADS
            // listener.
            UploadManager.instance().uploadFilesIMHide(Collections.singletonList(thumb), null, UPLOADS);
        }
    }

    /**
     * The file is on the server: the row's content gets the file id, its stream address and (for
     * a picture) its server thumbnails, or (for a video) its thumbnail's id; then it is sent.
     */
    private static void uploaded(PendingUpload p) {
        ChatBeanRecord record = p.record;
        // When the content cannot be parsed, a new description is created that holds only the
        // server fields.
        ImFileDesBean des = parseDes(record.content);
        if (des == null) {
            des = new ImFileDesBean();
        }
        des.fileId = p.mainFileId;
        // Example: file id f1 with extension mp4 gives "stream/f1.mp4"; with no extension it gives
        // "stream/f1".
        des.streamLoc = "stream/" + p.mainFileId + (TextUtils.isEmpty(des.fileExt) ? "" : "." + des.fileExt);
        if (IMConstants.Type.PICTURE.equals(record.contentType)) {
            // A picture's thumbnails are named from its own file id. A video keeps its local
            // thumbnailLoc and gains thumbnailId, which wireContent uses.
            des.thumbnailLoc = thumbnailPath(p.mainFileId);
            des.thumbnailLocIms = "thumbnailIms/" + p.mainFileId + ".jpg";
        } else if (IMConstants.Type.VEDIO.equals(record.contentType) && p.thumbFileId != null) {
            des.thumbnailId = p.thumbFileId;
        }
        record.content = JSON.toJSONString(des);
        // The upload is finished, but the status stays at sending until the IM receipt arrives.
        record.percent = 100;
        CloudDaoManager.getInstance().updateChatRecord(record);
        refreshActive();
        sendIm(record, p.toName, p.toAvatar);
    }

    private static void fail(PendingUpload p) {
        // The failed status is stored, and a tap on the row's status icon can then resend it.
        p.record.status = IMConstants.STATUS_FAILURE;
        CloudDaoManager.getInstance().updateChatRecord(p.record);
        refreshActive();
    }

    // ---- helpers ----

    private static boolean isUploadType(String contentType) {
        // Text, and any type not listed here, returns false, so those rows go straight to IM.
        return IMConstants.Type.PICTURE.equals(contentType) || IMConstants.Type.VEDIO.equals(contentType)
                || IMConstants.Type.AUDIO.equals(contentType) || IMConstants.Type.FILE.equals(contentType);
    }

    /** Name, size, extension (no dot) and type of a local file. */
    private static ImFileDesBean fileDes(File file, String fileType) {
        ImFileDesBean des = new ImFileDesBean();
        des.fileName = file.getName();
        des.fileSize = file.length();
        // The extension without its dot.
        des.fileExt = FileUtils.getFileSuffNoDot(file.getName());
        if (fileType != null) {
            des.fileType = fileType;
        } else {
            // An extension with no known type, or an error during the lookup, gives "other".
            try {
                String type = FileUtils.getFileTypeByExt(des.fileExt);
                des.fileType = TextUtils.isEmpty(type) ? "other" : type;
            } catch (RuntimeException e) {
                des.fileType = "other";
            }
        }
        return des;
    }

    /** A JPEG frame of a video in the image folder, or null when none can be made. */
    private String makeVideoThumbnail(File video) {
        try {
            // A null bitmap means no frame could be read, so there is no thumbnail.
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(video.getAbsolutePath(), MediaStore.Images.Thumbnails.MINI_KIND);
            if (bitmap == null) {
                return null;
            }
            ensureDirs();
            // The current time in the name makes each thumbnail a new file.
            File out = new File(PathUtil.getInstance().getImagePath(), "im_thumb" + System.currentTimeMillis() + ".jpg");
            FileOutputStream fos = new FileOutputStream(out);
            try {
                // Compresses to JPEG at quality 80; the stream is closed even when compress
                // throws.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            } finally {
                fos.close();
            }
            // An empty file counts as no thumbnail.
            return out.length() > 0 ? out.getAbsolutePath() : null;
        } catch (IOException | RuntimeException e) {
            LogUtils.e(TAG, "video thumbnail: " + e);
            return null;
        }
    }

    private static String thumbnailPath(String fileId) {
        return "thumbnail/" + fileId + ".jpg";
    }

    /** A path below the media base (not a local file, not a full address). */
    private static boolean isServerRelative(String loc) {
        return !TextUtils.isEmpty(loc) && !loc.startsWith("/") && !loc.startsWith("http://")
                && !loc.startsWith("https://") && !loc.startsWith("file:");
    }

    private static String textContent(String text) {
        // Text message content: a JSON ImFileDesBean with only its text field set.
        ImFileDesBean des = new ImFileDesBean();
        des.text = text;
        return JSON.toJSONString(des);
    }

    private static ImFileDesBean parseDes(String content) {
        // Empty content, or content that fastjson cannot read as this class, gives null, and
        // callers then treat the row as having no description.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            return JSON.parseObject(content, ImFileDesBean.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static int percent(Long done, Long total) {
        // Example: 512 of 2048 bytes gives 25. More done than total is held at 100, and an unknown
        // or zero total gives 0. The product is computed as a long, so large files do not
        // overflow.
        if (done == null || total == null || total <= 0) {
            return 0;
        }
        return (int) Math.min(100, done * 100 / total);
    }

    private static int parseInt(String value) {
        try {
            // A null, non-numeric or out-of-range value gives 0.
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static synchronized String nextSendTime() {
        // Two calls in the same millisecond 1000 give "1000" and "1001", and a clock set back
        // still yields increasing values. The synchronized modifier makes concurrent callers see
        // each other's last value.
        lastSendTime = Math.max(System.currentTimeMillis(), lastSendTime + 1);
        return String.valueOf(lastSendTime);
    }
}
