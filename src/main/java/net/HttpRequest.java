package net;

import java.util.Map;

/**
 * A request for HttpClient: a URL and the parameters posted to it as a form.
 */
public class HttpRequest {
    /**
     * Only the URL is fixed at construction; the parameters can be set or replaced later.
     */
    final String url;
    /**
     * Null until setParams is called; setParams keeps the caller's map itself, not a copy.
     */
    Map<String, Object> params;

    public HttpRequest(String url) {
        this.url = url;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }
}
