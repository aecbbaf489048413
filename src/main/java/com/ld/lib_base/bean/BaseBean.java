/*
 * Generic response wrapper that accepts either of two field names for the payload and for the
 * message, and derives success from a numeric code.
 */
package com.ld.lib_base.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class BaseBean<T> implements Serializable {
    public T results;
    public String code;
    public String msg;
    public T data;
    public String message;

    /**
     * Returns results when it is non-null, otherwise data, which may itself be null.
     */
    public T getRealDate() {
        if (results != null) {
            return results;
        }
        return data;
    }

    public String getRealMSg() {
        // TextUtils.isEmpty is true for both null and a zero-length msg, and either case falls
        // back to message.
        if (TextUtils.isEmpty(msg)) {
            return message;
        }
        return msg;
    }

    /**
     * False when code is null or not numeric.
     */
    public boolean isSuccess() {
        try {
            // Example: "0", "00" and "-0" all parse to 0 and count as success, while " 0" with a
            // space throws and yields false.
            return Integer.parseInt(code) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
