/*
 * OkHttp interceptor that first merges the headers configured on its Builder into each outgoing
 * request. Then, when debug is on and the level is not NONE, it logs the request and the response
 * through LogFormatter. Text-like bodies, whose subtype contains json, xml, plain or html, are
 * logged with their content; other bodies are logged without it. A response body read for logging
 * is replaced with a fresh copy, so the caller can still read it. The interceptor keeps a
 * reference to its Builder, so later setter calls change headers, level and tags, but debug is
 * copied once at construction.
 */
package com.ld.network.logging;

import android.text.TextUtils;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.platform.Platform;

public class LoggingInterceptor implements Interceptor {

    private Builder builder;

    private boolean debuggable;

    private LoggingInterceptor(final Builder builder) {

        this.builder = builder;
        this.debuggable = builder.debug;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();


        // getHeaders() builds a fresh Headers on each call. With no configured headers the request
        // passes through unchanged.
        if (builder.getHeaders().size() > 0) {
            Headers headers = request.headers();
            Set<String> names = headers.names();
            Iterator<String> iterator = names.iterator();
            Request.Builder requestBuilder = request.newBuilder();
            // Configured headers go first and the request's own headers are appended after them. A
            // name present in both ends up with both values; neither replaces the other.
            requestBuilder.headers(builder.getHeaders());
            while (iterator.hasNext()) {
                String name = iterator.next();
                // headers.get returns the last value for a name, so a request header with several
                // values is copied with only its last value.
                String value = headers.get(name);
                requestBuilder.addHeader(name, value);
            }
            request = requestBuilder.build();
        }

        // Header merging above still applies when logging is off; only the logging path is
        // skipped.
        if (!debuggable || builder.getLevel() == Level.NONE) {
            return chain.proceed(request);
        }


        final RequestBody requestBody = request.body();
        MediaType mediaType = null;
        if (requestBody != null) {
            mediaType = request.body().contentType();
        }
        final String subtype = mediaType != null ? mediaType.subtype() : null;
        // Request content is logged only for text-like types. For example, application/json has
        // subtype json and takes the body path, while multipart/form-data, or a request with no
        // body, takes the metadata-only path.
        if (subtype != null && (subtype.contains("json") || subtype.contains("xml")|| subtype.contains("plain")|| subtype.contains("html"))) {
            LogFormatter.logRequestBody(builder, request);
        } else {
            LogFormatter.logRequest(builder, request);
        }

        // The timing covers only chain.proceed, meaning the rest of the chain and the network
        // exchange, not the request logging above.
        final long t1 = System.nanoTime();
        final Response response = chain.proceed(request);
        // Path segments are taken from the request actually sent, including any merged headers,
        // and are passed to both response log paths.
        final List<String> segmentList = request.url().encodedPathSegments();
        final long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - t1);
        final String header = response.headers().toString();
        final int code = response.code();
        final boolean isSuccessful = response.isSuccessful();
        final ResponseBody responseBody = response.body();
        final MediaType contentType = responseBody.contentType();
        final String bodySubtype = contentType != null ? contentType.subtype() : null;
        if (bodySubtype != null && (bodySubtype.contains("json") || bodySubtype.contains("xml")|| bodySubtype.contains("plain")|| bodySubtype.contains("html"))) {
            // string() consumes the body stream, so the original response cannot be handed back
            // after this.
            final String bodyString = responseBody.string();
            final String bodyFormat = LogFormatter.formatBody(bodyString);
            LogFormatter.logResponseBody(builder, tookMs, isSuccessful, code, header, bodyFormat, segmentList);
            // Rebuilds a body from the already read string with the same content type and puts it
            // into a copy of the response, so downstream readers still get the full content.
            ResponseBody body = ResponseBody.create(contentType,bodyString);
            return response.newBuilder().body(body).build();
        } else {
            // Non-text bodies are never read here, so the original response is returned untouched.
            LogFormatter.logResponse(builder, tookMs, isSuccessful, code, header, segmentList);
            return response;
        }


    }


    /**
     * Mutable settings holder. The defaults are INFO priority, BASIC level, debug off, no extra
     * headers and no custom sink.
     */
    public static class Builder {

        private boolean debug;
        private int logPriority = Platform.INFO;
        private Level level = Level.BASIC;
        private Headers.Builder headers;
        /**
         * Static, so setDefaultTag changes the fallback tag for every Builder and every
         * interceptor built from one.
         */
        private static String defaultTag = "LoggingI";
        private String requestTag;
        private String responseTag;

        private LogSink logger;

        public Builder() {
            headers = new Headers.Builder();
        }

        int getLogPriority() {
            return logPriority;
        }

        Level getLevel() {
            return level;
        }

        Headers getHeaders() {
            return headers.build();
        }

        /**
         * A null or empty tag for one direction falls back to the shared default. For example,
         * with only setRequestTag("Req"), requests use Req and responses use the default tag.
         */
        String resolveTag(boolean isRequest) {
            if (isRequest) {
                return TextUtils.isEmpty(requestTag) ? defaultTag : requestTag;
            } else {
                return TextUtils.isEmpty(responseTag) ? defaultTag : responseTag;
            }

        }

        LogSink getLogger() {
            return logger;
        }

        public Builder addHeader(String key, String value) {
            // set replaces any earlier value for the same key, so two addHeader calls with one key
            // keep only the second value.
            headers.set(key, value);
            return this;
        }

        public Builder setLevel(Level level) {
            this.level = level;
            return this;
        }

        public Builder setDefaultTag(String tag) {
            Builder.defaultTag = tag;
            return this;
        }

        public Builder setRequestTag(String tag) {
            this.requestTag = tag;
            return this;
        }

        public Builder setResponseTag(String tag) {
            this.responseTag = tag;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setLogPriority(int logPriority) {
            this.logPriority = logPriority;
            return this;
        }

        public Builder setLogger(LogSink logger) {
            this.logger = logger;
            return this;
        }

        /**
         * The new interceptor shares this Builder instead of copying it.
         */
        public LoggingInterceptor build() {
            return new LoggingInterceptor(this);
        }


    }

}
