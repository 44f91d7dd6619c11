// Stand-in for the app's API server, for this machine only: it answers the app's calls on 127.0.0.1
// from an in-memory store seeded from stubs/server/data.json. Not the real service.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The server: parses each request, checks the client (Basic) or user (bearer) credentials and the
 * Dingdong-Sign signature, then hands it to {@link Routes}. Start with {@link #start(int)} or main.
 */
public class ApiServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** Settings (system properties) with the app's placeholder values as defaults. */
    static final String SIGN_SECRET = System.getProperty("stubserver.signSecret", "YOUR_SIGN_SECRET");
    static final String CLIENT_ID = System.getProperty("stubserver.clientId", "YOUR_CLIENT_ID");
    static final String CLIENT_SECRET = System.getProperty("stubserver.clientSecret", "YOUR_CLIENT_SECRET");
    static final boolean CHECK_SIGN = Boolean.parseBoolean(System.getProperty("stubserver.checkSign", "true"));
    static final long TOKEN_TTL_MS = Long.getLong("stubserver.tokenTtlSeconds", 7200L) * 1000L;

    private final HttpServer http;
    final Store store;
    final Routes routes;
    final String base;

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        store = new Store(base);
        routes = new Routes(this);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        log("listening on " + base + "/ (data " + store.source + ")");
    }

    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    public static ApiServer start() throws IOException {
        return start(Integer.getInteger("stubserver.port", 18080));
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stubserver.port", 18080));
    }

    static void log(String s) {
        System.out.println("[stubserver] " + s);
    }

    // ---------------------------------------------------------------- request

    /** One parsed request. */
    static class Req {
        String method, path, contentType = "", rawQuery;
        byte[] body = new byte[0];
        final Map<String, String> query = new LinkedHashMap<>();
        /** form fields by their encoded name (as the app signs them) and by decoded name */
        final Map<String, String> formEncoded = new LinkedHashMap<>();
        final Map<String, String> form = new LinkedHashMap<>();
        JsonObject json;
        Map<String, Multipart.Part> parts;
        HttpExchange ex;
        JsonObject user;

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        /** A parameter from the query, the form, the multipart fields or the JSON body. */
        String p(String name) {
            String v = query.get(name);
            if (v == null) v = form.get(name);
            if (v == null && parts != null && parts.containsKey(name) && parts.get(name).filename == null) {
                v = new String(parts.get(name).data, StandardCharsets.UTF_8);
            }
            if (v == null && json != null && json.has(name) && !json.get(name).isJsonNull()) {
                JsonElement e = json.get(name);
                v = e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return v;
        }

        String p(String name, String def) {
            String v = p(name);
            return v == null || v.isEmpty() ? def : v;
        }

        int i(String name, int def) {
            try {
                return Integer.parseInt(p(name, "").trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        long l(String name, long def) {
            try {
                return Long.parseLong(p(name, "").trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        String userId() {
            return user == null ? p("userid", p("userId", "")) : user.get("userid").getAsString();
        }
    }

    static Map<String, String> parseQuery(String q, Map<String, String> encodedNames) {
        Map<String, String> m = new LinkedHashMap<>();
        if (q == null || q.isEmpty()) return m;
        for (String pair : q.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String n = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(decode(n), decode(v));
            if (encodedNames != null) encodedNames.put(n, decode(v));
        }
        return m;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.ex = ex;
        try {
            r.method = ex.getRequestMethod();
            r.rawQuery = ex.getRequestURI().getRawQuery();
            r.path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            r.query.putAll(parseQuery(r.rawQuery, null));
            r.body = readAll(ex.getRequestBody());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            r.contentType = ct == null ? "" : ct;
            if (r.contentType.startsWith("application/x-www-form-urlencoded")) {
                r.form.putAll(parseQuery(r.bodyText(), r.formEncoded));
            } else if (r.contentType.startsWith("multipart/form-data")) {
                r.parts = Multipart.parse(r.body, r.contentType);
            } else if (r.body.length > 0) {
                try {
                    JsonElement e = JsonParser.parseString(r.bodyText());
                    if (e.isJsonObject()) r.json = e.getAsJsonObject();
                } catch (Exception ignored) {
                    // not JSON
                }
            }
            log(r.method + " " + ex.getRequestURI() + (r.body.length > 0 && r.parts == null ? " " + abbreviate(r.bodyText()) : ""));
            routes.dispatch(r);
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, 500, "application/json", envelope("1", "服务器内部错误: " + t, null).toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static String abbreviate(String s) {
        return s.length() > 300 ? s.substring(0, 300) + "..." : s;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- answers

    static JsonObject envelope(String code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("result", "0".equals(code) ? "SUCCESS" : "FAIL");   // the app compares "SUCCESS"
        o.addProperty("resultcode", code);
        o.addProperty("message", message);
        if (data != null) o.add("data", data);
        return o;
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    static void json(Req r, int status, JsonElement body) throws IOException {
        send(r.ex, status, "application/json;charset=UTF-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    static void ok(Req r, JsonElement data) throws IOException {
        json(r, 200, envelope("0", "成功", data));
    }

    static void fail(Req r, String code, String message) throws IOException {
        json(r, 200, envelope(code, message, null));
    }

    // ---------------------------------------------------------------- credentials

    /** "Basic" credentials of the app's client (ServiceGenerator). */
    static boolean isClient(Req r) {
        String a = r.header("Authorization");
        if (a == null || !a.startsWith("Basic ")) return false;
        String s = new String(Base64.getDecoder().decode(a.substring(6).trim()), StandardCharsets.UTF_8);
        return s.equals(CLIENT_ID + ":" + CLIENT_SECRET);
    }

    static String bearer(Req r) {
        String a = r.header("Authorization");
        if (a == null || !a.regionMatches(true, 0, "bearer ", 0, 7)) return null;
        return a.substring(7).trim();
    }

    /** Checks Dingdong-Sign the way the app's interceptors compute it. */
    static boolean signOk(Req r) {
        String sign = r.header("Dingdong-Sign");
        String ts = r.header("Dingdong-Timestamp");
        String nonce = r.header("Dingdong-Nonce");
        if (sign == null || ts == null || nonce == null) return false;
        StringBuilder sb = new StringBuilder();
        if ("GET".equals(r.method)) {
            splice(sb, new TreeMap<>(r.query));
        } else if ("POST".equals(r.method)) {
            if (r.contentType.startsWith("application/x-www-form-urlencoded")) {
                splice(sb, new TreeMap<>(r.formEncoded));
            } else {
                String bodyStr = r.bodyText();
                if (!"".equals(bodyStr)) {
                    Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                    try {
                        Map<String, String> map = gson.fromJson(bodyStr, new TypeToken<TreeMap<String, String>>() {
                        }.getType());
                        splice(sb, (TreeMap<String, String>) map);
                    } catch (JsonSyntaxException e) {
                        // the app skips a body that is not a flat JSON object
                    }
                }
                splice(sb, new TreeMap<>(r.query));
            }
        }
        sb.append("Dingdong-Timestamp=").append(ts).append("#Dingdong-Nonce=").append(nonce);
        String expected = hmacSha256(sb.toString(), SIGN_SECRET);
        if (!expected.equals(sign)) {
            log("sign mismatch for " + r.path + ": signed text " + sb);
            return false;
        }
        return true;
    }

    private static void splice(StringBuilder sb, TreeMap<String, String> m) {
        if (m == null) return;
        for (Map.Entry<String, String> e : m.entrySet()) sb.append(e.getKey()).append('=').append(e.getValue()).append('#');
    }

    static String hmacSha256(String message, String secret) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hs = new StringBuilder();
            for (byte b : mac.doFinal(message.getBytes(StandardCharsets.UTF_8))) hs.append(String.format("%02x", b & 0xFF));
            return hs.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
