/*
 * Opens one TCP connection to a game gateway with Netty and reports its life cycle to a
 * GameEventListener. connect replaces the GameSession with the gateway's address, token and key,
 * then builds an event loop and pipeline and starts an asynchronous connect. When the attempt
 * completes, connectListener sends the token confirmation on success or calls onReconnect on
 * failure. The session is shared with EncodeHandler and GameClientHandler and points back to this
 * client, so the handler can reach the listener.
 */
package com.brinonex.net;

import com.brinonex.net.handler.GameClientHandler;
import com.brinonex.net.handler.codec.DecodeHandler;
import com.brinonex.net.handler.codec.EncodeHandler;
import com.brinonex.net.handler.codec.ResponseHandler;
import com.brinonex.net.message.request.ConfirmMesgRequest;
import com.brinonex.net.service.DispatchGameMessageService;
import com.brinonex.net.service.GameMessageService;

import io.netty.bootstrap.Bootstrap;

import io.netty.channel.nio.NioEventLoopGroup;

import io.netty.channel.socket.nio.NioSocketChannel;

import io.netty.channel.EventLoopGroup;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;

import session.GameSession;

import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

public class GameClient {

   private GameEventListener listener;
    public void setListener(GameEventListener listener) {
        this.listener = listener;
    }

    public GameEventListener getListener() {
        return listener;
    }
    private Channel channel;

    private EventLoopGroup eventLoopGroup;

    private GameMessageService gameMessageService;

    private DispatchGameMessageService dispatchService;

    private Bootstrap bootstrap;
    private GameSession session;


    /**
     * When an event loop already exists it is shut down first, so a repeated call tears down the
     * previous connection before starting a new one.
     */
    public void connect(NetGatewayInfo gatewayInfo) {
        if(eventLoopGroup!=null){
            disconnect();
        }

        session = new GameSession();
        // A null gatewayInfo still replaces the session but starts no connection attempt.
        if(gatewayInfo == null){
            return;
        }
        session.setIp(gatewayInfo.ip);
        session.setPort(gatewayInfo.port);
        session.setToken(gatewayInfo.token);
        session.setRsaPrivateKey(gatewayInfo.rsaPrivateKey);

        gameMessageService = GameMessageService.getInstance();
        dispatchService = DispatchGameMessageService.getInstance();
        session.setClient(this);
        initBootstrap();
    }

    private void initBootstrap(){
        eventLoopGroup =new NioEventLoopGroup();
        bootstrap = new Bootstrap();
        bootstrap.channel(NioSocketChannel.class);
        bootstrap.group(eventLoopGroup);
        bootstrap.option(ChannelOption.TCP_NODELAY, true);
        bootstrap.option(ChannelOption.SO_KEEPALIVE, true);
        // An attempt fails after 20 * 1000 = 20000 ms and then reaches connectListener as an
        // unsuccessful future.
        bootstrap.option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 20 * 1000);
        bootstrap.handler(new ChannelInitializer() {
            @Override
            protected void initChannel(Channel ch) throws Exception {
                initPipeline((SocketChannel)ch);
            }

            protected void initPipeline(SocketChannel ch) throws Exception {
                // Inbound bytes are cut into frames of at most 4194304 bytes by a 4-byte length
                // prefix at offset 0. The prefix value counts the prefix itself (adjustment -4)
                // and stays in the frame, so a prefix of 20 yields a 20-byte frame for
                // DecodeHandler.
                ch.pipeline().addLast("EncodeHandler", new EncodeHandler(session))
                        .addLast(new LengthFieldBasedFrameDecoder(4194304, 0, 4, -4, 0))
                        .addLast("DecodeHandler", new DecodeHandler())
                        .addLast("responseHandler", new ResponseHandler(gameMessageService))
                        .addLast(new GameClientHandler(dispatchService, session));
            }
        });
        doConnect();
    }

    /**
     * Reuses the bootstrap and session built by connect, so it can be called again to retry.
     * Before connect has built them, the call throws and the exception is only printed.
     */
    public void doConnect(){
        try {
            ChannelFuture future = bootstrap.connect(new InetSocketAddress(session.getHost(), session.getPort()));
            // The channel is stored before the attempt completes, so that onConnected can write to
            // it and isConnected can report its state.
            channel = future.channel();
            future.addListener(connectListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ChannelFutureListener connectListener = new ChannelFutureListener() {
        @Override
        public void operationComplete(ChannelFuture future) throws Exception {
            onConnected(future);
        }

        public void onConnected(ChannelFuture connection) throws Exception {
            // The token confirmation is sent only on this branch. Otherwise nothing is sent, the
            // listener is told (onReconnect) and no retry is started here.
            if (connection.isSuccess()) {
                ConfirmMesgRequest request = new ConfirmMesgRequest();
                request.getBodyObj().setToken(session.getToken());
                channel.writeAndFlush(request);
                setRetryCount(retryCount);
            } else if (listener != null) {
                listener.onReconnect();
            }
        }
    };
    /**
     * Starts at -1 and changes only through setRetryCount.
     */
    private int retryCount = -1;

    public boolean isConnected(){
        return channel!=null && channel.isActive();
    }

    public void setRetryCount(int retryCount){
        this.retryCount = retryCount;
        isConnected();
    }

    /**
     * Does nothing if no event loop was created or it is already shut down. Otherwise shutdown
     * waits for a 5 s quiet period, bounded at 30 s.
     */
    public void disconnect(){
        if(eventLoopGroup==null || eventLoopGroup.isShutdown()){
            return;
        }
        if(channel!=null) {
            channel.close();
        }
        eventLoopGroup.shutdownGracefully(5, 30, TimeUnit.SECONDS);
    }

}
