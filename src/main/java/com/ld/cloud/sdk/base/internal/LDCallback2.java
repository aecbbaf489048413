/*
 * Two-value callback contract where done may receive null for either argument.
 */
package com.ld.cloud.sdk.base.internal;

import org.jetbrains.annotations.Nullable;

public interface LDCallback2<T1, T2> extends ICallback {
    void done(@Nullable T1 t1, @Nullable T2 t2);

}
