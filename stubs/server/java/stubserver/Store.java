// Stand-in for the app's API server, for this machine only: its in-memory store, seeded from
// stubs/server/data.json, with users, tokens, SMS codes, relations and uploaded files.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/** Tables of JSON objects keyed by type, plus the sign-in state. All access is synchronized. */
class Store {

    final String source;
    final String base;
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    /** Non-list sections of data.json (pages, carFirstPage, ...). */
    final JsonObject sections = new JsonObject();
    final Map<String, Object[]> accessTokens = new HashMap<>();   // token -> {userid, expiry ms}
    final Map<String, String> refreshTokens = new HashMap<>();    // refresh token -> userid
    final Map<String, String> smsCodes = new HashMap<>();         // mobile -> code
    final Set<String> relations = new HashSet<>();                // kind|user|object
    final Map<String, Object[]> files = new HashMap<>();          // key -> {bytes, content type}
    private final AtomicLong seq = new AtomicLong(System.currentTimeMillis());

    Store(String base) throws IOException {
        this.base = base;
        File f = dataFile();
        source = f.getPath();
        String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).replace("{BASE}", base);
        JsonObject root = JsonParser.parseString(text).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            if (e.getValue().isJsonArray()) {
                List<JsonObject> list = Collections.synchronizedList(new ArrayList<>());
                for (JsonElement x : e.getValue().getAsJsonArray()) list.add(x.getAsJsonObject());
                tables.put(e.getKey(), list);
            } else {
                sections.add(e.getKey(), e.getValue());
            }
        }
    }

    /** stubserver.data, else stubs/server/data.json in the working directory or one above it. */
    private static File dataFile() throws IOException {
        String prop = System.getProperty("stubserver.data");
        if (prop != null) return new File(prop);
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        for (int i = 0; i < 4 && dir != null; i++, dir = dir.getParentFile()) {
            File f = new File(dir, "stubs/server/data.json");
            if (f.isFile()) return f;
            f = new File(dir, "main/stubs/server/data.json");
            if (f.isFile()) return f;
        }
        throw new IOException("stubs/server/data.json not found; set -Dstubserver.data=<path>");
    }

    synchronized List<JsonObject> t(String name) {
        return tables.computeIfAbsent(name, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    synchronized JsonObject find(String table, String field, String id) {
        if (id == null) return null;
        for (JsonObject o : t(table)) if (o.has(field) && id.equals(str(o, field))) return o;
        return null;
    }

    synchronized List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : t(table)) if (value != null && value.equals(str(o, field))) out.add(o);
        return out;
    }

    synchronized void add(String table, JsonObject o) {
        t(table).add(0, o);
    }

    synchronized boolean remove(String table, String field, String id) {
        return t(table).removeIf(o -> id != null && id.equals(str(o, field)));
    }

    String newId() {
        return Long.toString(seq.incrementAndGet(), 36) + UUID.randomUUID().toString().substring(0, 8);
    }

    static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long num(JsonObject o, String field) {
        try {
            return Long.parseLong(str(o, field));
        } catch (Exception e) {
            return 0;
        }
    }

    static JsonObject copy(JsonObject o) {
        return o == null ? null : o.deepCopy();
    }

    static JsonArray arr(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(o);
        return a;
    }

    // ------------------------------------------------------------ relations (collect, praise, follow, black, sign)

    synchronized boolean rel(String kind, String user, String obj) {
        return relations.contains(kind + "|" + user + "|" + obj);
    }

    /** Sets a relation; returns true when it changed. */
    synchronized boolean setRel(String kind, String user, String obj, boolean on) {
        String k = kind + "|" + user + "|" + obj;
        return on ? relations.add(k) : relations.remove(k);
    }

    synchronized List<String> relObjects(String kind, String user) {
        List<String> out = new ArrayList<>();
        String prefix = kind + "|" + user + "|";
        for (String k : relations) if (k.startsWith(prefix)) out.add(k.substring(prefix.length()));
        return out;
    }

    synchronized List<String> relUsers(String kind, String obj) {
        List<String> out = new ArrayList<>();
        for (String k : relations) {
            String[] p = k.split("\\|", 3);
            if (p[0].equals(kind) && p[2].equals(obj)) out.add(p[1]);
        }
        return out;
    }

    /** Adds delta to a counter field of every stored object whose id field equals id. */
    synchronized void bump(String id, String field, int delta) {
        for (List<JsonObject> list : tables.values()) {
            for (JsonObject o : list) {
                if ((id.equals(str(o, "fId")) || id.equals(str(o, "fColumnId")) || id.equals(str(o, "fHostId"))
                        || id.equals(str(o, "userid"))) && (o.has(field) || delta > 0)) {
                    o.addProperty(field, Math.max(0, num(o, field) + delta));
                }
            }
        }
    }

    // ------------------------------------------------------------ users and tokens

    synchronized JsonObject user(String userid) {
        return find("users", "userid", userid);
    }

    synchronized JsonObject newUser(String type, String name, String mobile, String thirdPartyId) {
        JsonObject u = new JsonObject();
        String id = UUID.randomUUID().toString();
        u.addProperty("userid", id.replace("-", ""));
        u.addProperty("fType", type);
        u.addProperty("fName", name);
        u.addProperty("fPhone", mobile == null ? "" : mobile);
        u.addProperty("fAuthPhone", mobile == null ? "" : mobile);
        u.addProperty("thirdpartyid", thirdPartyId == null ? "" : thirdPartyId);
        u.addProperty("imgIcon", base + "/img/user.png");
        u.addProperty("fSex", "");
        u.addProperty("fBrief", "");
        u.addProperty("fLevel", 1);
        u.addProperty("fScore", 0);
        u.addProperty("fFansCount", 0);
        u.addProperty("fFollowingCount", 0);
        u.addProperty("fCrdate", Routes.now());
        add("users", u);
        return u;
    }

    /** A fresh token pair for the user, in the shape of the app's LoginUserEntity. */
    synchronized JsonObject issueTokens(JsonObject u) {
        String userid = str(u, "userid");
        accessTokens.values().removeIf(v -> v[0].equals(userid) && (long) v[1] < System.currentTimeMillis());
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, new Object[]{userid, System.currentTimeMillis() + ApiServer.TOKEN_TTL_MS});
        refreshTokens.put(refresh, userid);
        JsonObject o = new JsonObject();
        o.addProperty("user_id", userid);
        o.addProperty("access_token", access);
        o.addProperty("refresh_token", refresh);
        o.addProperty("token_type", "bearer");
        o.addProperty("expires_in", ApiServer.TOKEN_TTL_MS / 1000);
        o.addProperty("user_type", str(u, "fType"));
        o.addProperty("user_nickname", str(u, "fName"));
        o.addProperty("user_img", str(u, "imgIcon"));
        o.addProperty("user_level", str(u, "fLevel"));
        o.addProperty("user_authphone", str(u, "fAuthPhone"));
        o.addProperty("tecentSig", ApiServer.hmacSha256(userid, ApiServer.SIGN_SECRET));
        return o;
    }

    /** "ok" with the user, "expired" or "unknown". */
    synchronized Object[] checkToken(String token) {
        Object[] v = accessTokens.get(token);
        if (v == null) return new Object[]{"unknown", null};
        if ((long) v[1] < System.currentTimeMillis()) return new Object[]{"expired", null};
        return new Object[]{"ok", user((String) v[0])};
    }
}
