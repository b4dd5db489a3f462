// Part of the stand-in for the app's backend (see StandInServer), which we cannot have.
package com.quanoto.cloud.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The share circle's state (State.circle): posts with their pictures or shared files, praise and
 * replies, how far each user has seen and cleared their message list, and the remark names and
 * stars users give their friends. Every post, praise and reply gets the next number of one
 * sequence, which orders them (newest = highest) even within one millisecond.
 */
public class Circle {

    public static final class Post {
        public String zoneId;
        public String publisher;
        public long publishTime;
        public String context;
        /** 1 pictures (or text only), 2 shared files. */
        public int coterieSource;
        public String fileName;
        public String fileSize;
        public String deviceType;
        /** ShareCircleResource objects: fileId, fileExt, fileType, thumbnailLoc, thumbnailLocApp, thumbnailLocIms. */
        public final List<JSONObject> resources = new ArrayList<>();
        public final List<Praise> praises = new ArrayList<>();
        public final List<Reply> replies = new ArrayList<>();
        long seq;
    }

    public static final class Praise {
        public String praiseId;
        public String praiseFrom;
        public long praiseTime;
        long seq;
    }

    public static final class Reply {
        public String replyId;
        public String replyFrom;
        public String replyTo;
        public String nickNameTo;
        /** 0 a comment on the post, 1 a reply to a comment's writer. */
        public int flag;
        public String context;
        public long replyTime;
        long seq;
    }

    /** zoneId → post, oldest first. */
    private final Map<String, Post> posts = new LinkedHashMap<>();
    /** userName → the sequence number up to which their messages are seen / cleared. */
    private final Map<String, Long> seen = new HashMap<>();
    private final Map<String, Long> cleared = new HashMap<>();
    /** "user>friend" → the remark the user gave the friend; "user>friend" in stars: starred. */
    private final Map<String, String> remarks = new HashMap<>();
    private final Set<String> stars = new HashSet<>();
    private long seq;

    long nextSeq() {
        return ++seq;
    }

    // ---- posts ----

    public synchronized Post add(Post post) {
        post.seq = nextSeq();
        post.zoneId = "c" + post.seq;
        posts.put(post.zoneId, post);
        return post;
    }

    /** Adds a text post as if publisher had published it at publishTime (for tests and the start). */
    public Post addText(String publisher, String text, long publishTime) {
        Post post = new Post();
        post.publisher = publisher;
        post.context = text;
        post.coterieSource = 1;
        post.publishTime = publishTime;
        return add(post);
    }

    public synchronized Post post(String zoneId) {
        return zoneId == null ? null : posts.get(zoneId);
    }

    public synchronized void remove(String zoneId) {
        posts.remove(zoneId);
    }

    /** The posts of the given publishers, newest first. */
    public synchronized List<Post> postsBy(Set<String> publishers) {
        List<Post> list = new ArrayList<>();
        for (Post post : posts.values()) {
            if (publishers.contains(post.publisher)) {
                list.add(0, post);
            }
        }
        return list;
    }

    // ---- the message list ----

    /**
     * The replies and praise others left on userName's posts, and the replies to userName on
     * other posts, after the last clear, newest first: each a post row carrying just that one
     * reply or praise.
     */
    public synchronized List<Object[]> messages(String userName) {
        long after = cleared.getOrDefault(userName, 0L);
        List<Object[]> list = new ArrayList<>();
        for (Post post : posts.values()) {
            boolean mine = post.publisher.equals(userName);
            for (Reply r : post.replies) {
                if (r.seq > after && !r.replyFrom.equals(userName) && (mine || userName.equals(r.replyTo))) {
                    list.add(new Object[]{post, r, r.seq});
                }
            }
            for (Praise p : post.praises) {
                if (mine && p.seq > after && !p.praiseFrom.equals(userName)) {
                    list.add(new Object[]{post, p, p.seq});
                }
            }
        }
        list.sort((a, b) -> Long.compare((Long) b[2], (Long) a[2]));
        return list;
    }

    /** How many of userName's messages came after they last opened or cleared the list. */
    public synchronized int unread(String userName) {
        long after = Math.max(seen.getOrDefault(userName, 0L), cleared.getOrDefault(userName, 0L));
        int n = 0;
        for (Object[] m : messages(userName)) {
            if ((Long) m[2] > after) {
                n++;
            }
        }
        return n;
    }

    public synchronized void markSeen(String userName) {
        seen.put(userName, seq);
    }

    public synchronized void clearMessages(String userName) {
        cleared.put(userName, seq);
    }

    // ---- friend remarks and stars ----

    public synchronized String remark(String userName, String friend) {
        return remarks.get(userName + ">" + friend);
    }

    public synchronized void setRemark(String userName, String friend, String remark) {
        remarks.put(userName + ">" + friend, remark);
    }

    public synchronized boolean isStar(String userName, String friend) {
        return stars.contains(userName + ">" + friend);
    }

    public synchronized void setStar(String userName, String friend, boolean star) {
        if (star) {
            stars.add(userName + ">" + friend);
        } else {
            stars.remove(userName + ">" + friend);
        }
    }

    // ---- replies as the app reads them ----

    /** A ShareCircleBean: the post with its resources, praise and replies (or the given subset). */
    static JSONObject json(State state, Post post, List<Praise> praises, List<Reply> replies) {
        User publisher = state.userByName(post.publisher);
        JSONObject o = new JSONObject(true);
        o.put("zoneId", post.zoneId);
        o.put("publisher", post.publisher);
        o.put("nickName", publisher == null ? null : publisher.nickName);
        o.put("portrait", portrait(state, publisher));
        o.put("publishTime", post.publishTime);
        o.put("context", post.context);
        o.put("coterieSource", post.coterieSource);
        o.put("fileName", post.fileName);
        o.put("fileSize", post.fileSize);
        o.put("deviceType", post.deviceType);
        o.put("resourceList", new JSONArray(new ArrayList<Object>(post.resources)));
        JSONArray praiseList = new JSONArray();
        for (Praise p : praises) {
            praiseList.add(json(state, p));
        }
        o.put("praiseList", praiseList);
        JSONArray replyList = new JSONArray();
        for (Reply r : replies) {
            replyList.add(json(state, post, r));
        }
        o.put("replyList", replyList);
        return o;
    }

    static JSONObject json(State state, Post post) {
        return json(state, post, post.praises, post.replies);
    }

    static JSONObject json(State state, Praise p) {
        User from = state.userByName(p.praiseFrom);
        JSONObject o = new JSONObject(true);
        o.put("praiseId", p.praiseId);
        o.put("praiseFrom", p.praiseFrom);
        o.put("nickName", from == null ? null : from.nickName);
        o.put("portrait", portrait(state, from));
        o.put("praiseTime", p.praiseTime);
        return o;
    }

    static JSONObject json(State state, Post post, Reply r) {
        User from = state.userByName(r.replyFrom);
        User to = state.userByName(r.replyTo);
        JSONObject o = new JSONObject(true);
        o.put("replyId", r.replyId);
        o.put("zoneId", post.zoneId);
        o.put("replyFrom", r.replyFrom);
        o.put("replyTo", r.replyTo);
        o.put("nickName", from == null ? null : from.nickName);
        o.put("nickNameTo", to == null ? r.nickNameTo : to.nickName);
        o.put("portrait", portrait(state, from));
        o.put("portraitTo", portrait(state, to));
        o.put("context", r.context);
        o.put("flag", r.flag);
        o.put("replyTime", r.replyTime);
        return o;
    }

    static String portrait(State state, User user) {
        return user == null || user.portraitPath == null ? null : state.mediaUrl() + user.portraitPath;
    }
}
