package com.ld.lib_common.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class BaseBean<T> implements Serializable {
    public String code;
    public String msg;
    public String message;
    public T data;
    public T results;

    /**
     * Prefers results and falls back to data when results is null.
     */
    public T getRealDate(){
        if(results == null){
            return data;
        }
        return results;
    }

    /**
     * An empty or null msg falls back to message.
     */
    public String getRealMSg(){
        if(TextUtils.isEmpty(msg)){
            return message;
        }
        return msg;
    }

    /**
     * False when code is null or not numeric. Only "0" and its numeric equivalents count as
     * success.
     */
    public boolean isSuccess() {
        try {
            return Integer.parseInt(code) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
