/**
 * Plain stand-in for the maker's account SDK (a sign-in service, not published or served): a
 * request's answer as a bean.
 */
package com.ld.sdk.account.listener;

public interface RequestCallback<T> {
    void callback(T result);
}
