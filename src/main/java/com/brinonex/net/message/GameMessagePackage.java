package com.brinonex.net.message;

/**
 * A decoded frame: its header and its plain body (null when there is none).
 */
public class GameMessagePackage {

    private GameMessageHeader header;
    /**
     * Already plain, not ciphertext; null when the frame carries no body.
     */
    private byte[] body;

    public GameMessageHeader getHeader() {
        return header;
    }

    public void setHeader(GameMessageHeader header) {
        this.header = header;
    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }
}
