package com.quanoto.cloud.server;

import java.util.Map;

/** The the mine area beyond the account: feedback, contacts backups, H5 pages endpoints. */
final class MineApi {
    private MineApi() {}

    static void register(Map<String, Handler> routes, State state) {
    }
}
