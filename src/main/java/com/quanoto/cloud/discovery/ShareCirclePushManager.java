/*
 * Keeps share-circle push state in preferences as two independent channels. One is an unread count
 * under "unreadTotal" with its timestamp "longTimeUnread"; the other is a portrait under
 * "portrait" with timestamp "longTimeNewMessage". A channel counts as present while its timestamp
 * is above 0. The save methods write only when a push is newer than the stored timestamp, and the
 * clear methods remove just the timestamp.
 */
package com.quanoto.cloud.discovery;

import com.quanoto.cloud.discovery.bean.ShareCircleNewMessagePush;
import com.quanoto.cloud.discovery.bean.ShareCircleUnreadPush;
import com.quanoto.cloud.utils.PreferencesUtils;

import de.greenrobot.event.EventBus;

/**
 *  分享圈推送统一管理
 *
 */
public class ShareCirclePushManager {

    /**
     * 是否有支持分享圈新消息
     * @return
     */
    public static boolean hasUnreadMessage() {
        // A missing key defaults to 0, so a cleared channel reports nothing.
        long longTime = PreferencesUtils.getLong("longTimeUnread", 0L);
        return longTime > 0;
    }

    /**
     * 设置已经查看支持分享圈新消息
     */
    public static void clearUnreadMessage() {
        // 清除信息
        PreferencesUtils.remove("longTimeUnread");
        // Subscribers to ShareCircleUnreadPush are told the count was cleared; clearNewMessage
        // posts no event.
        EventBus.getDefault().post(new ShareCircleUnreadPush());
    }

    /**
     * 获取未查看支持分享圈新消息数量
     * @return
     */
    public static String getUnreadMessageTotal() {
        String unreadTotal = PreferencesUtils.getString("unreadTotal", "");
        // 数量大于99显示99+
        try {
            // For example, "150" becomes "99+" and "5" is returned as is; a value that does not
            // parse as an integer is replaced by "1".
            if (Integer.parseInt(unreadTotal) > 99) {
                unreadTotal = "99+";
            }
        } catch (Exception e) {
            unreadTotal = "1";
        }
        return unreadTotal;
    }

    /**
     * 是否有查看分享圈新消息
     * @return
     */
    public static boolean hasNewMessage() {
        long longTime = PreferencesUtils.getLong("longTimeNewMessage", 0L);
        return longTime > 0;
    }

    /**
     * 设置已经查看分享圈新消息
     */
    public static void clearNewMessage() {
        // 清除信息
        PreferencesUtils.remove("longTimeNewMessage");
    }

    /**
     * 获取分享圈新图像
     * @return 图像地址
     */
    public static String getNewMessagePortrait() {
        return PreferencesUtils.getString("portrait", "");
    }

    /**
     * 是否为最新新消息
     * @param shareCircleNewMessagePush
     * @return
     */
    public static boolean isLatestNewMessage(ShareCircleNewMessagePush shareCircleNewMessagePush) {
        // Only a strictly newer push passes: with 100 stored, a push at 100 is ignored and one at
        // 101 is accepted. After a clear, the default of 0 lets any push with a positive time
        // through.
        return shareCircleNewMessagePush != null && PreferencesUtils.getLong("longTimeNewMessage", 0L) < shareCircleNewMessagePush.longTime;
    }

    /**
     * 是否为最新消息数量
     * @param shareCircleUnreadPush
     * @return
     */
    public static boolean isLatestUnreadMessage(ShareCircleUnreadPush shareCircleUnreadPush) {
        return shareCircleUnreadPush != null && PreferencesUtils.getLong("longTimeUnread", 0L) < shareCircleUnreadPush.longTime;
    }

    /**
     * 保存消息数量
     * @param shareCircleUnreadPush
     */
    public static void saveUnreadMessage(ShareCircleUnreadPush shareCircleUnreadPush) {
        // Count and timestamp are written together, so the stored count belongs to the latest
        // accepted push.
        if (isLatestUnreadMessage(shareCircleUnreadPush)) {
            // 保存信息
            if (PreferencesUtils.getLong("longTimeUnread", 0L) < shareCircleUnreadPush.longTime) {
                PreferencesUtils.putLong("longTimeUnread", shareCircleUnreadPush.longTime);
                PreferencesUtils.putString("unreadTotal", shareCircleUnreadPush.unreadTotal);
            }
        }
    }

    /**
     * 保存最新新消息
     * @param shareCircleNewMessagePush
     */
    public static void saveNewMessage(ShareCircleNewMessagePush shareCircleNewMessagePush) {
        // The portrait is saved together with its timestamp; an older or equal push leaves both
        // unchanged.
        if (isLatestNewMessage(shareCircleNewMessagePush)) {
            // 保存信息
            if (PreferencesUtils.getLong("longTimeNewMessage", 0L) < shareCircleNewMessagePush.longTime) {
                PreferencesUtils.putLong("longTimeNewMessage", shareCircleNewMessagePush.longTime);
                PreferencesUtils.putString("portrait", shareCircleNewMessagePush.portrait);
            }
        }
    }

}
