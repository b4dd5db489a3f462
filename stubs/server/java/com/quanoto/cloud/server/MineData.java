// Part of the stand-in for the app's backend (see StandInServer), which we cannot have.
package com.quanoto.cloud.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What the mine area's endpoints keep (guarded by State's lock, which every call holds). */
public class MineData {

    /** Feedback as sent: {userName, type, content, version, source, time}, oldest first. */
    public final List<JSONObject> feedback = new ArrayList<>();

    /** Each user's contacts backup (the latest replaces the one before). */
    public final Map<String, ContactBackup> backups = new HashMap<>();

    /** One contacts backup: the phone book as sent (AddressBookBean objects) and when, from which device. */
    public static class ContactBackup {
        public final List<JSONObject> bookList;
        public final long time;
        public final String deviceId;
        public final String deviceName;

        ContactBackup(List<JSONObject> bookList, long time, String deviceId, String deviceName) {
            this.bookList = bookList;
            this.time = time;
            this.deviceId = deviceId;
            this.deviceName = deviceName;
        }
    }
}
