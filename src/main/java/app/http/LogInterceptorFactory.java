/*
 * Builds an OkHttp logging interceptor set to the BODY level, which logs request and response
 * headers and bodies.
 */
package app.http;

import okhttp3.logging.HttpLoggingInterceptor;

public class LogInterceptorFactory {

    public static HttpLoggingInterceptor createInterceptor() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return httpLoggingInterceptor;
    }
}
