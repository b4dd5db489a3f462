/*
 * Handles the inbound side of the chat socket: each frame is copied into a UTF-8 string,
 * Base64-decoded by CommonUtils, parsed into an IMMessage and routed by its messageType. Senders
 * register receipt listeners through holdListener, keyed by an id. Each listener is answered by
 * the matching receipt, a ten-second timeout or a channel exception, whichever removes it from the
 * map first. Chat and broadcast messages go to every registered data listener, posted to the
 * Android main thread. Idle events drive heartbeats and reconnects through the NettyClient
 * singleton, and the Sharable mark lets one instance sit in several pipelines.
 */
package com.quanoto.cloud.socket.netty;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.quanoto.cloud.chat.bean.IMMessage;
import com.quanoto.cloud.utils.CommonUtils;
import com.quanoto.cloud.utils.LogUtils;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * TCP描述: 客户端数据读写处理
 */
@ChannelHandler.Sharable
public class NettyClientHandler extends ChannelInboundHandlerAdapter {

    /**
     * parseJson passes MSG_BACK_NORMAL for normal and join messages, and MSG_BACK_REPEAL for
     * repeal broadcasts and any other unnamed type.
     */
    public final static int MSG_BACK_NORMAL = 0;
    public final static int MSG_BACK_REPEAL = 1;   //撤销消息

    private final String TAG = "NettyClientHandler";

    private INettyClient.OnConnectStatusListener statusListener;

    /**
     * Data listeners in insertion order; addDataReceiveListener refuses duplicates, and each
     * dispatch posts one Runnable per non-null listener to the main thread.
     */
    private List<INettyClient.OnDataReceiveListener> listeners = new ArrayList<>();    //消息回调监听

    /**
     * Pending receipt listeners, keyed by send time for plain receipts and by message id for
     * repeal receipts. The map is touched from the Timer thread, the Netty I/O thread and the main
     * thread, hence the synchronized wrapper; exceptionCaught locks the map itself while
     * iterating, as that wrapper requires.
     */
    private Map<String, INettyClient.MessageBackListener> backListenerMap =
            Collections.synchronizedMap(new HashMap<String, INettyClient.MessageBackListener>());   //消息回执监听事件

    /**
     * 消息发送之后存入消息回执拦截监听事件
     * @param messageId 消息ID
     * @param onBackListener 消息回执拦截监听
     */
    public void holdListener(final String messageId, INettyClient.MessageBackListener onBackListener){

        // A second registration for an id that is still pending is ignored: the first listener
        // stays and no extra timer starts.
        if(!backListenerMap.containsKey(messageId)) {

            backListenerMap.put(messageId, onBackListener);

            // Each registration gets its own Timer, and so its own background thread, which is
            // cancelled after its single run.
            final Timer timer = new Timer();

            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (backListenerMap.containsKey(messageId)) {
                        // Removal and callback run on the main thread, where the receipt path also
                        // removes; whichever remove returns the listener reports, so a late
                        // receipt after a timeout, or a timeout after a receipt, finds null and
                        // does nothing.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                INettyClient.MessageBackListener listener = backListenerMap.remove(messageId);
                                if (listener != null)
                                    listener.messageReceipt(false, null, null);
                            }
                        });
                    }
                    // One run is all this timer does, so its thread ends here whether or not a
                    // receipt came first.
                    timer.cancel();
                }
            }, 10000);
        }
    }

    /**
     * 从回执集合中删除消息
     * @param messageId 消息ID
     */
    public void removeMessageBackMap(String messageId){
        // Drops a pending listener without calling it; a timer still scheduled for this id then
        // finds no entry and stays silent.
        backListenerMap.remove(messageId);
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        Log.d(TAG, "channel active");
        super.channelActive(ctx);
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {

        // The cast requires the pipeline to deliver raw ByteBuf frames, and this handler owns the
        // buffer: the finally block releases it even if parseJson throws.
        ByteBuf in = (ByteBuf) msg;

        try {
            byte[] b = new byte[in.readableBytes()];
            in.readBytes(b);
            String verify = new String(b, "UTF-8");
            // A frame with no readable bytes is treated as the server's heartbeat answer and only
            // logged; anything else goes on to parseJson.
            if (verify.equals("")) {
                LogUtils.e(TAG, "发送心跳包回执..");
            } else {
                Log.d(TAG, "verify : " + verify);

                if(verify != null)
                    parseJson(verify);   //解密解析数据格式
            }
        } finally {
            in.release();
        }

    }

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt)
            throws Exception {
        // Idle-state events come from Netty's idle detection; any other user event is passed on
        // unchanged.
        if (evt instanceof IdleStateEvent) {
            IdleStateEvent e = (IdleStateEvent) evt;
            String  eventType = null;
            switch (e.state()) {
                case READER_IDLE:
                    eventType = "read idle";
                    // On read idle the channel is closed and a reconnect is requested only when
                    // NettyClient reports the channel dead; a live but quiet channel is left
                    // alone.
                    if (!NettyClient.getInstance().isChannelAlive()) {
                        NettyClient.getInstance().closeChannel();
                        //执行重连操作
                        NettyClient.getInstance().sendReconnectMessage();
                        LogUtils.e(TAG, eventType + "重连::");
                    }
                    break;
                case WRITER_IDLE:
                    break;
                case ALL_IDLE:
                    eventType = "all idle";
                    // On all-idle a newline is written as the heartbeat while the channel is
                    // alive; a dead channel is only logged here, because reconnecting happens in
                    // the read-idle branch.
                    if (NettyClient.getInstance().isChannelAlive()) {
                        ctx.writeAndFlush("\n");
                        LogUtils.e(TAG, eventType + "发送心跳::");
                    }else {
                        LogUtils.e(TAG, eventType + "发送心跳异常::");
                    }
                    break;
                default:
                    break;
            }
        } else {
            super.userEventTriggered(ctx, evt);
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        //这里可以通过不同的异常来判断出线的连接状态，比如连接超时等等

        ctx.close();
        Log.e(TAG, "NettyClient channelException:::: Unexpected exception from downstream : " + cause.getMessage());

        // Every pending receipt listener is failed at once on the I/O thread and the map is
        // cleared, so later timers and posted receipts find nothing to report.
        synchronized (backListenerMap) {
            if(backListenerMap != null && backListenerMap.size() > 0){
                for (Map.Entry<String, INettyClient.MessageBackListener> entry : backListenerMap.entrySet()) {
                    entry.getValue().messageReceipt(false, null, null);
                }

                backListenerMap.clear();
            }
        }

        // The status listener hears of the disconnect only if the channel is already missing or
        // inactive at this point.
        if (ctx.channel() == null || !ctx.channel().isActive()) {
            if(statusListener != null){
                //回调通知，当前的连接状态
                statusListener.onDisconnected();
            }
        }
    }

    @Override
    public void channelReadComplete(ChannelHandlerContext ctx) throws Exception {
        // Passes the read-complete event on to the next handler before logging.
        ctx.fireChannelReadComplete();
        LogUtils.e(TAG, "channelReadComplete");
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        // Lets later handlers see the inactive event first, then closes this context's channel.
        super.channelInactive(ctx);
        ctx.close();
    }

    private void parseJson(String jsonStr){

        String verify = CommonUtils.Base64Decoder(jsonStr);

        Log.e(TAG, "收到的消息为：：：" + verify);
        final IMMessage imMessage = JSON.parseObject(verify, IMMessage.class);

        //消息回执
        if(imMessage.messageType.equals("receipt")){

            // Plain receipts are matched by sendTime, so a sender waiting for one must register
            // holdListener under the value that comes back in that field. The success callback is
            // posted to the main thread and fires only if the entry is still present when it runs.
            if(backListenerMap.containsKey(imMessage.sendTime)){

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        INettyClient.MessageBackListener listener = backListenerMap.remove(imMessage.sendTime);
                        if (listener != null)
                            listener.messageReceipt(true, imMessage.messageId, imMessage.messageType);
                    }
                });
            }


        //登录回执
        }else if(imMessage.messageType.equals("loginReceipt")){


        //普通消息，加入消息
        }else if(imMessage.messageType.equals("normal") ||
                imMessage.messageType.equals("join")){

            // Normal and join messages reach the data listeners tagged MSG_BACK_NORMAL.
            callListeners(MSG_BACK_NORMAL, imMessage);


        //撤销消息回执
        }else if(imMessage.messageType.equals("repealReceipt")){
            // Repeal receipts are matched by messageId instead of sendTime, with the same
            // post-then-remove handling as plain receipts.
            if(backListenerMap.containsKey(imMessage.messageId)){
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        INettyClient.MessageBackListener listener = backListenerMap.remove(imMessage.messageId);
                        if (listener != null)
                            listener.messageReceipt(true, imMessage.messageId, imMessage.messageType);
                    }
                });
            }


        //撤销消息广播
        }else{
            callListeners(MSG_BACK_REPEAL, imMessage);
        }
    }

    /**
     * 解析消息，通知监听器
     * @param msgType
     * @param imMessage
     */
    private void callListeners(final int msgType, final IMMessage imMessage){
        //异步返回消息
        for(final INettyClient.OnDataReceiveListener listener : listeners){
            if(listener != null){
                // Each listener gets its own posted Runnable, so listeners run later on the main
                // thread in list order rather than inside this read.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDataReceive(msgType, imMessage);
                    }
                });
            }
        }
    }

    /**
     * 添加数据接收监听器
     * @param listener
     */
    public void addDataReceiveListener(INettyClient.OnDataReceiveListener listener){
        // contains compares with equals, so adding the same listener twice keeps a single entry.
        if(!listeners.contains(listener)){
            listeners.add(listener);
        }
    }

    public void setConnectStatusListener(INettyClient.OnConnectStatusListener listener){
        statusListener = listener;
    }

    /**
     * Clears every data listener at once; this class offers no removal of a single listener.
     */
    public void remveDataReceiveListener(){
        listeners.clear();
    }
}
