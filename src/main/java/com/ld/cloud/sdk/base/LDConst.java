/*
 * Holds shared constants: a preferences file name, keys for stored user and payment info, and two
 * default error codes. The private constructor leaves INSTANCE as the only object.
 */
package com.ld.cloud.sdk.base;

/**
 * sdk相关常量定义
 */
public final class LDConst {

    public static final LDConst INSTANCE = new LDConst();

    private LDConst() {
    }

    /**
     * 共享数据文件名
     */
    public static final String SP_NAME = "ld_pref";

    /**
     * 用户信息
     */
    public static final String KEY_USER_INFO = "KEY_LD_USER_INFO";
    /**
     * 支付信息
     */
    public static final String KEY_PAY_INFO = "KEY_LD_PAY_INFO";

    /**
     * 默认错误码码
     */
    public static final int DEFAULT_ERROR_CODE = -10000;

    /**
     * 数据为空的错误码
     */
    public static final int DEFAULT_ERROR_DATA_NULL = -10001;
}
