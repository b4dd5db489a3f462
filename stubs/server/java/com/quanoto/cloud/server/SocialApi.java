package com.quanoto.cloud.server;

import java.util.Map;

/** The families (groups) and their members, friends and friend requests, verification and system notices, do-not-disturb settings, chat files and the document library, hot groups, friend and group search endpoints. */
final class SocialApi {
    private SocialApi() {}

    static void register(Map<String, Handler> routes, State state) {
    }
}
