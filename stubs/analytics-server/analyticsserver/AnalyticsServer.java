/**
 * Plain stand-in for the analytics vendor's config and collection servers, not reachable here, for
 * com.ld.analytics.sdk (ConfigManager and the Sensors SDK it drives). It listens on 127.0.0.1:
 * POST collection/config?appId=.. answers the config set for that app id with setConfig (the
 * event keys and the properties kept for each), or {"success":false} for an unknown app id; any
 * other POST (the Sensors SDK's event uploads) is counted and answered 200. It also stands in for
 * the trace server of analytics.TraceReporter: POST trace (a form) is kept (traces()) and answered 200.
 * Point the SDK here with ConfigManager.configUrl = url() and LdAnalytics.serverUrl = url() + "sa",
 * and TraceReporter with TraceReporter.traceUrl = url() + "trace".
 */
package analyticsserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AnalyticsServer {
    private final Map<String, Map<String, List<String>>> configs = new HashMap<>();
    private int uploads;
    private final List<Map<String, String>> traces = new ArrayList<>();
    private HttpServer server;

    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/collection/config", this::config);
        server.createContext("/trace", this::trace);
        server.createContext("/", this::upload);
        server.start();
    }

    public synchronized void stop() {
        server.stop(0);
    }

    /** Base URL, e.g. "http://127.0.0.1:41234/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The config for appId: each allowed event key with the properties it keeps. */
    public synchronized void setConfig(String appId, Map<String, List<String>> keys) {
        configs.put(appId, new LinkedHashMap<>(keys));
    }

    public synchronized int uploads() {
        return uploads;
    }

    /** The trace posts received so far, each as its form fields. */
    public synchronized List<Map<String, String>> traces() {
        return new ArrayList<>(traces);
    }

    private void trace(HttpExchange exchange) throws IOException {
        String form;
        try (InputStream in = exchange.getRequestBody()) {
            form = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        synchronized (this) {
            traces.add(fields);
        }
        send(exchange, "{\"code\":0}");
    }

    private void config(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String appId = query != null && query.startsWith("appId=") ? query.substring(6) : "";
        Map<String, Object> answer = new LinkedHashMap<>();
        synchronized (this) {
            Map<String, List<String>> keys = configs.get(appId);
            answer.put("success", keys != null);
            List<Map<String, Object>> entries = new ArrayList<>();
            if (keys != null) {
                for (Map.Entry<String, List<String>> e : keys.entrySet()) {
                    Map<String, Object> entry = new LinkedHashMap<>();
                    entry.put("key", e.getKey());
                    entry.put("values", e.getValue());
                    entries.add(entry);
                }
            }
            answer.put("entries", entries);
        }
        send(exchange, new Gson().toJson(answer));
    }

    private void upload(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            in.readAllBytes();
        }
        synchronized (this) {
            uploads++;
        }
        send(exchange, "{}");
    }

    private void send(HttpExchange exchange, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
