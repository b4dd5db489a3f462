package com.quanoto.cloud.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

/**
 * The families (groups) and their members, friends and friend requests, verification and system
 * notices, do-not-disturb settings, chat files and the document library, hot groups, friend and
 * group search endpoints. Request field names are the app's (UploadUserInfoRequest, RequestBean,
 * CreateFamilyRequest, FamilyDetailRequestBean, ...); replies have the shapes of FriendItem,
 * FamilyResponse, GroupDetailBean, VetifyMessageListBean and the other beans the screens read.
 */
final class SocialApi {

    private final State state;
    private final Social social;
    /** Sends an IM message to a user now or after their IM login (ImServer.push). */
    private final BiConsumer<String, JSONObject> im;

    private SocialApi(State state, BiConsumer<String, JSONObject> im) {
        this.state = state;
        this.social = state.social;
        this.im = im;
    }

    static void register(Map<String, Handler> routes, State state, BiConsumer<String, JSONObject> im) {
        SocialApi api = new SocialApi(state, im);
        routes.put("friend/getFriendList", api::friendList);
        routes.put("user/getMobileContactsList", api::mobileContacts);
        routes.put("friend/deleteFriend", api::deleteFriend);
        routes.put("ims/getUserConfig", api::getUserConfig);
        routes.put("ims/setNotifyUserMsgStatus", api::setNotifyUserMsgStatus);
        routes.put("request/applyFriendRequest", api::applyFriend);
        routes.put("request/getRequestRecord", api::requestRecord);
        routes.put("request/deal", api::deal);
        routes.put("request/delete", api::deleteRequest);
        // The part of CircleApi's friend detail that ChatFriendDetailActivity reads, until that
        // class is merged in: it registers after this one and replaces this route.
        routes.put("coterrie/queryCoteriesUserDetail", api::userDetail);
    }

    // ---- friends ----

    /**
     * {userName, familyId?} → the user's friends as FriendItems; with a familyId, those not yet
     * in that family (the ones who can be invited).
     */
    private Object friendList(Request req) throws ApiError {
        User me = req.self();
        String familyId = blankToNull(req.str("familyId"));
        JSONArray list = new JSONArray();
        for (String name : state.friendsOf(me.userName)) {
            User friend = state.userByName(name);
            if (friend != null && (familyId == null || !state.familyMembers(familyId).contains(name))) {
                list.add(friendItem(friend, me));
            }
        }
        return list;
    }

    /**
     * {userName, bookList:[{name, mobile, mobile_home, mobile_work, mobile_other, mobile_iPhone}],
     * deviceId, deviceName, familyId?} → {friendList}: the phone-book contacts who have an account
     * (the contact's name, the number, isFriend), once each; with a familyId, those not in it.
     */
    private Object mobileContacts(Request req) throws ApiError {
        User me = req.self();
        String familyId = blankToNull(req.str("familyId"));
        JSONArray list = new JSONArray();
        List<String> seen = new ArrayList<>();
        JSONArray book = req.body.getJSONArray("bookList");
        for (int i = 0; book != null && i < book.size(); i++) {
            JSONObject contact = book.getJSONObject(i);
            for (String key : new String[]{"mobile", "mobile_home", "mobile_work", "mobile_other", "mobile_iPhone"}) {
                String number = digits(contact.getString(key));
                User user = number.length() < 11 ? null : state.userByMobile(number.substring(number.length() - 11));
                if (user == null || user == me || seen.contains(user.userName)
                        || (familyId != null && state.familyMembers(familyId).contains(user.userName))) {
                    continue;
                }
                seen.add(user.userName);
                JSONObject item = friendItem(user, me);
                item.put("name", blankToNull(contact.getString("name")) == null ? user.nickName : contact.getString("name"));
                list.add(item);
            }
        }
        JSONObject reply = new JSONObject();
        reply.put("friendList", list);
        return reply;
    }

    /** {userName, friendName} → true; both stop being friends. */
    private Object deleteFriend(Request req) throws ApiError {
        User me = req.self();
        User other = user(req.str("friendName"));
        if (!state.areFriends(me.userName, other.userName)) {
            throw new ApiError("对方不是你的好友");
        }
        state.unfriend(me.userName, other.userName);
        return true;
    }

    /** {userName, friendName} → {userName, nickName, portrait, isFriend (1/0)}. */
    private Object userDetail(Request req) throws ApiError {
        User me = req.self();
        User other = user(req.str("friendName"));
        JSONObject o = new JSONObject(true);
        o.put("userName", other.userName);
        o.put("nickName", other.nickName);
        o.put("portrait", url(other.portraitPath));
        o.put("isFriend", state.areFriends(me.userName, other.userName) ? 1 : 0);
        return o;
    }

    /** {userName, friendId, loginDevice} → {familyCfgStatus}: how I take the friend's messages (1 normal, 2 silent). */
    private Object getUserConfig(Request req) throws ApiError {
        User me = req.self();
        JSONObject o = new JSONObject();
        o.put("familyCfgStatus", state.imCfgStatus(user(req.str("friendId")).userName, me.userName));
        return o;
    }

    /** {userName, friendId, opType: 0 do not disturb, 1 normal} → true. */
    private Object setNotifyUserMsgStatus(Request req) throws ApiError {
        User me = req.self();
        User other = user(req.str("friendId"));
        state.setImCfgStatus(other.userName, me.userName, "0".equals(req.str("opType")) ? 2 : 1);
        return true;
    }

    // ---- requests and notices ----

    /** {userName, friendName, message?} → true: a friend request waits for friendName's yes. */
    private Object applyFriend(Request req) throws ApiError {
        User me = req.self();
        User other = user(req.str("friendName"));
        if (other == me) {
            throw new ApiError("不能添加自己为好友");
        }
        if (state.areFriends(me.userName, other.userName)) {
            throw new ApiError("你们已经是好友了");
        }
        String message = req.str("message") == null ? "" : req.str("message").trim();
        if (message.length() > 10) {
            throw new ApiError("验证信息不能超过10个字");
        }
        request("friend", me, other, null, message);
        return true;
    }

    /**
     * {userName} → {validate, system}: the requests waiting for my answer (and the ones I took)
     * and my notices, newest first, as SystemMessageBeans.
     */
    private Object requestRecord(Request req) throws ApiError {
        User me = req.self();
        JSONArray validate = new JSONArray();
        for (Social.Req r : social.requests) {
            if (r.to.equals(me.userName)) {
                validate.add(0, requestBean(r));
            }
        }
        JSONArray system = new JSONArray();
        for (Social.Notice n : social.notices) {
            if (n.owner.equals(me.userName)) {
                system.add(0, noticeBean(n));
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("validate", validate);
        o.put("system", system);
        return o;
    }

    /**
     * {requestId, type: "approve"} → true: the asked one says yes: friends are made, or the
     * invited or asking user joins the family; the requester gets a notice.
     */
    private Object deal(Request req) throws ApiError {
        User me = req.user();
        Social.Req r = social.request(req.str("requestId"));
        if (r == null || !r.to.equals(me.userName)) {
            throw new ApiError("请求不存在");
        }
        if (!"approve".equals(req.str("type"))) {
            throw new ApiError("不支持的操作");
        }
        if (!"pending".equals(r.status)) {
            return true;
        }
        Social.Family family = social.family(r.familyId);
        if (r.familyId != null && family == null) {
            throw new ApiError("群组已解散");
        }
        r.status = "approved";
        User from = state.userByName(r.from);
        if ("friend".equals(r.type)) {
            state.befriend(r.from, r.to);
            notice(from, "friend", me, null, me.nickName + "已同意你的好友请求");
        } else if ("comeIn".equals(r.type)) {
            join(family, me);
            notice(from, "comeIn", me, family, me.nickName + "已接受你的邀请，加入了" + family.familyName);
        } else {
            join(family, from);
            notice(from, "goIn", me, family, "你已加入" + family.familyName);
        }
        return true;
    }

    /** {requestId} → true: a request (refused) or a notice leaves my list. */
    private Object deleteRequest(Request req) throws ApiError {
        User me = req.user();
        String id = req.str("requestId");
        Social.Req r = social.request(id);
        if (r != null && r.to.equals(me.userName)) {
            social.requests.remove(r);
            return true;
        }
        for (Social.Notice n : social.notices) {
            if (n.noticeId.equals(id) && n.owner.equals(me.userName)) {
                social.notices.remove(n);
                return true;
            }
        }
        throw new ApiError("记录不存在");
    }

    /**
     * A new request from one user to another (about a family, or null), told to the target over
     * IM ("join"). A pending one of the same kind is not asked twice.
     */
    private void request(String type, User from, User to, Social.Family family, String message) {
        String familyId = family == null ? null : family.familyId;
        for (Social.Req r : social.requests) {
            if (r.type.equals(type) && r.from.equals(from.userName) && r.to.equals(to.userName)
                    && "pending".equals(r.status) && java.util.Objects.equals(r.familyId, familyId)) {
                return;
            }
        }
        Social.Req r = new Social.Req(social.newId("request"), type, from.userName, to.userName, familyId,
                message, state.now());
        social.requests.add(r);
        im.accept(to.userName, imNotice("join", from, to, requestBean(r)));
    }

    /** A notice for owner about another user (and a family), told over IM ("system"). */
    private void notice(User owner, String type, User about, Social.Family family, String content) {
        if (owner == null) {
            return;
        }
        Social.Notice n = new Social.Notice(social.newId("notice"), owner.userName, type,
                about == null ? null : about.userName, family == null ? null : family.familyId,
                family == null ? null : family.familyName, content, state.now());
        social.notices.add(n);
        im.accept(owner.userName, imNotice("system", about, owner, noticeBean(n)));
    }

    private JSONObject imNotice(String messageType, User from, User to, JSONObject bean) {
        JSONObject m = new JSONObject(true);
        m.put("messageType", messageType);
        m.put("chatType", "userChat");
        m.put("contentType", "text");
        m.put("fromUser", from == null ? null : from.userName);
        m.put("toUser", to.userName);
        m.put("nickname", from == null ? null : from.nickName);
        m.put("avatar", from == null ? null : url(from.portraitPath));
        m.put("content", bean.toJSONString());
        m.put("sendTime", String.valueOf(state.now()));
        return m;
    }

    /** A request as the SystemMessageBean its target sees: friend* is the requester. */
    private JSONObject requestBean(Social.Req r) {
        User from = state.userByName(r.from);
        Social.Family family = social.family(r.familyId);
        String familyName = family == null ? "" : family.familyName;
        String content;
        if ("friend".equals(r.type)) {
            content = "请求添加你为好友";
        } else if ("comeIn".equals(r.type)) {
            content = "邀请你加入" + familyName;
        } else {
            content = "申请加入" + familyName;
        }
        if (r.message != null && !r.message.isEmpty()) {
            content += "：" + r.message;
        }
        JSONObject o = bean(r.requestId, r.type, r.to, from, family, content, r.time);
        o.put("status", r.status);
        o.put("message", content);
        return o;
    }

    private JSONObject noticeBean(Social.Notice n) {
        User about = state.userByName(n.other);
        JSONObject o = bean(n.noticeId, n.type, n.owner, about, social.family(n.familyId), n.content, n.time);
        if (o.getString("familyName") == null) {
            o.put("familyId", n.familyId);
            o.put("familyName", n.familyName);
        }
        o.put("status", "read");
        o.put("message", n.content);
        return o;
    }

    private JSONObject bean(String id, String type, String owner, User other, Social.Family family, String content,
                            long time) {
        User me = state.userByName(owner);
        JSONObject o = new JSONObject(true);
        o.put("requestId", id);
        o.put("type", type);
        o.put("userName", owner);
        o.put("nickName", me == null ? null : me.nickName);
        o.put("portrait", me == null ? null : url(me.portraitPath));
        o.put("friendName", other == null ? null : other.userName);
        o.put("friendNickName", other == null ? null : other.nickName);
        o.put("friendPortrait", other == null ? null : url(other.portraitPath));
        if (family != null) {
            o.put("familyId", family.familyId);
            o.put("familyName", family.familyName);
            o.put("familyPortrait", url(family.avatarPath));
        }
        o.put("content", content);
        o.put("requestTime", String.valueOf(time));
        return o;
    }

    /** Makes a user a member of a family (no-op for a member). */
    private void join(Social.Family family, User user) {
        if (user != null) {
            Social.addMembers(state, family.familyId, java.util.Collections.singleton(user.userName));
        }
    }

    /** A user as a FriendItem (the public part of their profile) seen by viewer. */
    private JSONObject friendItem(User user, User viewer) {
        JSONObject o = user.info(state);
        o.put("isFriend", state.areFriends(viewer.userName, user.userName));
        o.put("isStar", false);
        return o;
    }

    // ---- helpers ----

    /** The user of a userName in a request; an error names a missing one. */
    private User user(String userName) throws ApiError {
        User user = state.userByName(blankToNull(userName));
        if (user == null) {
            throw new ApiError("用户不存在");
        }
        return user;
    }

    private String url(String path) {
        return path == null ? null : state.mediaUrl() + path;
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }

    private static String blankToNull(String s) {
        return s == null || s.trim().isEmpty() || "null".equals(s.trim()) ? null : s.trim();
    }

    @SuppressWarnings("unused")
    private static List<String> strings(JSONArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (Object o : array) {
                if (o != null) {
                    list.add(o.toString());
                }
            }
        }
        return list;
    }
}
