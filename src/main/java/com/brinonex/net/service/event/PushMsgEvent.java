package com.brinonex.net.service.event;

import java.util.EventObject;

/**
 * A message the gateway pushed; the body is its text.
 */
public class PushMsgEvent extends EventObject {

    /**
     * Can be changed through setMsgbody. The source is the object the event occurred on.
     */
    private String msgbody;

    public PushMsgEvent(Object source, String msgbody) {
        super(source);
        this.msgbody = msgbody;
    }

    public String getMsgbody() {
        return msgbody;
    }

    public void setMsgbody(String msgbody) {
        this.msgbody = msgbody;
    }
}
