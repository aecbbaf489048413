package com.ld.lib_base.bean;

/**
 * Gson target of the SDK's push-address JSON.
 */
public class PushUrlBean {
    /**
     * Null when the JSON has no "url" field.
     */
    public String url;
}
