// Stand-in for the app's API server, for this machine only: the parts beside the JSON API — generated
// audio and images, the upload stand-in and stored files, the web pages, the live provider's open API
// and the AI assistant's chat stream and history.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static stubserver.ApiServer.json;
import static stubserver.ApiServer.log;
import static stubserver.ApiServer.send;
import static stubserver.Store.str;

class Extras {

    private final ApiServer server;
    private final Store s;

    Extras(ApiServer server) {
        this.server = server;
        this.s = server.store;
    }

    /** Handles the non-API paths; false when the path is an API path. */
    boolean handle(String path, ApiServer.Req r) throws IOException {
        if (path.startsWith("media/")) {
            audio(r, path.substring(6));
        } else if (path.startsWith("img/")) {
            image(r, path.substring(4));
        } else if (path.startsWith("files/")) {
            Object[] f;
            synchronized (s) {
                f = s.files.get(ApiServer.decode(path.substring(6)));
            }
            if (f == null) send(r.ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            else send(r.ex, 200, (String) f[1], (byte[]) f[0]);
        } else if (path.equals("qiniu/upload")) {
            upload(r);
        } else if (path.startsWith("app/") || path.startsWith("wx/") || path.equals("favicon.ico")) {
            page(r, path);
        } else if (path.startsWith("openapi/") || path.contains("Passport.Index.")) {
            liveProvider(r, path);
        } else if (path.isEmpty() && "POST".equals(r.method)) {
            chatHistory(r);
        } else if (path.equals("v1/qbot/chat/sse") && r.header("Dingdong-Sign") == null) {
            chatStream(r);
        } else {
            return false;
        }
        return true;
    }

    // ------------------------------------------------------------ generated media

    /** A short mono 8 kHz WAV: a tone whose pitch comes from the name, length from "-<seconds>s" in it (default 3). */
    private void audio(ApiServer.Req r, String name) throws IOException {
        int secs = 3;
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("-(\\d+)s").matcher(name);
        if (m.find()) secs = Math.min(30, Math.max(1, Integer.parseInt(m.group(1))));
        int rate = 8000, n = rate * secs;
        double freq = 220 + Math.abs(name.hashCode() % 440);
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        for (int i = 0; i < n; i++) b.put((byte) (128 + 60 * Math.sin(2 * Math.PI * freq * i / rate)));
        send(r.ex, 200, "audio/wav", b.array());
    }

    /** A small solid PNG; the colour comes from the name. */
    private void image(ApiServer.Req r, String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((Math.abs(name.hashCode()) % 360) / 360f, 0.45f, 0.85f);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        send(r.ex, 200, "image/png", out.toByteArray());
    }

    // ------------------------------------------------------------ uploads

    /** The upload token the app gets from get-qiniu-token: the key it may write, signed. */
    String uploadToken(String key) {
        // The token is only the key, a colon and an HMAC of "upload:" plus the key. This differs
        // from a real Qiniu upload token, which holds an access key, a signature and an encoded
        // upload policy, each separated by a colon.
        return key + ":" + ApiServer.hmacSha256("upload:" + key, ApiServer.SIGN_SECRET);
    }

    String storeFile(String key, byte[] data, String type) {
        synchronized (s) {
            s.files.put(key, new Object[]{data, type == null ? "application/octet-stream" : type});
        }
        return s.base + "/files/" + key;
    }

    private void upload(ApiServer.Req r) throws IOException {
        Map<String, Multipart.Part> parts = r.parts;
        Multipart.Part file = parts == null ? null : parts.get("file");
        String token = r.p("token", "");
        if (file == null || !token.contains(":")) {
            error(r, 400, "file or token missing");
            return;
        }
        String tokenKey = token.substring(0, token.lastIndexOf(':'));
        if (!token.equals(uploadToken(tokenKey))) {
            error(r, 401, "bad token");
            return;
        }
        String key = r.p("key", "");
        if (key.isEmpty()) key = tokenKey.isEmpty() ? s.newId() : tokenKey;
        storeFile(key, file.data, file.contentType);
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        // The "hash" returned here is an HMAC of the file bytes under a fixed key. This differs
        // from Qiniu, which returns its own content etag of the uploaded data as the hash.
        o.addProperty("hash", ApiServer.hmacSha256(new String(file.data, StandardCharsets.ISO_8859_1), "hash"));
        log("stored upload " + key + " (" + file.data.length + " bytes)");
        json(r, 200, o);
    }

    private void error(ApiServer.Req r, int status, String msg) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("error", msg);
        json(r, status, o);
    }

    // ------------------------------------------------------------ web pages

    private void page(ApiServer.Req r, String path) throws IOException {
        JsonObject pages = s.sections.has("pages") ? s.sections.getAsJsonObject("pages") : new JsonObject();
        String html = null;
        if (pages.has(path)) {
            html = pages.get(path).getAsString();
        } else if (path.startsWith("wx/")) {
            // detail pages: /wx/<kind>?id=... or /wx/<kind>/<id>
            String[] seg = path.split("/");
            String kind = seg.length > 1 ? seg[1] : "";
            String id = r.query.containsKey("id") ? r.query.get("id") : seg.length > 2 ? seg[2] : "";
            for (Map.Entry<String, String> e : r.query.entrySet()) if (id.isEmpty() && e.getKey().toLowerCase().endsWith("id")) id = e.getValue();
            JsonObject obj = null;
            for (String t : new String[]{"news", "topics", "activities", "subjects", "sounds", "albums", "works", "lives", "notices"}) {
                obj = s.find(t, "fId", id);
                if (obj != null) break;
            }
            String tpl = pages.has("wx/detail") ? pages.get("wx/detail").getAsString() : "<html><body><h1>{title}</h1><p>{body}</p></body></html>";
            String title = obj == null ? kind : first(obj, "fTitle", "fName", "fMessageTitle");
            String body = obj == null ? "id " + id : first(obj, "fContent", "fTextContent", "fSummary", "fBriefIntroduction", "fMessageContent");
            html = tpl.replace("{title}", esc(title)).replace("{body}", esc(body)).replace("{id}", esc(id)).replace("{kind}", esc(kind));
        }
        if (html == null) {
            send(r.ex, 404, "text/html;charset=UTF-8", "<html><body>404</body></html>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(r.ex, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String first(JsonObject o, String... fields) {
        for (String f : fields) if (str(o, f) != null && !str(o, f).isEmpty()) return str(o, f);
        return "";
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ------------------------------------------------------------ live provider open API (stand-in)

    private void liveProvider(ApiServer.Req r, String path) throws IOException {
        String accessId = System.getProperty("stubserver.aodianyunAccessId", "YOUR_AODIANYUN_ACCESS_ID");
        String accessKey = System.getProperty("stubserver.aodianyunAccessKey", "YOUR_AODIANYUN_ACCESS_KEY");
        JsonObject o = new JsonObject();
        JsonObject data = new JsonObject();
        if (path.endsWith("Passport.Index.generateSign") || path.endsWith("user/access_token")) {
            if (!accessId.equals(r.p("accessId")) || !accessKey.equals(r.p("accessKey"))) {
                o.addProperty("Flag", 101);
                o.addProperty("FlagString", "accessId/accessKey invalid");
                json(r, 200, o);
                return;
            }
            data.addProperty("sign", ApiServer.hmacSha256(accessId + r.p("expireTime", ""), accessKey));
            data.addProperty("access_token", ApiServer.hmacSha256(accessId, accessKey));
        } else if (path.endsWith("Passport.Index.openLogin") || path.endsWith("client/user/login")) {
            String uin = r.p("uin", "");
            data.addProperty("token", ApiServer.hmacSha256(uin + System.currentTimeMillis(), accessKey));
            data.addProperty("tokenKey", "gdy_token");
            data.addProperty("uin", uin);
        } else if (path.endsWith("Passport.Index.openLogout")) {
            data.addProperty("url", r.p("backUrl", ""));
        } else if (path.startsWith("openapi/v1/channel")) {
            JsonObject st = s.find("stations", "fId", r.p("id"));
            data.addProperty("id", r.p("id", ""));
            data.addProperty("title", st == null ? "" : str(st, "fName"));
            data.addProperty("playUrl", st == null ? "" : str(st, "fVideoLiveUrl"));
        }
        o.addProperty("Flag", 100);
        o.addProperty("FlagString", "ok");
        o.add("Data", data);
        o.addProperty("code", 200);
        o.add("data", data);
        json(r, 200, o);
    }

    // ------------------------------------------------------------ AI assistant chat

    /** Streams a reply built from the question as server-sent events (token_stat, then reply chunks). */
    void chatStream(ApiServer.Req r) throws IOException {
        JsonObject q = r.json == null ? new JsonObject() : r.json;
        String question = str(q, "content") == null ? "" : str(q, "content");
        String session = str(q, "session_id") == null ? "" : str(q, "session_id");
        String requestId = str(q, "request_id") == null ? s.newId() : str(q, "request_id");
        String answer = answer(question);
        String questionId = s.newId(), answerId = s.newId();
        record(session, questionId, question, true, "");
        record(session, answerId, answer, false, questionId);
        r.ex.getResponseHeaders().set("Content-Type", "text/event-stream;charset=UTF-8");
        r.ex.sendResponseHeaders(200, 0);
        try (OutputStream os = r.ex.getResponseBody()) {
            JsonObject stat = new JsonObject();
            stat.addProperty("session_id", session);
            stat.addProperty("request_id", requestId);
            stat.addProperty("record_id", answerId);
            stat.addProperty("status_summary", "processing");
            stat.addProperty("status_summary_title", "正在思考");
            stat.addProperty("token_count", question.length());
            event(os, "token_stat", stat);
            JsonObject self = payload(session, requestId, questionId, question, true, true);
            event(os, "reply", self);
            List<String> chunks = new ArrayList<>();
            for (int i = 0; i < answer.length(); i += 6) chunks.add(answer.substring(i, Math.min(answer.length(), i + 6)));
            for (int i = 0; i < chunks.size(); i++) {
                event(os, "reply", payload(session, requestId, answerId, chunks.get(i), false, i == chunks.size() - 1));
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
    }

    /** The reply is built from the question and what the data file knows about its words. */
    private String answer(String question) {
        StringBuilder sb = new StringBuilder("关于“").append(question.trim()).append("”：");
        boolean found = false;
        for (JsonObject k : s.t("aiKnowledge")) {
            for (JsonElement w : k.getAsJsonArray("keywords")) {
                if (question.contains(w.getAsString())) {
                    sb.append(str(k, "answer"));
                    found = true;
                    break;
                }
            }
        }
        if (!found) sb.append("这是本机测试服务器根据您的问题生成的回答。请遵守交通法规，安全驾驶。");
        return sb.toString();
    }

    private static JsonObject payload(String session, String requestId, String recordId, String content, boolean self, boolean fin) {
        JsonObject p = new JsonObject();
        p.addProperty("content", content);
        p.addProperty("session_id", session);
        p.addProperty("request_id", requestId);
        p.addProperty("record_id", recordId);
        p.addProperty("is_from_self", self);
        p.addProperty("is_final", fin);
        p.addProperty("is_llm_generated", !self);
        p.addProperty("from_name", self ? "我" : "AI助手");
        p.addProperty("reply_method", 1);
        p.addProperty("timestamp", System.currentTimeMillis() / 1000);
        return p;
    }

    private static void event(OutputStream os, String name, JsonObject payload) throws IOException {
        JsonObject e = new JsonObject();
        e.addProperty("type", name);
        e.add("payload", payload);
        os.write(("event:" + name + "\ndata:" + e + "\n\n").getBytes(StandardCharsets.UTF_8));
        os.flush();
    }

    private void record(String session, String id, String content, boolean self, String related) {
        JsonObject rec = new JsonObject();
        rec.addProperty("SessionId", session);
        rec.addProperty("RecordId", id);
        rec.addProperty("RelatedRecordId", related);
        rec.addProperty("Content", content);
        rec.addProperty("IsFromSelf", self);
        rec.addProperty("IsLlmGenerated", !self);
        rec.addProperty("FromName", self ? "我" : "AI助手");
        rec.addProperty("Timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        rec.addProperty("Type", 5);
        s.t("chatRecords").add(rec);
    }

    /** GetMsgRecord: the last Count records of the session, oldest first, under "Response". */
    private void chatHistory(ApiServer.Req r) throws IOException {
        JsonObject q = r.json == null ? new JsonObject() : r.json;
        String session = str(q, "SessionId") == null ? "" : str(q, "SessionId");
        int count = q.has("Count") ? q.get("Count").getAsInt() : 10;
        List<JsonObject> recs = s.where("chatRecords", "SessionId", session);
        recs = recs.subList(Math.max(0, recs.size() - count), recs.size());
        JsonObject resp = new JsonObject();
        resp.add("Records", Store.arr(recs));
        resp.addProperty("SessionDisassociatedTimestamp", "");
        resp.addProperty("RequestId", s.newId());
        JsonObject o = new JsonObject();
        o.add("Response", resp);
        json(r, 200, o);
    }
}
