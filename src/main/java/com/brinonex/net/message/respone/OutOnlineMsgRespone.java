/*
 * The gateway frame, message id 4, that tells this client it is offline; its JSON body carries
 * offlineDesc, the reason text, and the dispatcher hands it to the method mapped to this class.
 */
package com.brinonex.net.message.respone;

import com.brinonex.net.message.AbstractJsonGameMessage;
import com.brinonex.net.message.EnumMesasageType;
import com.brinonex.net.message.GameMessageMetadata;

/**
 * The gateway takes this client offline, with its reason.
 */
@GameMessageMetadata(messageId = 4, messageType = EnumMesasageType.RESPONSE)
public class OutOnlineMsgRespone extends AbstractJsonGameMessage<OutOnlineMsgRespone.OutOnlineBody> {

    public OutOnlineMsgRespone() {
        // Without a received body the body object stays null, so getBodyObj can return null.
        super(OutOnlineBody.class);
    }

    public static class OutOnlineBody {
        private String offlineDesc;

        public String getOfflineDesc() {
            return offlineDesc;
        }

        public void setOfflineDesc(String offlineDesc) {
            this.offlineDesc = offlineDesc;
        }
    }
}
