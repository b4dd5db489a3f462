// Stand-in for the app's backend, which we cannot have: a small in-process HTTP server (JDK
// com.sun.net.httpserver) on 127.0.0.1 that answers the app's calls from in-memory state.
// Every API call is POST <base>/v1/<path> with a JSON body and is answered with HTTP 200 and
// {"code":200,"message":..,"data":..}; other codes carry a message the app shows, -10001 makes the
// app log out, -10000 makes it update. Media (avatars, the update APK) is served under <base>/media/, the H5 pages under <base>/h5/.
// Written from the app's callers; see the area classes (UserApi, VersionApi) for the endpoints.
package com.quanoto.cloud.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The server object a test or the start owns: {@link #start(int)} it, point the app's develop
 * addresses at {@link #baseUrl()} (API, "/v1/" is added by the app) and {@link #mediaUrl()}, read
 * or change its state through the public methods, {@link #stop()} it. Each instance has a fresh
 * state.
 */
public class StandInServer {

    private volatile State state = new State();
    private final ImServer im = new ImServer(state);
    /** API path below "/v1/" (no slashes at either end) → handler; "x/*" matches "x/anything". */
    private final Map<String, Handler> routes = new HashMap<>();
    private HttpServer http;
    private ExecutorService executor;

    public StandInServer() {
        register();
    }

    private void register() {
        UserApi.register(routes, state);
        VersionApi.register(routes, state);
        FileApi.register(routes, state);
        SocialApi.register(routes, state, im);
        CircleApi.register(routes, state, im);
        MineApi.register(routes, state);
    }

    /**
     * Makes the state fresh while the server keeps its ports (the app reads its addresses once per
     * run): for each test.
     */
    public synchronized void reset() {
        state = new State();
        routes.clear();
        register();
        state.setBaseUrl(baseUrl());
        im.reset(state);
    }

    /** Starts listening on 127.0.0.1 (the IM socket on any free port); port 0 takes any free port. Returns this. */
    public StandInServer start(int port) throws IOException {
        return start(port, 0);
    }

    /** Starts the HTTP server on port and the IM socket on imPort (0: any free port). Returns this. */
    public StandInServer start(int port, int imPort) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.start();
        state.setBaseUrl(baseUrl());
        im.start(imPort);
        return this;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
        im.stop();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The IM socket's port (one Base64 JSON message per line, see ImServer). */
    public int imPort() {
        return im.port();
    }

    /**
     * "http://127.0.0.1:PORT", without a trailing slash: the shape of InterfaceMethod's API
     * addresses, to which the app adds "/v1/".
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** The app's BASE_CLOUD for this server: baseUrl() + "/v1/". */
    public String apiUrl() {
        return baseUrl() + "/v1/";
    }

    /** The media base, ending in "/" like InterfaceMethod's stream addresses. */
    public String mediaUrl() {
        return state.mediaUrl();
    }

    /** The state, for later areas and for tests that need more than the methods below. */
    public State state() {
        return state;
    }

    // ---- for tests ----

    /** Registers a user directly (no SMS) and returns it. */
    public User addUser(String mobile, String password, String nickName) {
        return state.addUser(mobile, password, nickName);
    }

    /** The user with this phone number, or null. */
    public User user(String mobile) {
        return state.userByMobile(mobile);
    }

    /** The last SMS code "sent" to this phone number, or null. */
    public String lastSmsCode(String mobile) {
        return state.lastSmsCode(mobile);
    }

    /** The version version/check offers; clients with a lower versionCode see isNew. */
    public void setCurrentVersion(String versionName, int versionCode, String message) {
        state.setCurrentVersion(versionName, versionCode, message);
    }

    /** Requests from a client whose versionCode header is below this get -10000 (forced update). */
    public void setMinVersionCode(int minVersionCode) {
        state.setMinVersionCode(minVersionCode);
    }

    /** Drops the user's login token, so the app's next authenticated call gets -10001. */
    public void expireToken(String mobile) {
        state.expireToken(mobile);
    }

    /** Moves the server's clock forward (SMS code expiry, resend interval, daily sign-in). */
    public void advanceClock(long millis) {
        state.advanceClock(millis);
    }

    // ---- IM, for tests ----

    /**
     * Sends toUser a userChat message as if fromUser had sent it ({"text": text} as content), at
     * once or after toUser's IM login. Returns its messageId.
     */
    public String sendIm(String fromUser, String toUser, String contentType, String text) {
        return im.sendIm(fromUser, toUser, contentType, text);
    }

    /** Sends toUser any IM message as it is (join, system, coterie-new …), or queues it. */
    public void pushIm(String toUser, JSONObject message) {
        im.push(toUser, message);
    }

    /** The normal and repeal messages userName has sent over IM, oldest first, as received. */
    public List<JSONObject> imSentBy(String userName) {
        return im.sentBy(userName);
    }

    /** The messages waiting for userName's IM login (routed while they were offline), oldest first. */
    public List<JSONObject> imPendingFor(String userName) {
        return im.pendingFor(userName);
    }

    /** Whether userName is logged in on the IM socket now. */
    public boolean isImOnline(String userName) {
        return im.isOnline(userName);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        int imPort = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        StandInServer server = new StandInServer().start(port, imPort);
        System.out.println("Stand-in backend on " + server.baseUrl()
                + "  (API " + server.apiUrl() + ", media " + server.mediaUrl() + ", IM port " + server.imPort() + ")");
        Thread.currentThread().join();
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            if (path.startsWith("/media/")) {
                serveMedia(ex, path.substring("/media/".length()));
            } else if (path.startsWith("/v1/")) {
                String api = path.substring("/v1/".length());
                while (api.endsWith("/")) {
                    api = api.substring(0, api.length() - 1);
                }
                JSONObject reply = call(ex, api);
                System.out.println("[stand-in] " + ex.getRequestMethod() + " " + api + " -> " + reply.get("code"));
                send(ex, 200, "application/json;charset=UTF-8",
                        JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect)
                                .getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/h5") || path.startsWith("/h5/")) {
                send(ex, 200, "text/html;charset=UTF-8", MineApi.h5Page().getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    /** Runs one API call and returns its envelope. */
    private JSONObject call(HttpExchange ex, String api) throws IOException {
        JSONObject reply = new JSONObject();
        try {
            Request req = new Request(api, parseBody(ex), ex.getRequestHeaders(), state);
            Handler handler = routes.get(api);
            String p = api;
            while (handler == null && p.contains("/")) {
                p = p.substring(0, p.lastIndexOf('/'));
                handler = routes.get(p + "/*");
                req.rest = api.substring(p.length() + 1);
            }
            if (handler == null) {
                throw new ApiError(404, "接口不存在: " + api);
            }
            Object data;
            synchronized (state) {
                state.checkClientVersion(req.header("versionCode"));
                data = handler.handle(req);
            }
            reply.put("code", 200);
            reply.put("message", "成功");
            reply.put("data", data);
        } catch (ApiError e) {
            reply.put("code", e.code);
            reply.put("message", e.getMessage());
            reply.put("data", e.data);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply.put("code", 500);
            reply.put("message", "服务器内部错误");
        }
        return reply;
    }

    /** The JSON body (or form fields) plus the query parameters, as one object. */
    private static JSONObject parseBody(HttpExchange ex) throws IOException, ApiError {
        String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
        JSONObject body = new JSONObject();
        if (text.startsWith("{")) {
            try {
                body = JSON.parseObject(text);
            } catch (RuntimeException e) {
                throw new ApiError(400, "请求格式错误");
            }
        } else if (!text.isEmpty()) {
            putForm(body, text);
        }
        if (ex.getRequestURI().getRawQuery() != null) {
            putForm(body, ex.getRequestURI().getRawQuery());
        }
        return body;
    }

    private static void putForm(JSONObject into, String form) throws IOException {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private void serveMedia(HttpExchange ex, String name) throws IOException {
        byte[] bytes = state.media(name);
        if (bytes == null) {
            send(ex, 404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, Media.contentType(name, bytes), bytes);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : bytes.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[16384];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
