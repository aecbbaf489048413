/*
 * Receives an OnlineEvent both for going online and for going offline.
 */
package com.brinonex.net.service.event;

import java.util.EventListener;

public interface OnlineEventListener extends EventListener {

    void onlineEvent(OnlineEvent event);

    void outlineEvent(OnlineEvent event);
}
