package com.ld.cloud.sdk.base.net;

/**
 * The SDK's name for the program's SmileException: a failed request with its code and message.
 */
public class SmileException extends com.ld.lib_common.net.SmileException {

    /**
     * The code is a String here, unlike LDException's Int code.
     */
    public SmileException(String code, String message) {
        super(code, message);
    }

    public SmileException(String message) {
        super(message);
    }
}
