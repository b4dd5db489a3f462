// Part of the stand-in for the app's backend (see StandInServer), which we cannot have.
package com.quanoto.cloud.server;

import java.util.Map;

/** "version/check": tells the app whether a newer version is out and where its APK is. */
class VersionApi {

    static void register(Map<String, Handler> routes, State state) {
        routes.put("version/check", req -> check(req, state));
    }

    /**
     * {version, deviceType, versionCode} → VersionBean {download, isNew, versionName, versionCode,
     * message}. The body's versionCode, else the header's, is the client's.
     */
    private static Object check(Request req, State state) throws ApiError {
        String deviceType = req.str("deviceType");
        if (deviceType != null && !deviceType.equals("android")) {
            throw new ApiError("不支持的设备类型");
        }
        String code = req.str("versionCode") != null ? req.str("versionCode") : req.header("versionCode");
        try {
            return state.versionBean(Integer.parseInt(code == null ? "" : code.trim()));
        } catch (NumberFormatException e) {
            throw new ApiError("版本号不能为空");
        }
    }
}
