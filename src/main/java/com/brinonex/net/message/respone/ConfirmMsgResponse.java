/*
 * The gateway's reply to ConfirmMesgRequest, message id 1; its JSON body holds one field,
 * secretKey, the AES key for later bodies, RSA-encrypted and given as Base64 text.
 */
package com.brinonex.net.message.respone;

import com.brinonex.net.message.AbstractJsonGameMessage;
import com.brinonex.net.message.EnumMesasageType;
import com.brinonex.net.message.GameMessageMetadata;

/**
 * The gateway's answer to the token: the AES key, RSA-encrypted and Base64-encoded.
 */
@GameMessageMetadata(messageId = 1, messageType = EnumMesasageType.RESPONSE)
public class ConfirmMsgResponse extends AbstractJsonGameMessage<ConfirmMsgResponse.ConfirmBody> {

    public ConfirmMsgResponse() {
        // No body object is made here; it stays null until a received body is read.
        super(ConfirmBody.class);
    }

    public static class ConfirmBody {
        private String secretKey;

        public String getSecretKey() {
            return secretKey;
        }

        public void setSecretKey(String secretKey) {
            this.secretKey = secretKey;
        }
    }
}
