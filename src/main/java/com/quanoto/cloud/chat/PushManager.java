/*
 * Routes one incoming IM message to its handler by its messageType string and returns a boolean to
 * the caller. Chat types go to IMMessageUtils, while the two share-circle types are parsed from
 * the JSON content, saved through ShareCirclePushManager and then posted to EventBus.
 */
package com.quanoto.cloud.chat;

import com.alibaba.fastjson.JSON;
import com.quanoto.cloud.chat.bean.IMMessage;
import com.quanoto.cloud.discovery.ShareCirclePushManager;
import com.quanoto.cloud.discovery.bean.ShareCircleNewMessagePush;
import com.quanoto.cloud.discovery.bean.ShareCircleUnreadPush;
import com.quanoto.cloud.utils.IMMessageUtils;
import com.quanoto.cloud.utils.LogUtils;

import de.greenrobot.event.EventBus;

public class PushManager {

    /**
     * 处理接收到的消息，并判断是否添加到session列表、解析并将聊天消息记录到对应数据库表中
     *
     * @param imMessage
     */
    public static boolean processPush(IMMessage imMessage) {

        LogUtils.log("-------PushManager----->" + imMessage);

        // Switching on a String throws NullPointerException when messageType is null; unknown
        // types fall to default and return false.
        switch (imMessage.messageType) {

            case "join": //验证申请
                IMMessageUtils.handSessionVetify(imMessage);
                return true;

            case "system": //系统通知消息
                IMMessageUtils.handSessionSystem(imMessage);
                return true;

            case "normal": //普通消息
                // Audio messages go only to downloadVoice and skip both handlers below; a null
                // contentType makes this equals call throw.
                if (!imMessage.contentType.equals("audio")) {
                    IMMessageUtils.handSessionList(imMessage);
                    IMMessageUtils.handChatRecord(imMessage);
                } else {
                    IMMessageUtils.downloadVoice(imMessage);
                }

                return true;

            case "repeal": //撤销消息
                IMMessageUtils.handSessionRepeal(imMessage);
                IMMessageUtils.handChatRecordRepeal(imMessage);

                // Unlike the other handled types, a repeal returns false after both handlers have
                // run.
                return false;

            case "coterie-new": //分享圈消息
                ShareCircleNewMessagePush newMessagePush =
                        JSON.parseObject(imMessage.content, ShareCircleNewMessagePush.class);
                ShareCirclePushManager.saveNewMessage(newMessagePush);
                EventBus.getDefault().post(newMessagePush);
                return true;

            case "coterie-unread": //分享圈未读消息数更新
                ShareCircleUnreadPush unreadPush =
                        JSON.parseObject(imMessage.content, ShareCircleUnreadPush.class);
                ShareCirclePushManager.saveUnreadMessage(unreadPush);
                EventBus.getDefault().post(unreadPush);
                return true;

            default:
                return false;

        }

    }
}
