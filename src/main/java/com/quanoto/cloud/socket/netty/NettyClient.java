package com.quanoto.cloud.socket.netty;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.model.ReceiveMsgEventBus;
import com.quanoto.cloud.chat.common.IMConstants;
import com.quanoto.cloud.socket.bean.SocketLoginBean;
import com.quanoto.cloud.utils.CommonUtils;
import com.quanoto.cloud.utils.LogUtils;

import de.greenrobot.event.EventBus;
import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.LineBasedFrameDecoder;
import io.netty.handler.codec.string.StringEncoder;
import io.netty.handler.timeout.IdleStateHandler;
import io.netty.util.CharsetUtil;
import io.netty.util.concurrent.DefaultThreadFactory;
import io.netty.util.concurrent.ScheduledFuture;

import java.util.concurrent.TimeUnit;

/**
 * The IM socket client (one per process). It keeps one TCP channel to the IM server; every frame
 * is one line, Base64 of the UTF-8 JSON, and a bare "\n" is the heartbeat. Right after connecting
 * it logs in as the current user and posts {@link ReceiveMsgEventBus} 9; when the channel is lost
 * (or a connect fails) it posts 8 and tries again after {@link IMConstants#DELAY_CONNECT} ms,
 * until {@link #closeChannel()} is called. All connecting runs on the client's own event loop
 * thread, never on the caller's.
 */
public class NettyClient implements INettyClient {

    private static final String TAG = "NettyClient";

    /** A longer line than this is dropped by the frame decoder. */
    private static final int MAX_FRAME = 1024 * 1024;
    private static final int CONNECT_TIMEOUT = 10000;

    private static volatile NettyClient instance;

    private final EventLoopGroup group = new NioEventLoopGroup(1, new DefaultThreadFactory("im-netty", true));
    /** One handler for every channel, so data listeners and pending receipts survive reconnects. */
    private final NettyClientHandler handler = new NettyClientHandler();
    private final Bootstrap bootstrap;

    private String host;
    private int port;
    private Channel channel;
    private boolean connecting;
    /** Set by closeChannel: no reconnect until connect or sendReconnectMessage is called. */
    private boolean closedByUser = true;
    /** Bumped by connect and closeChannel, so a connect still in flight from before is dropped. */
    private int generation;
    private ScheduledFuture<?> reconnectTask;

    private NettyClient() {
        final FrameCopier frameCopier = new FrameCopier();
        bootstrap = new Bootstrap()
                .group(group)
                .channel(NioSocketChannel.class)
                .option(ChannelOption.TCP_NODELAY, true)
                .option(ChannelOption.SO_KEEPALIVE, true)
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, CONNECT_TIMEOUT)
                .handler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new LineBasedFrameDecoder(MAX_FRAME));
                        ch.pipeline().addLast(frameCopier);
                        ch.pipeline().addLast(new StringEncoder(CharsetUtil.UTF_8));
                        // No read for two handshake periods: READER_IDLE; nothing either way for
                        // one period: ALL_IDLE, on which the handler sends the heartbeat.
                        ch.pipeline().addLast(new IdleStateHandler(IMConstants.DELAY_HAND_SHAKE * 2, 0,
                                IMConstants.DELAY_HAND_SHAKE, TimeUnit.MILLISECONDS));
                        ch.pipeline().addLast(handler);
                    }
                });
    }

    public static NettyClient getInstance() {
        if (instance == null) {
            synchronized (NettyClient.class) {
                if (instance == null) {
                    instance = new NettyClient();
                }
            }
        }
        return instance;
    }

    /**
     * Connects to host:port (remembered for reconnects), dropping any current channel first.
     * Returns at once; the outcome is posted as ReceiveMsgEventBus 9 or 8.
     */
    @Override
    public void connect(final String host, final int port) {
        synchronized (this) {
            this.host = host;
            this.port = port;
            closedByUser = false;
            connecting = false;
            generation++;
            cancelReconnect();
            dropChannel();
        }
        group.execute(new Runnable() {
            @Override
            public void run() {
                doConnect();
            }
        });
    }

    /** Reconnects to the last host and port if the channel is not alive (and no connect is under way). */
    public void sendReconnectMessage() {
        synchronized (this) {
            if (host == null) {
                return;
            }
            closedByUser = false;
            cancelReconnect();
        }
        group.execute(new Runnable() {
            @Override
            public void run() {
                doConnect();
            }
        });
    }

    public boolean isChannelAlive() {
        Channel ch = channel;
        return ch != null && ch.isActive();
    }

    /** Closes the channel and stops reconnecting until connect or sendReconnectMessage. */
    public void closeChannel() {
        synchronized (this) {
            closedByUser = true;
            connecting = false;
            generation++;
            cancelReconnect();
            dropChannel();
        }
    }

    @Override
    public void addDataReceiveListener(OnDataReceiveListener dataReceiveListener) {
        handler.addDataReceiveListener(dataReceiveListener);
    }

    /** Removes every data listener. */
    public void removeDataReceiveListener() {
        handler.remveDataReceiveListener();
    }

    /**
     * Sends one IM message (JSON) and waits for its receipt: the listener is held under key (the
     * message's sendTime, or its messageId for a repeal) and called on the main thread with the
     * receipt, or with false after 10 s without one (also when the channel is down).
     */
    public void sendMessage(String json, String key, MessageBackListener listener) {
        if (listener != null) {
            handler.holdListener(key, listener);
        }
        Channel ch = channel;
        if (ch != null && ch.isActive()) {
            ch.writeAndFlush(CommonUtils.Base64Encoder(json) + "\n");
        } else {
            LogUtils.e(TAG, "channel not alive, message not sent: " + key);
        }
    }

    /**
     * Writes one frame without waiting for a receipt: the heartbeat (messageType
     * {@link IMConstants#HAND_SHAKE}, body "\n") as it is, any other body as Base64 + "\n".
     * messageId is not part of the frame.
     */
    @Override
    public void sendMessage(int messageType, String messageBody, long messageId) {
        Channel ch = channel;
        if (ch == null || !ch.isActive() || messageBody == null) {
            LogUtils.e(TAG, "channel not alive, frame not sent: " + messageType);
            return;
        }
        if (messageType == IMConstants.HAND_SHAKE || "\n".equals(messageBody)) {
            ch.writeAndFlush("\n");
        } else {
            ch.writeAndFlush(CommonUtils.Base64Encoder(messageBody) + "\n");
        }
    }

    // ---- connecting (on the event loop) ----

    private void doConnect() {
        final int gen;
        final String h;
        final int p;
        synchronized (this) {
            if (closedByUser || host == null || connecting || isChannelAlive()) {
                return;
            }
            connecting = true;
            gen = generation;
            h = host;
            p = port;
        }
        LogUtils.e(TAG, "connecting to " + h + ":" + p);
        bootstrap.connect(h, p).addListener(new ChannelFutureListener() {
            @Override
            public void operationComplete(ChannelFuture future) {
                onConnectDone(gen, future);
            }
        });
    }

    private void onConnectDone(int gen, ChannelFuture future) {
        final Channel ch = future.channel();
        synchronized (this) {
            if (gen != generation) {
                // connect or closeChannel was called meanwhile: this attempt is stale.
                if (future.isSuccess()) {
                    ch.close();
                }
                return;
            }
            connecting = false;
            if (future.isSuccess()) {
                channel = ch;
            }
        }
        if (!future.isSuccess()) {
            LogUtils.e(TAG, "connect failed: " + future.cause());
            EventBus.getDefault().post(new ReceiveMsgEventBus<>(8, "连接失败"));
            scheduleReconnect();
            return;
        }
        ch.closeFuture().addListener(new ChannelFutureListener() {
            @Override
            public void operationComplete(ChannelFuture future) {
                onChannelClosed(ch);
            }
        });
        login(ch);
        EventBus.getDefault().post(new ReceiveMsgEventBus<>(9, "连接成功"));
    }

    /** Sends the login message for the current user (none while no one is logged in). */
    private void login(Channel ch) {
        String userName = AppContext.getInstance().getUsername();
        if (TextUtils.isEmpty(userName)) {
            LogUtils.e(TAG, "no user to log in");
            return;
        }
        SocketLoginBean login = new SocketLoginBean();
        login.deviceType = "android";
        login.fromUser = userName;
        login.messageType = "login";
        ch.writeAndFlush(CommonUtils.Base64Encoder(JSON.toJSONString(login)) + "\n");
    }

    private void onChannelClosed(Channel ch) {
        synchronized (this) {
            if (ch != channel) {
                return; // closed on purpose (dropChannel already let go of it)
            }
            channel = null;
        }
        LogUtils.e(TAG, "channel lost");
        EventBus.getDefault().post(new ReceiveMsgEventBus<>(8, "连接已断开"));
        scheduleReconnect();
    }

    private synchronized void scheduleReconnect() {
        if (closedByUser || host == null) {
            return;
        }
        cancelReconnect();
        reconnectTask = group.schedule(new Runnable() {
            @Override
            public void run() {
                doConnect();
            }
        }, IMConstants.DELAY_CONNECT, TimeUnit.MILLISECONDS);
    }

    private void cancelReconnect() {
        if (reconnectTask != null) {
            reconnectTask.cancel(false);
            reconnectTask = null;
        }
    }

    /** Closes the current channel without it counting as a lost connection. */
    private void dropChannel() {
        Channel ch = channel;
        channel = null;
        if (ch != null) {
            ch.close();
        }
    }

    /**
     * Hands each line on as an unpooled heap copy and frees the decoder's buffer: the handler
     * does not release the empty frames (heartbeat replies) it gets.
     */
    @ChannelHandler.Sharable
    private static class FrameCopier extends ChannelInboundHandlerAdapter {
        @Override
        public void channelRead(ChannelHandlerContext ctx, Object msg) {
            ByteBuf in = (ByteBuf) msg;
            try {
                ctx.fireChannelRead(Unpooled.copiedBuffer(in));
            } finally {
                in.release();
            }
        }
    }
}
