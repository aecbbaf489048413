/*
 * Headers and method go onto a request builder, and the request is built once, on execute or when
 * its headers are first read. It runs synchronously on the shared client. Status, headers and body
 * then come from the stored response until ending closes it and clears both. The nested factory
 * builds one client on the first create and hands it to every connection it makes, so all
 * downloads share its pool and settings.
 */
package com.ld.lib_common.net;

import com.liulishuo.filedownloader.connection.FileDownloadConnection;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A FileDownloader connection over OkHttp: FileDownloader's requests go through an OkHttpClient
 * instead of HttpURLConnection.
 */
public class OkHttpConnection implements FileDownloadConnection {
    private final OkHttpClient client;
    private final Request.Builder requestBuilder;
    private Request request;
    private Response response;

    OkHttpConnection(String url, OkHttpClient client) {
        this.client = client;
        this.requestBuilder = new Request.Builder().url(url);
    }

    @Override
    public void addHeader(String name, String value) {
        requestBuilder.addHeader(name, value);
    }

    @Override
    public boolean dispatchAddResumeOffset(String etag, long offset) {
        // Returning false reports that this connection added no resume offset itself.
        return false;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        // This throws instead of returning null when execute has not run or the response has no
        // body.
        if (response == null || response.body() == null) throw new IOException("No response");
        return response.body().byteStream();
    }

    @Override
    public Map<String, List<String>> getRequestHeaderFields() {
        // Building here caches the request, so headers added after this call are not sent.
        if (request == null) request = requestBuilder.build();
        return request.headers().toMultimap();
    }

    @Override
    public Map<String, List<String>> getResponseHeaderFields() {
        // This is null before execute and after ending.
        return response == null ? null : response.headers().toMultimap();
    }

    @Override
    public String getResponseHeaderField(String name) {
        return response == null ? null : response.header(name);
    }

    @Override
    public boolean setRequestMethod(String method) {
        // A null body suits GET and HEAD, but OkHttp rejects null for methods that require a body.
        requestBuilder.method(method, null);
        return true;
    }

    @Override
    public void execute() throws IOException {
        if (request == null) request = requestBuilder.build();
        // This blocks the calling thread, and a network failure comes out as the IOException.
        response = client.newCall(request).execute();
    }

    @Override
    public int getResponseCode() throws IOException {
        if (response == null) throw new IOException("No response");
        return response.code();
    }

    @Override
    public void ending() {
        // Closing releases the body and its connection, and clearing both fields lets the next
        // execute build a fresh request from the builder.
        if (response != null) response.close();
        request = null;
        response = null;
    }

    /** Makes the connections, all on one client built from the given builder. */
    public static class OkHttpConnectionFactory implements FileDownloadHelper.ConnectionCreator {
        private final OkHttpClient.Builder builder;
        private OkHttpClient client;

        public OkHttpConnectionFactory(OkHttpClient.Builder builder) {
            this.builder = builder;
        }

        @Override
        public synchronized FileDownloadConnection create(String url) {
            // synchronized keeps concurrent first calls from building two clients.
            if (client == null) client = builder.build();
            return new OkHttpConnection(url, client);
        }
    }
}
