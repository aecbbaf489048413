package com.ld.cloud.sdk.base.internal;

/**
 * Callback taking a result and an LDException; either may be null.
 */
public interface DataCallback<T1> extends LDCallback<T1> {

    /**
     * 核心回调，T1、T2可能为空，成功、失败皆走次方法
     *
     * @param t1 返回值
     * @param e  异常，若不为空则说明发生了客观错误
     */
    void onResult(T1 t1, LDException e);

    @Override
    default void done(T1 t1, LDException e) {
        onResult(t1, e);
    }

}
