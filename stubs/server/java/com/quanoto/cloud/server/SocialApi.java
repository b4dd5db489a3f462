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

    /** A user as a FriendItem (the public part of their profile) seen by viewer. */
    private JSONObject friendItem(User user, User viewer) {
        JSONObject o = user.info(state);
        o.put("isFriend", state.areFriends(viewer.userName, user.userName));
        o.put("isStar", false);
        return o;
    }

    // ---- helpers ----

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
