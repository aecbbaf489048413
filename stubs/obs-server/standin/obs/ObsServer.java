/**
 * Stand-in for the Huawei OBS object storage the drive uploads go to: a small HTTP server on
 * 127.0.0.1 answering the path-style requests the OBS client (esdk-obs-java) sends to the endpoint
 * of the SDK's Obs config: put object, multipart upload (initiate, parts, complete), get, head and
 * delete. Objects are kept in memory under "<bucket>/<key>"; the ETag is the md5 of the bytes.
 * Requests to a bucket not made with createBucket answer 404 NoSuchBucket. Credentials are not
 * checked.
 */
package standin.obs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

public final class ObsServer {

    private final Set<String> buckets = new HashSet<>();
    private final Map<String, byte[]> objects = new HashMap<>();
    private final Map<String, TreeMap<Integer, byte[]>> uploads = new HashMap<>();
    private HttpServer server;

    /** Binds a free port on 127.0.0.1 and starts answering. */
    public ObsServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The endpoint to give the SDK's Obs config. */
    public String endpoint() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized void createBucket(String bucket) {
        buckets.add(bucket);
    }

    /** The bytes stored under bucket/key, or null. */
    public synchronized byte[] object(String bucket, String key) {
        return objects.get(bucket + "/" + key);
    }

    public synchronized int objectCount() {
        return objects.size();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        byte[] body = readAll(exchange.getRequestBody());
        int slash = path.indexOf('/');
        // Any request without a key answers 200 here, and the bucket is not checked against
        // createBucket, so a bucket-existence check from the client succeeds even where the real
        // service would answer 404 for a missing bucket.
        if (slash < 0 || slash == path.length() - 1) {
            // Bucket-level requests (the client's API-version probe): an OBS 3.0 bucket.
            exchange.getResponseHeaders().add("x-obs-api", "3.0");
            send(exchange, 200, null);
            return;
        }
        String name = path;
        String bucket = path.substring(0, slash);
        String key = path.substring(slash + 1);
        synchronized (this) {
            if (!buckets.contains(bucket)) {
                send(exchange, 404, "HEAD".equals(method) ? null : error("NoSuchBucket"));
            } else if ("PUT".equals(method) && query.containsKey("uploadId")) {
                TreeMap<Integer, byte[]> parts = uploads.get(query.get("uploadId"));
                if (parts == null) {
                    send(exchange, 404, error("NoSuchUpload"));
                    return;
                }
                parts.put(Integer.parseInt(query.get("partNumber")), body);
                exchange.getResponseHeaders().add("ETag", "\"" + md5(body) + "\"");
                send(exchange, 200, null);
            } else if ("PUT".equals(method)) {
                objects.put(name, body);
                exchange.getResponseHeaders().add("ETag", "\"" + md5(body) + "\"");
                send(exchange, 200, null);
            } else if ("POST".equals(method) && query.containsKey("uploads")) {
                String uploadId = UUID.randomUUID().toString();
                uploads.put(uploadId, new TreeMap<>());
                send(exchange, 200, "<InitiateMultipartUploadResult><Bucket>" + bucket + "</Bucket><Key>" + key
                        + "</Key><UploadId>" + uploadId + "</UploadId></InitiateMultipartUploadResult>");
            } else if ("POST".equals(method) && query.containsKey("uploadId")) {
                // The part list the client sends in the complete request's body is ignored. Every
                // part stored under this uploadId is joined in part-number order, whereas the real
                // service assembles only the listed parts and checks their ETags.
                TreeMap<Integer, byte[]> parts = uploads.remove(query.get("uploadId"));
                if (parts == null) {
                    send(exchange, 404, error("NoSuchUpload"));
                    return;
                }
                ByteArrayOutputStream whole = new ByteArrayOutputStream();
                for (byte[] part : parts.values()) whole.write(part);
                objects.put(name, whole.toByteArray());
                send(exchange, 200, "<CompleteMultipartUploadResult><Location>" + endpoint() + "/" + name
                        + "</Location><Bucket>" + bucket + "</Bucket><Key>" + key + "</Key><ETag>\""
                        + md5(whole.toByteArray()) + "\"</ETag></CompleteMultipartUploadResult>");
            } else if ("DELETE".equals(method)) {
                if (query.containsKey("uploadId")) uploads.remove(query.get("uploadId"));
                else objects.remove(name);
                send(exchange, 204, null);
            } else {
                byte[] content = objects.get(name);
                if (content == null) {
                    send(exchange, 404, "HEAD".equals(method) ? null : error("NoSuchKey"));
                } else if ("HEAD".equals(method)) {
                    // Only Content-Length is returned for HEAD, without the ETag and Last-Modified
                    // headers the real service sends.
                    exchange.getResponseHeaders().add("Content-Length", String.valueOf(content.length));
                    exchange.sendResponseHeaders(200, -1);
                    exchange.close();
                } else {
                    // A Range header is ignored here: the whole object always comes back with 200,
                    // whereas the real service answers a ranged GET with 206 and only the
                    // requested bytes.
                    exchange.sendResponseHeaders(200, content.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(content);
                    }
                    exchange.close();
                }
            }
        }
    }

    private static String error(String code) {
        return "<Error><Code>" + code + "</Code><Message>" + code + "</Message></Error>";
    }

    private static void send(HttpExchange exchange, int status, String xml) throws IOException {
        if (xml == null) {
            exchange.sendResponseHeaders(status, -1);
        } else {
            byte[] bytes = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/xml");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            query.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
        }
        return query;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        return bytes.toByteArray();
    }

    private static String md5(byte[] content) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(content)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
