/**
 * Plain stand-in for the maker's account SDK (a sign-in service, not published or served): the
 * SDK's JSON answer envelope (code, data), as the app's report client reads it.
 */
package com.ld.sdk.account.api.result;

public class ApiResponse<T> {
    public int code;
    public T data;
}
