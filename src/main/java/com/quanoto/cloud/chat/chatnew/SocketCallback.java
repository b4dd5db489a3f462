package com.quanoto.cloud.chat.chatnew;

import com.quanoto.cloud.chat.bean.IMMessage;

/**
 * 1、管理器初始化事件
 * 2、服务建立连接事件
 * 3、IM接口接入外部信息接入事件 之后   需要考虑数据是否需要转储   不能让外部监听器暴露底层卡顿
 *
 * 监听器
 */
public interface SocketCallback {

    /**    监听连接是否建立成功
     * 连接已被打开
     */
    public void onConnected();

    /**    监听连接是否断开
     * 连接已被关闭
     */
    public void onDisconnected();

    /**    监听连接是否连接失败
     * 连接建立失败
     */
    public void onConnectFailed(Exception e);

    /**    监听信息传输情况  未回执情况
     * 提供底层消息拦截器的传递情况信息 ；
     */
    public void onMessageReceived(IMMessage message);

    /**    监听信息传输超时
     * 长连接情况下网络异常情况 ；
     */
    public void onRequestTimeout(boolean isReConnect);

    /**    底层信息的异常信息
     * 长连接情况下网络异常情况 ；
     */
    public void onExceptionCaught(Throwable cause);
}
