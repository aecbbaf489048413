package com.brinonex.net.message;

/**
 * A message on the gateway channel: its header, and its body as the codecs carry it.
 */
public interface IGameMessage {

    GameMessageHeader getHeader();

    /**
     * Replaces the whole header, so the ids taken from the metadata go with it.
     */
    void setHeader(GameMessageHeader header);

    /** Fills the message from a received body; a null body leaves it empty. */
    void read(byte[] body);

    /** The body to send, or null when the message has none. */
    byte[] body();
}
