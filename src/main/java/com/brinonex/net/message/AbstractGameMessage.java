package com.brinonex.net.message;

/**
 * Base of the channel's messages: the header starts with the id and service of the class's
 * GameMessageMetadata; subclasses turn their fields into the body and back.
 */
public abstract class AbstractGameMessage implements IGameMessage {

    private GameMessageHeader header;

    public AbstractGameMessage() {
        // Every subclass needs the annotation; without it metadata is null and the constructor
        // throws NullPointerException.
        GameMessageMetadata metadata = getClass().getAnnotation(GameMessageMetadata.class);
        header = new GameMessageHeader();
        header.setMessageId(metadata.messageId());
        header.setServiceId(metadata.serviceId());
    }

    @Override
    public GameMessageHeader getHeader() {
        return header;
    }

    @Override
    public void setHeader(GameMessageHeader header) {
        this.header = header;
    }

    @Override
    public void read(byte[] body) {
        if (body != null) {
            decode(body);
        }
    }

    @Override
    public byte[] body() {
        // A message without a body sends no bytes at all, not an empty array.
        return isBodyMsgNull() ? null : encode();
    }

    public abstract byte[] encode();

    protected abstract void decode(byte[] msgbody);

    protected abstract boolean isBodyMsgNull();
}
