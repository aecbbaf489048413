package com.brinonex.net;

import com.brinonex.net.service.event.OnlineEvent;
import com.brinonex.net.service.event.PushMsgEvent;

/**
 * The push channel as ConnectionManager drives it: a GameClient whose events go to a
 * ChannelListener. A failed connect, or an error that left the channel dead, is onConnectFailed.
 */
public class TcpChannel {

    /**
     * One client for the channel's whole life; setListener replaces the listener the client had.
     */
    private final GameClient client = new GameClient();
    private int priority;

    public void setListener(final ChannelListener listener) {
        client.setListener(new GameEventListener() {
            @Override
            public void onDisconnected() {
                listener.onDisconnected();
            }

            @Override
            public void onReconnect() {
                // A reconnect means the link died, so the listener hears it as a failed connect.
                listener.onConnectFailed();
            }

            @Override
            public void onOnlineEvent(OnlineEvent onlineEvent) {
                listener.onOnlineEvent(onlineEvent);
            }

            @Override
            public void onPushMsgEvent(PushMsgEvent msgEvent) {
                listener.onPushMsg(msgEvent);
            }
        });
    }

    public void connect(NetGatewayInfo info) {
        client.connect(info);
    }

    public boolean isConnected() {
        return client.isConnected();
    }

    public void close() {
        client.disconnect();
    }

    /** Only kept: nothing in the channel reads it. */
    public void setPriority(int level) {
        this.priority = level;
    }
}
