package com.quanoto.cloud.network;

/**
 * description：网络请求返回状态码
 */

public class Code {

    /**
     * 成功
     */
    public static final int SUCCESS = 200;

    /**
     * 强制更新
     */
    public static final int UPDATE_FORCE = -10000;

    /**
     * 用户信息失效
     */
    public static final int ACCESS_TOKEN_INVALID = -10001;

    /**
     * 服务端请求发生未知异常
     */
    public static final int EXCEPTION = -40001;

    /**
     * 服务端数据返回格式错误
     */
    public static final int RESPONSE_DATA_ERROR = -50001;
}
