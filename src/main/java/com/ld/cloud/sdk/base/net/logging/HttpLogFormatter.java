/*
 * Each entry point builds one multi-line string from requestLines or responseLines and may add a
 * body section. It then hands the string to write, which picks the request or response tag. The
 * level is read on every call. HEADERS and BODY add headers, and only BODY adds bodies.
 */
package com.ld.cloud.sdk.base.net.logging;

import java.io.IOException;
import java.util.List;

import okhttp3.Request;
import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes LoggingInterceptor's request and response summaries, one message each, as far as the
 * builder's level allows, to the builder's logger or, without one, to java.util.logging.
 */
class HttpLogFormatter {

    private static final String N = "\n";

    private HttpLogFormatter() {
    }

    static void formatRequestBody(LoggingInterceptor.Builder builder, Request request) {
        // The request body is read and pretty-printed only at BODY level.
        String body = builder.getLevel() == Level.BODY
                ? N + "Body:" + N + formatBody(bodyToString(request)) : "";
        write(builder, true, requestLines(builder, request) + body);
    }

    static void formatRequest(LoggingInterceptor.Builder builder, Request request) {
        write(builder, true, requestLines(builder, request));
    }

    /**
     * The response body arrives as text and is logged as given; the request side passes its body
     * through formatBody.
     */
    static void formatResponse(LoggingInterceptor.Builder builder, long chainMs, boolean isSuccessful,
                               int code, String headers, String body, List<String> segments) {
        String bodyLines = builder.getLevel() == Level.BODY ? N + "Body:" + N + body : "";
        write(builder, false, responseLines(builder, chainMs, isSuccessful, code, headers, segments) + bodyLines);
    }

    static void formatResponse(LoggingInterceptor.Builder builder, long chainMs, boolean isSuccessful,
                               int code, String headers, List<String> segments) {
        write(builder, false, responseLines(builder, chainMs, isSuccessful, code, headers, segments));
    }

    /**
     * JSON objects and arrays are indented; any other text comes back unchanged.
     */
    static String formatBody(String body) {
        // Malformed JSON is caught, and the original untrimmed body is returned.
        try {
            String trimmed = body.trim();
            if (trimmed.startsWith("{")) {
                // The indent is 3 spaces, so {"a":1} becomes a brace, a line of three spaces plus
                // "a": 1, and a closing brace.
                return new JSONObject(trimmed).toString(3);
            }
            if (trimmed.startsWith("[")) {
                return new JSONArray(trimmed).toString(3);
            }
        } catch (JSONException ignored) {
        }
        return body;
    }

    private static boolean withHeaders(LoggingInterceptor.Builder builder) {
        return builder.getLevel() == Level.HEADERS || builder.getLevel() == Level.BODY;
    }

    private static String requestLines(LoggingInterceptor.Builder builder, Request request) {
        // The method gets an @ prefix, as in "Method: @GET".
        String lines = "URL: " + request.url() + N + "Method: @" + request.method();
        return withHeaders(builder) ? lines + N + "Headers:" + N + request.headers() : lines;
    }

    private static String responseLines(LoggingInterceptor.Builder builder, long chainMs, boolean isSuccessful,
                                         int code, String headers, List<String> segments) {
        // Segments are rejoined with a leading slash: [api, user] gives /api/user, and an empty
        // list gives just /.
        String lines = "/" + String.join("/", segments) + " - is success : " + isSuccessful
                + " - Received in: " + chainMs + "ms" + N + "Status Code: " + code;
        return withHeaders(builder) ? lines + N + "Headers:" + N + headers : lines;
    }

    private static String bodyToString(Request request) {
        try {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (IOException e) {
            // A failed read is logged as a small JSON error object, which formatBody then indents
            // like any other object.
            return "{\"err\": \"" + e.getMessage() + "\"}";
        }
    }

    private static void write(LoggingInterceptor.Builder builder, boolean isRequest, String message) {
        // getTag(isRequest) lets request and response messages carry different tags.
        String tag = builder.getTag(isRequest);
        HttpLogger logger = builder.getLogger();
        if (logger == null) {
            JulLogger.log(builder.getPriority(), tag, message);
        } else {
            logger.log(builder.getPriority(), tag, message);
        }
    }
}
