/*
 * Holds a response's numeric code, message and typed payload, and counts it as successful only
 * when the code is zero.
 */
package com.ld.network.entity;

import java.io.Serializable;

public class Result<T> implements ResultStatus, Serializable {

    public int code;
    public String msg;
    public T data;

    @Override
    public boolean isOk() {
        return code == 0;
    }

    public T getData() {
        return data;
    }
}
