/**
 * Plain stand-in for the maker's account SDK (a sign-in service, not published or served): its
 * request interceptor. The maker's request decoration is not known; requests pass unchanged.
 */
package com.ld.sdk.common.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class RequestInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
