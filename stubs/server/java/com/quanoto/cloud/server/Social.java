// Part of the stand-in for the app's backend (see StandInServer), which we cannot have.
package com.quanoto.cloud.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The social area's state: families (clouds and chat groups) with their records, the requests that wait for
 * someone's yes (friend, invite into a family, join a family) and the system notices. Family
 * membership itself is kept in State (familyMembers), which IM routing reads. Reached through
 * State.social; the HTTP dispatch holds the State lock while an endpoint runs.
 */
public class Social {

    /** A family or chat group; its members are State.familyMembers(familyId). */
    public static class Family {
        public final String familyId;
        public String familyName;
        /** Path below the media base; null: the app picks a built-in picture. */
        public String avatarPath;
        public final String creator;
        public String desc;
        public final long createTime;
        /** A chat group (family/createGroup) rather than a family cloud (family/create). */
        public final boolean isGroup;
        /** Shown by family/getRecommendFamilyList. */
        public boolean recommended;
        /** member userName → their nickname in this family. */
        public final Map<String, String> nicknames = new LinkedHashMap<>();

        Family(String familyId, String familyName, String creator, long createTime, boolean isGroup) {
            this.familyId = familyId;
            this.familyName = familyName;
            this.creator = creator;
            this.createTime = createTime;
            this.isGroup = isGroup;
        }
    }

    /**
     * A request that waits for the target's answer: "friend" (from asks to), "comeIn" (from, a
     * member, invites to into familyId) or "goIn" (from asks the creator, to, to let them into
     * familyId).
     */
    public static class Req {
        public final String requestId;
        public final String type;
        public final String from;
        public final String to;
        public final String familyId;
        public final String message;
        public final long time;
        /** "pending" or "approved". */
        public String status = "pending";

        Req(String requestId, String type, String from, String to, String familyId, String message, long time) {
            this.requestId = requestId;
            this.type = type;
            this.from = from;
            this.to = to;
            this.familyId = familyId;
            this.message = message;
            this.time = time;
        }
    }

    /**
     * A notice for one user: "dissolve" (a family was dissolved), "remove" (they were removed from
     * a family), "getOut" (someone left their family) or "friend" (someone took their request).
     */
    public static class Notice {
        public final String noticeId;
        public final String owner;
        public final String type;
        /** The user the notice is about, and the family (or null). */
        public final String other;
        public final String familyId;
        public final String familyName;
        public final String content;
        public final long time;

        Notice(String noticeId, String owner, String type, String other, String familyId, String familyName,
               String content, long time) {
            this.noticeId = noticeId;
            this.owner = owner;
            this.type = type;
            this.other = other;
            this.familyId = familyId;
            this.familyName = familyName;
            this.content = content;
            this.time = time;
        }
    }

    public final Map<String, Family> families = new LinkedHashMap<>();
    public final List<Req> requests = new ArrayList<>();
    public final List<Notice> notices = new ArrayList<>();
    private int nextId = 1;

    String newId(String prefix) {
        return prefix + String.format("%08d", nextId++);
    }

    Family family(String familyId) {
        return familyId == null ? null : families.get(familyId);
    }

    Req request(String requestId) {
        for (Req r : requests) {
            if (r.requestId.equals(requestId)) {
                return r;
            }
        }
        return null;
    }

    /** The families userName belongs to, oldest first. */
    List<Family> familiesOf(State state, String userName) {
        List<Family> list = new ArrayList<>();
        for (Family f : families.values()) {
            if (state.familyMembers(f.familyId).contains(userName)) {
                list.add(f);
            }
        }
        return list;
    }

    /** Adds userNames to a family's members (State keeps them, for IM routing too). */
    static void addMembers(State state, String familyId, Set<String> userNames) {
        Set<String> members = new LinkedHashSet<>(state.familyMembers(familyId));
        members.addAll(userNames);
        state.setFamilyMembers(familyId, members);
    }

    static void removeMember(State state, String familyId, String userName) {
        Set<String> members = state.familyMembers(familyId);
        members.remove(userName);
        state.setFamilyMembers(familyId, members);
    }
}
