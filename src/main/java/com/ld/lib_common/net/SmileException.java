package com.ld.lib_common.net;

/**
 * A failed request as the server or a query reports it: its code ("-3332" for an answer without
 * data) and message. Made from a message alone, the code is null.
 */
public class SmileException extends Exception {

    /**
     * Null when the exception is built from a message alone, so check it before comparing.
     */
    private final String code;

    public SmileException(String code, String message) {
        super(message);
        this.code = code;
    }

    public SmileException(String message) {
        this(null, message);
    }

    public String getCode() {
        return code;
    }
}
