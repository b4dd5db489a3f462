package com.quanoto.cloud.server;

import java.util.Map;

/** The files: the cloud tree (private and family clouds), trash, uploads and downloads, media (thumbnails, streams), backups of photos and videos, share links, file search endpoints. */
final class FileApi {
    private FileApi() {}

    static void register(Map<String, Handler> routes, State state) {
    }
}
