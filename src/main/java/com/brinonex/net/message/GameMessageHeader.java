package com.brinonex.net.message;

/**
 * Header fields of a frame. The gateway's frames carry size, client sequence id, message id, its
 * send time, version, compress flag and error code; the client's frames carry the service id in
 * place of the error code.
 */
public class GameMessageHeader {

    /**
     * Counts the whole frame, header included, as the encoder writes it.
     */
    private int messageSize;
    /**
     * The encoder numbers frames itself, so a value set here is not sent.
     */
    private int clientSeqId;
    private int messageId;
    private int serviceId;
    /**
     * On a frame this client sends, the current time is written instead; this field is not read.
     */
    private long serverSendTime;
    private int version;
    /**
     * Only the gateway's frames carry it; the client's frames hold the service id in that slot.
     */
    private int errorCode;

    public int getMessageSize() {
        return messageSize;
    }

    public void setMessageSize(int messageSize) {
        this.messageSize = messageSize;
    }

    public int getClientSeqId() {
        return clientSeqId;
    }

    public void setClientSeqId(int clientSeqId) {
        this.clientSeqId = clientSeqId;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public long getServerSendTime() {
        return serverSendTime;
    }

    public void setServerSendTime(long serverSendTime) {
        this.serverSendTime = serverSendTime;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
