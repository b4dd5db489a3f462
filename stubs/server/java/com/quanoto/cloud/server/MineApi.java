// Part of the stand-in for the app's backend (see StandInServer), which we cannot have.
package com.quanoto.cloud.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The mine area beyond the account: feedback, contacts backups, and the H5 pages. */
final class MineApi {
    private MineApi() {}

    /** The feedback text box's limit (FeedBackActivity.maxLen). */
    static final int FEEDBACK_MAX = 200;

    static void register(Map<String, Handler> routes, State state) {
        routes.put("feedback/add", req -> addFeedback(req, state));
        routes.put("backup/addBackUp", req -> addBackUp(req, state));
        routes.put("backup/queryAddressBookNumber", req -> backup(state, req.self(), false));
        routes.put("backup/queryBackUpByUserName", req -> backup(state, req.self(), true));
        routes.put("backup/deleteBackUpByUserName", req -> {
            state.mine.backups.remove(req.self().userName);
            return "200";
        });
    }

    /** The phone-number fields of an AddressBookBean. */
    private static final String[] NUMBERS = {"mobile", "mobile_home", "mobile_work", "mobile_other", "mobile_iPhone"};

    /**
     * {userName, bookList: [AddressBookBean{name, mobile, mobile_home, …}], deviceId, deviceName}
     * → PhoneBookResponse of the new backup, which replaces the user's previous one. Contacts
     * without any number are left out; an empty book is refused.
     */
    private static Object addBackUp(Request req, State state) throws ApiError {
        User user = req.self();
        JSONArray sent = req.body.getJSONArray("bookList");
        List<JSONObject> book = new ArrayList<>();
        for (int i = 0; sent != null && i < sent.size(); i++) {
            JSONObject contact = sent.getJSONObject(i);
            JSONObject kept = new JSONObject(true);
            kept.put("name", contact.getString("name"));
            for (String key : NUMBERS) {
                String number = contact.getString(key);
                if (number != null && !number.trim().isEmpty()) {
                    kept.put(key, number.trim());
                }
            }
            if (kept.size() > 1) {
                book.add(kept);
            }
        }
        if (book.isEmpty()) {
            throw new ApiError("通讯录为空，无需备份");
        }
        state.mine.backups.put(user.userName,
                new MineData.ContactBackup(book, state.now(), req.str("deviceId"), req.str("deviceName")));
        return backup(state, user, false);
    }

    /** PhoneBookResponse {id, userName, backUpTimes (ms), backUpNumber[, bookList]}; none yet: count 0 (list: null). */
    private static Object backup(State state, User user, boolean withList) {
        MineData.ContactBackup backup = state.mine.backups.get(user.userName);
        if (backup == null && withList) {
            return null;
        }
        JSONObject o = new JSONObject(true);
        o.put("userName", user.userName);
        o.put("backUpNumber", backup == null ? 0 : backup.bookList.size());
        if (backup != null) {
            o.put("id", user.userName + "-" + backup.time);
            o.put("backUpTimes", String.valueOf(backup.time));
            if (withList) {
                o.put("bookList", backup.bookList);
            }
        }
        return o;
    }

    /** {userName, type, content, version, source, isDeal} → true once stored. */
    private static Object addFeedback(Request req, State state) throws ApiError {
        User user = req.self();
        String content = req.need("content", "反馈内容");
        if (content.length() > FEEDBACK_MAX) {
            throw new ApiError("反馈内容最多" + FEEDBACK_MAX + "个字");
        }
        JSONObject o = new JSONObject(true);
        o.put("userName", user.userName);
        o.put("type", req.need("type", "反馈类型"));
        o.put("content", content);
        o.put("version", req.str("version"));
        o.put("source", req.str("source"));
        o.put("time", state.now());
        state.mine.feedback.add(o);
        return true;
    }

    /**
     * The H5 site under "/h5/" (the app's develop H5 base): one plain page whose hash routes
     * (#/agreement, #/?userName=…) the script shows; the app only needs it to answer 200 and load.
     */
    static String h5Page() {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>云盘</title></head><body>"
                + "<div id=\"agreement\"><h1>用户服务协议</h1><p>使用本应用即表示您同意本协议。"
                + "您上传的文件仅供您本人及您授权的好友、家庭成员查看。</p></div>"
                + "<div id=\"home\"><h1>云盘</h1></div>"
                + "<script>function show(){var a=location.hash.indexOf('#/agreement')==0;"
                + "document.getElementById('agreement').style.display=a?'':'none';"
                + "document.getElementById('home').style.display=a?'none':'';}"
                + "window.onhashchange=show;show();</script></body></html>";
    }
}
