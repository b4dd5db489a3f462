/*
 * Binds a list of chat records to list rows, choosing one of fourteen row layouts from each
 * record's content type, direction and recall state. getView inflates a layout for a new row and
 * caches its child views in a ViewHolder. It then shows or hides the timestamp, wires the avatar,
 * and hands off to one handler per content type, which parses the record's JSON content into an
 * ImFileDesBean and sets text, images and status views. Long presses go through
 * handleContentMethod to showDialog, whose items copy text, recall through handleRepeal, delete
 * from the database and the list, or store a record for forwarding. Resend, video download and
 * voice playback state are reached by casting context to ChatActivity.
 */
package com.quanoto.cloud.chat.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quanoto.cloud.R;
import com.quanoto.cloud.album.Album;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.bean.ChatBeanRecord;
import com.quanoto.cloud.bean.UserInfo;
import com.quanoto.cloud.chat.ChatActivity;
import com.quanoto.cloud.chat.bean.IMMessage;
import com.quanoto.cloud.chat.bean.ImFileDesBean;
import com.quanoto.cloud.chat.common.IMConstants;
import com.quanoto.cloud.chat.listener.VoicePlayClickListener;
import com.quanoto.cloud.cloud.activity.ChooseShareFriendActivity;
import com.quanoto.cloud.cloud.activity.ShareResultActivity;
import com.quanoto.cloud.cloud.bean.FileListBean;
import com.quanoto.cloud.cloud.bean.PreviewDetailBean;
import com.quanoto.cloud.config.InterfaceMethod;
import com.quanoto.cloud.dao.CloudDaoManager;
import com.quanoto.cloud.discovery.ui.ShareCircleFriendDetailActivity;
import com.quanoto.cloud.download.DownloadManager;
import com.quanoto.cloud.socket.netty.INettyClient;
import com.quanoto.cloud.socket.netty.NettyClient;
import com.quanoto.cloud.upload.UploadManager;
import com.quanoto.cloud.utils.CommonUtils;
import com.quanoto.cloud.utils.FileUtils;
import com.quanoto.cloud.utils.IMMessageUtils;
import com.quanoto.cloud.utils.LogUtils;
import com.quanoto.cloud.utils.NetUtil;
import com.quanoto.cloud.utils.ShareUtil;
import com.quanoto.cloud.utils.SmileUtils;
import com.quanoto.cloud.utils.TimeUtils;
import com.quanoto.cloud.utils.TurnToActivityUtils;
import com.quanoto.cloud.view.ActionSheetDialog;
import com.quanoto.cloud.view.CircleImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * Some adapter state is shared by every row: isDownloading, duplicateString, chatBeanRecord and
 * selectedPicIndex each hold one value for the whole list, not one per message.
 */
public class MessageAdapter extends BaseAdapter {


    /**
     * Also the Context for inflating, image loading, dialogs and the clipboard. It must be a
     * ChatActivity whenever a resend tap, a received-video download tap or a voice row is bound,
     * because those paths cast it.
     */
    private Activity context;
    private static final String TAG = "MessageAdapter";

    // 文字
    private static final int MESSAGE_TYPE_SENT_TXT = 1;
    /**
     * The type values run from 0 to 13, and ListView requires each to stay below getViewTypeCount,
     * which returns 14. A new row type needs both a new value here and a higher count there.
     */
    private static final int MESSAGE_TYPE_RECV_TXT = 0;
    // 图片
    private static final int MESSAGE_TYPE_SENT_IMAGE = 2;
    private static final int MESSAGE_TYPE_RECV_IMAGE = 3;
    // 语音
    private static final int MESSAGE_TYPE_SENT_VOICE = 4;
    private static final int MESSAGE_TYPE_RECV_VOICE = 5;
    // 视频
    private static final int MESSAGE_TYPE_SENT_VIDEO = 6;
    private static final int MESSAGE_TYPE_RECV_VIDEO = 7;
    // 文件
    private static final int MESSAGE_TYPE_SENT_FILE = 8;
    private static final int MESSAGE_TYPE_RECV_FILE = 9;
    //撤回
    private static final int MESSAGE_TYPE_REPEAL_MSG = 10;
    //共享文件
    private static final int MESSAGE_TYPE_SENT_SHARE_FILE = 11;
    private static final int MESSAGE_TYPE_RECV_SHARE_FILE = 12;
    //默认
    private static final int MESSAGE_TYPE_DEFAULT_VALUE = 13;
    /**
     * One hour in milliseconds, 3,600,000. Video durations below it use TimeUtils.timeSecond;
     * anything at or above it uses TimeUtils.hourTimeSecond.
     */
    private static final int TIME_ONE_HOUR = 3600 * 1000;

    public static final String IMAGE_DIR = "chat/image/";
    public static final String VOICE_DIR = "chat/audio/";
    public static final String VIDEO_DIR = "chat/video";

    private LayoutInflater inflater;

    /**
     * Passed, with the width and height parsed from the descriptor, to disPlayImageTansfrom for
     * both picture and video thumbnails.
     */
    private final int parameter = 400;//转换图片的大小

    /**
     * Set true when a tap on a received video with no local file starts its download. Because it
     * is adapter-wide, no other video starts a download from a tap while it is true. It also
     * decides whether a received video's menu offers forwarding.
     */
    public boolean isDownloading;//判断视频是不是在下载

    private Map<String, Timer> timers = new Hashtable<String, Timer>();

    /**
     * The record picked by the forward item in showDialog, kept here so getChatBeanRecord can hand
     * it on after the friend picker has been started.
     */
    private ChatBeanRecord chatBeanRecord;//数据库一条消息

    /**
     * Filled from the trimmed text of a text row on long press and read by the copy item in
     * showDialog. Only text menus offer copy, and those are opened only from the text long press,
     * so the value is set before it is read.
     */
    private String duplicateString;//复制的内容

    private String username;

    /**
     * The position, counted among picture records only, of the row last passed to getAllPic.
     */
    private int selectedPicIndex;

    /**
     * The caller's list itself, not a copy, so the delete item in showDialog removes entries from
     * the caller's list too.
     */
    private List<ChatBeanRecord> list;


    /**
     * The inflater is created once here and reused for every row.
     */
    public MessageAdapter(Activity context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the given reference rather than a copy, logs the list's string form and redraws. list
     * must not be null, because toString is called on it.
     */
    public void setData(List<ChatBeanRecord> list) {
        this.list = list;
        LogUtils.e(TAG, "++++++++++" + list.toString());
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {

        // A null list counts as empty, so the adapter can be attached before setData is called.
        return list == null ? 0 : list.size();
    }

    /**
     * Redraws the rows without replacing the list, for records that were changed in place.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public ChatBeanRecord getItem(int position) {
        // Indexes the list directly. ListView only asks for positions below getCount.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when a row above is deleted.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Picks the row type from the content type first and the direction second. A content type
        // not listed here gets the default type, 13.
        ChatBeanRecord chatBeanRecord = list.get(position);
        if (chatBeanRecord.getContentType().equals("text")) {
            // Only text records are checked for the recall flag here. handleRepeal switches a
            // recalled record's content type to text, so a recalled record of any kind lands on
            // this branch.
            if (chatBeanRecord.getMessageType().equals("repeal")) {
                return MESSAGE_TYPE_REPEAL_MSG;
            }
            // Any direction other than DIRECT_TYPE_RECEIVE counts as sent, in this branch and in
            // the ones below.
            return chatBeanRecord.directType == IMConstants.DIRECT_TYPE_RECEIVE ? MESSAGE_TYPE_RECV_TXT : MESSAGE_TYPE_SENT_TXT;
        } else if (chatBeanRecord.getContentType().equals("picture")) {
            return chatBeanRecord.directType == IMConstants.DIRECT_TYPE_RECEIVE ? MESSAGE_TYPE_RECV_IMAGE : MESSAGE_TYPE_SENT_IMAGE;
        } else if (chatBeanRecord.getContentType().equals("audio")) {
            return chatBeanRecord.directType == IMConstants.DIRECT_TYPE_RECEIVE ? MESSAGE_TYPE_RECV_VOICE : MESSAGE_TYPE_SENT_VOICE;
        } else if (chatBeanRecord.getContentType().equals("video")) {
            return chatBeanRecord.directType == IMConstants.DIRECT_TYPE_RECEIVE ? MESSAGE_TYPE_RECV_VIDEO : MESSAGE_TYPE_SENT_VIDEO;
        } else if (chatBeanRecord.getContentType().equals("file")) {
            return chatBeanRecord.directType == IMConstants.DIRECT_TYPE_RECEIVE ? MESSAGE_TYPE_RECV_FILE : MESSAGE_TYPE_SENT_FILE;

        } else if (chatBeanRecord.getContentType().equals("shareFiles")) {
            return chatBeanRecord.directType == IMConstants.DIRECT_TYPE_RECEIVE ?
                    MESSAGE_TYPE_RECV_SHARE_FILE : MESSAGE_TYPE_SENT_SHARE_FILE;

        }
        return MESSAGE_TYPE_DEFAULT_VALUE;
    }

    @Override
    public int getViewTypeCount() {
        // Types 0 to 13 give fourteen distinct values.
        return 14;
    }

    /**
     * The layout comes from getItemViewType for the same position, so it matches the type ListView
     * uses when it recycles rows.
     */
    private View createViewByMessage(ChatBeanRecord message, int position) {
        switch (getItemViewType(position)) {
            case MESSAGE_TYPE_SENT_TXT:
                return inflater.inflate(R.layout.row_sent_message, null);
            case MESSAGE_TYPE_RECV_TXT:
                return inflater.inflate(R.layout.row_received_message, null);
            case MESSAGE_TYPE_SENT_IMAGE:
                return inflater.inflate(R.layout.row_sent_picture, null);
            case MESSAGE_TYPE_RECV_IMAGE:
                return inflater.inflate(R.layout.row_received_picture, null);
            case MESSAGE_TYPE_SENT_VOICE:
                return inflater.inflate(R.layout.row_sent_voice, null);
            case MESSAGE_TYPE_RECV_VOICE:
                return inflater.inflate(R.layout.row_received_voice, null);
            case MESSAGE_TYPE_SENT_VIDEO:
                return inflater.inflate(R.layout.row_sent_video, null);
            case MESSAGE_TYPE_RECV_VIDEO:
                return inflater.inflate(R.layout.row_received_video, null);
            case MESSAGE_TYPE_SENT_FILE:
                return inflater.inflate(R.layout.row_sent_file, null);
            case MESSAGE_TYPE_RECV_FILE:
                return inflater.inflate(R.layout.row_received_file, null);
            case MESSAGE_TYPE_REPEAL_MSG:
                return inflater.inflate(R.layout.row_chat_repeal, null);

            case MESSAGE_TYPE_SENT_SHARE_FILE:
                return inflater.inflate(R.layout.row_send_share_file, null);
            case MESSAGE_TYPE_RECV_SHARE_FILE:
                return inflater.inflate(R.layout.row_received_share_file, null);
            default:
                return inflater.inflate(R.layout.row_default_layout, null);
        }
    }

    /**
     * 获取view
     */
    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The record is fetched before the recycling check because its content type decides which
        // child views to look up.
        final ChatBeanRecord message = getItem(position);
        ViewHolder holder ;
        // ListView only passes back a recycled view of the same type, so a reused row already
        // carries a holder whose fields match this layout.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = createViewByMessage(message, position);

            // Child lookup follows the content type, not the view type. Each branch fills only the
            // holder fields its layout uses, and every other field stays null.
            if (message.getContentType().equals("picture")) {
                try {
                    holder.iv = ((ImageView) convertView.findViewById(R.id.iv_sendPicture));
                    holder.head_iv = (ImageView) convertView
                            .findViewById(R.id.iv_userhead);
                    holder.tv = (TextView) convertView.findViewById(R.id.percentage);
                    holder.pb = (ProgressBar) convertView.findViewById(R.id.progressBar);
                    holder.staus_iv = (ImageView) convertView.findViewById(R.id.msg_status);
                    holder.tv_userId = (TextView) convertView.findViewById(R.id.tv_userid);
                    holder.rl_picture = (RelativeLayout) convertView.findViewById(R.id.rl_picture);
                    holder.tv_timeStamp = (TextView) convertView.findViewById(R.id.timestamp);

                    holder.iv_bgPicture = (ImageView) convertView.findViewById(R.id.iv_bgPicture);
                    holder.iv.setTag(position, message.fileLocPath);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (message.getContentType().equals("text")) {
                try {
                    // Recalled text rows use the recall layout, which has only a timestamp and the
                    // notice text.
                    if (message.getMessageType().equals("repeal")) {
                        holder.tv_timeStamp = (TextView) convertView.findViewById(R.id.timestamp);
                        holder.tv = (TextView) convertView.findViewById(R.id.tv_repeal);
                    } else {
                        holder.pb = (ProgressBar) convertView.findViewById(R.id.pb_sending);
                        holder.staus_iv = (ImageView) convertView.findViewById(R.id.msg_status);
                        holder.head_iv = (ImageView) convertView.findViewById(R.id.iv_userhead);
                        holder.tv = (TextView) convertView.findViewById(R.id.tv_chatcontent);
                        holder.tv_userId = (TextView) convertView.findViewById(R.id.tv_userid);
                        holder.tv_timeStamp = (TextView) convertView.findViewById(R.id.timestamp);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (message.getContentType().equals("audio")) {
                try {
                    holder.iv = ((ImageView) convertView.findViewById(R.id.iv_voice));
                    holder.head_iv = (ImageView) convertView.findViewById(R.id.iv_userhead);
                    holder.tv = (TextView) convertView.findViewById(R.id.tv_length);
                    holder.pb = (ProgressBar) convertView.findViewById(R.id.pb_sending);
                    holder.staus_iv = (ImageView) convertView.findViewById(R.id.msg_status);
                    holder.tv_userId = (TextView) convertView.findViewById(R.id.tv_userid);
                    holder.iv_read_status = (ImageView) convertView.findViewById(R.id.iv_unread_voice);
                    holder.tv_timeStamp = (TextView) convertView.findViewById(R.id.timestamp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (message.getContentType().equals("video")) {
                try {
                    holder.iv = ((ImageView) convertView.findViewById(R.id.chatting_content_iv));
                    holder.head_iv = (ImageView) convertView.findViewById(R.id.iv_userhead);
                    holder.tv = (TextView) convertView.findViewById(R.id.percentage);
                    holder.pb = (ProgressBar) convertView.findViewById(R.id.progressBar);
                    holder.staus_iv = (ImageView) convertView.findViewById(R.id.msg_status);
                    holder.size = (TextView) convertView.findViewById(R.id.chatting_size_iv);
                    holder.timeLength = (TextView) convertView.findViewById(R.id.chatting_length_iv);
                    holder.playBtn = (ImageView) convertView.findViewById(R.id.chatting_status_btn);
                    holder.img_play = (ImageView) convertView.findViewById(R.id.img_play);
                    holder.container_status_btn = (LinearLayout) convertView.findViewById(R.id.container_status_btn);
                    holder.tv_userId = (TextView) convertView.findViewById(R.id.tv_userid);
                    holder.tv_timeStamp = (TextView) convertView.findViewById(R.id.timestamp);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (message.getContentType().equals("file")) {
                try {
                    holder.tv_userId = (TextView) convertView.findViewById(R.id.tv_userid);
                    holder.head_iv = (CircleImageView) convertView.findViewById(R.id.iv_userhead);
                    holder.tv_file_name = (TextView) convertView.findViewById(R.id.tv_file_name);
                    holder.tv_file_size = (TextView) convertView.findViewById(R.id.tv_file_size);
                    holder.pb = (ProgressBar) convertView.findViewById(R.id.pb_sending);
                    holder.staus_iv = (ImageView) convertView.findViewById(R.id.msg_status);
                    holder.tv_file_download_state = (TextView) convertView.findViewById(R.id.tv_file_state);
                    holder.ll_container = (LinearLayout) convertView.findViewById(R.id.ll_file_container);
                    holder.tv_timeStamp = (TextView) convertView.findViewById(R.id.timestamp);
                    holder.tv = (TextView) convertView.findViewById(R.id.percentage);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (message.getContentType().equals("shareFiles")) {
                try {
                    holder.tv_userId = (TextView) convertView.findViewById(R.id.tv_userid);
                    holder.head_iv = (CircleImageView) convertView.findViewById(R.id.iv_userhead);
                    holder.tv_file_name = (TextView) convertView.findViewById(R.id.tv_file_name);
                    holder.tv_file_size = (TextView) convertView.findViewById(R.id.tv_file_size);
                    holder.pb = (ProgressBar) convertView.findViewById(R.id.pb_sending);
                    holder.staus_iv = (ImageView) convertView.findViewById(R.id.msg_status);
                    holder.tv_file_download_state = (TextView) convertView.findViewById(R.id.tv_file_state);
                    holder.ll_container = (LinearLayout) convertView.findViewById(R.id.ll_file_container);
                    holder.tv_timeStamp = (TextView) convertView.findViewById(R.id.timestamp);

                    holder.img_file = (ImageView) convertView.findViewById(R.id.img_file);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // Unknown content types get the default layout's text, name and timestamp views.
                // head_iv stays null, so the avatar block below is skipped for them.
                holder.tv = (TextView) convertView.findViewById(R.id.tv_chatcontent);
                holder.tv_userId = (TextView) convertView.findViewById(R.id.tv_userid);
                holder.tv_timeStamp = (TextView) convertView.findViewById(R.id.timestamp);
            }
            // The holder is stored once, when the row is created, and fetched back from the tag on
            // reuse.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        // The timestamp is hidden when this record is within two minutes (120,000 ms) of the one
        // before it. For example, sendTime 1,000,100,000 after 1,000,000,000 differs by 100,000
        // ms, so it is hidden. The first row always shows it. sendTime must be a decimal
        // millisecond string, or parseLong throws.
        if (position != 0
                && (Long.parseLong(list.get(position).sendTime) - Long.parseLong(list
                .get(position - 1).sendTime) < (1000 * 60 * 2))) {
            holder.tv_timeStamp.setVisibility(View.GONE);
        } else {
            holder.tv_timeStamp.setVisibility(View.VISIBLE);
            holder.tv_timeStamp.setText(TimeUtils.getTimestampString(new Date(Long.parseLong(message.sendTime))));
        }
        // Listeners are set on every bind, not only when the row is created, so a recycled row's
        // avatar acts for the message it now shows.
        if (!message.messageType.equals("repeal") && holder.head_iv != null) {
            holder.head_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A received avatar opens the other user's profile with the send-message
                    // button. A sent avatar opens the current user's own profile. Both pass 0x7b.
                    if (message.directType == IMConstants.DIRECT_TYPE_RECEIVE) {
                        ShareCircleFriendDetailActivity.startActivityForResultShowSendMessageButton(context, message.userOther, message.avatar, message.nickname, 0x7b);
                    } else {
                        UserInfo userInfo = AppContext.getInstance().getUserInfo();
                        ShareCircleFriendDetailActivity.startActivityForResult(context, userInfo.getUserName(), userInfo.getPortrait(), userInfo.getNickName(), 0x7b);
                    }

                }
            });
            // Only family chats get the avatar long press. Only received avatars consume it, by
            // posting a HeaderLongClickEvent; returning false for the user's own avatar lets the
            // press fall through.
            if (message.chatType.equals("familyChat")) {
                holder.head_iv.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (message.directType == IMConstants.DIRECT_TYPE_RECEIVE) {
                            EventBus.getDefault().post(new HeaderLongClickEvent(message));
                            return true;
                        }
                        return false;
                    }
                });
            }

            if (message.directType == IMConstants.DIRECT_TYPE_RECEIVE) {
                AppContext.getInstance().disPlayImage(context, message.avatar, holder.head_iv, R.mipmap.img_default_head);
            } else {
                AppContext.getInstance().disPlayImage(context, AppContext.getInstance().getUserInfo().getPortrait(), holder.head_iv, R.mipmap.img_default_head);
                // On sent rows, tapping the status icon asks the ChatActivity to resend this
                // record. The listener is set on every sent bind, whatever the status.
                holder.staus_iv.setOnClickListener(new View.OnClickListener() {//设置重发图标的监听器
                    @Override
                    public void onClick(View v) {
                        ((ChatActivity) context).reSendMessage(message);
                    }
                });
            }
        }
        // Every content type checks the recall flag before its own handler, so a record marked
        // repeal goes to handleRepealMessage whatever its type.
        switch (message.getContentType()) {
            case "picture": // 图片
                if (message.getMessageType().equals("repeal")) {
                    handleRepealMessage(message, holder, position);
                } else {
                    handleImageMessage(message, holder, position, convertView);
                }
                break;
            case "text": // 文字
                if (message.getMessageType().equals("repeal")) {
                    handleRepealMessage(message, holder, position);
                } else {
                    handleTextMessage(message, holder, position);
                }
                break;
            case "file": // 文件
                if (message.getMessageType().equals("repeal")) {
                    handleRepealMessage(message, holder, position);
                } else {
                    handleFileMessage(message, holder, position, convertView);

                }
                break;
            case "audio": // 语音
                if (message.getMessageType().equals("repeal")) {
                    handleRepealMessage(message, holder, position);
                } else {
                    handleVoiceMessage(message, holder, position, convertView);
                }
                break;
            case "video": // 视频
                if (message.getMessageType().equals("repeal")) {
                    handleRepealMessage(message, holder, position);
                } else {
                    handleVideoMessage(message, holder, position, convertView);
                }
                break;
            case "shareFiles": // 共享文件
                if (message.getMessageType().equals("repeal")) {
                    handleRepealMessage(message, holder, position);
                } else {
                    handleShareFilesMessage(message, holder, position, convertView);

                }
                break;
            default:
                if (message.getMessageType().equals("repeal")) {
                    handleRepealMessage(message, holder, position);
                } else {
                    handleDefaultMessage(message, holder, position, convertView);
                }
                break;
        }

        return convertView;

    }

    private void handleDefaultMessage(ChatBeanRecord message, ViewHolder holder, int position, View convertView) {
        // For unknown content types only the sender's nickname is filled in.
        holder.tv_userId.setText(message.getNickname());
    }

    private void handleRepealMessage(final ChatBeanRecord message, ViewHolder holder, final int position) {
        // A received recall names the other user by nickname. A sent recall uses a fixed notice
        // for the current user.
        if (message.directType == IMConstants.DIRECT_TYPE_RECEIVE) {
            holder.tv.setText(message.nickname + "撤销一条消息");
        } else {
            holder.tv.setText("你已撤销一条消息");
        }


    }


    /**
     * 处理文字
     *
     * @param message
     * @param holder
     * @param position
     */
    private void handleTextMessage(final ChatBeanRecord message, final ViewHolder holder, final int position) {
        // Text content is stored as JSON. Only the descriptor's text field is shown, after
        // conversion to a Spannable by SmileUtils.getSmiledText.
        ImFileDesBean fileDesBean = JSON.parseObject(message.getContent(), ImFileDesBean.class);
        Spannable span = SmileUtils.getSmiledText(context, fileDesBean.text);

        holder.tv.setText(span, TextView.BufferType.SPANNABLE);

        // The shown text is saved into duplicateString before the menu opens, so the copy item has
        // something to copy.
        holder.tv.setOnLongClickListener(new View.OnLongClickListener() {//设置文本的长点击监听器

            @Override
            public boolean onLongClick(View v) {
                duplicateString = holder.tv.getText()
                        .toString().trim();
                handleContentMethod(message, position, "text");
                return true;

            }
        });

        if (message.directType == IMConstants.DIRECT_TYPE_RECEIVE) {
            holder.tv_userId.setText(message.getNickname());
            AppContext.getInstance().disPlayImage(context, message.avatar, holder.head_iv, R.mipmap.img_default_head);
        } else {
            AppContext.getInstance().disPlayImage(context, AppContext.getInstance().getUserInfo().getPortrait(), holder.head_iv, R.mipmap.img_default_head);
            // Status 0 shows the sending spinner, 1 hides both views, and 2 shows the resend icon.
            // Any other value leaves both views as they were.
            switch (message.status) {
                case 0:
                    holder.pb.setVisibility(View.VISIBLE);
                    holder.staus_iv.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.pb.setVisibility(View.GONE);
                    holder.staus_iv.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.pb.setVisibility(View.GONE);
                    holder.staus_iv.setVisibility(View.VISIBLE);
                    break;
            }
        }

    }

    /**
     * 对消息长点击后的处理
     */
    private void handleContentMethod(ChatBeanRecord chatRecord, int position, String type) {
        // The menu depends on three things: the direction, whether a sent record has a messageId
        // yet, and the type string. Items appear in the order given to getDialogList.
        if (chatRecord.directType == IMConstants.DIRECT_TYPE_SEND) {
            // A sent record without a messageId offers no forward and no recall. Text gets copy
            // and delete; every other type gets delete only.
            if (TextUtils.isEmpty(chatRecord.messageId)) {
                if (!TextUtils.isEmpty(type) && type.equals("text")) {
                    showDialog(
                            getDialogList("复制", "删除"),
                            chatRecord, position);
                } else {
                    showDialog(
                            getDialogList("删除"), chatRecord,
                            position);
                }
            } else {
                // Once a messageId exists, every sent type can be recalled. Text also gets forward
                // and copy. Picture, video, file and share records get forward. Audio and unknown
                // types get recall and delete only.
                if (!TextUtils.isEmpty(type) && type.equals("text")) {
                    showDialog(
                            getDialogList("转发", "复制",
                                    "撤回", "删除"), chatRecord,
                            position);
                } else if (!TextUtils.isEmpty(type) && type.equals("picture")) {//如果是图片的话，没有复制
                    showDialog(
                            getDialogList("转发", "撤回",
                                    "删除"), chatRecord, position);
                } else if (!TextUtils.isEmpty(type) && type.equals("video")) {
                    showDialog(
                            getDialogList("转发", "撤回",
                                    "删除"), chatRecord, position);
                } else if (!TextUtils.isEmpty(type) && type.equals("file")) {
                    showDialog(
                            getDialogList("转发", "撤回",
                                    "删除"), chatRecord, position);
                } else if (!TextUtils.isEmpty(type) && type.equals("shareFiles")) {
                    showDialog(
                            getDialogList("转发", "撤回",
                                    "删除"), chatRecord, position);
                } else {
                    showDialog(
                            getDialogList("撤回", "删除"),
                            chatRecord, position);
                }
            }
        } else {
            // Received records are never offered recall, whatever their type.
            if (!TextUtils.isEmpty(type) && type.equals("text")) {
                showDialog(
                        getDialogList("转发", "复制", "删除"),
                        chatRecord, position);
            } else if (!TextUtils.isEmpty(type) && type.equals("picture")) {//如果是图片的话，没有复制
                showDialog(
                        getDialogList("转发", "删除"),
                        chatRecord, position);
            } else if (!TextUtils.isEmpty(type) && type.equals("video")) {
                // A received video offers forward only while isDownloading is true. Otherwise it
                // offers delete alone.
                if (isDownloading) {
                    showDialog(
                            getDialogList("转发", "删除"),
                            chatRecord, position);
                } else {
                    showDialog(
                            getDialogList("删除"),
                            chatRecord, position);
                }

            } else if (!TextUtils.isEmpty(type) && type.equals("file")) {
                showDialog(
                        getDialogList("转发", "删除"),
                        chatRecord, position);
            } else if (!TextUtils.isEmpty(type) && type.equals("shareFiles")) {
                showDialog(
                        getDialogList("转发", "删除"),
                        chatRecord, position);
            } else {
                // Received audio and unknown types fall through to delete only.
                showDialog(getDialogList("删除"),
                        chatRecord, position);
            }

        }
    }

    /**
     * 处理图片
     *
     * @param message
     * @param holder
     * @param position
     * @param convertView
     */
    private void handleImageMessage(final ChatBeanRecord message, ViewHolder holder, final int position, View convertView) {
        final ImFileDesBean fileDesBean = JSON.parseObject(message.content, ImFileDesBean.class);
        holder.pb.setTag(position);
        // Tapping opens the preview screen for the local path and the descriptor, passing 2, as
        // the video and file rows also do.
        holder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreviewDetailBean previewDetailBean = IMMessageUtils.fileDesPasteDetailBean(message.fileLocPath,fileDesBean);
                Album.startPreviewDetailActivity(context, 2, previewDetailBean);
            }
        });

        holder.iv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                handleContentMethod(message, position, "picture");
                return true;
            }
        });

        // The descriptor's text holds the size as width-height. For example, "1080-720" gives
        // width 1080 and height 720. An empty value, a single part or a parse error leaves both at
        // 0.
        String widthHeight = fileDesBean.text;
        float width = 0f, height = 0f;
        if (!TextUtils.isEmpty(widthHeight)) {
            try {
                String[] widthAndHeight = widthHeight.split("-");
                if (widthAndHeight.length > 1) {
                    width = Float.parseFloat(widthAndHeight[0]);
                    height = Float.parseFloat(widthAndHeight[1]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Received pictures load the thumbnail from the media stream base followed by
        // thumbnailLoc.
        if (message.directType == IMConstants.DIRECT_TYPE_RECEIVE) {
            holder.tv_userId.setText(message.getNickname());
            AppContext.getInstance().disPlayImageTansfrom(context, InterfaceMethod.getMediaStream() + fileDesBean.thumbnailLoc,
                holder.iv, R.mipmap.img_load_default, width, height, parameter, "picture");
        } else {
            // Sent pictures show the upload percent. They load the local file when fileLocPath is
            // set and fall back to the remote thumbnail when it is null.
            holder.tv.setText(message.percent + "%");
            if (message.fileLocPath == null) {
                AppContext.getInstance().disPlayImageTansfrom(context,InterfaceMethod.getMediaStream() + fileDesBean.thumbnailLoc,
                    holder.iv, R.mipmap.img_load_default, width, height, parameter, "picture");
            } else {
                AppContext.getInstance().disPlayImageTansfrom(context,message.fileLocPath,
                    holder.iv, R.mipmap.img_load_default, width, height, parameter, "picture");
            }

            // Status 0 dims the image with a half-black background and shows the percent. 1 clears
            // both. 2 shows the resend icon and the percent. 4 hides the icon and the percent but
            // leaves the background as it was.
            switch (message.status) {
                case 0:
                    holder.iv.setBackgroundResource(R.mipmap.half_black_bg);
                    holder.staus_iv.setVisibility(View.GONE);
                    holder.tv.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    holder.iv.setBackgroundDrawable(null);
                    holder.staus_iv.setVisibility(View.GONE);
                    holder.tv.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.iv.setBackgroundDrawable(null);
                    holder.staus_iv.setVisibility(View.VISIBLE);
                    holder.tv.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    holder.staus_iv.setVisibility(View.GONE);
                    holder.tv.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * 处理视频
     */
    private void handleVideoMessage(final ChatBeanRecord message, ViewHolder holder, final int position, View convertView) {
        final ImFileDesBean fileDesBean = JSON.parseObject(message.content, ImFileDesBean.class);
        //大小
        holder.size.setText(FileUtils.convertFileSize(fileDesBean.fileSize));
        // A received video with no local file starts one download through ChatActivity, and
        // further taps do nothing while isDownloading stays true. A received video that has a
        // file, and any sent video, opens the preview instead.
        holder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (message.directType == IMConstants.DIRECT_TYPE_RECEIVE) {
                    if (message.fileLocPath == null) {
                        if (!isDownloading) {//如果没有下载视频的话，就下载
                            isDownloading = true;
                            ((ChatActivity) context).downloadVedio(message);
                        }
                    } else {
                        PreviewDetailBean previewDetailBean = IMMessageUtils.fileDesPasteDetailBean(message.fileLocPath, fileDesBean);
                        Album.startPreviewDetailActivity(context, 2, previewDetailBean);
                    }
                } else {
                    PreviewDetailBean previewDetailBean =  IMMessageUtils.fileDesPasteDetailBean(message.fileLocPath, fileDesBean);
                    Album.startPreviewDetailActivity(context, 2, previewDetailBean);
                }

            }
        });

        holder.iv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                handleContentMethod(message, position, "video");
                return true;
            }
        });

        // The text holds width-height-seconds. "640-360-75" gives 640 by 360 and 75,000 ms, which
        // is formatted with timeSecond. "640-360-4000" gives 4,000,000 ms, past TIME_ONE_HOUR, so
        // hourTimeSecond is used. Fewer than three parts leaves the sizes at 0 and the length
        // empty.
        String widthHeight = fileDesBean.text;
        float width = 0f, height = 0f;
        String stringLength = "";
        if (!TextUtils.isEmpty(widthHeight)) {
            try {
                String[] widthAndHeight = widthHeight.split("-");
                long length;//视频时长
                if (widthAndHeight.length > 2) {
                    width = Float.parseFloat(widthAndHeight[0]);
                    height = Float.parseFloat(widthAndHeight[1]);
                    length = Long.parseLong(widthAndHeight[2]) * 1000;
                    if (length < TIME_ONE_HOUR) {
                        stringLength = TimeUtils.timeSecond(length);
                    } else {
                        stringLength = TimeUtils.hourTimeSecond(length);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The duration is set even when it is empty, so a recycled row does not keep an old value.
        holder.timeLength.setText(stringLength);

        // Received thumbnails come from the media stream. For received videos the status only
        // swaps the percent text for the play icon.
        if (message.directType == IMConstants.DIRECT_TYPE_RECEIVE) {
            holder.tv_userId.setText(message.getNickname());
            AppContext.getInstance().disPlayImageTansfrom(context,InterfaceMethod.getMediaStream() + fileDesBean.thumbnailLoc,
                    holder.iv, R.mipmap.img_load_default, width, height, parameter, "video");
            switch (message.status) {
                case 0://下载中
                    holder.tv.setVisibility(View.VISIBLE);
                    holder.img_play.setVisibility(View.GONE);
                    break;
                case 1://下载成功
                    holder.tv.setVisibility(View.GONE);
                    holder.img_play.setVisibility(View.VISIBLE);
                    break;
                case 2://下载失败
                    holder.tv.setVisibility(View.GONE);
                    holder.img_play.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            holder.tv.setText(message.percent + "%");
            // Sent thumbnails pass thumbnailLoc as it is, without the media stream prefix.
            AppContext.getInstance().disPlayImageTansfrom(context,fileDesBean.thumbnailLoc,
                    holder.iv, R.mipmap.img_load_default, width, height, parameter, "video");

            // Here the status also drives the progress bar, which the sent picture row leaves
            // alone.
            switch (message.status) {
                case 0://上传中
                    holder.iv.setBackgroundResource(R.mipmap.half_black_bg);
                    holder.staus_iv.setVisibility(View.GONE);
                    holder.tv.setVisibility(View.VISIBLE);
                    holder.pb.setVisibility(View.VISIBLE);
                    break;
                case 1://上传完成
                    holder.iv.setBackgroundDrawable(null);
                    holder.staus_iv.setVisibility(View.GONE);
                    holder.tv.setVisibility(View.GONE);
                    holder.pb.setVisibility(View.GONE);
                    break;
                case 2://上传失败
                    holder.iv.setBackgroundDrawable(null);
                    holder.staus_iv.setVisibility(View.VISIBLE);
                    holder.tv.setVisibility(View.VISIBLE);
                    holder.pb.setVisibility(View.GONE);
                    break;
            }
        }
    }

    private void handleFileMessage(final ChatBeanRecord message, ViewHolder holder, final int position, View convertView) {
        // The descriptor is checked for null before its name and size are shown.
        final ImFileDesBean fileDesBean = JSON.parseObject(message.content, ImFileDesBean.class);
        if (fileDesBean != null) {
            holder.tv_file_name.setText(fileDesBean.fileName);
            holder.tv_file_size.setText(FileUtils.convertFileSize(fileDesBean.fileSize));
        }
        // Only sent rows show upload progress. Status 1 and 2 use INVISIBLE, so the hidden views
        // keep their space in the layout.
        if (message.getDirectType() == IMConstants.DIRECT_TYPE_SEND) {
            holder.tv.setText(message.percent + "%");
            switch (message.status) {
                case 0:
                    holder.pb.setVisibility(View.VISIBLE);
                    holder.tv.setVisibility(View.VISIBLE);
                    holder.staus_iv.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.pb.setVisibility(View.INVISIBLE);
                    holder.tv.setVisibility(View.INVISIBLE);
                    holder.staus_iv.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    holder.pb.setVisibility(View.INVISIBLE);
                    holder.tv.setVisibility(View.INVISIBLE);
                    holder.staus_iv.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            // Received file rows show only the sender's nickname in addition to the name and size.
            holder.tv_userId.setText(message.getNickname());
        }

        // The whole file container is the tap target: a tap opens the preview, and a long press
        // opens the file menu.
        holder.ll_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreviewDetailBean previewDetailBean = IMMessageUtils.fileDesPasteDetailBean(message.fileLocPath, fileDesBean);
                Album.startPreviewDetailActivity(context, 2, previewDetailBean);
            }
        });

        holder.ll_container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                handleContentMethod(message, position, "file");
                return true;
            }
        });
    }

    /**
     * 处理共享文件
     */
    private void handleShareFilesMessage(final ChatBeanRecord message, ViewHolder holder, final int position, View convertView) {
        // Share rows never show progress, so the bar is hidden again on every bind.
        holder.pb.setVisibility(View.INVISIBLE);
        final ImFileDesBean fileDesBean = JSON.parseObject(message.content, ImFileDesBean.class);
        if (fileDesBean != null) {
            holder.tv_file_name.setText(fileDesBean.fileName);
            // A size of 0 hides the size text but keeps its space.
            if (fileDesBean.fileSize == 0) {
                holder.tv_file_size.setVisibility(View.INVISIBLE);
            } else {
                holder.tv_file_size.setVisibility(View.VISIBLE);
                holder.tv_file_size.setText(FileUtils.convertFileSize(fileDesBean.fileSize));
            }

        }
        // Status 0 removes the resend icon, 1 hides it but keeps its space, and 2 shows it.
        if (message.getDirectType() == IMConstants.DIRECT_TYPE_SEND) {
            switch (message.status) {
                case 0:
                    holder.staus_iv.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.staus_iv.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    holder.staus_iv.setVisibility(View.VISIBLE);
                    break;

            }
        } else {
            holder.tv_userId.setText(message.getNickname());
        }

        holder.ll_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String address;
                // fileId holds several ids joined by '-'. For example, "a1-b2" gives two items
                // with fileIds a1 and b2. Those items and the address form the QR string that
                // ShareResultActivity receives.
                String[] filedIds = fileDesBean.fileId.split("-");
                List<FileListBean.ItemsBean> list = new ArrayList<>();
                for (int i = 0; i < filedIds.length; i++) {
                    FileListBean.ItemsBean itemsBean = new FileListBean.ItemsBean();
                    itemsBean.fileId = filedIds[i];
                    list.add(itemsBean);
                }
                // The address is the other user for a received share and the current user's name
                // for a sent one.
                if (message.directType == IMConstants.DIRECT_TYPE_RECEIVE) {
                    address = message.userOther;
                } else {
                    address = AppContext.getInstance().getUsername();
                }
                String string = ShareUtil.getInstance().createQrString(list, address);
                TurnToActivityUtils.turnToNormalActivity(context, ShareResultActivity.class, string);
            }
        });

        holder.ll_container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                handleContentMethod(message, position, "shareFiles");
                return true;
            }
        });
    }

    /**
     * 处理语音
     *
     * @param message
     * @param holder
     * @param position
     * @param convertView
     */
    private void handleVoiceMessage(final ChatBeanRecord message, final ViewHolder holder, final int position, View convertView) {
        LogUtils.e(TAG, "handleVoiceMessage--------");
        final ImFileDesBean fileDesBean = JSON.parseObject(message.content, ImFileDesBean.class);
        // The text field holds the voice length, shown with a trailing double quote, so "5"
        // appears as 5".
        holder.tv.setText(fileDesBean.text + "\"");

        // Playback is handled by VoicePlayClickListener, which gets the icon, the unread dot and
        // this adapter.
        holder.iv.setOnClickListener(new VoicePlayClickListener(message, holder.iv, holder.iv_read_status, this, context));

        holder.iv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                handleContentMethod(message, position, "audio");

                return true;
            }
        });

        //判断当前是否在播放
        if (((ChatActivity) context).playMsgId != null
                && (((ChatActivity) context).playMsgId.equals(message.sendTime) && VoicePlayClickListener.isPlaying)) {
            // A row counts as playing when ChatActivity's playMsgId equals its sendTime and
            // VoicePlayClickListener reports playback, so sendTime serves as the voice id. The
            // playing icons are cast to AnimationDrawable and started, so those drawables must be
            // animations.
            if (message.directType == IMConstants.DIRECT_TYPE_RECEIVE) {
                holder.iv.setImageResource(R.drawable.voice_from_icon);
            } else {
                holder.iv.setImageResource(R.drawable.voice_to_icon);
            }
            AnimationDrawable voiceAnimation = (AnimationDrawable) holder.iv.getDrawable();
            voiceAnimation.start();
        } else {
            // A row that is not playing gets a static icon. Received rows also show the unread dot
            // until isRead is true.
            if (message.directType == IMConstants.DIRECT_TYPE_RECEIVE) {
                if (message.isRead) {//已读则隐藏未读标志
                    holder.iv_read_status.setVisibility(View.GONE);
                } else {
                    holder.iv_read_status.setVisibility(View.VISIBLE);
                }
                holder.iv.setImageResource(R.mipmap.chatfrom_voice_playing);
            } else {
                holder.iv.setImageResource(R.mipmap.chatto_voice_playing);
            }
        }

        if (message.directType == IMConstants.DIRECT_TYPE_RECEIVE) {
            holder.tv_userId.setText(message.getNickname());
        } else {
            // Sent voice status: 0 shows the upload spinner, 1 hides both views, and 2 shows the
            // resend icon.
            switch (message.status) {
                case 0: // 上传中
                    holder.pb.setVisibility(View.VISIBLE);
                    holder.staus_iv.setVisibility(View.GONE);
                    break;
                case 1: // 上传完成
                    holder.pb.setVisibility(View.GONE);
                    holder.staus_iv.setVisibility(View.GONE);
                    break;
                case 2: // 上传失败
                    holder.pb.setVisibility(View.GONE);
                    holder.staus_iv.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }

            // Sent rows that are not the one playing get the static icon again. A playing row
            // keeps its running animation.
            if (!VoicePlayClickListener.isPlaying || !message.sendTime.equals(((ChatActivity) context).playMsgId)) {
                holder.iv.setImageResource(R.mipmap.chatto_voice_playing);
            }
        }
    }

    /**
     * Builds a cancelable action sheet with one item per label, in list order. A null or empty
     * list shows nothing. Each item's listener acts on its label string, so the labels from
     * getDialogList must match the literals checked below.
     */
    public void showDialog(List pList, final ChatBeanRecord record, final int position) {
        if (pList == null || pList.isEmpty()) {
            return;
        }
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(context);

        actionSheetDialog.builder().setCancelable(true)
                .setCanceledOnTouchOutside(true);
        for (int i = 0; i < pList.size(); i++) {
            final String value = pList.get(i).toString();
            actionSheetDialog.addSheetItem(value,
                    ActionSheetDialog.SheetItemColor.Black,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // Copies duplicateString, which was filled by the text long press that
                            // opened this menu.
                            if (value.equals("复制")) {
                                ClipboardManager cbm = (ClipboardManager) context
                                        .getSystemService(Context.CLIPBOARD_SERVICE);
                                cbm.setText(duplicateString
                                        .toString());
                            } else if (value.equals("撤回")) {
                                handleRepeal(record);
                            } else if (value.equals("删除")) {
                                // Deleting a sent non-text record first stops its upload by
                                // fileId. For received records, only a video still at status 0 has
                                // its download stopped.
                                if (record.directType == IMConstants.DIRECT_TYPE_SEND) {
                                    if (!record.contentType.equals("text")) {
                                        ImFileDesBean desBean = JSON.parseObject(record.content, ImFileDesBean.class);
                                        UploadManager.instance().stopOneTask(desBean.fileId);
                                    }
                                } else {
                                    if (record.contentType.equals("video") && record.status == 0) {
                                        ImFileDesBean desBean = JSON.parseObject(record.content, ImFileDesBean.class);
                                        DownloadManager.instance().stopOneTask(desBean.fileId);
                                    }
                                }
                                // The database row is removed by primary key before the in-memory
                                // entry.
                                CloudDaoManager.getInstance().deleteChatRecordByPrimaryKey(record.primaryKey);
                                //判断当前删除的消息是否是最后一条,如果是最后一条，则删除最后一条后要更新会话列表
                                if (list.size() == position + 1) {//如果当前删除的消息是最后一条
                                    // When the deleted record is the last one, the session list is
                                    // rebuilt from the record before it. For example, deleting
                                    // position 4 of 5 passes record 3.
                                    if (position > 0) {
                                        IMMessageUtils.handSessionList(list.get(position - 1));
                                    } else {
                                        // If it was the only record, its content becomes an
                                        // empty-text descriptor and its type becomes normal before
                                        // it is passed to handSessionList. The record is removed
                                        // from the list right after.
                                        ImFileDesBean fileDesBean = new ImFileDesBean();
                                        fileDesBean.text = "";
                                        String content = JSON.toJSONString(fileDesBean);
                                        ChatBeanRecord r = list.get(position);
                                        r.setContent(content);
                                        r.setMessageType("normal");
                                        IMMessageUtils.handSessionList(r);
                                    }
                                }
                                // position is the one captured when the row was bound, so the list
                                // must not have changed between binding and this click.
                                list.remove(position);
                                notifyDataSetChanged();
                            } else if (value.equals("转发")) {
                                // The record is kept in chatBeanRecord, and the friend picker is
                                // started with 30.
                                setChatBeanRecord(record);
                                ChooseShareFriendActivity.startFormZhuanFa(context, 30);

                            }
                        }
                    });
        }

        actionSheetDialog.show();

    }

    public void handleRepeal(final ChatBeanRecord record) {
        // The recall packet is built from the record. Its sendTime is checked against
        // IMConstants.REPEAL_TIME_LIMIT before anything is sent.
        final IMMessage repealMessage = IMMessageUtils.pasteToRepealMessage(record);
        if ((System.currentTimeMillis() - Long.parseLong(repealMessage.sendTime)) > IMConstants.REPEAL_TIME_LIMIT) {//2分中以内可以撤销消息
            CommonUtils.showToast(context, "超过2分钟的消息无法撤销!");
        } else if (NetUtil.isNetworkConnected(context) && NettyClient.getInstance().isChannelAlive()) {

            // The packet is sent only when the network is up and the Netty channel is alive. The
            // reply callback is tied to the packet's messageId.
            NettyClient.getInstance().sendMessage(JSON.toJSONString(repealMessage), repealMessage.messageId, new INettyClient.MessageBackListener() {
                @Override
                public void messageReceipt(boolean success, String messageId, String flag) {
                    // Only a successful reply flagged repealReceipt changes anything. For non-text
                    // records the local file is deleted first.
                    if (success && flag.equals("repealReceipt")) {
                        if (!record.contentType.equals("text") && !TextUtils.isEmpty(record.fileLocPath)) {
                            FileUtils.delete(record.fileLocPath);
                        }
                        // The record becomes a text record flagged repeal, with sendTime set to
                        // now, so getItemViewType maps it to the recall row. It is then saved, the
                        // session list is updated and the rows are redrawn.
                        record.messageType = "repeal";
                        record.sendTime = System.currentTimeMillis() + "";
                        record.contentType = "text";
                        CloudDaoManager.getInstance().updateRepealChatRecord(record);

                        IMMessageUtils.handSessionList(record);
                        notifyDataSetChanged();
                    }
                }
            });
        } else {
            // Shown when either the network or the channel is down. Nothing is sent in that case.
            CommonUtils.showToast(context, "请检查网络设置.");

        }
    }

    /**
     * Copies the labels in order. No labels gives an empty list, which showDialog ignores.
     */
    public List getDialogList(String... strings) {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < strings.length; i++) {
            list.add(strings[i]);
        }
        return list;
    }

    /**
     * Builds one preview bean per picture record, each from that record's local path and the given
     * fileDesBean. It records in selectedPicIndex where mPosition falls among the pictures. With
     * types text, picture, text, picture and mPosition 3, flag becomes 0 and then 1, so
     * selectedPicIndex is 1. A non-picture mPosition leaves selectedPicIndex unchanged.
     */
    public ArrayList<PreviewDetailBean> getAllPic(int mPosition, ImFileDesBean fileDesBean) {
        int flag = -1;
        ArrayList<PreviewDetailBean> previewList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (!TextUtils.isEmpty(list.get(i).contentType) && list.get(i).contentType.equals("picture")) {//如果是图片
                    flag++;
                    PreviewDetailBean previewDetailBean = IMMessageUtils.fileDesPasteDetailBean(list.get(i).fileLocPath, fileDesBean);
                    previewList.add(previewDetailBean);
                    if (mPosition == i) {
                        selectedPicIndex = flag;
                    }
                }
            }
        }
        return previewList;
    }

    /**
     * Returns the record last picked by the forward item, or null if none has been picked.
     */
    public ChatBeanRecord getChatBeanRecord() {
        return chatBeanRecord;
    }

    /**
     * Set by the forward item in showDialog and open to other callers.
     */
    public void setChatBeanRecord(ChatBeanRecord chatBeanRecord) {
        this.chatBeanRecord = chatBeanRecord;
    }

    /**
     * 长按头像事件
     */
    public static class HeaderLongClickEvent {
        /**
         * Posted to the default EventBus on a long press of a received avatar in a family chat.
         * Subscribers get the row's record.
         */
        public final ChatBeanRecord message;

        public HeaderLongClickEvent(ChatBeanRecord message) {
            this.message = message;
        }
    }

    /**
     * Holds the child views found once per inflated row. Which fields are set depends on the
     * content type when the row was created. tv is the chat text, percent, voice length or recall
     * notice depending on the row type.
     */
    public static class ViewHolder {
        public ImageView iv;
        public TextView tv;
        public ProgressBar pb;
        ImageView staus_iv;
        ImageView head_iv;
        TextView tv_userId;
        ImageView iv_read_status; // 语音未读标志
        RelativeLayout rl_picture; // 图片整个部分
        public int position;
        ImageView iv_bgPicture;
        TextView tv_timeStamp;

        //视频 呈现布局
        TextView size;
        TextView timeLength;
        ImageView playBtn;
        ImageView img_play;
        LinearLayout container_status_btn;

        TextView tv_file_name;
        TextView tv_file_size;
        TextView tv_file_download_state;
        LinearLayout ll_container;

        TextView tv_ack;
        TextView tv_delivered;

        ImageView img_file;

    }
}
