/*
 * OkHttp interceptor that first merges builder-configured headers into each request, then, when
 * enabled and the level is not NONE, logs the request, times the network call and logs the
 * response through HttpLogFormatter. The interceptor keeps the Builder and reads its headers and
 * level on every call, so later changes to those still apply, while enabled is copied once at
 * construction. Text-like bodies are logged in full; other content types are logged without their
 * body.
 */
package com.ld.cloud.sdk.base.net.logging;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class LoggingInterceptor implements Interceptor {

  private Builder builder;
  private boolean enabled;

  private LoggingInterceptor(Builder builder) {
    this.builder = builder;
    enabled = builder.enabled;
  }

  @Override
  public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();

    // Configured headers become the base set and the request's own headers are appended after
    // them, so a name present in both ends up with both values; each request header name is
    // re-added with only the value Headers.get returns for it.
    if (builder.getHeaders().size() > 0) {
      Headers headers = request.headers();
      Iterator<String> iterator = headers.names().iterator();
      Request.Builder builder = request.newBuilder();
      builder.headers(this.builder.getHeaders());

      while (iterator.hasNext()) {
        String name = iterator.next();
        builder.addHeader(name, headers.get(name));
      }
      request = builder.build();
    }

    // enabled defaults to false in Builder, so nothing is logged unless setEnabled(true) was
    // called before build.
    if (!enabled || builder.getLevel() == Level.NONE) {
      return chain.proceed(request);
    }

    MediaType contentType = request.body() != null ? request.body().contentType() : null;
    // Only the subtype is checked, so application/json gives json, and a subtype such as
    // vnd.api+json also matches the text test.
    String contentTypeString = contentType != null ? contentType.subtype() : null;
    if (contentTypeString != null && (contentTypeString.contains("json") || contentTypeString.contains("xml")
        || contentTypeString.contains("plain") || contentTypeString.contains("html"))) {
      HttpLogFormatter.formatRequestBody(builder, request);
    } else {
      HttpLogFormatter.formatRequest(builder, request);
    }

    // The timer wraps only chain.proceed, so time spent formatting the request is excluded from
    // the reported duration.
    long requestStartTime = System.nanoTime();
    Response response = chain.proceed(request);
    List<String> segmentList = request.url().encodedPathSegments();

    long requestDuration = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - requestStartTime);
    String headers = response.headers().toString();
    int httpStatusCode = response.code();
    boolean httpsSuccess = response.isSuccessful();
    ResponseBody responseBody = response.body();
    MediaType responseContentType = responseBody.contentType();
    String responseContentTypeString = responseContentType != null ? responseContentType.subtype() : null;
    if (responseContentTypeString != null && (responseContentTypeString.contains("json") || responseContentTypeString.contains("xml")
        || responseContentTypeString.contains("plain") || responseContentTypeString.contains("html"))) {
      // string() consumes the one-shot body stream, so a new body is built from the same text;
      // returning the original response would hand callers a body that was already read.
      String bodyString = responseBody.string();
      String responseBodyString = HttpLogFormatter.formatBody(bodyString);
      HttpLogFormatter.formatResponse(builder, requestDuration, httpsSuccess,
          httpStatusCode, headers, responseBodyString, segmentList);
      responseBody = ResponseBody.create(responseContentType, bodyString);
      return response.newBuilder().body(responseBody).build();
    } else {
      HttpLogFormatter.formatResponse(builder, requestDuration, httpsSuccess,
          httpStatusCode, headers, segmentList);
      return response;
    }

  }

  public static class Builder {

    /**
     * TAG is static, so setTag on any Builder changes the fallback tag for every builder and
     * interceptor in the process.
     */
    private static String TAG = "LoggingI";

    private int priority = Log.INFO;
    private Level level = Level.BASIC;
    private Headers.Builder headers = new Headers.Builder();
    private String requestTag;
    private String responseTag;
    private HttpLogger logger;
    private boolean enabled;

    int getPriority() {
      return priority;
    }

    Level getLevel() {
      return level;
    }

    Headers getHeaders() {
      return headers.build();
    }

    /**
     * A null or empty request or response tag falls back to the shared TAG.
     */
    String getTag(boolean isRequest) {
      if (isRequest) {
        return TextUtils.isEmpty(requestTag) ? TAG : requestTag;
      } else {
        return TextUtils.isEmpty(responseTag) ? TAG : responseTag;
      }
    }

    HttpLogger getLogger() {
      return logger;
    }

    /**
     * Headers.Builder.set replaces any earlier value for the same name rather than adding a second
     * one.
     */
    public Builder addHeader(String k, String v) {
      headers.set(k, v);
      return this;
    }

    public Builder setLevel(Level level) {
      this.level = level;
      return this;
    }

    public Builder setTag(String tag) {
      TAG = tag;
      return this;
    }

    public Builder setRequestTag(String tag) {
      requestTag = tag;
      return this;
    }

    public Builder setResponseTag(String tag) {
      responseTag = tag;
      return this;
    }

    public Builder setEnabled(boolean enabled) {
      this.enabled = enabled;
      return this;
    }

    public Builder setPriority(int priority) {
      this.priority = priority;
      return this;
    }

    public Builder setLogger(HttpLogger logger) {
      this.logger = logger;
      return this;
    }

    public LoggingInterceptor build() {
      return new LoggingInterceptor(this);
    }
  }

}
