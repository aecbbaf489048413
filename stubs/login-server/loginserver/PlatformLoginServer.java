/**
 * Plain stand-in for the maker's platform sign-in server (not reachable here), for the platform
 * login client app.login.LoginManager. It listens on 127.0.0.1 and answers from what it receives:
 * a login (POST api/login/appid or api/login, a flat JSON object of strings) must carry a "sign"
 * equal to the upper-case MD5 of the other parameters plus "appkey" (the key this server holds for
 * the request's "gameid"), as a key-sorted JSON object with backslashes removed; then it answers
 * {"code":0,"msg":"ok","data":{"uid":..,"token":..}} with one uid per device and game and a fresh
 * token, else {"code":1,..} saying why. GET api/host answers this server's own address.
 * Point the client here with api.ServiceProvider.baseUrl = url().
 */
package loginserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class PlatformLoginServer {
    private final Map<String, String> appKeys;
    private final Map<String, String> uids = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new Gson();
    private HttpServer server;

    /** appKeys: the app key of each game id this server accepts. */
    public PlatformLoginServer(Map<String, String> appKeys) {
        this.appKeys = new HashMap<>(appKeys);
    }

    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/login", this::login);
        server.createContext("/api/host", exchange -> send(exchange, "http://127.0.0.1:" + port()));
        server.start();
    }

    public synchronized void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Base URL for the client, e.g. "http://127.0.0.1:41234/". */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The token last issued to this uid, or null. */
    public synchronized String tokenOf(String uid) {
        return tokens.get(uid);
    }

    private void login(HttpExchange exchange) throws IOException {
        JsonObject answer = new JsonObject();
        Map<String, String> params;
        try (InputStream in = exchange.getRequestBody()) {
            params = gson.fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8),
                    new TypeToken<Map<String, String>>() {}.getType());
        } catch (RuntimeException e) {
            params = null;
        }
        String appKey = params == null ? null : appKeys.get(params.get("gameid"));
        if (!"POST".equals(exchange.getRequestMethod()) || params == null) {
            answer.addProperty("code", 1);
            answer.addProperty("msg", "bad request");
        } else if (appKey == null) {
            answer.addProperty("code", 1);
            answer.addProperty("msg", "unknown game");
        } else if (!expectedSign(params, appKey).equals(params.get("sign"))) {
            answer.addProperty("code", 1);
            answer.addProperty("msg", "sign error");
        } else {
            JsonObject data = new JsonObject();
            synchronized (this) {
                String device = params.get("gameid") + "|" + params.get("deviceid");
                String uid = uids.get(device);
                if (uid == null) {
                    uid = String.valueOf(100000 + uids.size());
                    uids.put(device, uid);
                }
                byte[] bytes = new byte[16];
                random.nextBytes(bytes);
                String token = hex(bytes);
                tokens.put(uid, token);
                data.addProperty("uid", uid);
                data.addProperty("token", token);
            }
            answer.addProperty("code", 0);
            answer.addProperty("msg", "ok");
            answer.add("data", data);
        }
        send(exchange, answer.toString());
    }

    /** What the client signs: sorted parameters without "sign", plus "appkey", as JSON text. */
    static String expectedSign(Map<String, String> params, String appKey) {
        TreeMap<String, String> sorted = new TreeMap<>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            sorted.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        sorted.remove("sign");
        sorted.put("appkey", appKey);
        StringBuilder text = new StringBuilder("{");
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            if (text.length() > 1) text.append(',');
            text.append('"').append(unescaped(e.getKey())).append("\":\"").append(unescaped(e.getValue())).append('"');
        }
        text.append('}');
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))).toUpperCase();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A JSON-escaped string with its backslashes removed, as the client hashes it. */
    private static String unescaped(String s) {
        StringBuilder out = new StringBuilder();
        for (char c : s.toCharArray()) {
            switch (c) {
                case '\\': break;
                case '\n': out.append('n'); break;
                case '\r': out.append('r'); break;
                case '\t': out.append('t'); break;
                case '\b': out.append('b'); break;
                case '\f': out.append('f'); break;
                default:
                    if (c < 0x20) out.append(String.format("u%04x", (int) c));
                    else out.append(c);
            }
        }
        return out.toString();
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    private static void send(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
