// Part of the stand-in for the app's backend (see StandInServer), which we cannot have.
package com.quanoto.cloud.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The IM (chat socket) side of the stand-in server: a TCP listener on 127.0.0.1. One message per
 * line, each the Base64 of a UTF-8 JSON IMMessage; a bare line is the heartbeat and is answered
 * with one. "login" binds the connection to its fromUser (answered with "loginReceipt", then
 * whatever was queued for that user); "normal" is answered with a "receipt" (the sendTime as sent,
 * plus a new messageId) and routed to toUser (userChat) or to every member of toFamily but the
 * sender (familyChat); "repeal" of one's own message is answered with "repealReceipt" and passed to
 * the same recipients. A message for a user who is not connected waits for their login.
 */
class ImServer {

    /** familyCfgStatus of a recipient who does not take the messages at all. */
    private static final int CFG_BLOCKED = 3;

    private State state;
    private ServerSocket socket;
    private ExecutorService executor;

    /** userName → its connection; one connection a user, a new login replaces the old one. */
    private final Map<String, Conn> online = new HashMap<>();
    /** userName → JSON lines waiting for the user's login. */
    private final Map<String, List<JSONObject>> pending = new HashMap<>();
    /** userName → every normal and repeal message the user sent, as the server received it. */
    private final Map<String, List<JSONObject>> sent = new HashMap<>();
    /** messageId → the routed normal message, for repeals. */
    private final Map<String, JSONObject> messages = new LinkedHashMap<>();

    ImServer(State state) {
        this.state = state;
    }

    void start(int port) throws IOException {
        socket = new ServerSocket();
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-im");
            t.setDaemon(true);
            return t;
        });
        executor.execute(this::acceptLoop);
    }

    void stop() {
        if (socket == null) {
            return;
        }
        try {
            socket.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        List<Conn> conns;
        synchronized (this) {
            conns = new ArrayList<>(online.values());
            online.clear();
        }
        for (Conn conn : conns) {
            conn.close();
        }
        executor.shutdownNow();
        socket = null;
    }

    int port() {
        return socket.getLocalPort();
    }

    /** Drops every connection, queue and log and answers from the given state from now on. */
    void reset(State fresh) {
        List<Conn> conns;
        synchronized (this) {
            state = fresh;
            conns = new ArrayList<>(online.values());
            online.clear();
            pending.clear();
            sent.clear();
            messages.clear();
        }
        for (Conn conn : conns) {
            conn.close();
        }
    }

    // ---- for tests ----

    /**
     * Sends a userChat message to toUser as if fromUser had sent it (queued while toUser is not
     * connected). content is {"text": text} as the app's text rows read it; for other content
     * types pass the ImFileDesBean JSON through {@link #push}. Returns the messageId.
     */
    String sendIm(String fromUser, String toUser, String contentType, String text) {
        JSONObject content = new JSONObject(true);
        content.put("text", text);
        JSONObject m = new JSONObject(true);
        m.put("messageType", "normal");
        m.put("chatType", "userChat");
        m.put("fromUser", fromUser);
        m.put("toUser", toUser);
        m.put("contentType", contentType);
        m.put("content", content.toJSONString());
        m.put("sendTime", String.valueOf(state.now()));
        return route(fromUser, m);
    }

    /** Sends any message (join, system, coterie-…) to a user as it is, or queues it. */
    void push(String toUser, JSONObject message) {
        deliver(toUser, message);
    }

    /** Every normal and repeal message the user has sent so far, oldest first. */
    synchronized List<JSONObject> sentBy(String userName) {
        List<JSONObject> list = sent.get(userName);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** The messages waiting for the user's login, oldest first. */
    synchronized List<JSONObject> pendingFor(String userName) {
        List<JSONObject> list = pending.get(userName);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    synchronized boolean isOnline(String userName) {
        return online.containsKey(userName);
    }

    // ---- connections ----

    private void acceptLoop() {
        ServerSocket server = socket;
        while (server != null && !server.isClosed()) {
            try {
                Socket s = server.accept();
                s.setTcpNoDelay(true);
                Conn conn = new Conn(s);
                executor.execute(conn::readLoop);
            } catch (IOException e) {
                return; // closed by stop()
            } catch (RuntimeException e) {
                return; // executor shut down
            }
        }
    }

    /** One client connection: reads lines, writes lines (writes are serialized). */
    private final class Conn {
        final Socket s;
        final OutputStream out;
        String userName;

        Conn(Socket s) throws IOException {
            this.s = s;
            this.out = s.getOutputStream();
        }

        void readLoop() {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    line = line.trim();
                    if (line.isEmpty()) {
                        writeRaw("\n"); // heartbeat
                    } else {
                        onFrame(this, line);
                    }
                }
            } catch (IOException e) {
                // connection gone
            } finally {
                close();
                synchronized (ImServer.this) {
                    if (userName != null && online.get(userName) == this) {
                        online.remove(userName);
                    }
                }
            }
        }

        boolean write(JSONObject message) {
            String line = Base64.getEncoder().encodeToString(message.toJSONString().getBytes(StandardCharsets.UTF_8));
            return writeRaw(line + "\n");
        }

        synchronized boolean writeRaw(String text) {
            try {
                out.write(text.getBytes(StandardCharsets.UTF_8));
                out.flush();
                return true;
            } catch (IOException e) {
                close();
                return false;
            }
        }

        void close() {
            try {
                s.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    // ---- messages ----

    private void onFrame(Conn conn, String line) {
        JSONObject m;
        try {
            m = JSON.parseObject(new String(Base64.getMimeDecoder().decode(line), StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            System.out.println("[stand-in im] bad frame: " + line);
            return;
        }
        if (m == null) {
            return;
        }
        String type = m.getString("messageType");
        System.out.println("[stand-in im] " + (conn.userName == null ? "?" : conn.userName) + " -> " + type);
        if ("login".equals(type)) {
            login(conn, m.getString("fromUser"));
        } else if (conn.userName == null) {
            System.out.println("[stand-in im] not logged in, dropped");
        } else if ("normal".equals(type)) {
            String sendTime = m.getString("sendTime");
            String messageId = route(conn.userName, m);
            JSONObject receipt = new JSONObject(true);
            receipt.put("messageType", "receipt");
            receipt.put("sendTime", sendTime);
            receipt.put("messageId", messageId);
            conn.write(receipt);
        } else if ("repeal".equals(type)) {
            repeal(conn, m);
        }
    }

    private void login(Conn conn, String userName) {
        if (userName == null || userName.isEmpty()) {
            return;
        }
        Conn old;
        List<JSONObject> queued;
        synchronized (this) {
            conn.userName = userName;
            old = online.put(userName, conn);
            queued = pending.remove(userName);
        }
        if (old != null && old != conn) {
            old.close();
        }
        JSONObject receipt = new JSONObject(true);
        receipt.put("messageType", "loginReceipt");
        conn.write(receipt);
        if (queued != null) {
            for (JSONObject m : queued) {
                if (!conn.write(m)) {
                    deliver(userName, m); // lost again: back to the queue
                }
            }
        }
    }

    /**
     * Routes a normal message from fromUser: gives it a messageId, the sender's nickname and
     * avatar, and sends a copy to each recipient. Returns the messageId.
     */
    private String route(String fromUser, JSONObject m) {
        String messageId = UUID.randomUUID().toString().replace("-", "");
        m.put("messageType", "normal");
        m.put("fromUser", fromUser);
        m.put("messageId", messageId);
        if (m.getString("contentType") == null) {
            m.put("contentType", "text");
        }
        if (m.getString("chatType") == null) {
            m.put("chatType", m.getString("toFamily") != null ? "familyChat" : "userChat");
        }
        if (m.getString("sendTime") == null) {
            m.put("sendTime", String.valueOf(state.now()));
        }
        User sender = state.userByName(fromUser);
        if (sender != null) {
            m.put("nickname", sender.nickName);
            m.put("avatar", sender.portraitPath == null ? null : state.mediaUrl() + sender.portraitPath);
        }
        synchronized (this) {
            messages.put(messageId, m);
            sent.computeIfAbsent(fromUser, k -> new ArrayList<>()).add((JSONObject) m.clone());
        }
        sendToRecipients(fromUser, m);
        return messageId;
    }

    /** A sender recalls one of their messages: repealReceipt to them, "repeal" to its recipients. */
    private void repeal(Conn conn, JSONObject m) {
        String messageId = m.getString("messageId");
        JSONObject original;
        synchronized (this) {
            sent.computeIfAbsent(conn.userName, k -> new ArrayList<>()).add((JSONObject) m.clone());
            original = messageId == null ? null : messages.get(messageId);
        }
        if (original == null || !conn.userName.equals(original.getString("fromUser"))) {
            System.out.println("[stand-in im] repeal of an unknown or foreign message: " + messageId);
            return;
        }
        JSONObject receipt = new JSONObject(true);
        receipt.put("messageType", "repealReceipt");
        receipt.put("messageId", messageId);
        conn.write(receipt);

        JSONObject notice = new JSONObject(true);
        notice.put("messageType", "repeal");
        notice.put("messageId", messageId);
        notice.put("fromUser", conn.userName);
        notice.put("toUser", original.getString("toUser"));
        notice.put("toFamily", original.getString("toFamily"));
        notice.put("chatType", original.getString("chatType"));
        notice.put("nickname", original.getString("nickname"));
        notice.put("avatar", original.getString("avatar"));
        notice.put("contentType", "text");
        notice.put("content", "{\"text\":\"\"}");
        notice.put("sendTime", String.valueOf(state.now()));
        sendToRecipients(conn.userName, notice);
    }

    /**
     * userChat: to toUser; familyChat: to every member of toFamily but the sender. Each copy
     * carries the recipient's familyCfgStatus; recipients at 3 (blocked) get nothing.
     */
    private void sendToRecipients(String fromUser, JSONObject m) {
        if ("familyChat".equals(m.getString("chatType"))) {
            String familyId = m.getString("toFamily");
            for (String member : state.familyMembers(familyId)) {
                if (member.equals(fromUser)) {
                    continue;
                }
                int cfg = state.imCfgStatus(familyId, member);
                if (cfg == CFG_BLOCKED) {
                    continue;
                }
                JSONObject copy = (JSONObject) m.clone();
                copy.put("familyCfgStatus", cfg);
                copy.put("toUser", member);
                deliver(member, copy);
            }
        } else {
            String toUser = m.getString("toUser");
            int cfg = state.imCfgStatus(fromUser, toUser);
            if (toUser != null && !toUser.isEmpty() && cfg != CFG_BLOCKED) {
                JSONObject copy = (JSONObject) m.clone();
                copy.put("familyCfgStatus", cfg);
                deliver(toUser, copy);
            }
        }
    }

    /** Writes the message to the user's connection, or queues it until their login. */
    private void deliver(String userName, JSONObject m) {
        Conn conn;
        synchronized (this) {
            conn = online.get(userName);
            if (conn == null) {
                pending.computeIfAbsent(userName, k -> new ArrayList<>()).add(m);
                return;
            }
        }
        if (!conn.write(m)) {
            synchronized (this) {
                pending.computeIfAbsent(userName, k -> new ArrayList<>()).add(m);
            }
        }
    }
}
