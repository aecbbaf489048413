package com.brinonex.net;

import com.brinonex.net.service.event.OnlineEvent;
import com.brinonex.net.service.event.PushMsgEvent;

/**
 * What a TcpChannel reports, called on the channel's event-loop thread.
 */
public interface ChannelListener {

    void onPushMsg(PushMsgEvent event);
    void onOnlineEvent(OnlineEvent event);
    /**
     * Also the channel's reconnect signal: TcpChannel maps onReconnect here.
     */
    void onConnectFailed();
    void onDisconnected();

}
