// Part of the stand-in for the app's backend (see StandInServer), which we cannot have.
package com.quanoto.cloud.server;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Everything the server holds, in memory: users, login tokens, SMS codes, stored media, the
 * offered app version. Methods are synchronized; the HTTP dispatch also holds this object's lock
 * while a handler runs, so a handler sees a consistent state.
 */
public class State {

    /** An SMS code is good for 5 minutes and can be re-sent after 60 s (the app's countdown). */
    static final long SMS_VALID = 5 * 60 * 1000L;
    static final long SMS_RESEND = 60 * 1000L;
    /** A checked code lets the next step (register, reset password) go ahead for 30 minutes. */
    static final long VERIFIED_VALID = 30 * 60 * 1000L;
    /** Wrong tries before a code is dropped. */
    static final int SMS_TRIES = 5;
    /** Space a new account gets, and what one daily sign-in adds, in bytes. */
    public static final long CAPACITY_MAX = 10L << 30;
    public static final long SIGN_REWARD = 10L << 20;

    private static final class SmsCode {
        final String code;
        final long sentAt;
        int failures;

        SmsCode(String code, long sentAt) {
            this.code = code;
            this.sentAt = sentAt;
        }
    }

    private final Map<String, User> users = new LinkedHashMap<>();     // userName → user
    private final Map<String, String> tokens = new HashMap<>();        // tokenId → userName
    private final Map<String, SmsCode> codes = new HashMap<>();        // "purpose:mobile" → code
    private final Map<String, String> lastCodes = new HashMap<>();     // mobile → last code sent
    private final Map<String, Long> verified = new HashMap<>();        // "purpose:mobile" → until
    private final Map<String, byte[]> media = new HashMap<>();         // path below media base
    /** userName → its friends' userNames; befriend and unfriend keep both directions. */
    private final Map<String, Set<String>> friends = new HashMap<>();
    /** IM routing: familyId → member userNames (see familyMembers). */
    private final Map<String, Set<String>> familyMembers = new HashMap<>();
    /** IM do-not-disturb: "familyId or friend:userName" → familyCfgStatus 1/2/3 (see imCfgStatus). */
    private final Map<String, Integer> imCfgStatus = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private String baseUrl = "http://127.0.0.1";
    private long clockOffset;
    private int nextUserNo = 10000001;
    private int mediaSeq;

    private String versionName;
    private int versionCode;
    private String versionMessage;
    private String apkPath;
    private int minVersionCode;
    /** The cloud's files, recycle bins and family clouds (FileApi). */
    public final Files files = new Files(this);

    /** The share circle (CircleApi): posts, praise, replies, message marks, friend remarks and stars. */
    public final Circle circle = new Circle();

    /** The mine area's data: feedback, contact backups (MineApi). */
    public final MineData mine = new MineData();

    /** The social area: families and chat groups, friend and family requests, notices (SocialApi). */
    public final Social social = new Social();

    State() {
        setCurrentVersion("1.0", 1, "");
    }

    // ---- addresses and clock ----

    synchronized void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public synchronized String mediaUrl() {
        return baseUrl + "/media/";
    }

    public synchronized long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    /** Today on the server's clock, as yyyy-MM-dd. */
    public synchronized String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(now()));
    }

    public synchronized void advanceClock(long millis) {
        clockOffset += millis;
    }

    // ---- users and tokens ----

    /** Creates an account with a generated userName and a default avatar. */
    public synchronized User addUser(String mobile, String password, String nickName) {
        User user = new User("yy" + nextUserNo++, mobile, password, nickName, now(), CAPACITY_MAX);
        users.put(user.userName, user);
        user.portraitPath = storeImage("portrait", user.userName, Media.solidPng(0x3F8FD2, 96));
        return user;
    }

    public synchronized User userByName(String userName) {
        return userName == null ? null : users.get(userName);
    }

    public synchronized User userByMobile(String mobile) {
        for (User user : users.values()) {
            if (user.mobile.equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    /** The app logs in with the phone number; the account name works too. */
    public synchronized User userByLogin(String loginName) {
        User user = userByMobile(loginName);
        return user != null ? user : userByName(loginName);
    }

    /** A new tokenId for the user; an earlier login's token stops working (one session a user). */
    public synchronized String issueToken(User user) {
        dropTokens(user.userName);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.userName);
        return token;
    }

    public synchronized User userByToken(String token) {
        return token == null ? null : userByName(tokens.get(token));
    }

    public synchronized void revokeToken(String token) {
        if (token != null) {
            tokens.remove(token);
        }
    }

    public synchronized void expireToken(String mobile) {
        User user = userByMobile(mobile);
        if (user != null) {
            dropTokens(user.userName);
        }
    }

    private void dropTokens(String userName) {
        for (Iterator<String> it = tokens.values().iterator(); it.hasNext(); ) {
            if (it.next().equals(userName)) {
                it.remove();
            }
        }
    }

    // ---- SMS codes ----

    /** "Sends" a random 6-digit code for a purpose (register, find, person): logs it and keeps it. */
    public synchronized String sendSms(String purpose, String mobile) throws ApiError {
        String key = purpose + ":" + mobile;
        SmsCode old = codes.get(key);
        if (old != null && now() - old.sentAt < SMS_RESEND) {
            throw new ApiError("验证码发送过于频繁，请稍后再试");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(key, new SmsCode(code, now()));
        lastCodes.put(mobile, code);
        System.out.println("[stand-in] SMS to " + mobile + " (" + purpose + "): 验证码 " + code);
        return code;
    }

    public synchronized String lastSmsCode(String mobile) {
        return lastCodes.get(mobile);
    }

    /**
     * Checks a code. Right and in time: the code is used up and the mobile is verified for the
     * purpose. Wrong: false, and after SMS_TRIES wrong tries the code is dropped.
     */
    public synchronized boolean commitSms(String purpose, String mobile, String code) {
        String key = purpose + ":" + mobile;
        SmsCode sent = codes.get(key);
        if (sent == null || now() - sent.sentAt > SMS_VALID) {
            return false;
        }
        if (code == null || !sent.code.equals(code.trim())) {
            if (++sent.failures >= SMS_TRIES) {
                codes.remove(key);
            }
            return false;
        }
        codes.remove(key);
        verified.put(key, now() + VERIFIED_VALID);
        return true;
    }

    public synchronized boolean isVerified(String purpose, String mobile) {
        Long until = verified.get(purpose + ":" + mobile);
        return until != null && now() <= until;
    }

    public synchronized void useVerified(String purpose, String mobile) {
        verified.remove(purpose + ":" + mobile);
    }

    // ---- media ----

    public synchronized byte[] media(String path) {
        return media.get(path);
    }

    public synchronized void putMedia(String path, byte[] bytes) {
        media.put(path, bytes);
    }

    public synchronized void removeMedia(String path) {
        if (path != null) {
            media.remove(path);
        }
    }

    /**
     * Stores an image as "kind/owner-N.ext" and returns that path. Each upload gets a new name,
     * so an image cache keyed by URL (Glide) shows the new picture.
     */
    public synchronized String storeImage(String kind, String owner, byte[] bytes) {
        String ext = Media.imageExt(bytes);
        String path = kind + "/" + owner + "-" + (++mediaSeq) + "." + (ext == null ? "jpg" : ext);
        media.put(path, bytes);
        return path;
    }

    // ---- IM routing ----
    // Hook for the family area: ImServer asks only these two methods who gets a family message and
    // with which familyCfgStatus. Until families live here, tests fill them with the setters.

    /** The userNames of a family's members (empty for an unknown family), for familyChat routing. */
    public synchronized boolean areFriends(String a, String b) {
        Set<String> set = friends.get(a);
        return set != null && set.contains(b);
    }

    /** The user's friends, in the order they became friends. */
    public synchronized Set<String> friendsOf(String userName) {
        Set<String> set = friends.get(userName);
        return set == null ? new LinkedHashSet<>() : new LinkedHashSet<>(set);
    }

    public synchronized void befriend(String a, String b) {
        friends.computeIfAbsent(a, k -> new LinkedHashSet<>()).add(b);
        friends.computeIfAbsent(b, k -> new LinkedHashSet<>()).add(a);
    }

    public synchronized void unfriend(String a, String b) {
        if (friends.containsKey(a)) {
            friends.get(a).remove(b);
        }
        if (friends.containsKey(b)) {
            friends.get(b).remove(a);
        }
    }

    public synchronized Set<String> familyMembers(String familyId) {
        Set<String> members = familyId == null ? null : familyMembers.get(familyId);
        return members == null ? new LinkedHashSet<>() : new LinkedHashSet<>(members);
    }

    public synchronized void setFamilyMembers(String familyId, Collection<String> userNames) {
        familyMembers.put(familyId, new LinkedHashSet<>(userNames));
    }

    /**
     * How userName takes messages from a family (familyChat) or a friend (userChat): 1 normal
     * (the default), 2 silent, 3 blocked (not delivered).
     */
    public synchronized int imCfgStatus(String familyIdOrFriend, String userName) {
        Integer status = imCfgStatus.get(familyIdOrFriend + ":" + userName);
        return status == null ? 1 : status;
    }

    public synchronized void setImCfgStatus(String familyIdOrFriend, String userName, int status) {
        imCfgStatus.put(familyIdOrFriend + ":" + userName, status);
    }

    // ---- app version ----

    /** The version version/check offers, with its APK served at media "apk/…". */
    public synchronized void setCurrentVersion(String versionName, int versionCode, String message) {
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.versionMessage = message;
        apkPath = "apk/cloud-" + versionName.replaceAll("[^0-9A-Za-z._-]", "_") + ".apk";
        media.put(apkPath, Media.apk(versionName, versionCode));
    }

    public synchronized void setMinVersionCode(int minVersionCode) {
        this.minVersionCode = minVersionCode;
    }

    /** The VersionBean for a client at clientCode. */
    public synchronized JSONObject versionBean(int clientCode) {
        JSONObject o = new JSONObject(true);
        o.put("download", mediaUrl() + apkPath);
        o.put("isNew", clientCode < versionCode);
        o.put("versionName", versionName);
        o.put("versionCode", versionCode);
        o.put("message", versionMessage);
        return o;
    }

    /** -10000 for a client whose versionCode header is below the minimum; a missing one passes. */
    synchronized void checkClientVersion(String header) throws ApiError {
        try {
            int clientCode = Integer.parseInt(header == null ? "" : header.trim());
            if (clientCode < minVersionCode) {
                throw new ApiError(ApiError.UPDATE_FORCE, "当前版本过低，请升级到最新版本", versionBean(clientCode));
            }
        } catch (NumberFormatException e) {
            // no version header (a plain curl, a download): nothing to force
        }
    }
}
