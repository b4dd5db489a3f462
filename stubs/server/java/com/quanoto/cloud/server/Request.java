// Part of the stand-in for the app's backend (see StandInServer), which we cannot have.
package com.quanoto.cloud.server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.Headers;

/**
 * One API call: its path below "/v1/", its JSON body (with any query parameters merged in) and
 * its headers, with the token check the endpoints that need a user share.
 */
public class Request {

    public final String path;
    public final JSONObject body;
    /** For a "x/*" route: the part of the path after "x/". */
    public String rest;
    private final Headers headers;
    private final State state;

    Request(String path, JSONObject body, Headers headers, State state) {
        this.path = path;
        this.body = body;
        this.headers = headers;
        this.state = state;
    }

    /** A body field as a string, or null when absent. */
    public String str(String key) {
        return body.getString(key);
    }

    /** A body field as a trimmed, non-empty string; otherwise an error naming what is missing. */
    public String need(String key, String what) throws ApiError {
        String value = str(key);
        if (value == null || value.trim().isEmpty()) {
            throw new ApiError(what + "不能为空");
        }
        return value.trim();
    }

    public String header(String name) {
        return headers.getFirst(name);
    }

    /** The tokenId the app sends as accessToken (and again as signature). */
    public String token() {
        String token = header("accessToken");
        return token == null || token.isEmpty() ? header("signature") : token;
    }

    /**
     * The logged-in user named by the token; -10001 when the token is missing, unknown or
     * belongs to another user than the userName header says.
     */
    public User user() throws ApiError {
        User user = state.userByToken(token());
        String named = header("userName");
        if (user == null || (named != null && !named.isEmpty() && !named.equals(user.userName))) {
            throw new ApiError(ApiError.TOKEN_INVALID, "登录已失效，请重新登录");
        }
        return user;
    }

    /** {@link #user()}, who must also be the body's userName when the body names one. */
    public User self() throws ApiError {
        User user = user();
        String named = str("userName");
        if (named != null && !named.isEmpty() && !named.equals(user.userName)) {
            throw new ApiError("无权操作其他用户的信息");
        }
        return user;
    }
}
