package com.quanoto.cloud.server;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/** The mine area beyond the account: feedback, contacts backups, and the H5 pages. */
final class MineApi {
    private MineApi() {}

    /** The feedback text box's limit (FeedBackActivity.maxLen). */
    static final int FEEDBACK_MAX = 200;

    static void register(Map<String, Handler> routes, State state) {
        routes.put("feedback/add", req -> addFeedback(req, state));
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
