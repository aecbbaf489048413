package com.brinonex.net.message.request;

import com.brinonex.net.message.AbstractJsonGameMessage;
import com.brinonex.net.message.EnumMesasageType;
import com.brinonex.net.message.GameMessageMetadata;

/**
 * The first frame on a new connection: the token that confirms this client to the gateway. It
 * goes unencrypted (message id 1), as the reply carries the key.
 */
@GameMessageMetadata(messageId = 1, messageType = EnumMesasageType.REQUEST)
public class ConfirmMesgRequest extends AbstractJsonGameMessage<ConfirmMesgRequest.ConfirmBody> {

    public ConfirmMesgRequest() {
        super(ConfirmBody.class);
        // Set at once, so body() is never null and the token frame always carries a JSON object,
        // even with a null token.
        setBodyObj(new ConfirmBody());
    }

    public static class ConfirmBody {
        private String token;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
