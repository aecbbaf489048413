/*
 * Builds the text of the request and response log messages and sends each one to a sink. A request
 * message holds the URL, method and headers, then either the indented body or a note that the body
 * is omitted. A response message holds the path, success flag, elapsed time, status code and
 * headers, then the body or a note. The four log methods differ only in whether they include a
 * body. write picks the tag by direction and sends the message to the builder's logger, or to
 * LogWriter when there is none.
 */
package com.ld.network.logging;

import java.io.IOException;
import java.util.List;

import okhttp3.Request;
import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes the request and response summaries of LoggingInterceptor, one message each, to the
 * builder's logger or, without one, to LogWriter.
 */
class LogFormatter {

    private static final String N = "\n";

    private LogFormatter() {
    }

    static void logRequestBody(LoggingInterceptor.Builder builder, Request request) {
        // The request body is read into a buffer as UTF-8 and indented when it is JSON.
        write(builder, true, requestLines(request) + N + "Body:" + N + formatBody(bodyToString(request)));
    }

    static void logRequest(LoggingInterceptor.Builder builder, Request request) {
        write(builder, true, requestLines(request) + N + "Omitted request body");
    }

    static void logResponseBody(LoggingInterceptor.Builder builder, long chainMs, boolean isSuccessful,
                                int code, String headers, String body, List<String> segments) {
        write(builder, false, responseLines(chainMs, isSuccessful, code, headers, segments) + N + "Body:" + N + body);
    }

    static void logResponse(LoggingInterceptor.Builder builder, long chainMs, boolean isSuccessful,
                            int code, String headers, List<String> segments) {
        write(builder, false, responseLines(chainMs, isSuccessful, code, headers, segments) + N + "Omitted response body");
    }

    /**
     * JSON objects and arrays are indented; any other text comes back unchanged.
     */
    static String formatBody(String body) {
        try {
            String trimmed = body.trim();
            if (trimmed.startsWith("{")) {
                // toString(3) indents each nesting level by three spaces.
                return new JSONObject(trimmed).toString(3);
            }
            if (trimmed.startsWith("[")) {
                return new JSONArray(trimmed).toString(3);
            }
        } catch (JSONException ignored) {
        }
        // Text that is not JSON, and JSON that fails to parse, both reach this line and return the
        // original body untrimmed.
        return body;
    }

    private static String requestLines(Request request) {
        return "URL: " + request.url() + N + "Method: @" + request.method() + N + "Headers:" + N + request.headers();
    }

    private static String responseLines(long chainMs, boolean isSuccessful, int code, String headers,
                                        List<String> segments) {
        // Segments ["api","login"] give "/api/login", and an empty list gives "/".
        return "/" + String.join("/", segments) + " - is success : " + isSuccessful + " - Received in: " + chainMs
                + "ms" + N + "Status Code: " + code + N + "Headers:" + N + headers;
    }

    private static String bodyToString(Request request) {
        try {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (IOException e) {
            // When the read fails, a small JSON object holding the exception message is logged
            // instead, and formatBody then indents it.
            return "{\"err\": \"" + e.getMessage() + "\"}";
        }
    }

    private static void write(LoggingInterceptor.Builder builder, boolean isRequest, String message) {
        // Requests and responses can each get their own tag from the builder.
        String tag = builder.resolveTag(isRequest);
        LogSink logger = builder.getLogger();
        if (logger == null) {
            LogWriter.logMessage(builder.getLogPriority(), tag, message);
        } else {
            logger.write(builder.getLogPriority(), tag, message);
        }
    }
}
