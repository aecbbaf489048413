package net;

import java.util.Map;

/**
 * The small HTTP layer analytics.TraceReporter posts through (its own classes are not in the
 * sources): a request is a URL and the parameters posted to it as a form.
 */
public class HttpRequest {
    final String url;
    Map<String, Object> params;

    public HttpRequest(String url) {
        this.url = url;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }
}
