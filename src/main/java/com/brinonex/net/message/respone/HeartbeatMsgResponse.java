/*
 * The gateway's reply to a heartbeat, message id 2, read from a JSON body into HeartbeatBody;
 * GatewayMessageCode.Heartbeat names the same id.
 */
package com.brinonex.net.message.respone;

import com.brinonex.net.message.AbstractJsonGameMessage;
import com.brinonex.net.message.EnumMesasageType;
import com.brinonex.net.message.GameMessageMetadata;

/**
 * The gateway's answer to a heartbeat, with its clock in milliseconds.
 */
@GameMessageMetadata(messageId = 2, messageType = EnumMesasageType.RESPONSE)
public class HeartbeatMsgResponse extends AbstractJsonGameMessage<HeartbeatMsgResponse.HeartbeatBody> {

    public HeartbeatMsgResponse() {
        super(HeartbeatBody.class);
    }

    public static class HeartbeatBody {
        /**
         * A boxed Long, so a body without serverTime leaves null rather than 0; callers must check
         * it before unboxing.
         */
        private Long serverTime;

        public Long getServerTime() {
            return serverTime;
        }

        public void setServerTime(Long serverTime) {
            this.serverTime = serverTime;
        }
    }
}
