package com.quanoto.cloud.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** What the mine area's endpoints keep (guarded by State's lock, which every call holds). */
public class MineData {

    /** Feedback as sent: {userName, type, content, version, source, time}, oldest first. */
    public final List<JSONObject> feedback = new ArrayList<>();
}
