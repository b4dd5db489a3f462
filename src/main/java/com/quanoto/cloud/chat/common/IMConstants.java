/*
 * Shared chat constants: message direction flags, timing values, handler message codes, send
 * status codes, an image size cap, the chat kind tags, a file error code, dialog menu labels and
 * media type tags.
 */
package com.quanoto.cloud.chat.common;

/**
 * IM服务的配置信息
 */
public class IMConstants {

    public static int DIRECT_TYPE_SEND = 1;
    public static int DIRECT_TYPE_RECEIVE = 0;

    public static final long DELAY_CONNECT = 5000;// 重复连接时间
    public static final long DELAY_HAND_SHAKE = 30000;// 握手时间
    /**
     * 2 * 60 * 1000 evaluates to 120000, which is two minutes when counted in milliseconds.
     */
    public static final long REPEAL_TIME_LIMIT = 2 * 60 * 1000; //撤回消息时间间隔

    public final static int HAND_SHAKE = 1002;
    public final static int HANDLER_WHAT_HEART = 1001;

    /**
     * The status codes are in progress 0, success 1, failure 2 and unknown 4; no status uses 3.
     */
    public final static int STATUS_INPROGRESS = 0;
    public final static int STATUS_SUCCESS = 1;
    public final static int STATUS_FAILURE = 2;
    public final static int STATUS_UNKNOWN = 4;
    /**
     * Not final, so any code can change the cap at runtime.
     */
    public static int bitmapOutSize = 1280;// 图片最大width、height,防止堆栈内存spm溢出

    public static final String IM_USER_CHAT = "userChat";
    public static final String IM_FAMILY_CHAT = "familyChat";

    public static final int INVALID_FILE = -1011;
    public static final String CHAT_SER_EXTRA = "CHAT_EXTRA";

    /**
     * Labels for the message actions copy, forward, delete and recall.
     */
    public static class DialogType {
        public static final String TYPE_DUPLICATE = "复制";
        public static final String TYPE_TRANSMIT = "转发";
        public static final String TYPE_DELETE = "删除";
        public static final String TYPE_REPEAL = "撤回";
    }

    /**
     * Media type tags; the constant VEDIO holds the value video.
     */
    public static class Type {
        public static final String AUDIO = "audio";
        public static final String PICTURE = "picture";
        public static final String FILE = "file";
        public static final String VEDIO = "video";
        public static final String TXT = "text";

        //分享的文件
        public static final String SHARE_FILES = "shareFiles";
    }
}
