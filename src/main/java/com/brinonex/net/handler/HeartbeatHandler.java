/*
 * Keeps a connection alive by writing the same HeartbeatMsgRequest every 60 seconds on the
 * channel's executor, starting when the handler is added to a pipeline. While enabled, heartbeat
 * replies are consumed here and the measured delay is printed. All other messages, and every
 * message while disabled, pass to the next handler; enabled starts false.
 */
package com.brinonex.net.handler;

import com.brinonex.net.message.GatewayMessageCode;
import com.brinonex.net.message.IGameMessage;
import com.brinonex.net.message.request.HeartbeatMsgRequest;
import com.brinonex.net.message.respone.HeartbeatMsgResponse;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

import java.util.concurrent.TimeUnit;

public class HeartbeatHandler extends ChannelInboundHandlerAdapter {

    private long lastHeartbeatTime;

    private boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void channelRead(final ChannelHandlerContext ctx, Object message) throws Exception {

        if(enabled){
            IGameMessage gameMessage = (IGameMessage) message;

            if(gameMessage.getHeader().getMessageId()== GatewayMessageCode.Heartbeat.getMessageId()) {
                HeartbeatMsgResponse response = (HeartbeatMsgResponse) message;
                Long endTime = System.currentTimeMillis();
                Long startTime = response.getBodyObj().getServerTime();
                System.out.println("心跳客户端时间:"+System.currentTimeMillis());
                System.out.println("心跳服务器端时间:"+response.getBodyObj().getServerTime());
                // The delay is local receive time minus the server-reported time, e.g. 1045 - 1000
                // prints 45ms, so it also includes any offset between the two clocks.
                System.out.println("网络延时:"+(endTime-startTime)+"ms");
                return;
            }
        }

        ctx.fireChannelRead(message);
    }

    @Override
    public void handlerAdded(ChannelHandlerContext ctx) throws Exception {
        HeartbeatMsgRequest request = new HeartbeatMsgRequest();
        // 启动心跳
        scheduleHeartbeat(ctx, request);

    }

    public void scheduleHeartbeat(final ChannelHandlerContext ctx, final HeartbeatMsgRequest request) {
        // The first heartbeat goes out 60 s after scheduling. Each run re-arms itself only while
        // the channel is active, so one inactive check ends the chain for good.
        ctx.executor().schedule(new Runnable() {
            @Override
            public void run() {

                if (ctx.channel().isActive()) {
                    /* 发送心跳 */
                    ctx.writeAndFlush(request);

                    // 重复调度
                    scheduleHeartbeat(ctx, request);
                    lastHeartbeatTime = System.currentTimeMillis();
                }
            }
        }, 60L, TimeUnit.SECONDS);
    }
}
