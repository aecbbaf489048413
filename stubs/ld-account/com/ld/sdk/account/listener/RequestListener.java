/**
 * Plain stand-in for the maker's account SDK (a sign-in service, not published or served): the
 * answer to a request; code 1000 is success.
 */
package com.ld.sdk.account.listener;

public interface RequestListener {
    void callback(int code, String desc);
}
