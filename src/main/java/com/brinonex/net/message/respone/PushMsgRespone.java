/*
 * A pushed message, id 3, kept as plain UTF-8 text rather than JSON; unlike the JSON messages it
 * turns the bytes into a String itself.
 */
package com.brinonex.net.message.respone;

import com.brinonex.net.message.AbstractGameMessage;
import com.brinonex.net.message.EnumMesasageType;
import com.brinonex.net.message.GameMessageMetadata;

import java.nio.charset.StandardCharsets;

/**
 * A pushed message; its body is UTF-8 text.
 */
@GameMessageMetadata(messageId = 3, messageType = EnumMesasageType.RESPONSE)
public class PushMsgRespone extends AbstractGameMessage {

    private String bodyObj;

    public String getBodyObj() {
        return bodyObj;
    }

    @Override
    public byte[] encode() {
        // Only reached when bodyObj is set, since body() checks isBodyMsgNull first.
        return bodyObj.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected void decode(byte[] msgbody) {
        bodyObj = new String(msgbody, StandardCharsets.UTF_8);
    }

    @Override
    protected boolean isBodyMsgNull() {
        return bodyObj == null;
    }
}
