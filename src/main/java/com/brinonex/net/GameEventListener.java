/*
 * Callbacks through which the network client reports connection loss, reconnect needs and pushed
 * server events.
 */
package com.brinonex.net;

import com.brinonex.net.service.event.OnlineEvent;
import com.brinonex.net.service.event.PushMsgEvent;

public interface GameEventListener {

    void onDisconnected();
    void onReconnect();
    void onOnlineEvent(OnlineEvent onlineEvent);
    void onPushMsgEvent(PushMsgEvent msgEvent);

}
