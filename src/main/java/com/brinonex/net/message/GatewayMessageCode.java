package com.brinonex.net.message;

/**
 * Message ids the handlers test for.
 */
public enum GatewayMessageCode {
    /**
     * Same id as HeartbeatMsgRequest and HeartbeatMsgResponse; keep them matching.
     */
    Heartbeat(2);

    private final int messageId;

    GatewayMessageCode(int messageId) {
        this.messageId = messageId;
    }

    public int getMessageId() {
        return messageId;
    }
}
