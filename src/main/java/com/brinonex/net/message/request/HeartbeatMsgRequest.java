/*
 * The heartbeat frame the client sends: message id 2 with no body, so EncodeHandler writes only
 * the 29-byte header.
 */
package com.brinonex.net.message.request;

import com.brinonex.net.message.AbstractGameMessage;
import com.brinonex.net.message.EnumMesasageType;
import com.brinonex.net.message.GameMessageMetadata;

/**
 * A heartbeat: a header with no body.
 */
@GameMessageMetadata(messageId = 2, messageType = EnumMesasageType.REQUEST)
public class HeartbeatMsgRequest extends AbstractGameMessage {

    @Override
    public byte[] encode() {
        return new byte[0];
    }

    @Override
    protected void decode(byte[] msgbody) {
    }

    @Override
    protected boolean isBodyMsgNull() {
        // Always true, so body() returns null and the empty array from encode is never used.
        return true;
    }
}
