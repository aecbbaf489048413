package com.brinonex.net.message;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;

/**
 * A message whose body is one object, sent as UTF-8 JSON. A received message without a body keeps
 * a null body object.
 */
public abstract class AbstractJsonGameMessage<T> extends AbstractGameMessage {

    private static final Gson GSON = new Gson();

    private final Class<T> bodyClass;
    private T bodyObj;

    protected AbstractJsonGameMessage(Class<T> bodyClass) {
        this.bodyClass = bodyClass;
    }

    public T getBodyObj() {
        return bodyObj;
    }

    public void setBodyObj(T bodyObj) {
        this.bodyObj = bodyObj;
    }

    @Override
    public byte[] encode() {
        // Called only when bodyObj is set, as body() checks isBodyMsgNull first.
        return GSON.toJson(bodyObj).getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected void decode(byte[] msgbody) {
        // Fields missing from the JSON stay null; a JSON null body leaves bodyObj null.
        bodyObj = GSON.fromJson(new String(msgbody, StandardCharsets.UTF_8), bodyClass);
    }

    @Override
    protected boolean isBodyMsgNull() {
        return bodyObj == null;
    }
}
