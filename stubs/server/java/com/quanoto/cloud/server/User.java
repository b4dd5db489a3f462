// Part of the stand-in for the app's backend (see StandInServer), which we cannot have.
package com.quanoto.cloud.server;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * An account. userName is the account name the app keys everything by (database, IM, QR card);
 * mobile is what the user logs in with. The login password is kept only as a hash; the private
 * space and gesture passwords arrive already MD5-hashed by the app and are kept as sent.
 */
public class User {

    public final String userName;
    public String mobile;
    private String passwordHash;
    public String nickName;
    /** Milliseconds as a string, as the app sends and reads it; null when not set. */
    public String birthday;
    /** Paths below the media base; null when not set. */
    public String portraitPath;
    public String coverPath;
    public String privatePassword;
    public String gesturePassword;
    public final long registerTime;
    public long loginTime;
    /** Bytes, as MyInfoFragment divides them by 1024³ to show gigabytes. */
    public long capacityUsed;
    public long capacityMax;
    /** The day (yyyy-MM-dd) of the last sign-in, or null. */
    public String signedDay;

    User(String userName, String mobile, String password, String nickName, long registerTime, long capacityMax) {
        this.userName = userName;
        this.mobile = mobile;
        this.nickName = nickName;
        this.registerTime = registerTime;
        this.capacityMax = capacityMax;
        setPassword(password);
    }

    public boolean passwordMatches(String password) {
        return password != null && hash(password).equals(passwordHash);
    }

    public void setPassword(String password) {
        passwordHash = hash(password);
    }

    /** The UserInfo the app stores: every field its screens read, secrets left out. */
    JSONObject info(State state) {
        JSONObject o = new JSONObject(true);
        o.put("userName", userName);
        o.put("mobile", mobile);
        o.put("nickName", nickName);
        o.put("birthday", birthday);
        o.put("portrait", portraitPath == null ? null : state.mediaUrl() + portraitPath);
        o.put("cover", coverPath == null ? null : state.mediaUrl() + coverPath);
        o.put("isFirst", privatePassword == null ? 0 : 1);
        o.put("isGesture", gesturePassword == null ? 0 : 1);
        o.put("isSign", state.today().equals(signedDay) ? 1 : 0);
        o.put("capacityUsed", capacityUsed);
        o.put("capacityMax", capacityMax);
        o.put("registerTime", String.valueOf(registerTime));
        o.put("loginTime", loginTime == 0 ? null : String.valueOf(loginTime));
        o.put("level", "1");
        o.put("status", "normal");
        o.put("source", "android");
        o.put("bandwidthDownload", 0L);
        o.put("bandwidthUpload", 0L);
        o.put("iopsRead", 10240L);
        o.put("iopsWrite", 10240L);
        return o;
    }

    private static String hash(String password) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
