package com.brinonex.net.handler.codec;

import com.brinonex.net.message.GameMessageHeader;
import com.brinonex.net.message.IGameMessage;

import crypto.AesDecryptor;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

import session.GameSession;

/**
 * 业务消息包编码: size(4, counts itself), client sequence id(4), message id(4), service id(4),
 * send time(8), version(4), compress flag(1), then the body. Once the key is set, bodies are
 * AES-encrypted (never message id 1); the client sends nothing compressed.
 */
public class EncodeHandler extends MessageToByteEncoder<IGameMessage> {

    /**
     * 4 + 4 + 4 + 4 + 8 + 4 + 1 = 29 bytes before the body.
     */
    private static final int HEADER_SIZE = 29;

    private final GameSession session;
    private String aesScreteKey;
    private int seqId;

    public EncodeHandler(GameSession session) {
        this.session = session;
    }

    public void setAesScreteKey(String aesScreteKey) {
        this.aesScreteKey = aesScreteKey;
    }

    @Override
    protected void encode(ChannelHandlerContext ctx, IGameMessage msg, ByteBuf out) throws Exception {
        GameMessageHeader header = msg.getHeader();
        byte[] body = msg.body();
        // Message id 1 carries the token before any key exists, so it must stay plain.
        if (body != null && aesScreteKey != null && header.getMessageId() != 1) {
            body = AesDecryptor.encrypt(aesScreteKey, body);
        }
        // The size counts the header too: a 16-byte encrypted body gives 29 + 16 = 45.
        int messageSize = HEADER_SIZE + (body == null ? 0 : body.length);
        out.writeInt(messageSize);
        // Pre-increment: the first frame is 1; the counter belongs to this handler.
        out.writeInt(++seqId);
        out.writeInt(header.getMessageId());
        out.writeInt(header.getServiceId());
        out.writeLong(System.currentTimeMillis());
        out.writeInt(header.getVersion());
        // Compress flag: always 0.
        out.writeByte(0);
        if (body != null) {
            out.writeBytes(body);
        }
    }
}
