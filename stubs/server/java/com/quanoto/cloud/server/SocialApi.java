// Part of the stand-in for the app's backend (see StandInServer), which we cannot have.
package com.quanoto.cloud.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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
    /** The IM side: notices are pushed to users through it, chat files are read from it. */
    private final ImServer im;

    private SocialApi(State state, ImServer im) {
        this.state = state;
        this.social = state.social;
        this.im = im;
    }

    static void register(Map<String, Handler> routes, State state, ImServer im) {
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
        routes.put("family/createGroup", api::createGroup);
        routes.put("family/getAllGroup", api::allGroups);
        routes.put("family/find", api::findFamily);
        routes.put("family/deleteFamilyMember", api::deleteMember);
        routes.put("family/quit", api::quit);
        routes.put("family/updateFamilyName", api::updateName);
        routes.put("family/updateFamilyDesc", api::updateDesc);
        routes.put("family/updateFamilyMemberName", api::updateMemberName);
        routes.put("family/getRecommendFamilyList", api::hotGroups);
        routes.put("request/comeInFamilyRequest", api::invite);
        routes.put("request/goInFamilyRequest", api::askToJoin);
        routes.put("ims/setFamilyImsStatus", api::setFamilyImsStatus);
        routes.put("ims/getUserFamilyMsgConfigInfo", api::familyMsgConfig);
        routes.put("ims/queryChatFilesList", api::chatFiles);
        routes.put("ims/getChatMsgPeriods", api::chatFilePeriods);
        routes.put("ims/getChatMsgUsers", api::chatFileUsers);
        routes.put("ims/getChatFileMsgType", api::chatFileTypes);
        // search/search answers files (FileApi, registered earlier), users and families at once:
        // this adds the users and families to the files part.
        Handler files = routes.get("search/search");
        routes.put("search/search", req -> api.search(req, files));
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

    // ---- chat files and the document library ----

    /** Chat messages that carry a file. */
    private static final List<String> FILE_MESSAGES = java.util.Arrays.asList("picture", "video", "audio", "file");
    /** The library's kinds; any other file type counts as "other". */
    private static final List<String> KINDS = java.util.Arrays.asList("picture", "video", "audio", "txt");

    /** A file sent in a chat: the message and the stored file. */
    private static final class ChatFile {
        final JSONObject message;
        final Files.Node node;

        ChatFile(JSONObject message, Files.Node node) {
            this.message = message;
            this.node = node;
        }

        String kind() {
            return KINDS.contains(node.fileType) ? node.fileType : "other";
        }

        String period() {
            return new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date(message.getLongValue("sendTime")));
        }
    }

    /**
     * {familyId | toUser, fromUser, fileType?, periodTime? (yyyy-MM), flag: 0 all of the chat's
     * files, 1 those fromUser sent, pageNo, pageSize} → ItemsBeans, newest first: the files sent
     * in the group or between me and toUser that are still stored and were not recalled.
     */
    private Object chatFiles(Request req) throws ApiError {
        String fromUser = blankToNull(req.str("fromUser"));
        boolean onlySender = "1".equals(req.str("flag")) && fromUser != null;
        String kind = blankToNull(req.str("fileType"));
        String period = blankToNull(req.str("periodTime"));
        List<JSONObject> page = new ArrayList<>();
        for (ChatFile f : filesOfChat(req)) {
            if ((!onlySender || fromUser.equals(f.message.getString("fromUser")))
                    && (kind == null || kind.equals(f.kind())) && (period == null || period.equals(f.period()))) {
                JSONObject item = state.files.item(f.node);
                item.put("userName", f.message.getString("fromUser"));
                page.add(item);
            }
        }
        int size = Math.max(1, req.body.getIntValue("pageSize") <= 0 ? 15 : req.body.getIntValue("pageSize"));
        int from = (int) Math.min(page.size(), (long) Math.max(0, req.body.getIntValue("pageNo") - 1) * size);
        return new ArrayList<>(page.subList(from, (int) Math.min(page.size(), (long) from + size)));
    }

    /** {familyId | toUser, fromUser} → the months (yyyy-MM) the chat's files were sent in, newest first. */
    private Object chatFilePeriods(Request req) throws ApiError {
        java.util.Set<String> periods = new java.util.LinkedHashSet<>();
        for (ChatFile f : filesOfChat(req)) {
            periods.add(f.period());
        }
        return new ArrayList<>(periods);
    }

    /** {familyId} → the members who sent files in the group (MemberBean). */
    private Object chatFileUsers(Request req) throws ApiError {
        java.util.Set<String> senders = new java.util.LinkedHashSet<>();
        for (ChatFile f : filesOfChat(req)) {
            senders.add(f.message.getString("fromUser"));
        }
        JSONArray list = new JSONArray();
        for (String name : senders) {
            User u = state.userByName(name);
            if (u != null) {
                JSONObject m = new JSONObject(true);
                m.put("userName", u.userName);
                m.put("nickName", u.nickName);
                m.put("portrait", url(u.portraitPath));
                list.add(m);
            }
        }
        return list;
    }

    /** {familyId | toUser, fromUser} → the kinds of the chat's files (picture, video, audio, txt, other). */
    private Object chatFileTypes(Request req) throws ApiError {
        java.util.Set<String> kinds = new java.util.LinkedHashSet<>();
        for (ChatFile f : filesOfChat(req)) {
            kinds.add(f.kind());
        }
        return new ArrayList<>(kinds);
    }

    /**
     * The files of the chat a request names (a group I am in, or toUser and me), newest first:
     * file messages whose file is still stored, without the recalled ones.
     */
    private List<ChatFile> filesOfChat(Request req) throws ApiError {
        User me = req.user();
        String familyId = blankToNull(req.str("familyId"));
        List<JSONObject> messages = new ArrayList<>();
        if (familyId != null) {
            memberOf(familyId, me);
            for (String member : state.familyMembers(familyId)) {
                for (JSONObject m : im.sentBy(member)) {
                    if (familyId.equals(m.getString("toFamily"))) {
                        messages.add(m);
                    }
                }
            }
        } else {
            User other = user(req.str("toUser"));
            for (JSONObject m : im.sentBy(me.userName)) {
                if (other.userName.equals(m.getString("toUser")) && m.getString("toFamily") == null) {
                    messages.add(m);
                }
            }
            for (JSONObject m : im.sentBy(other.userName)) {
                if (me.userName.equals(m.getString("toUser")) && m.getString("toFamily") == null) {
                    messages.add(m);
                }
            }
        }
        java.util.Set<String> recalled = new java.util.HashSet<>();
        for (JSONObject m : messages) {
            if ("repeal".equals(m.getString("messageType"))) {
                recalled.add(m.getString("messageId"));
            }
        }
        List<ChatFile> files = new ArrayList<>();
        for (JSONObject m : messages) {
            if ("normal".equals(m.getString("messageType")) && FILE_MESSAGES.contains(m.getString("contentType"))
                    && !recalled.contains(m.getString("messageId"))) {
                JSONObject des = JSONObject.parseObject(m.getString("content"));
                Files.Node node = des == null ? null : state.files.node(des.getString("fileId"));
                if (node != null && !node.deleted && "normal".equals(node.status)) {
                    files.add(new ChatFile(m, node));
                }
            }
        }
        files.sort((a, b) -> Long.compare(b.message.getLongValue("sendTime"), a.message.getLongValue("sendTime")));
        return files;
    }

    // ---- search ----

    /**
     * {search, userName, familyId?} → {user, family, file}: my friends whose nickname holds the
     * word or whose number or account it is, any other user whose number or account it is
     * exactly (FriendItems), every group whose name holds it or whose id it is
     * (FamilyResponseBeans); file is what the files search (when there is one) answers.
     */
    private Object search(Request req, Handler files) throws ApiError {
        User me = req.self();
        String word = req.need("search", "搜索内容");
        JSONObject o = new JSONObject(true);
        Object found = files == null ? null : files.handle(req);
        if (found instanceof Map) {
            o.putAll(JSONObject.parseObject(JSONObject.toJSONString(found)));
        }
        if (!o.containsKey("file")) {
            o.put("file", new JSONArray());
        }
        if (blankToNull(req.str("familyId")) != null) {
            return o; // a search inside a family cloud is about its files only
        }
        JSONArray users = new JSONArray();
        for (String name : state.friendsOf(me.userName)) {
            User u = state.userByName(name);
            if (u != null && (u.nickName.contains(word) || word.equals(u.mobile) || word.equals(u.userName))) {
                users.add(friendItem(u, me));
            }
        }
        User exact = state.userByLogin(word);
        if (exact != null && exact != me && !state.areFriends(me.userName, exact.userName)) {
            users.add(friendItem(exact, me));
        }
        JSONArray families = new JSONArray();
        for (Social.Family f : social.families.values()) {
            if (f.familyName.contains(word) || f.familyId.equals(word)) {
                families.add(familyBean(f));
            }
        }
        o.put("user", users);
        o.put("family", families);
        return o;
    }

    // ---- families (groups) ----

    /** Members a group can have (GroupFamilyBean.capacity). */
    private static final int CAPACITY = 500;
    /** A group with this many members or more is "hot" (family/getRecommendFamilyList). */
    private static final int HOT_MEMBERS = 3;

    /**
     * {familyName (2-10 characters), userName, friendNames} → the new group (GroupFamilyBean):
     * the creator and the named friends are its members.
     */
    private Object createGroup(Request req) throws ApiError {
        User me = req.self();
        String name = groupName(req.str("familyName"));
        java.util.Set<String> members = new java.util.LinkedHashSet<>();
        members.add(me.userName);
        for (String friendName : strings(req.body.getJSONArray("friendNames"))) {
            if (!state.areFriends(me.userName, user(friendName).userName)) {
                throw new ApiError("只能邀请好友加入群组");
            }
            members.add(friendName);
        }
        Social.Family f = new Social.Family(social.newId("family"), name, me.userName, state.now(), true);
        social.families.put(f.familyId, f);
        Social.addMembers(state, f.familyId, members);
        return groupBean(f, me);
    }

    /** {userName} → {create, join}: the families I created and those I joined (FamilyResponseBean). */
    private Object allGroups(Request req) throws ApiError {
        User me = req.self();
        JSONArray create = new JSONArray();
        JSONArray join = new JSONArray();
        for (Social.Family f : social.familiesOf(state, me.userName)) {
            (f.creator.equals(me.userName) ? create : join).add(familyBean(f));
        }
        JSONObject o = new JSONObject(true);
        o.put("create", create);
        o.put("join", join);
        return o;
    }

    /**
     * {familyId, userName} → GroupDetailBean {familyCfgStatus, family, familyMember}; anyone may
     * look (family.isFamily tells whether the viewer is a member).
     */
    private Object findFamily(Request req) throws ApiError {
        User me = req.self();
        Social.Family f = family(req.str("familyId"));
        JSONArray members = new JSONArray();
        for (String name : state.familyMembers(f.familyId)) {
            User u = state.userByName(name);
            if (u != null) {
                JSONObject m = new JSONObject(true);
                m.put("userName", u.userName);
                m.put("familyId", f.familyId);
                m.put("nickName", u.nickName);
                m.put("familyNickname", f.nicknames.containsKey(name) ? f.nicknames.get(name) : u.nickName);
                m.put("portrait", url(u.portraitPath));
                m.put("mobile", u.mobile);
                members.add(m);
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("familyCfgStatus", state.imCfgStatus(f.familyId, me.userName));
        o.put("family", groupBean(f, me));
        o.put("familyMember", members);
        return o;
    }

    /** {familyId, userName, friendName} → true: the creator removes a member, who is told. */
    private Object deleteMember(Request req) throws ApiError {
        User me = req.self();
        Social.Family f = family(req.str("familyId"));
        User member = user(req.str("friendName"));
        creatorOnly(f, me);
        if (member == me) {
            throw new ApiError("不能移除自己");
        }
        if (!state.familyMembers(f.familyId).contains(member.userName)) {
            throw new ApiError("该用户不是群成员");
        }
        leave(f, member);
        notice(member, "remove", me, f, "你已被移出" + f.familyName);
        return true;
    }

    /**
     * {userName, familyId} → true: a member leaves (the creator is told); the creator leaving
     * dissolves the family (every member is told).
     */
    private Object quit(Request req) throws ApiError {
        User me = req.self();
        Social.Family f = memberOf(req.str("familyId"), me);
        if (f.creator.equals(me.userName)) {
            for (String name : state.familyMembers(f.familyId)) {
                if (!name.equals(me.userName)) {
                    notice(state.userByName(name), "dissolve", me, f, f.familyName + "已被群主解散");
                }
            }
            state.setFamilyMembers(f.familyId, java.util.Collections.<String>emptySet());
            social.families.remove(f.familyId);
            social.requests.removeIf(r -> f.familyId.equals(r.familyId) && "pending".equals(r.status));
        } else {
            leave(f, me);
            notice(state.userByName(f.creator), "getOut", me, f, me.nickName + "退出了" + f.familyName);
        }
        return true;
    }

    /** {familyId, userName, familyName} → true; the creator renames. */
    private Object updateName(Request req) throws ApiError {
        Social.Family f = family(req.str("familyId"));
        creatorOnly(f, req.self());
        f.familyName = groupName(req.str("familyName"));
        return true;
    }

    /** {familyId, userName, desc (at most 200 characters)} → true; the creator writes the intro. */
    private Object updateDesc(Request req) throws ApiError {
        Social.Family f = family(req.str("familyId"));
        creatorOnly(f, req.user());
        String desc = req.str("desc") == null ? "" : req.str("desc").trim();
        if (desc.length() > 200) {
            throw new ApiError("群介绍不能超过200个字");
        }
        f.desc = desc;
        return true;
    }

    /** {familyId, userName, memberName (me), memberRemarkName (empty: none)} → true: my nickname in the family. */
    private Object updateMemberName(Request req) throws ApiError {
        User me = req.self();
        Social.Family f = memberOf(req.str("familyId"), me);
        String member = blankToNull(req.str("memberName"));
        if (member != null && !member.equals(me.userName)) {
            throw new ApiError("只能修改自己的群昵称");
        }
        String nick = req.str("memberRemarkName") == null ? "" : req.str("memberRemarkName").trim();
        if (nick.length() > 10) {
            throw new ApiError("群昵称不能超过10个字");
        }
        if (nick.isEmpty()) {
            f.nicknames.remove(me.userName); // back to the account's nickname
        } else {
            f.nicknames.put(me.userName, nick);
        }
        return true;
    }

    /** "" → the hot groups (HotRecommendBean): the groups with the most members, at least HOT_MEMBERS. */
    private Object hotGroups(Request req) throws ApiError {
        req.user();
        List<Social.Family> hot = new ArrayList<>();
        for (Social.Family f : social.families.values()) {
            if (f.isGroup && state.familyMembers(f.familyId).size() >= HOT_MEMBERS) {
                hot.add(f);
            }
        }
        hot.sort((a, b) -> state.familyMembers(b.familyId).size() - state.familyMembers(a.familyId).size());
        JSONArray list = new JSONArray();
        for (Social.Family f : hot) {
            JSONObject o = familyBean(f);
            o.put("desc", f.desc);
            o.put("createTime", String.valueOf(f.createTime));
            o.put("capacity", String.valueOf(CAPACITY));
            o.put("recommendStatus", "1");
            list.add(o);
        }
        return list;
    }

    /**
     * {familyId, userName, friendNames} → true: a member invites friends who are not members yet;
     * each gets a request to say yes to.
     */
    private Object invite(Request req) throws ApiError {
        User me = req.self();
        Social.Family f = memberOf(req.str("familyId"), me);
        List<String> names = strings(req.body.getJSONArray("friendNames"));
        if (names.isEmpty()) {
            throw new ApiError("请选择要邀请的好友");
        }
        for (String name : names) {
            User friend = user(name);
            if (!state.familyMembers(f.familyId).contains(friend.userName)) {
                request("comeIn", me, friend, f, null);
            }
        }
        return true;
    }

    /** {userName, familyId} → true: asks the creator to let me in. */
    private Object askToJoin(Request req) throws ApiError {
        User me = req.self();
        Social.Family f = family(req.str("familyId"));
        if (state.familyMembers(f.familyId).contains(me.userName)) {
            throw new ApiError("你已经是群成员了");
        }
        request("goIn", me, state.userByName(f.creator), f, null);
        return true;
    }

    /** {familyId, userName, loginDevice, setType: 1 normal, 2 silent, 3 blocked} → true. */
    private Object setFamilyImsStatus(Request req) throws ApiError {
        User me = req.self();
        Social.Family f = memberOf(req.str("familyId"), me);
        int type = req.body.getIntValue("setType");
        if (type < 1 || type > 3) {
            throw new ApiError("设置类型错误");
        }
        state.setImCfgStatus(f.familyId, me.userName, type);
        return true;
    }

    /**
     * {userName, loginDevice} → a JSON string {"3": normal, "2": silent, "1": blocked}, each a
     * list of {family} of my groups, as GroupMessageSettingActivity reads it.
     */
    private Object familyMsgConfig(Request req) throws ApiError {
        User me = req.self();
        JSONObject o = new JSONObject(true);
        for (String key : new String[]{"3", "2", "1"}) {
            o.put(key, new JSONArray());
        }
        for (Social.Family f : social.familiesOf(state, me.userName)) {
            int status = state.imCfgStatus(f.familyId, me.userName);
            JSONObject entry = new JSONObject();
            entry.put("family", familyBean(f));
            o.getJSONArray(String.valueOf(4 - status)).add(entry);
        }
        return o.toJSONString();
    }

    private Social.Family family(String familyId) throws ApiError {
        Social.Family f = social.family(blankToNull(familyId));
        if (f == null) {
            throw new ApiError("群组不存在");
        }
        return f;
    }

    private Social.Family memberOf(String familyId, User me) throws ApiError {
        Social.Family f = family(familyId);
        if (!state.familyMembers(f.familyId).contains(me.userName)) {
            throw new ApiError("你不是该群成员");
        }
        return f;
    }

    private static void creatorOnly(Social.Family f, User me) throws ApiError {
        if (!f.creator.equals(me.userName)) {
            throw new ApiError("只有群主可以操作");
        }
    }

    private static String groupName(String name) throws ApiError {
        name = name == null ? "" : name.trim();
        if (name.length() < 2 || name.length() > 10) {
            throw new ApiError("名称需为2-10个字");
        }
        return name;
    }

    private void leave(Social.Family f, User user) {
        Social.removeMember(state, f.familyId, user.userName);
        f.nicknames.remove(user.userName);
    }

    /** A family as a FamilyResponseBean (lists). */
    private JSONObject familyBean(Social.Family f) {
        JSONObject o = new JSONObject(true);
        o.put("familyId", f.familyId);
        o.put("familyName", f.familyName);
        o.put("familyAvatar", url(f.avatarPath));
        o.put("createTime", f.createTime);
        o.put("creator", f.creator);
        o.put("deleted", "0");
        o.put("capacity", CAPACITY);
        o.put("isDefault", "0");
        return o;
    }

    /** A family as the GroupFamilyBean viewer sees (isFamily: the viewer is a member). */
    private JSONObject groupBean(Social.Family f, User viewer) {
        JSONObject o = familyBean(f);
        o.put("portrait", url(f.avatarPath));
        o.put("desc", f.desc);
        o.put("capacity", String.valueOf(CAPACITY));
        o.put("isGroup", f.isGroup ? 1 : 0);
        o.put("isDefault", false);
        o.put("isFamily", state.familyMembers(f.familyId).contains(viewer.userName));
        return o;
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
        im.push(to.userName, imNotice("join", from, to, requestBean(r)));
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
        im.push(owner.userName, imNotice("system", about, owner, noticeBean(n)));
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
        o.put("remarkName", state.circle.remark(viewer.userName, user.userName)); // set in the circle's friend detail
        o.put("isStar", state.circle.isStar(viewer.userName, user.userName));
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
