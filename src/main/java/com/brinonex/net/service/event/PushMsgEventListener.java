/*
 * Single callback for each PushMsgEvent that is delivered.
 */
package com.brinonex.net.service.event;

import java.util.EventListener;

public interface PushMsgEventListener extends EventListener {

    void pushmsgEvent(PushMsgEvent event);
}
