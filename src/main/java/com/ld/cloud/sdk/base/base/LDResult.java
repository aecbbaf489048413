package com.ld.cloud.sdk.base.base;

import com.ld.cloud.sdk.base.net.LDApi;

/**
 * 接口返回的统一结构：code、msg、data
 */
public class LDResult<T> {

    private Integer code;
    private String msg;
    private T data;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    /**
     * Success is the code the config names as the success code.
     */
    public boolean isSuccess() {
        // A null code is never success. code is unboxed for the comparison, so the null check must
        // come first.
        return code != null && code == LDApi.getInstance().getSuccessCode();
    }
}
