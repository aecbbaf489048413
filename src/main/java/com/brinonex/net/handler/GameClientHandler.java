/*
 * Final inbound step of the client pipeline. Each decoded IGameMessage other than a heartbeat is
 * wrapped with its channel and session in a GameClientChannelContext and handed to the dispatch
 * service. Connection loss and errors become listener callbacks by following the session's
 * back-reference to its GameClient, and are skipped when the session, client or listener is null.
 */
package com.brinonex.net.handler;

import com.brinonex.net.GameClient;
import com.brinonex.net.message.GatewayMessageCode;
import com.brinonex.net.message.IGameMessage;
import com.brinonex.net.service.DispatchGameMessageService;
import com.brinonex.net.service.impl.GameClientChannelContext;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

import session.GameSession;

import java.util.concurrent.TimeUnit;

public class GameClientHandler extends ChannelInboundHandlerAdapter {
    private DispatchGameMessageService dispatchService;
    private GameSession session;
    public GameClientHandler(DispatchGameMessageService dispatchService, GameSession session) {
        this.dispatchService = dispatchService;
        this.session = session;
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        System.out.println("连接断开 "+ctx.channel().isActive());
        ctx.channel().close();
        if(session!=null && session.getClient()!=null){
            GameClient client = session.getClient();
            if(client.getListener()!=null){
                client.getListener().onDisconnected();
            }
        }
        System.out.println("连接断开 "+ctx.executor().toString());
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object message) throws Exception {
        // Any inbound object that is not an IGameMessage fails this cast, and Netty passes the
        // exception to this handler's exceptionCaught.
        IGameMessage gameMessage = (IGameMessage) message;
        // Heartbeats are forwarded along the pipeline instead of being dispatched.
        if(gameMessage.getHeader().getMessageId()== GatewayMessageCode.Heartbeat.getMessageId()){
            ctx.fireChannelRead(message);
            return;
        }
        GameClientChannelContext gcc = new GameClientChannelContext(ctx.channel(), gameMessage, session);
        dispatchService.callMethod(gameMessage, gcc, session);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        System.out.println("服务异常: "+cause+"  ctx "+ctx.name().toString());
        // The channel is not closed here. After 3 s, onReconnect fires only if the channel has
        // already gone inactive, so a single drop can produce both onDisconnected and onReconnect.
        ctx.executor().schedule(new Runnable() {
            @Override
            public void run() {
                if(!ctx.channel().isActive() && session!=null && session.getClient()!=null){
                    GameClient client = session.getClient();
                    if(client.getListener()!=null){
                        client.getListener().onReconnect();
                    }
                }
            }
        }, 3L, TimeUnit.SECONDS);
    }




}
