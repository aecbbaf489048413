package com.ld.lib_base.bean;

import com.ld.lib_base.utils.JsonBeanParser;

import java.nio.ByteBuffer;

/**
 * One result of the cloud SDK callback; msg is the callback's byte buffer read as UTF-8 text.
 */
public class LdCallBackBean {
    public final String ucid;
    public final String deviceid;
    public final String url;
    public final int code;
    public final String msg;

    public LdCallBackBean(String reqName, String ucid, String deviceid, String url, int code, ByteBuffer objs) {
        this.ucid = ucid;
        this.deviceid = deviceid;
        this.url = url;
        this.code = code;
        // Decoding reads the buffer's remaining bytes and moves its position to the limit. A
        // failed decode leaves msg empty.
        this.msg = JsonBeanParser.INSTANCE.byteBufferToString(objs);
    }
}
