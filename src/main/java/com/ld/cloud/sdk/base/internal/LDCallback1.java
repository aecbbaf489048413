/*
 * Single-argument callback contract; implementers receive one result value through done.
 */
package com.ld.cloud.sdk.base.internal;

public interface LDCallback1<T1> extends ICallback {
    void done(T1 t);

}
