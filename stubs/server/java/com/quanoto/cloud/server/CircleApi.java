// Part of the stand-in for the app's backend (see StandInServer), which we cannot have.
package com.quanoto.cloud.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The share circle ("coterrie/" endpoints): the feed of the user's and their friends' posts (and
 * its search), one user's circle, one post, publishing and deleting posts, praise, comments and
 * replies, the message list of replies and praise, a circle user's detail, and the friend remark
 * and star the detail screen sets. Request fields are those of the app's discovery beans
 * (ShareCircleRequestBean, ShareCircleLikeRequestBean, ShareCircleReplyRequestBean, …). A new
 * post is announced to the publisher's friends over IM ("coterie-new"); a reply or praise tells
 * the users it concerns their unread count ("coterie-unread").
 */
final class CircleApi {

    private final State state;
    private final ImServer im;
    /** The longTime of the last push: the app keeps a push only if it is newer than the last. */
    private long lastPush;

    private CircleApi(State state, ImServer im) {
        this.state = state;
        this.im = im;
    }

    static void register(Map<String, Handler> routes, State state, ImServer im) {
        CircleApi api = new CircleApi(state, im);
        routes.put("coterrie/queryCoteriesByUserNamePagination", api::feed);
        routes.put("coterrie/queryPersonCoteriesByUserNamePagination", api::personal);
        routes.put("coterrie/queryCoteriesById", api::byId);
        routes.put("coterrie/addCoterie", api::addCoterie);
        routes.put("coterrie/deleteCoterieById", api::deleteCoterie);
        routes.put("coterrie/addPraise", api::addPraise);
        routes.put("coterrie/deletePraise", api::deletePraise);
        routes.put("coterrie/addReply", api::addReply);
        routes.put("coterrie/deleteReply", api::deleteReply);
        routes.put("coterrie/queryCoteriesReplyAndPraise", api::messages);
        routes.put("coterrie/updateCoterieMessageStatusByUserName", api::clearMessages);
        routes.put("coterrie/queryCoteriesUserDetail", api::userDetail);
        routes.put("friend/setStar", api::setStar);
        routes.put("friend/updateFriendRemarkName", api::setRemark);
    }

    private Circle circle() {
        return state.circle;
    }

    // ---- reading ----

    /**
     * {userName, pageNo, pageSize, search?} → the page of posts by the user and their friends,
     * newest first; with search, only those whose text or publisher's nickname holds it.
     */
    private Object feed(Request req) throws ApiError {
        User me = req.self();
        Set<String> who = state.friendsOf(me.userName);
        who.add(me.userName);
        List<Circle.Post> posts = circle().postsBy(who);
        String search = req.str("search");
        if (search != null && !search.trim().isEmpty()) {
            String key = search.trim().toLowerCase();
            List<Circle.Post> found = new ArrayList<>();
            for (Circle.Post post : posts) {
                User publisher = state.userByName(post.publisher);
                if (post.context != null && post.context.toLowerCase().contains(key)
                        || publisher != null && publisher.nickName.toLowerCase().contains(key)) {
                    found.add(post);
                }
            }
            posts = found;
        }
        return postList(page(posts, req));
    }

    /** {userName (the circle's owner), pageNo, pageSize} → {portrait, nickName, cover, list}. */
    private Object personal(Request req) throws ApiError {
        req.user();
        User owner = owner(req.str("userName"));
        JSONObject o = new JSONObject(true);
        o.put("portrait", Circle.portrait(state, owner));
        o.put("nickName", owner.nickName);
        o.put("cover", owner.coverPath == null ? null : state.mediaUrl() + owner.coverPath);
        o.put("list", postList(page(circle().postsBy(Collections.singleton(owner.userName)), req)));
        return o;
    }

    /** {userName, coterieId} → the post, or no data when it is gone. */
    private Object byId(Request req) throws ApiError {
        req.self();
        Circle.Post post = circle().post(req.str("coterieId"));
        return post == null ? null : Circle.json(state, post);
    }

    /**
     * {userName, friendName} → what the circle's user-detail screen shows of friendName:
     * nickName, portrait, birthDay, mobile, the remark the user gave them (else the nickname),
     * isFriend 1/0, isStar, and filePaths: the thumbnails of their latest pictures (up to 4).
     */
    private Object userDetail(Request req) throws ApiError {
        User me = req.self();
        User friend = owner(req.str("friendName"));
        String remark = circle().remark(me.userName, friend.userName);
        JSONObject o = new JSONObject(true);
        o.put("userName", friend.userName);
        o.put("nickName", friend.nickName);
        o.put("portrait", Circle.portrait(state, friend));
        o.put("birthDay", friend.birthday);
        o.put("mobile", friend.mobile);
        o.put("remark", remark == null ? friend.nickName : remark);
        o.put("isFriend", state.areFriends(me.userName, friend.userName) ? 1 : 0);
        o.put("isStar", circle().isStar(me.userName, friend.userName));
        JSONArray paths = new JSONArray();
        for (Circle.Post post : circle().postsBy(Collections.singleton(friend.userName))) {
            for (JSONObject resource : post.resources) {
                if (paths.size() < 4 && post.coterieSource != 2 && resource.getString("thumbnailLoc") != null) {
                    paths.add(resource.getString("thumbnailLoc"));
                }
            }
        }
        o.put("filePaths", paths);
        return o;
    }

    // ---- posts ----

    /**
     * A ShareCircleBean {deviceType, context, publisher, coterieSource (1 pictures, 2 shared
     * files), resourceList [{fileId, fileType}], fileName, fileSize} → the stored post.
     */
    private Object addCoterie(Request req) throws ApiError {
        User me = req.user();
        String publisher = req.str("publisher");
        if (publisher != null && !publisher.isEmpty() && !publisher.equals(me.userName)) {
            throw new ApiError("无权以其他用户身份发布");
        }
        Circle.Post post = new Circle.Post();
        post.publisher = me.userName;
        post.publishTime = state.now();
        post.context = req.str("context") == null ? "" : req.str("context").trim();
        post.coterieSource = req.body.getIntValue("coterieSource") == 2 ? 2 : 1;
        post.fileName = req.str("fileName");
        post.fileSize = req.str("fileSize");
        post.deviceType = req.str("deviceType");
        JSONArray resources = req.body.getJSONArray("resourceList");
        for (int i = 0; resources != null && i < resources.size(); i++) {
            post.resources.add(resource(resources.getJSONObject(i), me, post.coterieSource));
        }
        if (post.context.isEmpty() && post.resources.isEmpty()) {
            throw new ApiError("分享内容不能为空");
        }
        if (post.coterieSource == 1 && post.resources.size() > 9) {
            throw new ApiError("最多只能发布9张图片");
        }
        circle().add(post);
        JSONObject news = new JSONObject(true);
        news.put("longTime", pushTime());
        news.put("portrait", Circle.portrait(state, me));
        for (String friend : state.friendsOf(me.userName)) {
            push(friend, "coterie-new", news);
        }
        return Circle.json(state, post);
    }

    /**
     * A post's resource as the app reads it, from the uploaded file (State.files): its type,
     * extension and thumbnails. Pictures must be the publisher's own uploads.
     */
    private JSONObject resource(JSONObject sent, User me, int source) throws ApiError {
        Files.Node file = state.files.node(sent == null ? null : sent.getString("fileId"));
        if (file == null || file.deleted || file.isDir || source == 1 && !me.userName.equals(file.owner)) {
            throw new ApiError("文件不存在或已被删除");
        }
        JSONObject o = new JSONObject(true);
        o.put("fileId", file.fileId);
        o.put("fileExt", file.fileExt);
        o.put("fileType", file.fileType);
        o.put("thumbnailLoc", file.thumbnailLoc);
        o.put("thumbnailLocApp", file.thumbnailLoc);
        o.put("thumbnailLocIms", file.thumbnailLocIms);
        return o;
    }

    /** {userName, coterieId} → true; only the publisher may delete a post. */
    private Object deleteCoterie(Request req) throws ApiError {
        User me = req.self();
        Circle.Post post = post(req);
        if (!post.publisher.equals(me.userName)) {
            throw new ApiError("只能删除自己发布的分享");
        }
        circle().remove(post.zoneId);
        return true;
    }

    // ---- praise ----

    /** {coterieId, userName, userNameTo} → the praise {praiseId, praiseFrom, nickName, portrait, praiseTime}. */
    private Object addPraise(Request req) throws ApiError {
        User me = req.self();
        Circle.Post post = visiblePost(req, me);
        for (Circle.Praise p : post.praises) {
            if (p.praiseFrom.equals(me.userName)) {
                throw new ApiError("已经赞过了");
            }
        }
        Circle.Praise praise = new Circle.Praise();
        praise.praiseFrom = me.userName;
        praise.praiseTime = state.now();
        praise.seq = circle().nextSeq();
        praise.praiseId = "p" + praise.seq;
        post.praises.add(praise);
        tellUnread(post.publisher, me.userName);
        return Circle.json(state, praise);
    }

    /** {coterieId, userName, praiseId} → true; one's own praise only. */
    private Object deletePraise(Request req) throws ApiError {
        User me = req.self();
        Circle.Post post = post(req);
        String praiseId = req.str("praiseId");
        for (Circle.Praise p : post.praises) {
            if (p.praiseFrom.equals(me.userName) && (praiseId == null || p.praiseId.equals(praiseId))) {
                post.praises.remove(p);
                return true;
            }
        }
        throw new ApiError("还没有赞过");
    }

    // ---- comments and replies ----

    /**
     * {coterieId, replyFrom, replyTo, nickNameTo, context, flag} → the reply {replyId, replyFrom,
     * replyTo, nickName, nickNameTo, portrait, portraitTo, context, flag, replyTime}.
     */
    private Object addReply(Request req) throws ApiError {
        User me = req.user();
        String from = req.str("replyFrom");
        if (from != null && !from.isEmpty() && !from.equals(me.userName)) {
            throw new ApiError("无权以其他用户身份评论");
        }
        Circle.Post post = visiblePost(req, me);
        String text = req.need("context", "评论内容");
        if (text.length() > 200) {
            throw new ApiError("评论内容不能超过200字");
        }
        Circle.Reply reply = new Circle.Reply();
        reply.replyFrom = me.userName;
        reply.flag = req.body.getIntValue("flag") == 1 ? 1 : 0;
        reply.replyTo = req.str("replyTo") == null || req.str("replyTo").isEmpty() ? post.publisher : req.str("replyTo");
        reply.nickNameTo = req.str("nickNameTo");
        reply.context = text;
        reply.replyTime = state.now();
        reply.seq = circle().nextSeq();
        reply.replyId = "r" + reply.seq;
        post.replies.add(reply);
        tellUnread(post.publisher, me.userName);
        if (!reply.replyTo.equals(post.publisher)) {
            tellUnread(reply.replyTo, me.userName);
        }
        return Circle.json(state, post, reply);
    }

    /** {userName, coterieId, replyId} → true; only the writer may delete a comment. */
    private Object deleteReply(Request req) throws ApiError {
        User me = req.self();
        Circle.Post post = post(req);
        for (Circle.Reply r : post.replies) {
            if (r.replyId.equals(req.str("replyId"))) {
                if (!r.replyFrom.equals(me.userName)) {
                    throw new ApiError("只能删除自己的评论");
                }
                post.replies.remove(r);
                return true;
            }
        }
        throw new ApiError("该评论已被删除");
    }

    // ---- the message list ----

    /**
     * {userName, pageNo, pageSize} → the page of messages, each a post row with the one reply
     * or praise it is about; the first page marks them all seen.
     */
    private Object messages(Request req) throws ApiError {
        User me = req.self();
        List<Object[]> all = circle().messages(me.userName);
        if (pageNo(req) == 1) {
            circle().markSeen(me.userName);
        }
        JSONArray rows = new JSONArray();
        for (Object[] m : page(all, req)) {
            Circle.Post post = (Circle.Post) m[0];
            rows.add(m[1] instanceof Circle.Reply
                    ? Circle.json(state, post, Collections.emptyList(), Collections.singletonList((Circle.Reply) m[1]))
                    : Circle.json(state, post, Collections.singletonList((Circle.Praise) m[1]), Collections.emptyList()));
        }
        return rows;
    }

    /** {userName} → true: the message list starts empty again. */
    private Object clearMessages(Request req) throws ApiError {
        circle().clearMessages(req.self().userName);
        return true;
    }

    // ---- friend remark and star (set from the circle's user-detail screen) ----

    /** {userName, friendName, star} → true. */
    private Object setStar(Request req) throws ApiError {
        User me = req.self();
        User friend = friend(me, req.str("friendName"));
        circle().setStar(me.userName, friend.userName, req.body.getBooleanValue("star"));
        return true;
    }

    /** {userName, friendName, remarkName (2–10 characters)} → "true". */
    private Object setRemark(Request req) throws ApiError {
        User me = req.self();
        User friend = friend(me, req.str("friendName"));
        String remark = req.need("remarkName", "备注名");
        if (remark.length() < 2 || remark.length() > 10) {
            throw new ApiError("备注名需为2-10个字");
        }
        circle().setRemark(me.userName, friend.userName, remark);
        return "true";
    }

    // ---- helpers ----

    private User owner(String userName) throws ApiError {
        User user = state.userByName(userName);
        if (user == null) {
            throw new ApiError("用户不存在");
        }
        return user;
    }

    private User friend(User me, String friendName) throws ApiError {
        User friend = owner(friendName);
        if (!state.areFriends(me.userName, friend.userName)) {
            throw new ApiError("对方不是你的好友");
        }
        return friend;
    }

    private Circle.Post post(Request req) throws ApiError {
        Circle.Post post = circle().post(req.str("coterieId"));
        if (post == null) {
            throw new ApiError("该分享已被删除");
        }
        return post;
    }

    /** The post, which the user may praise or comment: their own or a friend's. */
    private Circle.Post visiblePost(Request req, User me) throws ApiError {
        Circle.Post post = post(req);
        if (!post.publisher.equals(me.userName) && !state.areFriends(me.userName, post.publisher)) {
            throw new ApiError("只有好友才能赞和评论");
        }
        return post;
    }

    /** Tells userName (unless it is the one acting) how many circle messages they have unread. */
    private void tellUnread(String userName, String actor) {
        if (userName == null || userName.equals(actor) || state.userByName(userName) == null) {
            return;
        }
        JSONObject unread = new JSONObject(true);
        unread.put("unreadTotal", String.valueOf(circle().unread(userName)));
        unread.put("longTime", pushTime());
        push(userName, "coterie-unread", unread);
    }

    private long pushTime() {
        lastPush = Math.max(state.now(), lastPush + 1);
        return lastPush;
    }

    private void push(String toUser, String type, JSONObject content) {
        JSONObject m = new JSONObject(true);
        m.put("messageType", type);
        m.put("contentType", "text");
        m.put("toUser", toUser);
        m.put("content", content.toJSONString());
        m.put("sendTime", String.valueOf(state.now()));
        im.push(toUser, m);
    }

    private static int pageNo(Request req) {
        try {
            return Math.max(1, Integer.parseInt(req.str("pageNo").trim()));
        } catch (RuntimeException e) {
            return 1;
        }
    }

    /** The page (pageNo from 1, pageSize default 15) of the list. */
    private static <T> List<T> page(List<T> all, Request req) {
        int size;
        try {
            size = Math.max(1, Integer.parseInt(req.str("pageSize").trim()));
        } catch (RuntimeException e) {
            size = 15;
        }
        int from = (pageNo(req) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private JSONArray postList(List<Circle.Post> posts) {
        JSONArray list = new JSONArray();
        for (Circle.Post post : posts) {
            list.add(Circle.json(state, post));
        }
        return list;
    }
}
