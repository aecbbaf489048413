/**
 * Plain stand-in for the maker's promotion (ad attribution) server, not reachable here, for
 * report.AdReportManager through app.popularize.AdApi. It listens on 127.0.0.1 and keeps what it
 * receives: POST ldyunAd/event (one AdEventRequestBean JSON) and POST ldyunAd/gameRole/roleInfo
 * (a signed JSON object) are stored and answered {"code":200,"data":true}. failNext(n) makes the
 * next n requests answer HTTP 500, as a server that is down would.
 * Point the client here with app.popularize.ApiClientFactory.baseUrl = url().
 */
package promoserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PromoServer {
    private final List<JsonObject> events = new ArrayList<>();
    private final List<JsonObject> roleInfos = new ArrayList<>();
    private int failures;
    private int requests;
    private HttpServer server;

    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/ldyunAd/event", exchange -> take(exchange, events));
        server.createContext("/ldyunAd/gameRole/roleInfo", exchange -> take(exchange, roleInfos));
        server.start();
    }

    public synchronized void stop() {
        server.stop(0);
    }

    /** Base URL for the client, e.g. "http://127.0.0.1:41234/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The next n requests answer HTTP 500 and are not stored. */
    public synchronized void failNext(int n) {
        failures = n;
    }

    /** Every request received, failed ones included. */
    public synchronized int requests() {
        return requests;
    }

    public synchronized List<JsonObject> events() {
        return new ArrayList<>(events);
    }

    public synchronized List<JsonObject> roleInfos() {
        return new ArrayList<>(roleInfos);
    }

    private void take(HttpExchange exchange, List<JsonObject> store) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        boolean fail;
        synchronized (this) {
            requests++;
            fail = failures > 0;
            if (fail) {
                failures--;
            } else if ("POST".equals(exchange.getRequestMethod())) {
                store.add(JsonParser.parseString(body).getAsJsonObject());
            }
        }
        byte[] answer = (fail ? "{\"code\":500,\"data\":false}" : "{\"code\":200,\"data\":true}")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(fail ? 500 : 200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }
}
