package com.quanoto.cloud.server;

import java.util.Map;

/** The the share circle: posts, pictures, replies, praise, covers, the message list, a friend's circle and detail, circle search endpoints. */
final class CircleApi {
    private CircleApi() {}

    static void register(Map<String, Handler> routes, State state) {
    }
}
