/**
 * Stand-in for the cloud drive's REST server (the SDK's dt.LDDriveModel endpoints) and its file
 * storage, which are not here: a small HTTP server on 127.0.0.1 that keeps users with their quota,
 * sign-in tokens with their expiry, file records and the stored files' bytes in memory, and
 * answers each endpoint from the form it receives. Every answer is LDResult JSON
 * ({"code","msg","data"}): code 0 is success, -3 an unknown or expired token (the SDK's default
 * token-invalid code), 1 a refused request (no such file, quota full). Stored files are served at
 * files/<md5>/<name>; GET and HEAD answer 404 once a file's bytes are gone.
 */
package standin.drive;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Every /cloudDisk/ request goes through api, parseForm and then answer, which holds the server's
 * lock and checks the token before any endpoint; it then hands the form to list, delete, absent,
 * check or save. addApp builds the same form and calls save, so test setup and uploads share one
 * quota check and one id counter. Users, tokens, records and stored bytes are guarded by the
 * server's monitor, which the /files/ handler also takes for its lookup. start must run before
 * baseUrl, addFile or loseFile, because each of them reads the bound server's port.
 */
public final class DriveServer {

    /** One file record as the list endpoint answers it. */
    public static final class Record {
        public long id;
        public String path;
        public String fileName;
        public String md5;
        public String appName;
        public String packageName;
        public String version;
        public String icon;
        public long size;
        public int fileType;
        public Integer status;
        public Integer minSdkVersion;
        transient String uid;
    }

    private static final class User {
        long quota;
        long used;
    }

    private static final class Token {
        final String uid;
        final long expiresAt;

        Token(String uid, long expiresAt) {
            this.uid = uid;
            this.expiresAt = expiresAt;
        }
    }

    private final Gson gson = new Gson();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Token> tokens = new HashMap<>();
    private final List<Record> records = new ArrayList<>();
    private final Map<String, byte[]> storedFiles = new HashMap<>();
    private final List<String> absentReports = new ArrayList<>();
    private long nextId = 1;
    private HttpServer server;

    /** Binds a free port on 127.0.0.1 and starts answering. */
    public DriveServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/cloudDisk/", this::api);
        server.createContext("/files/", this::file);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The address to give the SDK's config (LDConfig.Builder.setBaseUrl). */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized void addUser(String uid, long quotaBytes) {
        User user = new User();
        user.quota = quotaBytes;
        users.put(uid, user);
    }

    /** Signs a user in: a new token that stops being accepted ttlMillis from now. */
    public synchronized String login(String uid, long ttlMillis) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, new Token(uid, System.currentTimeMillis() + ttlMillis));
        return token;
    }

    /** Stores a file (a few placeholder bytes) and its record, as the upload's save does. */
    public long addFile(String uid, String fileName, int fileType, long size) {
        return addApp(uid, fileName, fileType, size, null, null, null);
    }

    /**
     * Same as addFile with an app's package, name and version. Returns the record id, or -1 when
     * the user's quota has no room for the size.
     */
    public long addApp(String uid, String fileName, int fileType, long size, String packageName,
                       String appName, String version) {
        byte[] content = (uid + "/" + fileName).getBytes(StandardCharsets.UTF_8);
        String md5 = md5(content);
        String path = storeFile(md5 + "/" + fileName, content);
        Map<String, String> form = new HashMap<>();
        form.put("uid", uid);
        form.put("md5", md5);
        form.put("size", String.valueOf(size));
        form.put("fileType", String.valueOf(fileType));
        form.put("fileName", fileName);
        form.put("path", path);
        if (packageName != null) form.put("packageName", packageName);
        if (appName != null) form.put("appName", appName);
        if (version != null) form.put("version", version);
        Object answer = save(form);
        return answer instanceof Record ? ((Record) answer).id : -1;
    }

    /** The stored file's bytes go missing; its record stays. */
    public synchronized void loseFile(long recordId) {
        for (Record record : records) {
            if (record.id == recordId) {
                storedFiles.remove(record.path.substring(baseUrl().length() + "files/".length()));
            }
        }
    }

    public synchronized List<Record> records(String uid) {
        List<Record> out = new ArrayList<>();
        for (Record record : records) {
            if (record.uid.equals(uid)) out.add(record);
        }
        return out;
    }

    public synchronized long used(String uid) {
        return users.get(uid).used;
    }

    /** The md5s reported missing through the absent endpoint, in order. */
    public synchronized List<String> absentReports() {
        return new ArrayList<>(absentReports);
    }

    private synchronized String storeFile(String name, byte[] content) {
        storedFiles.put(name, content);
        return baseUrl() + "files/" + name;
    }

    private void file(HttpExchange exchange) throws IOException {
        byte[] content;
        synchronized (this) {
            content = storedFiles.get(exchange.getRequestURI().getPath().substring("/files/".length()));
        }
        if (content == null) {
            exchange.sendResponseHeaders(404, -1);
        } else if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().add("Content-Length", String.valueOf(content.length));
            exchange.sendResponseHeaders(200, -1);
        } else {
            exchange.sendResponseHeaders(200, content.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(content);
            }
        }
        exchange.close();
    }

    private void api(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(exchange.getRequestBody());
        Map<String, Object> answer = answer(exchange.getRequestURI().getPath(), form);
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        exchange.close();
    }

    private synchronized Map<String, Object> answer(String path, Map<String, String> form) {
        String uid = form.get("uid");
        Token token = tokens.get(form.get("token"));
        if (token == null || !token.uid.equals(uid) || System.currentTimeMillis() >= token.expiresAt
                || !users.containsKey(uid)) {
            return result(-3, "登录已过期，请重新登录", null);
        }
        switch (path) {
            case "/cloudDisk/file/list":
                return list(uid, intOf(form.get("fileType"), 0));
            case "/cloudDisk/space":
                Map<String, Object> space = new LinkedHashMap<>();
                space.put("size", users.get(uid).quota);
                space.put("used", users.get(uid).used);
                return result(0, "success", space);
            case "/cloudDisk/file/delete":
                return delete(uid, form.get("ids"));
            case "/cloudDisk/file/absent":
                return absent(uid, form.get("md5"));
            case "/cloudDisk/file/check":
                return check(form.get("md5"));
            case "/cloudDisk/file/save":
                Object saved = save(form);
                return saved instanceof Record ? result(0, "success", null) : result(1, (String) saved, null);
            default:
                return result(1, "no such endpoint: " + path, null);
        }
    }

    private Map<String, Object> list(String uid, int fileType) {
        Map<String, Object> page = new LinkedHashMap<>();
        List<Record> out = new ArrayList<>();
        for (Record record : records) {
            if (record.uid.equals(uid) && (fileType == 0 || record.fileType == fileType)) out.add(record);
        }
        page.put("records", out);
        return result(0, "success", page);
    }

    private Map<String, Object> delete(String uid, String ids) {
        List<Long> wanted = new ArrayList<>();
        for (String id : (ids == null ? "" : ids).split(",")) {
            if (!id.trim().isEmpty()) wanted.add(Long.parseLong(id.trim()));
        }
        int removed = 0;
        for (Iterator<Record> it = records.iterator(); it.hasNext(); ) {
            Record record = it.next();
            if (record.uid.equals(uid) && wanted.contains(record.id)) {
                it.remove();
                users.get(uid).used -= record.size;
                removed++;
            }
        }
        return removed == 0 ? result(1, "文件不存在", null) : result(0, "success", null);
    }

    private Map<String, Object> absent(String uid, String md5) {
        absentReports.add(md5);
        for (Record record : records) {
            if (record.uid.equals(uid) && record.md5.equals(md5)) record.status = 2;
        }
        return result(0, "success", null);
    }

    /** Instant-upload lookup: a stored copy with this md5, from any user. */
    private Map<String, Object> check(String md5) {
        for (Record record : records) {
            if (record.md5.equals(md5) && record.status == null) {
                Map<String, Object> apk = new LinkedHashMap<>();
                apk.put("md5", record.md5);
                apk.put("path", record.path);
                apk.put("appName", record.appName);
                apk.put("packageName", record.packageName);
                apk.put("size", record.size);
                apk.put("icon", record.icon);
                return result(0, "success", apk);
            }
        }
        return result(0, "success", null);
    }

    /** Adds a record unless the quota has no room: the record, or the refusal's message. */
    private synchronized Object save(Map<String, String> form) {
        User user = users.get(form.get("uid"));
        long size = Long.parseLong(form.get("size"));
        if (user.used + size > user.quota) {
            return "云盘空间不足";
        }
        Record record = new Record();
        record.id = nextId++;
        record.uid = form.get("uid");
        record.md5 = form.get("md5");
        record.size = size;
        record.fileType = intOf(form.get("fileType"), 3);
        record.fileName = form.get("fileName");
        record.appName = form.get("appName");
        record.packageName = form.get("packageName");
        record.version = form.get("version");
        record.path = form.get("path");
        record.icon = form.get("icon");
        record.minSdkVersion = form.containsKey("minSdkVersion") ? intOf(form.get("minSdkVersion"), 0) : null;
        records.add(record);
        user.used += size;
        return record;
    }

    private static Map<String, Object> result(int code, String msg, Object data) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("code", code);
        result.put("msg", msg);
        result.put("data", data);
        return result;
    }

    private static int intOf(String value, int fallback) {
        return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
    }

    private static Map<String, String> parseForm(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        Map<String, String> form = new HashMap<>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            form.put(key, value);
        }
        return form;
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
