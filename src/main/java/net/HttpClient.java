/*
 * Posts a request's parameters as a URL-encoded form through one shared OkHttp client and reports
 * the outcome asynchronously. The callback runs on OkHttp's callback thread, not the caller's. It
 * gets null on a network failure, and otherwise an HttpResponse with the status and body, non-2xx
 * codes included.
 */
package net;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends an HttpRequest as a form POST on OkHttp's own thread; the callback gets the response, or
 * null when the request could not be sent.
 */
public class HttpClient {
    private static final OkHttpClient client = new OkHttpClient();

    public abstract static class Callback {
        protected abstract void onResponse(HttpResponse response);
    }

    public static void execute(HttpRequest request, Callback callback) {
        FormBody.Builder form = new FormBody.Builder();
        // Null params send an empty form.
        if (request.params != null) {
            for (Map.Entry<String, Object> e : request.params.entrySet()) {
                // Each value is turned into text, so 42 is posted as "42" and a null value as
                // "null".
                form.add(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        Request okRequest = new Request.Builder().url(request.url).post(form.build()).build();
        client.newCall(okRequest).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onResponse(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The try-with-resources block closes the response once the body string has been
                // read.
                try (Response r = response) {
                    callback.onResponse(new HttpResponse(r.code(), r.body() != null ? r.body().string() : null));
                }
            }
        });
    }
}
