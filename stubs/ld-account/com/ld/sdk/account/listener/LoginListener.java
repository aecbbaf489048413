/**
 * Plain stand-in for the maker's account SDK (a sign-in service, not published or served): the
 * answer to a sign-in; code 1000 is success and then session is set.
 */
package com.ld.sdk.account.listener;

import com.ld.sdk.account.entry.info.Session;

public interface LoginListener {
    void callback(int code, String desc, Session session);
}
