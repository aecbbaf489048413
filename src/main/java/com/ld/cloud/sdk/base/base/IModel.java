/*
 * Single-method contract; implementers supply a clear() operation.
 */
package com.ld.cloud.sdk.base.base;

public interface IModel {
    void clear();
}
