/**
 * Plain stand-in for the maker's hot-patch config and patch server, not reachable here, for
 * com.ld.lib_common.helper.TinkerHelper.fetchConfig (ApiService.getTinkerConfig). It listens on
 * 127.0.0.1: GET app_update/tinker answers the config in TinkerBean's shape, one tinker_update
 * entry for each patch its holder adds with {@link #addPatch}; GET patch/<n>/<file_name> answers
 * that patch's bytes (each entry's patch_url points there).
 * Point the app here with AppConfig.setBaseUrl(url()) before NetworkInitHelper.init.
 */
package tinkerserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class TinkerServer {
    /** One patch as the config names it. */
    public static class Patch {
        public String tinkerId;
        public int minSdk = 1;
        public int maxSdk = 1000;
        public String version;
        public String fileName;
        public byte[] content = new byte[0];
        public boolean install = true;
        public boolean installNativeSo;
        public String flavor = "";
        public String uid;
    }

    private final List<Patch> patches = new ArrayList<>();
    private HttpServer server;

    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/app_update/tinker", exchange -> answer(exchange, config()));
        server.createContext("/patch/", this::patchFile);
        server.start();
    }

    public synchronized void stop() {
        server.stop(0);
    }

    /** Base URL for the app, e.g. "http://127.0.0.1:41234/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized void addPatch(Patch patch) {
        patches.add(patch);
    }

    private synchronized byte[] config() {
        JsonArray updates = new JsonArray();
        for (int i = 0; i < patches.size(); i++) {
            Patch p = patches.get(i);
            JsonObject data = new JsonObject();
            data.addProperty("patch_url", url() + "patch/" + i + "/" + p.fileName);
            data.addProperty("is_install_patch", p.install);
            data.addProperty("install_native_so", p.installNativeSo);
            data.addProperty("flavor", p.flavor);
            data.addProperty("uid", p.uid);
            JsonArray patchData = new JsonArray();
            patchData.add(data);
            JsonObject version = new JsonObject();
            version.addProperty("version", p.version);
            version.addProperty("file_name", p.fileName);
            version.add("patch_data", patchData);
            JsonArray versions = new JsonArray();
            versions.add(version);
            JsonObject update = new JsonObject();
            update.addProperty("min_update_sdk_version", p.minSdk);
            update.addProperty("max_update_sdk_version", p.maxSdk);
            update.addProperty("tinker_id", p.tinkerId);
            update.add("patch_vsersion", versions);
            updates.add(update);
        }
        JsonObject config = new JsonObject();
        config.add("tinker_update", updates);
        return config.toString().getBytes(StandardCharsets.UTF_8);
    }

    private void patchFile(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");   // "", "patch", n, file
        byte[] content = null;
        synchronized (this) {
            if (parts.length == 4 && parts[2].matches("\\d+") && Integer.parseInt(parts[2]) < patches.size()) {
                content = patches.get(Integer.parseInt(parts[2])).content;
            }
        }
        if (content == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, content.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(content);
        }
    }

    private void answer(HttpExchange exchange, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
