package net;

/** The answer HttpClient hands its callback: the HTTP status code and the body text. */
public class HttpResponse {
    private final int code;
    private final String body;

    /**
     * Package-private, so only classes in net can build a response.
     */
    HttpResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }
}
