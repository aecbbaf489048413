package com.brinonex.net.service.event;

import java.util.EventObject;

/**
 * The gateway's word on this client: online status 1 after the token is confirmed, 0 with the
 * server's reason when it takes the client offline.
 */
public class OnlineEvent extends EventObject {

    /**
     * 1 is online and 0 is offline. The field starts at 0 until it is set.
     */
    private int onlineStatus;
    /**
     * Carries the server's reason only with status 0. It is null unless set.
     */
    private String offlineDesc;

    public OnlineEvent(Object source) {
        super(source);
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public String getOfflineDesc() {
        return offlineDesc;
    }

    public void setOfflineDesc(String offlineDesc) {
        this.offlineDesc = offlineDesc;
    }
}
