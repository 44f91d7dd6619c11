// Stand-in for the app's API server, for this machine only: the route table. Each handler computes
// its answer from the store and the request; writes change the store so that later reads show them.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import static stubserver.ApiServer.envelope;
import static stubserver.ApiServer.fail;
import static stubserver.ApiServer.json;
import static stubserver.ApiServer.log;
import static stubserver.ApiServer.ok;
import static stubserver.Store.arr;
import static stubserver.Store.copy;
import static stubserver.Store.num;
import static stubserver.Store.str;

class Routes {

    interface H {
        void h(ApiServer.Req r) throws IOException;
    }

    private final ApiServer server;
    private final Store s;
    private final Extras extras;
    private final Map<String, H> api = new HashMap<>();
    /** v1 writes that a guest may not make: answered with 099033 (the app sends the user to login). */
    private static final Set<String> LOGIN_ONLY = new HashSet<>(Arrays.asList(
            "v1/comment", "v1/topic", "v1/send-gift", "v1/rob-fudai", "v1/sign", "v1/update-user-info",
            "v1/new-report-record", "v1/sign-activity", "v1/activity-work", "v1/vote-activity-work",
            "v1/like", "v1/add-black", "v1/live-topic", "v1/praise"));

    Routes(ApiServer server) {
        this.server = server;
        this.s = server.store;
        this.extras = new Extras(server);
        registerAuth();
        registerRadio();
        registerAlbums();
        registerUser();
        registerSocial();
        registerMisc();
    }

    private void on(String paths, H h) {
        for (String p : paths.trim().split("\\s+")) api.put(p, h);
    }

    /** Times are epoch milliseconds, as the beans' fCrdate/fLikeTime/... fields hold them. */
    static long now() {
        return System.currentTimeMillis();
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    // ================================================================ dispatch

    void dispatch(ApiServer.Req r) throws IOException {
        String path = r.path.startsWith("/") ? r.path.substring(1) : r.path;
        if (extras.handle(path, r)) return;
        H h = api.get(path);
        if (h == null) {
            json(r, 404, envelope("1", "no such api: " + path, null));
            return;
        }
        if (ApiServer.CHECK_SIGN && !ApiServer.signOk(r)) {
            json(r, 400, envelope("099010", "签名校验失败", null));
            return;
        }
        boolean authPath = path.startsWith("authentication/") || path.startsWith("oauth/");
        String token = ApiServer.bearer(r);
        if (token != null && !token.isEmpty() && !"null".equals(token)) {
            Object[] c = s.checkToken(token);
            if ("ok".equals(c[0]) && c[1] != null) {
                r.user = (JsonObject) c[1];
            } else if (!authPath) {
                log("token " + c[0] + ": " + token);
                json(r, 401, envelope("099032", "登录过期请重新登录！", null));
                return;
            }
        } else if (r.header("Authorization") != null && r.header("Authorization").startsWith("Basic") && !ApiServer.isClient(r)) {
            json(r, 401, envelope("099001", "客户端认证失败", null));
            return;
        }
        if (r.user == null && !authPath && !path.startsWith("public/")) {
            json(r, 401, envelope("099032", "请先登录", null));
            return;
        }
        if (r.user == null && authPath && !ApiServer.isClient(r)) {
            json(r, 401, envelope("099001", "客户端认证失败", null));
            return;
        }
        if (LOGIN_ONLY.contains(path) && (r.user == null || "0".equals(str(r.user, "fType")))) {
            fail(r, "099033", "请先登录");
            return;
        }
        h.h(r);
    }

    // ================================================================ helpers

    /** Pages a list: pagenum/pagesize (or from/size), else a time/order cursor with num. */
    static List<JsonObject> page(List<JsonObject> list, ApiServer.Req r, String cursorField) {
        int size = r.i("pagesize", r.i("size", r.i("num", r.i("Count", 20))));
        if (size <= 0) size = 20;
        List<JsonObject> src = new ArrayList<>(list);
        if (r.p("pagenum") != null) {
            int from = Math.max(0, (r.i("pagenum", 1) - 1) * size);
            return src.subList(Math.min(from, src.size()), Math.min(from + size, src.size()));
        }
        if (r.p("from") != null) {
            int from = Math.max(0, r.i("from", 0));
            return src.subList(Math.min(from, src.size()), Math.min(from + size, src.size()));
        }
        String cursor = null;
        for (String c : new String[]{"timestamp", "checktimestamp", "endtimestamp", "createtimestamp", "signtimestamp", "liketimestamp", "orderno"}) {
            String v = r.p(c);
            if (v != null && !v.isEmpty() && !"0".equals(v)) cursor = v;
        }
        List<JsonObject> out = new ArrayList<>();
        boolean passed = cursor == null;
        for (JsonObject o : src) {
            if (out.size() >= size) break;
            if (!passed) {
                // the cursor is the sort value (or id) of the last item the app has
                String v = cursorField == null ? null : str(o, cursorField);
                if (cursor.equals(v) || cursor.equals(str(o, "fId"))) {
                    passed = true;
                    continue;
                }
                if (v != null && before(v, cursor)) passed = true; else continue;
            }
            out.add(o);
        }
        return out;
    }

    /** Numeric order when both are numbers (times, order numbers), else text order. */
    static boolean before(String v, String cursor) {
        try {
            return Long.parseLong(v) < Long.parseLong(cursor);
        } catch (NumberFormatException e) {
            return v.compareTo(cursor) < 0;
        }
    }

    static List<JsonObject> sortedDesc(List<JsonObject> list, String field) {
        List<JsonObject> l = new ArrayList<>(list);
        l.sort((a, b) -> before(String.valueOf(str(a, field)), String.valueOf(str(b, field))) ? 1
                : before(String.valueOf(str(b, field)), String.valueOf(str(a, field))) ? -1 : 0);
        return l;
    }

    /** A copy with the reader's relations filled in and host ids expanded. */
    JsonObject view(JsonObject o, String uid) {
        JsonObject c = copy(o);
        if (c == null) return null;
        String id = str(c, "fId");
        String col = str(c, "fColumnId");
        if (id != null || col != null) {
            c.addProperty("isCollect", s.rel("collect", uid, id) || s.rel("collect", uid, col));
            c.addProperty("isPraise", s.rel("praise", uid, id));
        }
        String host = str(c, "fHostId");
        if (host != null) c.addProperty("isLike", s.rel("like", uid, host));
        if (c.has("hostIds")) {
            JsonArray hosts = new JsonArray();
            for (JsonElement h : c.getAsJsonArray("hostIds")) {
                JsonObject ho = s.find("hosts", "fHostId", h.getAsString());
                if (ho != null) hosts.add(view(ho, uid));
            }
            c.add("hosts", hosts);
            c.remove("hostIds");
        }
        String creator = str(c, "fCreateUserid");
        if (creator != null) c.addProperty("isLikeCreateUser", s.rel("like", uid, creator));
        // topics and comments pass review when written: the app pages and dates them by fCheckTime
        if (c.has("fCheckStatus") && !c.has("fCheckTime") && c.has("fCrdate")) c.add("fCheckTime", c.get("fCrdate"));
        // the short-video pages show (and count praises on) fLikeNumFake, the like count as displayed
        if (c.has("fLikeNum") && !c.has("fLikeNumFake")) c.add("fLikeNumFake", c.get("fLikeNum"));
        return c;
    }

    JsonArray views(List<JsonObject> list, String uid) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(view(o, uid));
        return a;
    }

    JsonObject userInfo(JsonObject u, String reader) {
        JsonObject c = copy(u);
        c.remove("password");
        String uid = str(u, "userid");
        c.addProperty("fFollowingCount", s.relObjects("like", uid).size());
        c.addProperty("fFansCount", s.relUsers("like", uid).size() + (int) num(s.find("hosts", "fHostId", uid), "fFansCount"));
        c.addProperty("isLike", s.rel("like", reader, uid));
        JsonObject ord = new JsonObject();
        List<JsonObject> cols = new ArrayList<>();
        for (String id : s.relObjects("collect", uid)) {
            JsonObject col = s.find("columns", "fColumnId", id);
            if (col != null) cols.add(col);
        }
        ord.add("columnList", views(cols, uid));
        ord.addProperty("columnNum", cols.size());
        List<JsonObject> topics = s.where("topics", "fCreateUserid", uid);
        JsonArray topicList = views(topics, uid);
        // UserInfoDataEntity.TopicListBean reads fCheckTime as an int: seconds here
        for (JsonElement t : topicList) {
            if (t.getAsJsonObject().has("fCheckTime")) t.getAsJsonObject().addProperty("fCheckTime", num(t.getAsJsonObject(), "fCheckTime") / 1000);
        }
        ord.add("topicList", topicList);
        ord.addProperty("topicNum", topics.size());
        long likes = 0;
        for (JsonObject t : topics) likes += num(t, "fLikeNum");
        c.addProperty("topicLikeNum", likes);
        List<JsonObject> stars = new ArrayList<>();
        for (String id : s.relObjects("like", uid)) {
            JsonObject h = s.find("hosts", "fHostId", id);
            if (h != null) stars.add(h);
        }
        ord.add("zhuBoList", views(stars, uid));
        ord.addProperty("zhuBoNum", stars.size());
        c.add("ordinaryUserInfo", ord);
        if ("30".equals(str(u, "fType"))) {
            JsonObject zb = new JsonObject();
            List<JsonObject> albums = s.where("albums", "fCreateUserid", uid);
            zb.add("albumList", views(albums, uid));
            zb.addProperty("albumNum", albums.size());
            zb.add("columnList", new JsonArray());
            zb.addProperty("columnNum", 0);
            zb.add("topicList", views(topics, uid));
            zb.addProperty("topicNum", topics.size());
            c.add("zhuBoUserInfo", zb);
        }
        return c;
    }

    /** A station in the shape of RadioEntity.DataBean, with its columns. */
    JsonObject station(JsonObject st, String uid) {
        JsonObject c = view(st, uid);
        c.add("columns", views(s.where("columns", "fMediaId", str(st, "fId")), uid));
        return c;
    }

    static boolean liveNow(JsonObject col) {
        String start = str(col, "fStartTime"), end = str(col, "fEndTime");
        if (start == null || end == null) return false;
        String cur = new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date());
        return start.compareTo(cur) <= 0 && end.compareTo(cur) >= 0;
    }

    /** Today's programmes of a station (from its columns' time slots), in ColumnEntity shape. */
    JsonArray programs(String mediaId, String uid) {
        JsonArray a = new JsonArray();
        String day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        JsonObject st = s.find("stations", "fId", mediaId);
        List<JsonObject> cols = new ArrayList<>(s.where("columns", "fMediaId", mediaId));
        cols.sort(Comparator.comparing(o -> String.valueOf(str(o, "fStartTime"))));
        for (JsonObject col : cols) {
            JsonObject p = view(col, uid);
            p.addProperty("fProgramId", str(col, "fColumnId") + "-" + day);
            p.addProperty("fId", str(col, "fColumnId") + "-" + day);
            p.addProperty("isLive", liveNow(col));
            p.addProperty("onPlaying", liveNow(col));
            p.addProperty("fPresentTime", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
            if (st != null) {
                p.addProperty("fOtherAudioLiveUrl", str(st, "fOtherAudioLiveUrl"));
                p.addProperty("fVideoLiveUrl", str(st, "fVideoLiveUrl"));
                p.addProperty("fIosVideoLiveUrl", str(st, "fIosVideoLiveUrl"));
                p.addProperty("fLiveSwitch", num(st, "fLiveSwitch"));
                p.addProperty("fChatRoomId", str(st, "fChatRoomId"));
            }
            a.add(p);
        }
        return a;
    }

    /** Sounds of an album in album order. */
    List<JsonObject> albumSounds(String albumId) {
        List<JsonObject> l = new ArrayList<>(s.where("sounds", "fAlbumId", albumId));
        l.sort(Comparator.comparingLong(o -> num(o, "fOrderNo")));
        return l;
    }

    JsonObject albumInfo(JsonObject album, String uid) {
        JsonObject a = view(album, uid);
        a.addProperty("fSoundNum", albumSounds(str(album, "fId")).size());
        return a;
    }

    String uid(ApiServer.Req r) {
        return r.userId();
    }

    // ================================================================ sign-in

    private void registerAuth() {
        on("authentication/thirdpartyid", r -> {
            String third = r.p("thirdpartyid", "");
            String type = r.p("thirdpartytype", "0");
            JsonObject u = third.isEmpty() ? null : s.find("users", "thirdpartyid", third);
            if (u == null) {
                u = s.newUser("0".equals(type) ? "0" : "1", r.p("thirdpartyname", "游客"), null, third);
                if (!"0".equals(type)) u.addProperty("thirdpartytype", type);
                log("new " + ("0".equals(type) ? "guest" : "third-party user") + " " + str(u, "userid"));
            }
            ok(r, s.issueTokens(u));
        });
        on("authentication/smscode", r -> {
            String mobile = r.p("mobile", "");
            if (!mobile.matches("1\\d{10}")) {
                fail(r, "000002", "手机号格式不正确");
                return;
            }
            boolean known = s.find("users", "fPhone", mobile) != null;
            if ("1".equals(r.p("type")) && known) {
                fail(r, "000005", "该手机号已注册");
                return;
            }
            if ("2".equals(r.p("type")) && !known) {
                fail(r, "000006", "该手机号未注册");
                return;
            }
            String code = String.format("%06d", new Random().nextInt(1000000));
            synchronized (s) {
                s.smsCodes.put(mobile, code);
            }
            log("SMS code for " + mobile + ": " + code);
            JsonObject d = new JsonObject();
            d.addProperty("effectiveTime", 300);
            JsonObject mi = new JsonObject();
            mi.addProperty("isValid", true);
            mi.addProperty("isUser", s.find("users", "fPhone", mobile) != null);
            d.add("mobileInfo", mi);
            ok(r, d);
        });
        on("authentication/mobile", r -> {
            String mobile = r.p("mobile", "");
            String code = r.p("smscode", "");
            if (!takeCode(mobile, code)) {
                fail(r, "000003", "验证码错误或已失效");
                return;
            }
            JsonObject u = s.find("users", "fPhone", mobile);
            if (u == null) u = s.newUser("1", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)), mobile, null);
            ok(r, s.issueTokens(u));
        });
        on("authentication/login", r -> {
            JsonObject u = s.find("users", "fPhone", r.p("username", ""));
            if (u == null || !r.p("password", "").equals(str(u, "password"))) {
                fail(r, "000004", "用户名或密码错误");
                return;
            }
            ok(r, s.issueTokens(u));
        });
        on("authentication/check-phone", r -> {
            JsonObject d = new JsonObject();
            d.addProperty("isValid", r.p("mobile", "").matches("1\\d{10}"));
            d.addProperty("isUser", s.find("users", "fPhone", r.p("mobile")) != null);
            ok(r, d);
        });
        on("authentication/mobile-sign-up", r -> {
            String mobile = r.p("mobile", "");
            if (!takeCode(mobile, r.p("smscode", ""))) {
                fail(r, "000003", "验证码错误或已失效");
                return;
            }
            if (s.find("users", "fPhone", mobile) != null) {
                fail(r, "000005", "该手机号已注册");
                return;
            }
            JsonObject u = s.newUser("1", r.p("nickname", "用户"), mobile, null);
            u.addProperty("password", r.p("password", ""));
            ok(r, s.issueTokens(u));
        });
        on("authentication/change-password", r -> {
            JsonObject u = s.find("users", "fPhone", r.p("mobile", ""));
            if (u == null || !takeCode(r.p("mobile", ""), r.p("smscode", ""))) {
                fail(r, "000003", "验证码错误或已失效");
                return;
            }
            u.addProperty("password", r.p("password", ""));
            ok(r, null);
        });
        on("oauth/token", r -> {
            String userid;
            synchronized (s) {
                userid = s.refreshTokens.get(r.p("refresh_token", ""));
            }
            JsonObject u = s.user(userid);
            if (!"refresh_token".equals(r.p("grant_type")) || u == null) {
                fail(r, "099015", "刷新令牌无效");
                return;
            }
            ok(r, s.issueTokens(u));
        });
    }

    /** A code is accepted once. */
    private boolean takeCode(String mobile, String code) {
        synchronized (s) {
            if (code.isEmpty() || !code.equals(s.smsCodes.get(mobile))) return false;
            s.smsCodes.remove(mobile);
            return true;
        }
    }

    // ================================================================ radio, live, programmes

    private void registerRadio() {
        on("public/v1/radiostation-firstpage public/v1/all-medias", r -> {
            JsonArray a = new JsonArray();
            List<JsonObject> st = new ArrayList<>(s.t("stations"));
            st.sort(Comparator.comparingLong(o -> num(o, "fOrderNo")));
            for (JsonObject o : st) a.add(station(o, uid(r)));
            ok(r, a);
        });
        on("public/v1/media-firstpage", r -> {
            JsonObject st = s.find("stations", "fId", r.p("mediaid"));
            if (st == null) {
                fail(r, "000404", "频率不存在");
                return;
            }
            JsonObject d = station(st, uid(r));
            JsonArray hosts = new JsonArray();
            Set<String> seen = new HashSet<>();
            for (JsonElement c : d.getAsJsonArray("columns")) {
                JsonArray hs = c.getAsJsonObject().getAsJsonArray("hosts");
                if (hs != null) for (JsonElement h : hs) if (seen.add(str(h.getAsJsonObject(), "fHostId"))) hosts.add(h);
            }
            d.add("hosts", hosts);
            ok(r, d);
        });
        on("public/v1/oneday-programs", r -> ok(r, programs(r.p("mediaid", r.p("id")), uid(r))));
        on("public/v1/host-list", r -> {
            List<JsonObject> hosts = new ArrayList<>();
            Set<String> seen = new HashSet<>();
            for (JsonObject c : s.where("columns", "fMediaId", r.p("mediaid")))
                if (c.has("hostIds")) for (JsonElement h : c.getAsJsonArray("hostIds")) {
                    JsonObject ho = s.find("hosts", "fHostId", h.getAsString());
                    if (ho != null && seen.add(h.getAsString())) hosts.add(ho);
                }
            ok(r, views(hosts, uid(r)));
        });
        on("public/v1/host-new-list public/v1/gz-recommend-host-list", r -> ok(r, views(s.t("hosts"), uid(r))));
        on("public/v1/column-info", r -> {
            JsonObject col = s.find("columns", "fColumnId", r.p("columnid"));
            if (col == null) {
                fail(r, "000404", "栏目不存在");
                return;
            }
            JsonObject d = view(col, uid(r));
            JsonObject st = s.find("stations", "fId", str(col, "fMediaId"));
            if (st != null) {
                d.addProperty("fMediaName", str(st, "fName"));
                for (String f : new String[]{"fChatRoomId", "fIosAudioLiveUrl", "fVideoLiveUrl", "fOtherAudioLiveUrl"})
                    d.addProperty(f, str(st, f));
            }
            d.addProperty("isLive", liveNow(col));
            d.addProperty("isManager", r.user != null && s.rel("manager", uid(r), str(col, "fColumnId")));
            for (JsonElement p : programs(str(col, "fMediaId"), uid(r))) {
                JsonObject po = p.getAsJsonObject();
                if (str(col, "fColumnId").equals(str(po, "fColumnId"))) d.add("currentLiveProgram", po);
            }
            ok(r, d);
        });
        on("public/v1/column-programs", r -> {
            List<JsonObject> l = sortedDesc(s.where("reviews", "fColumnId", r.p("columnid")), "fShowTime");
            ok(r, views(page(l, r, "fShowTime"), uid(r)));
        });
        on("public/v1/program-info", r -> {
            JsonObject p = s.find("reviews", "fProgramId", r.p("programid", r.p("id")));
            if (p == null) {
                fail(r, "000404", "节目不存在");
                return;
            }
            JsonObject v = view(p, uid(r));
            v.addProperty("fPhone", str(s.find("columns", "fColumnId", str(p, "fColumnId")), "fPhone"));
            v.addProperty("fMediaName", str(s.find("stations", "fId", str(p, "fMediaId")), "fName"));
            v.add("commentUsers", commentUsers(str(p, "fId")));
            ok(r, v);
        });
        on("public/v1/get-live public/v1/get-live-detail", r -> {
            JsonObject l = s.find("lives", "fId", r.p("id"));
            if (l == null) {
                fail(r, "000404", "直播不存在");
                return;
            }
            ok(r, view(l, uid(r)));
        });
        on("public/v1/get-live-list", r -> {
            JsonObject d = new JsonObject();
            JsonArray top = new JsonArray(), unEnded = new JsonArray(), ended = new JsonArray();
            for (JsonObject l : sortedDesc(s.t("lives"), "fLiveStarttime")) {
                JsonObject v = view(l, uid(r));
                if (num(l, "fIsOnTop") == 1) top.add(v);
                else if (num(l, "fLiveEndtime") > now()) unEnded.add(v);
                else ended.add(v);
            }
            d.add("top", top);
            d.add("unEnded", unEnded);
            d.add("ended", ended);
            ok(r, d);
        });
        on("public/v1/program-live-topic", r -> {
            // the live room reads one TopicEntity: the topic bound to the programme last, or none
            List<JsonObject> l = new ArrayList<>(s.where("topics", "fLiveProgramId", r.p("programid")));
            // a programme id is "<column id>-<yyyyMMdd>" (programs()): topics bound to its column's live
            l.addAll(s.where("topics", "fLiveColumnId", r.p("columnid", r.p("programid", "").replaceAll("-\\d{8}$", ""))));
            ok(r, l.isEmpty() ? null : view(l.get(0), uid(r)));
        });
        on("v1/live-topic v1/un-live-topic", r -> {
            JsonObject t = s.find("topics", "fId", r.p("topicid"));
            if (t == null) {
                fail(r, "000404", "话题不存在");
                return;
            }
            boolean live = !r.path.endsWith("un-live-topic");
            if (!live) t.remove("fLiveProgramId");
            else t.addProperty("fLiveProgramId", r.p("programid", ""));
            if (live) t.addProperty("fLiveColumnId", r.p("columnid", "")); else t.remove("fLiveColumnId");
            t.addProperty("fTopicType", live ? 1 : 0);
            ok(r, null);
        });
        on("public/v1/get-tecent-usersig public/v1/get-tecent-usersig-new", r ->
                ok(r, new com.google.gson.JsonPrimitive(ApiServer.hmacSha256(r.p("userid", uid(r)), ApiServer.SIGN_SECRET))));
        on("public/v1/get-newest-fudai-info", r -> {
            JsonObject fd = null;
            for (JsonObject f : s.where("fudai", "fMediaId", r.p("mediaId"))) fd = f;
            if (fd == null) {
                ok(r, null);
                return;
            }
            JsonObject d = new JsonObject();
            d.add("fudai", copy(fd));
            // the live rooms show the bag only while amount is -1: this user has not grabbed it yet
            // (and some is left); else the amount the user grabbed
            List<JsonObject> grabs = s.where("fudaiGrabs", "fudaiId", str(fd, "fId"));
            int amount = grabs.size() < num(fd, "fTotal") ? -1 : 0;
            for (JsonObject g : grabs)
                if (r.p("userId", uid(r)).equals(str(g, "userid"))) amount = (int) num(g, "amount");
            d.addProperty("amount", amount);
            ok(r, d);
        });
        on("v1/rob-fudai", r -> {
            JsonObject fd = s.find("fudai", "fId", r.p("fudaiId"));
            if (fd == null) {
                fail(r, "000404", "福袋不存在");
                return;
            }
            String u = uid(r);
            int grabbed = 0;
            synchronized (s) {
                for (JsonObject g : s.where("fudaiGrabs", "fudaiId", str(fd, "fId"))) if (u.equals(str(g, "userid"))) grabbed = (int) num(g, "amount");
                if (grabbed == 0 && s.where("fudaiGrabs", "fudaiId", str(fd, "fId")).size() < num(fd, "fTotal")) {
                    grabbed = (int) Math.max(1, num(fd, "fCredits") / Math.max(1, num(fd, "fTotal")));
                    JsonObject g = new JsonObject();
                    g.addProperty("fudaiId", str(fd, "fId"));
                    g.addProperty("userid", u);
                    g.addProperty("nickName", str(r.user, "fName"));
                    g.addProperty("amount", grabbed);
                    s.add("fudaiGrabs", g);
                    r.user.addProperty("fScore", num(r.user, "fScore") + grabbed);
                }
            }
            ok(r, new com.google.gson.JsonPrimitive(grabbed));
        });
        on("public/v1/get-all-fudai-robbed", r -> ok(r, arr(s.where("fudaiGrabs", "fudaiId", r.p("fudaiId")))));
        on("public/v1/get-popup-window", r -> {
            JsonObject ad = null;
            for (JsonObject a : s.t("ads")) {
                if (!String.valueOf(r.p("position", "")).equals(str(a, "position"))) continue;
                String media = str(a, "fMediaId");
                if (media == null || media.equals(r.p("mediaid"))) ad = a;
            }
            if (ad == null) {
                // AdUtil.showAD reads data without a null check: no ad is an object without fIcon
                ok(r, new JsonObject());
                return;
            }
            JsonObject d = copy(ad);
            d.addProperty("fLogId", s.newId());
            ok(r, d);
        });
        on("public/v1/update-popup-clickstatus", r -> {
            JsonObject c = new JsonObject();
            c.addProperty("logid", r.p("logid", ""));
            c.addProperty("userid", uid(r));
            c.addProperty("fCrdate", now());
            s.add("adClicks", c);
            ok(r, null);
        });
        on("v1/get-gifts", r -> {
            JsonObject d = new JsonObject();
            d.addProperty("fScore", r.user == null ? 0 : num(r.user, "fScore"));
            d.add("gifts", arr(s.t("gifts")));
            ok(r, d);
        });
        on("v1/send-gift", r -> {
            JsonObject g = s.find("gifts", "fId", r.p("giftid"));
            int n = Math.max(1, r.i("num", 1));
            if (g == null) {
                fail(r, "000404", "礼物不存在");
                return;
            }
            long cost = num(g, "fPoint") * n;
            synchronized (s) {
                if (num(r.user, "fScore") < cost) {
                    fail(r, "000010", "积分不足");
                    return;
                }
                r.user.addProperty("fScore", num(r.user, "fScore") - cost);
                JsonObject rec = new JsonObject();
                rec.addProperty("fId", s.newId());
                rec.addProperty("fUserid", uid(r));
                rec.addProperty("fTaskId", "gift");
                rec.addProperty("fDesc", "赠送" + str(g, "fName") + "x" + n);
                rec.addProperty("fPoint", -cost);
                rec.addProperty("fCrdate", now());
                s.add("pointRecords", rec);
            }
            s.bump(r.p("touserid", ""), "fGiftNum", n);
            ok(r, null);
        });
    }

    // ================================================================ albums and sounds

    private void registerAlbums() {
        on("public/v1/album-catagory", r -> ok(r, arr(s.t("categories"))));
        on("public/v1/albums-of-category", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject a : sortedDesc(s.t("albums"), "fCrdate")) {
                String cat = r.p("category", "");
                JsonObject c = a.getAsJsonObject("category");
                if (cat.isEmpty() || (c != null && cat.equals(str(c, "fDictionaryKey")))) l.add(a);
            }
            JsonArray out = new JsonArray();
            for (JsonObject a : page(l, r, "fCrdate")) out.add(albumInfo(a, uid(r)));
            ok(r, out);
        });
        on("public/v1/sounds-of-album", r -> {
            JsonObject album = s.find("albums", "fId", r.p("id"));
            if (album == null) {
                fail(r, "000404", "专辑不存在");
                return;
            }
            List<JsonObject> sounds = albumSounds(str(album, "fId"));
            if ("1".equals(r.p("sort"))) java.util.Collections.reverse(sounds);
            JsonObject d = new JsonObject();
            if ("1".equals(r.p("needalbuminfo"))) d.add("albuminfo", albumInfo(album, uid(r)));
            r.query.put("pagesize", r.p("pagesize", "20"));
            d.add("sounds", soundViews(page(sounds, r, null), album, uid(r)));
            d.addProperty("total", sounds.size());
            ok(r, d);
        });
        on("public/v1/sounds-near", r -> {
            String id = r.p("id", "");
            JsonObject core = s.find("sounds", "fId", id);
            JsonObject album = s.find("albums", "fId", core != null ? str(core, "fAlbumId") : id);
            if (album == null) {
                fail(r, "000404", "专辑不存在");
                return;
            }
            List<JsonObject> sounds = albumSounds(str(album, "fId"));
            int n = Math.max(1, r.i("num", 20));
            boolean include = !"0".equals(r.p("include"));
            int at = core == null ? 0 : sounds.indexOf(core);
            List<JsonObject> out;
            if (r.i("position", 0) == 1) {   // forward: the page before the core sound
                int end = core == null ? 0 : (include ? at + 1 : at);
                out = sounds.subList(Math.max(0, end - n), end);
            } else {                          // backward: the core sound and those after it
                int from = core == null ? 0 : (include ? at : at + 1);
                out = sounds.subList(Math.min(from, sounds.size()), Math.min(from + n, sounds.size()));
            }
            JsonObject d = new JsonObject();
            if ("1".equals(r.p("needalbuminfo"))) d.add("albuminfo", albumInfo(album, uid(r)));
            d.add("sounds", soundViews(out, album, uid(r)));
            d.addProperty("total", sounds.size());
            ok(r, d);
        });
        on("public/v1/sound", r -> {
            JsonObject so = s.find("sounds", "fId", r.p("soundid", r.p("id")));
            if (so == null) {
                fail(r, "000404", "声音不存在");
                return;
            }
            JsonObject v = view(so, uid(r));
            JsonObject album = s.find("albums", "fId", str(so, "fAlbumId"));
            if (album != null) {
                v.addProperty("fAlbumName", str(album, "fName"));
                v.add("albuminfo", albumInfo(album, uid(r)));
                if (!v.has("hosts")) v.add("hosts", v.getAsJsonObject("albuminfo").get("hosts"));
            }
            v.add("commentUsers", commentUsers(str(so, "fId")));
            ok(r, v);
        });
        on("public/v1/group-sounds", r -> {
            List<JsonObject> l = new ArrayList<>(s.where("sounds", "fGroupId", r.p("groupid")));
            l.sort(Comparator.comparingLong(o -> num(o, "fOrderNo")));
            ok(r, soundViews(page(l, r, "fOrderNo"), null, uid(r)));
        });
        on("public/v1/plus-num", r -> {
            String id = r.p("objectid", r.p("id", ""));
            String field = "2".equals(r.p("opertype")) ? "fShareNum" : "3".equals(r.p("opertype")) ? "fDownloadNum" : "fPlayNum";
            s.bump(id, field, 1);
            ok(r, null);
        });
    }

    JsonArray soundViews(List<JsonObject> sounds, JsonObject album, String uid) {
        JsonArray a = new JsonArray();
        for (JsonObject so : sounds) {
            JsonObject v = view(so, uid);
            JsonObject al = album != null ? album : s.find("albums", "fId", str(so, "fAlbumId"));
            if (al != null) v.addProperty("fAlbumName", str(al, "fName"));
            a.add(v);
        }
        return a;
    }

    // ================================================================ users, points, tasks, listening

    private void registerUser() {
        on("public/v1/get-user-info", r -> {
            if (r.user == null) {
                json(r, 401, envelope("099032", "请先登录", null));
                return;
            }
            ok(r, userInfo(r.user, uid(r)));
        });
        on("public/v1/get-other-user-info", r -> {
            String id = r.p("id", r.p("userid"));
            JsonObject u = s.user(id);
            if (u == null) {
                JsonObject h = s.find("hosts", "fHostId", id);
                if (h == null) {
                    fail(r, "000404", "用户不存在");
                    return;
                }
                u = new JsonObject();
                u.addProperty("userid", id);
                u.addProperty("fName", str(h, "fHostName"));
                u.addProperty("imgIcon", str(h, "imgIcon"));
                u.addProperty("fBrief", str(h, "fHostDetail"));
                u.addProperty("fLevel", num(h, "fLevel"));
                u.addProperty("fType", "30");
            }
            JsonObject info = userInfo(u, r.user == null ? "" : str(r.user, "userid"));
            info.add("medals", badges(id)); // OtherUserInfoEntity.medals: the profile's badge strip
            ok(r, info);
        });
        on("v1/update-user-info", r -> {
            JsonObject u = r.user;
            JsonObject b = r.json != null ? r.json : new JsonObject();
            for (Map.Entry<String, String> e : r.form.entrySet()) b.addProperty(e.getKey(), e.getValue());
            for (Map.Entry<String, JsonElement> e : b.entrySet()) {
                String k = e.getKey();
                if (k.equals("userid") || k.equals("fType") || k.equals("password")) continue;
                String key = k.startsWith("f") || k.equals("imgIcon") ? k
                        : "nickname".equals(k) || "name".equals(k) ? "fName"
                        : "headimg".equals(k) || "icon".equals(k) || "img".equals(k) ? "imgIcon"
                        : "f" + Character.toUpperCase(k.charAt(0)) + k.substring(1);
                u.add(key, e.getValue());
            }
            s.setRel("task", uid(r), "4|", true); // the new-user profile task (type 4), done for good
            ok(r, userInfo(u, uid(r)));
        });
        on("v1/bind-account", r -> {
            String mobile = r.p("mobile", "");
            // a number an account holds moves only with that account's password (the change-phone screen asks for it)
            JsonObject holder = mobile.isEmpty() ? null : s.find("users", "fPhone", mobile);
            if (holder != null && !r.p("password", "").equals(str(holder, "password"))) {
                fail(r, "000004", "该手机号已注册，密码错误");
                return;
            }
            if (!mobile.isEmpty() && !takeCode(mobile, r.p("smscode", ""))) {
                fail(r, "000003", "验证码错误或已失效");
                return;
            }
            if (!mobile.isEmpty()) {
                if (holder != null) {
                    holder.addProperty("fPhone", "");
                    holder.addProperty("fAuthPhone", "");
                }
                r.user.addProperty("fPhone", mobile);
                r.user.addProperty("fAuthPhone", mobile);
            }
            String type = r.p("thirdpartytype", "");
            if ("1".equals(type)) r.user.addProperty("fQqName", r.p("thirdpartyname", ""));
            if ("2".equals(type)) r.user.addProperty("fWechatName", r.p("thirdpartyname", ""));
            ok(r, null);
        });
        on("v1/unbind-account", r -> {
            String type = r.p("thirdpartytype", "");
            r.user.remove("1".equals(type) ? "fQqName" : "2".equals(type) ? "fWechatName" : "fSinaWeiboName");
            ok(r, null);
        });
        on("v1/cancel-account", r -> {
            s.remove("users", "userid", uid(r));
            synchronized (s) {
                s.accessTokens.values().removeIf(v -> v[0].equals(uid(r)));
            }
            ok(r, null);
        });
        on("public/v1/get-app-version-info", r -> {
            JsonObject v = s.find("versions", "type", r.p("type", "101"));
            if (v == null) {
                fail(r, "000404", "无版本信息");
                return;
            }
            ok(r, copy(v));
        });
        on("v1/listen-record", r -> {
            // recordList = "0000|<total seconds>,<album or media id>|<seconds>,..."
            for (String item : r.p("recordList", "").split(",")) {
                String[] kv = item.trim().split("\\|");
                if (kv.length != 2) continue;
                long secs;
                try {
                    secs = Long.parseLong(kv[1].trim());
                } catch (NumberFormatException e) {
                    continue;
                }
                JsonObject rec = new JsonObject();
                rec.addProperty("userid", uid(r));
                rec.addProperty("objId", kv[0].trim());
                rec.addProperty("seconds", secs);
                rec.addProperty("day", today());
                rec.addProperty("fCrdate", now());
                s.add("listenRecords", rec);
            }
            // no points here (the listening tasks' claims pay); data: the seconds DBPlayLengthRecord gathers before its next upload
            ok(r, s.sections.getAsJsonObject("taskPage").get("listenUploadSeconds"));
        });
        on("v1/get-today-listen-seconds", r -> json(r, 200, envelope("0", "成功", new com.google.gson.JsonPrimitive(todayListenSeconds(uid(r))))));
        on("v1/sign", r -> {
            String today = today();
            boolean first = s.setRel("sign", uid(r), today, true);
            int point = signPoint(continuousDays(uid(r), 0));
            if (first) synchronized (s) {
                r.user.addProperty("fScore", num(r.user, "fScore") + point);
                JsonObject rec = new JsonObject();
                rec.addProperty("fId", s.newId());
                rec.addProperty("fUserid", uid(r));
                rec.addProperty("fTaskId", "sign");
                rec.addProperty("fDesc", "签到");
                rec.addProperty("fPoint", point);
                rec.addProperty("fCrdate", now());
                s.add("pointRecords", rec);
            }
            ok(r, signDetail(r, point, !first));
        });
        on("v1/get-point-status", r -> {
            JsonObject d = new JsonObject();
            boolean signed = s.rel("sign", uid(r), today());
            d.addProperty("todaySigned", signed);
            d.addProperty("continuousDays", continuousDays(uid(r), 0));
            // the day the next check-in makes: tomorrow after today's, else today after yesterday's streak
            d.addProperty("todaySignPoint", signPoint(continuousDays(uid(r), signed ? 0 : 1) + 1));
            int unGot = 0;
            for (String list : new String[]{"dailyTasks", "newUserTasks"})
                for (JsonObject t : s.t(list)) if (taskStatus(uid(r), t) == 1) unGot += num(t, "fTaskPoint");
            d.addProperty("unGetedPoints", unGot);
            ok(r, d);
        });
        on("v1/add-task-log", r -> {
            // type 0, the only one the app sends (after the market review): the new-user review task (type 11), done for good
            if ("0".equals(r.p("type"))) s.setRel("task", uid(r), "11|", true);
            ok(r, null);
        });
        on("v1/add-point", r -> {
            int total = 0;
            for (String id : r.p("taskidList", "").split("[,;\\s]+")) {
                // the ids of the daily / new-user task lists the app was given (TaskBean.fTaskId)
                JsonObject t = s.find("dailyTasks", "fTaskId", id);
                if (t == null) t = s.find("newUserTasks", "fTaskId", id);
                if (t == null || taskStatus(uid(r), t) != 1 || !s.setRel("taskPoint", uid(r), id + taskDay(t), true)) continue;
                total += num(t, "fTaskPoint");
                JsonObject rec = new JsonObject();
                rec.addProperty("fId", s.newId());
                rec.addProperty("fUserid", uid(r));
                rec.addProperty("fTaskId", id);
                rec.addProperty("fDesc", str(t, "fTaskName"));
                rec.addProperty("fPoint", num(t, "fTaskPoint"));
                rec.addProperty("fCrdate", now());
                s.add("pointRecords", rec);
            }
            synchronized (s) {
                r.user.addProperty("fScore", num(r.user, "fScore") + total);
            }
            ok(r, new com.google.gson.JsonPrimitive(total));
        });
        on("v1/get-point-records", r -> {
            // ScoreBillBean reads fId/fTaskId as numbers and fCrdate as millis
            JsonArray a = new JsonArray();
            int n = 0;
            for (JsonObject rec : page(s.where("pointRecords", "fUserid", uid(r)), r, "fCrdate")) {
                JsonObject c = copy(rec);
                c.addProperty("fId", ++n);
                c.addProperty("fTaskId", str(rec, "fTaskId").matches("\\d+") ? Integer.parseInt(str(rec, "fTaskId")) : 0);
                try {
                    c.addProperty("fCrdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(str(rec, "fCrdate")).getTime());
                } catch (java.text.ParseException e) {
                    c.addProperty("fCrdate", num(rec, "fCrdate"));
                }
                a.add(c);
            }
            ok(r, a);
        });
        // TaskFragment (TaskType): the points screen's two tabs, in TaskBridgeBean/TaskBean shape
        on("v1/get-daily-task-list v1/get-newuser-task-list", r -> {
            JsonArray tasks = new JsonArray();
            for (JsonObject t : s.t(r.path.contains("newuser") ? "newUserTasks" : "dailyTasks")) {
                JsonObject c = copy(t);
                int status = taskStatus(uid(r), t);
                c.addProperty("fStatus", status);
                c.addProperty("fUserId", uid(r));
                c.addProperty("fFinishTimes", status > 0 ? "1" : "0");
                tasks.add(c);
            }
            JsonObject d = new JsonObject();
            d.add("tasks", tasks);
            d.addProperty("fScore", r.user == null ? 0 : num(r.user, "fScore"));
            if (s.sections.has("taskPage")) d.add("shopUrl", s.sections.getAsJsonObject("taskPage").get("shopUrl"));
            ok(r, d);
        });
        on("v1/get-user-levelinfo", r -> {
            JsonObject d = copy(s.sections.has("levelInfo") ? s.sections.getAsJsonObject("levelInfo") : new JsonObject());
            d.addProperty("experience", r.user == null ? 0 : num(r.user, "fScore"));
            ok(r, d);
        });
        on("public/v1/get-user-medals", r -> ok(r, badges(r.p("id"))));
        on("public/v1/get-user-more-info", r -> {
            String id = r.p("id", "");
            String type = r.p("querytype", "1");
            List<JsonObject> l;
            switch (type) {
                case "1": // columns the user collected
                    l = new ArrayList<>();
                    for (String c : s.relObjects("collect", id)) {
                        JsonObject col = s.find("columns", "fColumnId", c);
                        if (col != null) l.add(col);
                    }
                    break;
                case "2": // topics
                    l = sortedDesc(s.where("topics", "fCreateUserid", id), "fCrdate");
                    break;
                case "3": // hosts the user follows
                    l = new ArrayList<>();
                    for (String h : s.relObjects("like", id)) {
                        JsonObject ho = s.find("hosts", "fHostId", h);
                        if (ho != null) l.add(ho);
                    }
                    break;
                case "4": // albums, with their sound counts (AlbumTypeBean.fSoundNum)
                    l = new ArrayList<>();
                    for (JsonObject al : s.where("albums", "fCreateUserid", id)) l.add(albumInfo(al, uid(r)));
                    break;
                case "6": // topics the user collected (the collection's topics tab)
                    l = new ArrayList<>();
                    for (String c : s.relObjects("collect", id)) {
                        JsonObject t = s.find("topics", "fId", c);
                        if (t != null) l.add(t);
                    }
                    break;
                default: // sounds the user collected
                    l = new ArrayList<>();
                    for (String c : s.relObjects("collect", id)) {
                        JsonObject so = s.find("sounds", "fId", c);
                        if (so != null) l.add(so);
                    }
            }
            // the collection tabs ask for their first page with the current time: no item has it, start at the top
            String ts = r.p("timestamp");
            boolean known = false;
            for (JsonObject o : l) known |= ts != null && (ts.equals(str(o, "fCrdate")) || ts.equals(str(o, "fId")));
            if (!known) r.query.remove("timestamp");
            ok(r, views(page(l, r, "fCrdate"), uid(r)));
        });
        on("public/v1/get-user-stars-or-fans", r -> {
            String id = r.p("id", "");
            List<JsonObject> l = new ArrayList<>();
            if ("1".equals(r.p("querytype"))) {   // UserFansActivity: "0" follows, "1" fans
                for (String u : s.relUsers("like", id)) {
                    JsonObject uo = s.user(u);
                    if (uo != null) l.add(hostOf(uo));
                }
            } else {
                for (String h : s.relObjects("like", id)) {
                    JsonObject ho = s.find("hosts", "fHostId", h);
                    if (ho == null && s.user(h) != null) ho = hostOf(s.user(h));
                    if (ho != null) l.add(ho);
                }
            }
            ok(r, views(page(l, r, "likeTime"), uid(r)));
        });
    }

    /** Who commented on an object, once each (LikeUserEntity shape). */
    private JsonArray commentUsers(String objId) {
        JsonArray a = new JsonArray();
        Set<String> seen = new HashSet<>();
        for (JsonObject c : s.where("comments", "fCommentObjId", objId)) {
            JsonObject u = s.user(str(c, "fCreateUserid"));
            if (u != null && seen.add(str(u, "userid"))) a.add(hostOf(u));
        }
        return a;
    }

    private JsonObject hostOf(JsonObject u) {
        JsonObject h = new JsonObject();
        h.addProperty("fHostId", str(u, "userid"));
        h.addProperty("fHostName", str(u, "fName"));
        h.addProperty("imgIcon", str(u, "imgIcon"));
        h.addProperty("fHostDetail", str(u, "fBrief"));
        h.addProperty("fLevel", num(u, "fLevel"));
        h.addProperty("fType", str(u, "fType"));
        return h;
    }

    /** A user's medals and identity badges (BadgeBean). */
    private JsonObject badges(String id) {
        JsonObject d = new JsonObject();
        JsonArray medals = arr(s.t("medals"));
        d.add("medals", medals);
        d.addProperty("medalsCnt", medals.size());
        JsonObject u = s.user(id);
        // BadgeBean.identity: the identity badges, a list like medals
        JsonArray identity = new JsonArray();
        JsonObject badge = new JsonObject();
        boolean host = u != null ? "30".equals(str(u, "fType")) : s.find("hosts", "fHostId", id) != null;
        badge.addProperty("fName", host ? "主播" : "听众");
        badge.addProperty("fDesc", host ? "认证主播" : "叮咚听众");
        badge.addProperty("fIcon", s.base + "/img/identity-" + (host ? "host" : "user") + ".png");
        identity.add(badge);
        d.add("identity", identity);
        return d;
    }

    /** The check-in streak that ends daysAgo days back (0 today). */
    private int continuousDays(String uid, int daysAgo) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        int n = 0;
        while (s.rel("sign", uid, f.format(c.getTime()))) {
            n++;
            c.add(Calendar.DAY_OF_MONTH, -1);
        }
        return n;
    }

    /** The points of the sign rule of a streak's day (day 3 gets the third rule), the last rule past the end. */
    private int signPoint(int day) {
        List<JsonObject> rules = s.t("signRules");
        return rules.isEmpty() ? 5 : (int) num(rules.get(Math.min(day, rules.size()) - 1), "fPoint");
    }

    /** todaySigned: whether today was signed before this check-in (SignActivity shows its success dialog when not). */
    private JsonObject signDetail(ApiServer.Req r, int point, boolean signedBefore) {
        JsonObject d = new JsonObject();
        d.addProperty("todaySignPoint", point);
        d.addProperty("continuousDays", continuousDays(uid(r), 0));
        d.addProperty("todaySigned", signedBefore);
        d.add("signRules", arr(s.t("signRules")));
        return d;
    }

    /** A task of the app's daily / new-user lists (TaskBean): 2 claimed, 1 done, 0 not done; the daily ones for the day, the new-user ones for good. */
    private int taskStatus(String uid, JsonObject t) {
        long type = num(t, "fTaskType");
        String day = taskDay(t);
        boolean daily = !day.isEmpty();
        if (daily && type == 2) return s.rel("sign", uid, day) ? 2 : 0; // the check-in: v1/sign gives its points
        if (s.rel("taskPoint", uid, str(t, "fTaskId") + day)) return 2;
        // a listening level: today's listening has reached its minutes
        if (daily && type == 1) return todayListenSeconds(uid) >= num(t, "fDurationThreshold") * 60 ? 1 : 0;
        if (daily && type == 5) { // the bonus: every other daily task done or claimed today
            for (JsonObject o : s.t("dailyTasks")) if (num(o, "fTaskType") != 5 && taskStatus(uid, o) == 0) return 0;
            return 1;
        }
        if (!daily && type == 1) return java.util.Objects.toString(str(s.user(uid), "fPhone"), "").isEmpty() ? 0 : 1; // bound phone
        return s.rel("task", uid, type + "|" + day) ? 1 : 0;
    }

    /** The seconds a user listened today (the "0000" totals the app's v1/listen-record sends). */
    private long todayListenSeconds(String uid) {
        long secs = 0;
        for (JsonObject rec : s.where("listenRecords", "userid", uid))
            if (today().equals(str(rec, "day")) && "0000".equals(str(rec, "objId"))) secs += num(rec, "seconds");
        return secs;
    }

    /** The day a task's status is kept for: today for a daily task, "" (for good) for a new-user one. */
    private String taskDay(JsonObject t) {
        return s.t("dailyTasks").contains(t) ? today() : "";
    }

    // ================================================================ collect, praise, follow, topics, comments

    private void registerSocial() {
        on("public/v1/collect public/v1/uncollect", r -> {
            String id = r.p("objectid", r.p("columnid", r.p("id", "")));
            boolean on = !r.path.endsWith("uncollect");
            if (s.setRel("collect", uid(r), id, on)) s.bump(id, "fCollectNum", on ? 1 : -1);
            // ColumnActivity reads data: present after a collect, absent after an uncollect
            ok(r, on ? new com.google.gson.JsonPrimitive(id) : null);
        });
        on("v1/praise v1/unpraise", r -> {
            String id = r.p("objectid", "");
            boolean on = !r.path.endsWith("unpraise");
            if (s.setRel("praise", uid(r), id, on)) {
                s.bump(id, "fLikeNum", on ? 1 : -1);
                if (on) {
                    JsonObject rec = new JsonObject();
                    rec.addProperty("objectid", id);
                    rec.addProperty("objecttype", r.p("objecttype", ""));
                    rec.addProperty("userid", uid(r));
                    rec.addProperty("fLikeTime", now());
                    s.add("praises", rec);
                } else {
                    s.t("praises").removeIf(p -> id.equals(str(p, "objectid")) && uid(r).equals(str(p, "userid")));
                }
            }
            ok(r, null);
        });
        on("v1/like v1/unlike", r -> {
            String id = r.p("starid", r.p("id", r.p("objectid", r.p("hostid", ""))));
            boolean on = !r.path.endsWith("unlike");
            if (s.setRel("like", uid(r), id, on)) s.bump(id, "fFansCount", on ? 1 : -1);
            ok(r, null);
        });
        on("public/v1/is-follow-some-one", r -> ok(r, new com.google.gson.JsonPrimitive(s.rel("like", uid(r), r.p("starid", "")) ? 1 : 0)));
        on("public/v1/like-user-list", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (String u : s.relUsers("praise", r.p("objid", r.p("objectid", r.p("topicid", r.p("id", "")))))) {
                JsonObject uo = s.user(u);
                if (uo != null) l.add(hostOf(uo));
            }
            ok(r, views(page(l, r, null), uid(r)));
        });
        on("v1/add-black v1/del-black", r -> {
            String id = r.p("id", r.p("blackuserid", ""));
            boolean add = r.path.endsWith("add-black");
            s.setRel("black", uid(r), id, add);
            if (add) s.setRel("blackTime", uid(r), id + "|" + now(), true);
            ok(r, new com.google.gson.JsonPrimitive(id));
        });
        on("v1/black-list", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (String id : s.relObjects("black", uid(r))) {
                JsonObject h = s.find("hosts", "fHostId", id);
                if (h == null && s.user(id) != null) h = hostOf(s.user(id));
                if (h != null) l.add(h);
            }
            JsonObject d = new JsonObject();
            d.addProperty("total", l.size());
            d.add("blackusers", views(page(l, r, null), uid(r)));
            ok(r, d);
        });
        on("public/v1/topic", r -> {
            JsonObject t = s.find("topics", "fId", r.p("topicid", r.p("id")));
            if (t == null) {
                fail(r, "000404", "话题不存在或已删除");
                return;
            }
            t.addProperty("fReadNum", num(t, "fReadNum") + 1);
            ok(r, view(t, uid(r)));
        });
        on("v1/topic", r -> {
            JsonObject t = r.json != null ? r.json.deepCopy() : new JsonObject();
            for (Map.Entry<String, String> e : r.query.entrySet()) if (!t.has(e.getKey())) t.addProperty(e.getKey(), e.getValue());
            if (r.parts != null) for (Multipart.Part p : r.parts.values()) {
                if (p.filename == null) t.addProperty(p.name, new String(p.data, java.nio.charset.StandardCharsets.UTF_8));
                else t.addProperty(p.name, extras.storeFile(s.newId() + "-" + p.filename, p.data, p.contentType));
            }
            String id = s.newId();
            t.addProperty("fId", id);
            t.addProperty("fCreateUserid", uid(r));
            t.addProperty("fCreateUserName", str(r.user, "fName"));
            t.addProperty("fCreateUserPic", str(r.user, "imgIcon"));
            t.addProperty("fCreateUserLevel", num(r.user, "fLevel"));
            t.addProperty("fCrdate", now());
            t.addProperty("fCheckStatus", 1);
            t.addProperty("fIsAllowComment", true);
            for (String f : new String[]{"fLikeNum", "fCommentNum", "fReadNum", "fShareNum", "fCollectNum", "fPopularity"}) t.addProperty(f, 0);
            if (!t.has("fTextContent")) t.addProperty("fTextContent", r.p("content", r.p("textcontent", "")));
            if (!t.has("fCommunityId") && r.p("communityid") != null) t.addProperty("fCommunityId", r.p("communityid"));
            s.add("topics", t);
            JsonObject d = new JsonObject();
            d.addProperty("fId", id);
            d.addProperty("topicid", id);
            ok(r, d);
        });
        on("v1/topic/del v1/topic/de", r -> {
            JsonObject t = s.find("topics", "fId", r.p("topicid", r.p("id")));
            if (t == null || !uid(r).equals(str(t, "fCreateUserid"))) {
                fail(r, "000403", "无权删除");
                return;
            }
            s.remove("topics", "fId", str(t, "fId"));
            ok(r, null);
        });
        for (String[] op : new String[][]{{"v1/top-topic", "fIsOnTop", "1"}, {"v1/un-top-topic", "fIsOnTop", "0"},
                {"v1/comment-off-topic", "fIsAllowComment", "false"}, {"v1/comment-on-topic", "fIsAllowComment", "true"}}) {
            on(op[0], r -> {
                JsonObject t = s.find("topics", "fId", r.p("topicid", r.p("id")));
                if (t == null) {
                    fail(r, "000404", "话题不存在");
                    return;
                }
                if (op[2].equals("true") || op[2].equals("false")) t.addProperty(op[1], Boolean.parseBoolean(op[2]));
                else t.addProperty(op[1], Integer.parseInt(op[2]));
                if ("fIsOnTop".equals(op[1])) {
                    t.addProperty("fOnTopTime", now());
                    t.addProperty("fTopTopicTitle", r.p("toptopictitle", ""));
                }
                // CommentUtils.commentInquiry reads data itself as a CommonResonseBean (resultcode "0")
                JsonObject d = null;
                if ("fIsAllowComment".equals(op[1])) {
                    d = new JsonObject();
                    d.addProperty("resultcode", "0");
                }
                ok(r, d);
            });
        }
        on("public/v1/column-topics", r -> {
            JsonObject col = s.find("columns", "fColumnId", r.p("columnid"));
            String community = col == null ? r.p("communityid") : str(col, "fCommunityId");
            // TopicDataEntity: the column's topics as one page of ordinary topics; none is pinned on top here.
            JsonObject d = new JsonObject();
            d.add("topTopics", new JsonArray());
            d.add("ordinaryTopics", views(page(sortedDesc(s.where("topics", "fCommunityId", community), "fCrdate"), r, "fCrdate"), uid(r)));
            ok(r, d);
        });
        on("public/v1/host-topics public/v1/video-topics public/v1/hot-topics", r -> {
            List<JsonObject> l = sortedDesc(s.t("topics"), "fCrdate");
            if (r.path.endsWith("video-topics")) l.removeIf(t -> str(t, "fVideoContent") == null || str(t, "fVideoContent").isEmpty());
            if (r.path.endsWith("hot-topics")) l.sort(Comparator.comparingLong((JsonObject t) -> num(t, "fLikeNum") + num(t, "fCommentNum")).reversed());
            if (r.path.endsWith("host-topics")) l.removeIf(t -> s.find("hosts", "fHostId", str(t, "fCreateUserid")) == null);
            if (r.path.endsWith("hot-topics")) {
                JsonArray a = new JsonArray();
                for (JsonObject t : page(l, r, null)) a.add(event(t, uid(r)));
                ok(r, a);
            } else {
                ok(r, views(page(l, r, "fCrdate"), uid(r)));
            }
        });
        on("public/v1/get-host-topics-num", r -> {
            long since = r.l("checktimestamp", 0);
            int n = 0;
            for (JsonObject t : s.t("topics"))
                if (s.find("hosts", "fHostId", str(t, "fCreateUserid")) != null && num(t, "fCrdate") > since) n++;
            ok(r, new com.google.gson.JsonPrimitive(n));
        });
        on("public/v1/gz-event-list", r -> {
            List<String> stars = s.relObjects("like", r.p("userid", uid(r)));
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject t : sortedDesc(s.t("topics"), "fCrdate")) if (stars.contains(str(t, "fCreateUserid"))) l.add(t);
            JsonArray a = new JsonArray();
            for (JsonObject t : page(l, r, "fCrdate")) a.add(event(t, uid(r)));
            ok(r, a);
        });
        on("v1/own-topics", r -> {
            List<JsonObject> own = sortedDesc(s.where("topics", "fCreateUserid", r.p("userid", uid(r))), "fCrdate");
            JsonObject d = new JsonObject();
            JsonArray top = new JsonArray();
            List<JsonObject> ordinary = new ArrayList<>();
            // MyTopicFragment2 pages by a dateline in seconds (now, then the last topic's fCrdate / 1000)
            long dateline = r.l("timestamp", 0);
            r.query.remove("timestamp");
            for (JsonObject t : own) if (num(t, "fIsOnTop") == 1) top.add(view(t, uid(r)));
                else if (dateline == 0 || num(t, "fCrdate") < dateline * 1000) ordinary.add(t);
            d.add("topTopics", top);
            d.add("ordinaryTopics", views(page(ordinary, r, "fCrdate"), uid(r)));
            d.addProperty("totalTopicNum", own.size());
            d.addProperty("totalOriginalTopicNum", own.stream().filter(t -> str(t, "fShareObjectId") == null).count());
            d.addProperty("totalNonOriginalTopicNum", own.stream().filter(t -> str(t, "fShareObjectId") != null).count());
            ok(r, d);
        });
        on("public/v1/obj-comments", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : s.where("comments", "fCommentObjId", r.p("objid")))
                if (str(c, "fParentCommentId") == null || str(c, "fParentCommentId").isEmpty()) l.add(c);
            // the app's querytype: 0 by popularity (最热), 1 by time (最新)
            l = "0".equals(r.p("querytype")) ? sortedByPopularity(l) : sortedDesc(l, "fCrdate");
            ok(r, commentViews(page(l, r, "fCrdate"), uid(r)));
        });
        on("public/v1/child-comments", r -> {
            String parentId = r.p("parentid", r.p("commentid", r.p("id")));
            List<JsonObject> l = new ArrayList<>(s.where("comments", "fParentCommentId", parentId));
            l.sort(Comparator.comparing(c -> String.valueOf(str(c, "fCrdate"))));
            JsonArray children = commentViews(page(l, r, "fCrdate"), uid(r));
            if (r.p("parentid") == null) {
                ok(r, children);
                return;
            }
            // ChildCommentListActivity reads the parent comment, with this page of replies in childComments
            JsonObject parent = s.find("comments", "fId", parentId);
            if (parent == null) {
                fail(r, "000404", "评论不存在");
                return;
            }
            JsonObject v = view(parent, uid(r));
            v.add("childComments", children);
            v.addProperty("fReplyNum", l.size());
            ok(r, v);
        });
        on("v1/comment", r -> {
            JsonObject b = r.json != null ? r.json : new JsonObject();
            JsonObject c = new JsonObject();
            String parent = r.p("parentcommentid", r.p("fParentCommentId", ""));
            String reply = r.p("replycommentid", r.p("commentid", r.p("fReplyCommentId", "")));
            JsonObject replied = s.find("comments", "fId", reply);
            c.addProperty("fId", s.newId());
            c.addProperty("fContent", r.p("content", r.p("fContent", "")));
            c.addProperty("fPictureContent", r.p("picturecontent", r.p("fPictureContent", "")));
            c.addProperty("fCommentObjId", r.p("objid", r.p("objectid", r.p("fCommentObjId", ""))));
            c.addProperty("fCommentObjType", r.p("objtype", r.p("objecttype", r.p("fCommentObjType", ""))));
            c.addProperty("fCreateUserid", uid(r));
            c.addProperty("fCreateUserNickname", str(r.user, "fName"));
            c.addProperty("fCreateUserPicture", str(r.user, "imgIcon"));
            c.addProperty("fCrdate", now());
            c.addProperty("fCheckStatus", 1);
            c.addProperty("fLikeNum", 0);
            c.addProperty("fReplyNum", 0);
            c.addProperty("fPopularity", 0);
            if (!parent.isEmpty()) c.addProperty("fParentCommentId", parent);
            if (replied != null) {
                if (parent.isEmpty()) c.addProperty("fParentCommentId", str(replied, "fParentCommentId") != null ? str(replied, "fParentCommentId") : reply);
                c.addProperty("fReplyCommentId", reply);
                c.addProperty("fReplyCommentOwnerId", str(replied, "fCreateUserid"));
                c.addProperty("fReplyCommentOwnerNickname", str(replied, "fCreateUserNickname"));
            }
            for (Map.Entry<String, JsonElement> e : b.entrySet()) if (e.getKey().startsWith("f") && !c.has(e.getKey())) c.add(e.getKey(), e.getValue());
            s.add("comments", c);
            s.setRel("task", uid(r), "3|" + today(), true); // the daily comment task (type 3), done for the day
            if (str(c, "fParentCommentId") != null) s.bump(str(c, "fParentCommentId"), "fReplyNum", 1);
            s.bump(str(c, "fCommentObjId"), "fCommentNum", 1);
            ok(r, c);
        });
        on("v1/comment/del", r -> {
            JsonObject c = s.find("comments", "fId", r.p("commentid", r.p("id")));
            if (c == null || !uid(r).equals(str(c, "fCreateUserid")) && !uid(r).equals(str(findAny(str(c, "fCommentObjId")), "fCreateUserid"))) {
                fail(r, "000403", "无权删除");
                return;
            }
            s.remove("comments", "fId", str(c, "fId"));
            s.bump(str(c, "fCommentObjId"), "fCommentNum", -1);
            ok(r, null);
        });
        on("v1/comments-about-me v1/likes-about-me", r -> {
            boolean likes = r.path.endsWith("likes-about-me");
            // type 0: what others did to my things (received); type 1: what I did (sent)
            boolean sent = "1".equals(r.p("type"));
            List<JsonObject> out = new ArrayList<>();
            if (likes) {
                for (JsonObject p : s.t("praises")) {
                    JsonObject obj = findAny(str(p, "objectid"));
                    if (obj == null || (sent ? !uid(r).equals(str(p, "userid")) : !uid(r).equals(str(obj, "fCreateUserid")))) continue;
                    JsonObject e = new JsonObject();
                    e.addProperty("fLikeTime", str(p, "fLikeTime"));
                    e.addProperty("objType", str(p, "objecttype"));
                    e.add("obj", aboutObj(obj));
                    JsonObject u = s.user(sent ? str(obj, "fCreateUserid") : str(p, "userid"));
                    if (u != null) e.add("user", hostOf(u));
                    out.add(e);
                }
            } else {
                for (JsonObject c : sortedDesc(s.t("comments"), "fCrdate")) {
                    JsonObject obj = findAny(str(c, "fCommentObjId"));
                    boolean mine = (obj != null && uid(r).equals(str(obj, "fCreateUserid"))) || uid(r).equals(str(c, "fReplyCommentOwnerId"));
                    if (sent ? !uid(r).equals(str(c, "fCreateUserid")) : (!mine || uid(r).equals(str(c, "fCreateUserid")))) continue;
                    JsonObject e = new JsonObject();
                    e.addProperty("fLikeTime", str(c, "fCrdate"));
                    e.add("comment", copy(c));
                    if (obj != null) e.getAsJsonObject("comment").addProperty("fCommentObjOwnerId", str(obj, "fCreateUserid"));
                    e.addProperty("objType", str(c, "fCommentObjType"));
                    if (obj != null) e.add("obj", aboutObj(obj));
                    JsonObject u = s.user(str(c, "fCreateUserid"));
                    if (u != null) e.add("user", hostOf(u));
                    out.add(e);
                }
            }
            ok(r, arr(page(out, r, "fLikeTime")));
        });
        on("v1/report-record v1/new-report-record", r -> {
            JsonObject rep = r.json != null ? r.json.deepCopy() : new JsonObject();
            for (Map.Entry<String, String> e : r.query.entrySet()) rep.addProperty(e.getKey(), e.getValue());
            rep.addProperty("fId", s.newId());
            rep.addProperty("fCreateUser", uid(r));
            rep.addProperty("fCrdate", now());
            rep.addProperty("fStatus", 0);
            // the app's ReportBodyBean / query names -> the fields FeedBackBean and FeedbackInfoBean read
            String[][] names = {{"desc", "fReportDesc"}, {"owndesc", "fReportOwnDesc"}, {"objid", "fObjId"}, {"objtype", "fObjType"},
                    {"picdesc", "fPicDesc"}, {"allowcontact", "fAllowContact"}, {"contactnumber", "fContactNumber"}};
            for (String[] n : names) if (!rep.has(n[1]) && r.p(n[0]) != null) rep.addProperty(n[1], r.p(n[0]));
            if (!rep.has("fObjExt") && r.p("ext") != null) {
                rep.addProperty("fObjExt", new String(java.util.Base64.getDecoder().decode(r.p("ext")), java.nio.charset.StandardCharsets.UTF_8));
            }
            if (!rep.has("fObjType")) rep.addProperty("fObjType", r.p("objtype", r.p("type", "")));
            if (!rep.has("fObjId")) rep.addProperty("fObjId", r.p("objid", r.p("objectid", "")));
            if (!rep.has("fReportOwnDesc")) rep.addProperty("fReportOwnDesc", r.p("content", r.p("reportdesc", "")));
            s.add("feedback", rep);
            ok(r, null);
        });
        on("v1/get-report-info", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : s.t("reportReasons")) if (r.p("objtype") == null || r.p("objtype").equals(str(o, "objtype")) || str(o, "objtype") == null) l.add(o);
            ok(r, arr(l));
        });
        on("v1/get-feedback-list", r -> {
            // type 0: reports on content; type 1: feedback (FeedbackActivity sends objtype 9999)
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject f : s.where("feedback", "fCreateUser", uid(r))) {
                if (r.p("type") == null || "9999".equals(str(f, "fObjType")) == "1".equals(r.p("type"))) l.add(f);
            }
            ok(r, arr(page(sortedDesc(l, "fCrdate"), r, "fCrdate")));
        });
        on("v1/get-feedback-info", r -> {
            JsonObject f = s.find("feedback", "fId", r.p("id"));
            if (f == null) {
                fail(r, "000404", "反馈不存在");
                return;
            }
            JsonObject c = copy(f);
            c.addProperty("statusStr", num(f, "fStatus") == 0 ? "待处理" : "已处理");
            if (str(f, "fFeedbackAnswer") != null) c.addProperty("handleAnswer", str(f, "fFeedbackAnswer"));
            ok(r, c);
        });
        on("public/v1/user-community", r -> {
            JsonObject d = new JsonObject();
            JsonArray own = new JsonArray(), collect = new JsonArray();
            for (JsonObject c : s.t("communities")) {
                if (r.p("id", "").equals(str(c, "fMaintenanceId"))) own.add(copy(c));
                else if (s.rel("collect", r.p("id", ""), str(c, "fColumnId"))) collect.add(copy(c));
            }
            d.add("own", own);
            d.add("collect", collect);
            ok(r, d);
        });
        on("public/v1/hot-community", r -> {
            JsonObject d = new JsonObject();
            d.add("communitys", arr(page(s.t("communities"), r, null)));
            ok(r, d);
        });
        on("public/v1/community-about-me", r -> {
            // CommunityBridgeBean: the communities the user keeps (own) and those of the columns they collected
            JsonObject d = new JsonObject();
            List<JsonObject> own = new ArrayList<>(), collect = new ArrayList<>();
            String user = r.p("userid", uid(r));
            for (JsonObject c : s.t("communities")) {
                if (user.equals(str(c, "fMaintenanceId"))) own.add(c);
                else if (s.rel("collect", user, str(c, "fColumnId"))) collect.add(c);
            }
            d.add("own", arr(own));
            d.add("collect", arr(collect));
            ok(r, d);
        });
        on("public/v1/community-topics", r -> {
            JsonObject d = new JsonObject();
            JsonObject c = s.find("communities", "fId", r.p("communityid"));
            // CommunityDetailBridgeBean: community, pinned topTopics, ordinaryTopics (paged), isManager (the maintainer)
            if ("1".equals(r.p("needcommunityinfo")) && c != null) d.add("community", view(c, uid(r)));
            JsonArray top = new JsonArray();
            List<JsonObject> ordinary = new ArrayList<>();
            for (JsonObject t : sortedDesc(s.where("topics", "fCommunityId", r.p("communityid")), "fCrdate"))
                if (num(t, "fIsOnTop") == 1) top.add(view(t, uid(r))); else ordinary.add(t);
            d.add("topTopics", top);
            d.add("ordinaryTopics", views(page(ordinary, r, "fCrdate"), uid(r)));
            d.addProperty("isManager", c != null && r.user != null && uid(r).equals(str(c, "fMaintenanceId")));
            ok(r, d);
        });
    }

    private List<JsonObject> sortedByPopularity(List<JsonObject> l) {
        List<JsonObject> c = new ArrayList<>(l);
        c.sort(Comparator.comparingLong((JsonObject o) -> num(o, "fLikeNum") + num(o, "fReplyNum")).reversed());
        return c;
    }

    private JsonArray commentViews(List<JsonObject> comments, String uid) {
        JsonArray a = new JsonArray();
        for (JsonObject c : comments) {
            JsonObject v = view(c, uid);
            v.addProperty("fCommentObjOwnerId", str(findAny(str(c, "fCommentObjId")), "fCreateUserid"));
            List<JsonObject> children = new ArrayList<>(s.where("comments", "fParentCommentId", str(c, "fId")));
            children.sort(Comparator.comparing(x -> String.valueOf(str(x, "fCrdate"))));
            JsonArray ch = new JsonArray();
            for (int i = 0; i < Math.min(3, children.size()); i++) ch.add(view(children.get(i), uid));
            v.add("childComments", ch);
            v.addProperty("fReplyNum", children.size());
            a.add(v);
        }
        return a;
    }

    /** The object of a message about me, in CommentListBean.ObjBean shape (fIsAllowComment is 0/1 there). */
    private static JsonObject aboutObj(JsonObject obj) {
        JsonObject c = copy(obj);
        if (c.has("fIsAllowComment") && c.get("fIsAllowComment").getAsJsonPrimitive().isBoolean())
            c.addProperty("fIsAllowComment", c.get("fIsAllowComment").getAsBoolean() ? 1 : 0);
        return c;
    }

    private JsonObject findAny(String id) {
        for (String t : new String[]{"topics", "comments", "sounds", "activities", "works"}) {
            JsonObject o = s.find(t, "fId", id);
            if (o != null) return o;
        }
        return null;
    }

    /** A topic as an EventEntity of the follow feed. */
    private JsonObject event(JsonObject t, String uid) {
        JsonObject e = new JsonObject();
        e.addProperty("objType", 1);
        e.addProperty("fCrdate", str(t, "fCrdate"));
        e.addProperty("createUserId", str(t, "fCreateUserid"));
        JsonObject h = s.find("hosts", "fHostId", str(t, "fCreateUserid"));
        if (h != null) e.add("createUser", view(h, uid));
        e.add("obj", view(t, uid));
        // the topic feeds (TopicFragment: hot topics, followed hosts' events) read EventEntity.topicItemBean
        e.add("topicItemBean", view(t, uid));
        e.addProperty("objNum", 1);
        return e;
    }

    // ================================================================ everything else

    private void registerMisc() {
        on("public/v1/car-first-page", r -> {
            JsonObject d = new JsonObject();
            d.add("lunbo", arr(bannersFor("car")));
            JsonArray modules = new JsonArray();
            for (JsonObject m : s.t("carModules")) modules.add(module(m, uid(r)));
            d.add("module", modules);
            ok(r, d);
        });
        on("public/v1/recommend-first-page public/v1/dianbo-first-page", r -> {
            boolean dianbo = r.path.endsWith("dianbo-first-page");
            JsonObject d = new JsonObject();
            d.add("lunbo", arr(bannersFor(dianbo ? "dianbo" : "recommend")));
            d.add("menu", arr(s.t(dianbo ? "dianboMenus" : "menus")));
            JsonArray modules = new JsonArray();
            for (JsonObject m : s.t(dianbo ? "dianboModules" : "recommendModules")) modules.add(module(m, uid(r)));
            d.add("module", modules);
            d.add("news", arr(s.t("news")));
            d.add("adBeans", new JsonArray());
            ok(r, d);
        });
        on("public/v1/get-start-pages", r -> ok(r, arr(s.t("startPages"))));
        on("public/v1/get-dingdong-ad-switch", r -> ok(r, s.sections.get("adSwitch")));
        on("public/v1/get-news-url public/v1/get-ddshop-url", r ->
                ok(r, new com.google.gson.JsonPrimitive(s.base + (r.path.endsWith("news-url") ? "/wx/news" : "/wx/shop"))));
        on("v1/login-ddshop", r -> {
            JsonObject d = new JsonObject();
            d.addProperty("token", ApiServer.hmacSha256(uid(r) + now(), ApiServer.SIGN_SECRET));
            ok(r, d);
        });
        on("public/v1/get-share-custom-content", r -> {
            JsonObject sh = s.find("shares", "fShareType", r.p("type", "101"));
            if (sh == null) fail(r, "000404", "无分享内容"); else ok(r, copy(sh));
        });
        on("public/v1/get-search-keywords", r -> {
            List<JsonObject> l = new ArrayList<>(s.t("keywords"));
            l.sort(Comparator.comparingLong(o -> num(o, "fOrderNo")));
            ok(r, arr(l.subList(0, Math.min(l.size(), Math.max(1, r.i("num", 10))))));
        });
        on("public/v1/search", r -> search(r));
        on("public/v1/get-notify-messages", r -> ok(r, arr(page(notices(r), r, "fCrdate"))));
        on("public/v1/get-notify-message", r -> {
            JsonObject n = s.find("notices", "fId", r.p("id"));
            if (n == null) {
                fail(r, "000404", "消息不存在");
                return;
            }
            n.addProperty("fIsReaded", 1);
            ok(r, copy(n));
        });
        on("public/v1/get-newest-notify-messages", r -> {
            JsonObject d = new JsonObject();
            List<JsonObject> n = notices(r);
            // MessageCenterBean reads each kind's newest message as its text
            d.addProperty("system", n.isEmpty() ? null : str(n.get(0), "fMessageTitle"));
            String me = r.p("userid", uid(r));
            for (JsonObject c : sortedDesc(s.t("comments"), "fCrdate")) {
                JsonObject obj = findAny(str(c, "fCommentObjId"));
                if (obj != null && me.equals(str(obj, "fCreateUserid")) && !me.equals(str(c, "fCreateUserid"))) {
                    d.addProperty("comment", str(c, "fCreateUserNickname") + "：" + str(c, "fContent"));
                    break;
                }
            }
            for (JsonObject p : s.t("praises")) {
                JsonObject obj = findAny(str(p, "objectid"));
                JsonObject u = s.user(str(p, "userid"));
                if (obj != null && u != null && me.equals(str(obj, "fCreateUserid"))) {
                    d.addProperty("praise", str(u, "fName") + " 赞了你");
                    break;
                }
            }
            ok(r, d);
        });
        on("public/v1/get-activity-list", r -> {
            JsonObject d = new JsonObject();
            JsonArray top = new JsonArray();
            List<JsonObject> started = new ArrayList<>();
            for (JsonObject a : sortedDesc(s.t("activities"), "fBeginTime")) if (num(a, "fIsOnTop") == 1) top.add(copy(a)); else started.add(a);
            d.add("top", top);
            d.add("started", arr(page(started, r, "fBeginTime")));
            ok(r, d);
        });
        on("public/v1/get-activity-info", r -> {
            JsonObject a = s.find("activities", "fId", r.p("id"));
            if (a == null) fail(r, "000404", "活动不存在"); else ok(r, copy(a));
        });
        on("public/v1/get-sign-activity-list", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject si : s.where("activitySigns", "fUserId", r.p("userid", uid(r)))) {
                JsonObject a = copy(s.find("activities", "fId", str(si, "fActivityId")));
                if (a == null) continue;
                a.add("signTime", si.get("fCrdate"));
                l.add(a);
            }
            ok(r, arr(page(l, r, "signTime")));
        });
        on("public/v1/get-activity-signinfo", r -> {
            JsonObject d = new JsonObject();
            String act = r.p("activityid", "");
            d.addProperty("activityId", act);
            d.addProperty("isOverNumLimit", false);
            d.addProperty("isSignEnable", !s.rel("signActivity", r.p("userid", uid(r)), act));
            JsonObject info = null;
            for (JsonObject si : s.where("activitySigns", "fActivityId", act)) if (r.p("userid", uid(r)).equals(str(si, "fUserId"))) info = si;
            if (info != null) d.add("signInfo", info);
            JsonObject work = null;
            for (JsonObject w : s.where("works", "fActivityId", act)) if (r.p("userid", uid(r)).equals(str(w, "fUserId"))) work = w;
            if (work != null) d.add("workInfo", work);
            d.add("signItems", arr(s.where("signItems", "fActivityId", act)));
            ok(r, d);
        });
        on("v1/sign-activity v1/unsign-activity", r -> {
            String act = r.p("activityid", "");
            boolean sign = r.path.endsWith("/sign-activity");
            s.setRel("signActivity", uid(r), act, sign);
            s.t("activitySigns").removeIf(x -> act.equals(str(x, "fActivityId")) && uid(r).equals(str(x, "fUserId")));
            if (sign) {
                JsonObject si = r.json != null ? r.json.deepCopy() : new JsonObject();
                si.addProperty("fId", s.newId());
                si.addProperty("fActivityId", act);
                si.addProperty("fUserId", uid(r));
                si.addProperty("fCrdate", now());
                s.add("activitySigns", si);
            }
            ok(r, null);
        });
        on("v1/activity-work", r -> {
            JsonObject w = r.json != null ? r.json.deepCopy() : new JsonObject();
            String id = r.p("activityworkid", "");
            JsonObject old = id.isEmpty() ? null : s.find("works", "fId", id);
            if (old != null) {
                for (Map.Entry<String, JsonElement> e : w.entrySet()) old.add(e.getKey(), e.getValue());
                old.addProperty("fChdate", now());
            } else {
                w.addProperty("fId", s.newId());
                w.addProperty("fActivityId", r.p("activityid", ""));
                w.addProperty("fUserId", uid(r));
                w.addProperty("fUserName", str(r.user, "fName"));
                w.addProperty("fUserIcon", str(r.user, "imgIcon"));
                w.addProperty("fVoteNum", 0);
                w.addProperty("fCrdate", now());
                w.addProperty("fStatus", 1);
                s.add("works", w);
            }
            // the app opens the work-info screen with data as the work id
            ok(r, new com.google.gson.JsonPrimitive(old != null ? str(old, "fId") : str(w, "fId")));
        });
        on("public/v1/works-of-activity", r -> {
            List<JsonObject> l = new ArrayList<>(s.where("works", "fActivityId", r.p("id")));
            if ("1".equals(r.p("type"))) l.sort(Comparator.comparingLong((JsonObject w) -> num(w, "fVoteNum")).reversed());
            else l = sortedDesc(l, "fCrdate");
            JsonObject d = new JsonObject();
            d.add("works", arr(page(l, r, null)));
            ok(r, d);
        });
        on("public/v1/get-activity-work-info", r -> {
            JsonObject w = s.find("works", "fId", r.p("id"));
            if (w == null) {
                fail(r, "000404", "作品不存在");
                return;
            }
            JsonObject c = copy(w);
            List<JsonObject> l = new ArrayList<>(s.where("works", "fActivityId", str(w, "fActivityId")));
            l.sort(Comparator.comparingLong((JsonObject x) -> num(x, "fVoteNum")).reversed());
            c.addProperty("rank", l.indexOf(w) + 1);
            ok(r, c);
        });
        on("v1/vote-activity-work", r -> {
            if (!s.setRel("vote", uid(r), r.p("workid", "") + "|" + today(), true)) {
                fail(r, "000011", "今天已经投过票了");
                return;
            }
            s.bump(r.p("workid", ""), "fVoteNum", 1);
            ok(r, null);
        });
        on("public/v1/signusers-of-activity", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject si : s.where("activitySigns", "fActivityId", r.p("id"))) {
                JsonObject u = s.user(str(si, "fUserId"));
                if (u != null) l.add(hostOf(u));
            }
            ok(r, views(page(l, r, null), uid(r)));
        });
        on("public/v1/get-zhuanti-list public/v1/get-new-zhuanti-list", r -> ok(r, arr(page(sortedDesc(s.t("subjects"), "fCrdate"), r, "fCrdate"))));
        on("public/v1/get-zhuanti public/v1/get-new-zhuanti", r -> {
            JsonObject z = s.find("subjects", "fId", r.p("id"));
            if (z == null) {
                fail(r, "000404", "专题不存在");
                return;
            }
            z.addProperty("fReadNum", num(z, "fReadNum") + 1);
            ok(r, copy(z));
        });
        on("public/v1/get-new-zhuanti-module", r -> {
            // one module of a special topic (ZhuanTiModuleBean): its basic info and a page of its items
            JsonObject m = null;
            for (JsonObject z : s.t("subjects")) {
                if (z.has("modules")) for (JsonElement e : z.getAsJsonArray("modules")) {
                    if (r.p("id", "").equals(str(e.getAsJsonObject(), "fId"))) m = e.getAsJsonObject();
                }
            }
            if (m == null) {
                fail(r, "000404", "模块不存在");
                return;
            }
            JsonObject d = new JsonObject();
            JsonObject basic = copy(m);
            basic.remove("infos");
            if ("1".equals(r.p("needbasicinfo"))) d.add("basicInfo", basic);
            List<JsonObject> infos = new ArrayList<>();
            if (m.has("infos")) for (JsonElement e : m.getAsJsonArray("infos")) infos.add(e.getAsJsonObject());
            d.add("infos", arr(page(infos, r, null)));
            ok(r, d);
        });
        on("v1/get-qiniu-token", r -> {
            JsonObject d = new JsonObject();
            String key = r.p("Key", "");
            d.addProperty("token", extras.uploadToken(key));
            d.addProperty("url", s.base + "/files/" + key);
            ok(r, d);
        });
        on("v1/update-jiguang-tags v1/get-jiguang-tags", r -> {
            String reg = r.p("registrationid", "");
            List<String> tags = new ArrayList<>(s.relObjects("pushTag", reg));
            if (r.path.startsWith("v1/update")) {
                for (String t : r.p("tagsToAdd", "").split(",")) if (!t.isEmpty()) s.setRel("pushTag", reg, t, true);
                for (String t : r.p("tagsToRemove", "").split(",")) if (!t.isEmpty()) s.setRel("pushTag", reg, t, false);
                tags = s.relObjects("pushTag", reg);
            }
            ok(r, new com.google.gson.JsonPrimitive(String.join(",", tags)));
        });
        on("MobileServlet", r -> ok(r, null));
        on("v1/qbot/chat/sse", r -> extras.chatStream(r));
    }

    private List<JsonObject> bannersFor(String place) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject b : s.t("banners")) if (place.equals(str(b, "place"))) l.add(b);
        l.sort(Comparator.comparingLong(o -> num(o, "fOrderNo")));
        return l;
    }

    /**
     * A home-page module: {"moduleName","moduleType","moduleExt","moduleContent":[..]} (also under "obj").
     * Sound (102, 112, 113), activity (104), subject (105) and live (106) modules hold recommend entries whose "fObj"
     * is the object as a JSON string; the others hold the objects themselves (stations, columns, hosts, topics, ads).
     */
    private JsonObject module(JsonObject m, String uid) {
        JsonObject c = copy(m);
        String table = str(m, "table");
        long type = num(m, "moduleType");
        JsonArray content = new JsonArray();
        int order = 0;
        if (m.has("ids")) for (JsonElement e : m.getAsJsonArray("ids")) {
            String id = e.getAsString();
            JsonObject obj = s.find(table, "fId", id);
            if (obj == null) obj = s.find(table, "fColumnId", id);
            if (obj == null) obj = s.find(table, "fHostId", id);
            if (obj == null) continue;
            if ("sounds".equals(table)) {
                JsonObject v = soundViews(java.util.Collections.singletonList(obj), null, uid).get(0).getAsJsonObject();
                JsonObject entry = new JsonObject();
                entry.addProperty("fId", str(m, "fId") + "-" + id);
                entry.addProperty("fObjId", id);
                entry.addProperty("fObjType", 1);
                entry.addProperty("fOrderNo", ++order);
                entry.addProperty("fObjName", str(obj, "fName"));
                entry.addProperty("fObjPic", str(obj, "fPicture"));
                entry.addProperty("fObj", v.toString());
                JsonObject o = new JsonObject();
                for (String f : new String[]{"fPicture", "fAlbumName", "fSoundUrl", "fName", "fAlbumId"}) o.addProperty(f, str(v, f));
                entry.add("fObject", o);
                content.add(entry);
            } else if (type >= 104 && type <= 106) {
                // activities (104), subjects (105), lives (106): recommend entries whose "fObj" is the object as a JSON
                // string (HotActivityView, LivingActivityView) and for subjects "fOBJ" the object (HotThematicView's ProjectBean)
                JsonObject v = view(obj, uid);
                JsonObject entry = new JsonObject();
                entry.addProperty("fId", str(m, "fId") + "-" + id);
                entry.addProperty("fObjId", id);
                entry.addProperty("fObjType", type == 104 ? 5 : type == 105 ? 11 : 8);
                entry.addProperty("fOrderNo", ++order);
                entry.addProperty("fObjName", str(obj, type == 105 ? "fTitle" : "fName"));
                entry.addProperty("fObjPic", str(obj, type == 104 ? "fCover" : "fIcon"));
                entry.addProperty("fObj", v.toString());
                if (type == 105) entry.add("fOBJ", v);
                content.add(entry);
            } else if ("stations".equals(table)) {
                content.add(station(obj, uid));
            } else {
                content.add(view(obj, uid));
            }
        }
        c.remove("ids");
        c.remove("table");
        c.add("moduleContent", content);
        c.add("obj", content);
        return c;
    }

    private List<JsonObject> notices(ApiServer.Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject n : sortedDesc(s.t("notices"), "fCrdate")) {
            String to = str(n, "fMessageReceiver");
            if (to == null || to.isEmpty() || to.equals(r.p("userid", uid(r)))) l.add(n);
        }
        return l;
    }

    private void search(ApiServer.Req r) throws IOException {
        String kw = r.p("keyword", "").toLowerCase(Locale.ROOT);
        int type = r.i("type", 1);
        // the object type, as the callers and SearchActivity's tabs (Constants.SEARCH_TYPE) send it:
        // 0 columns, 2 sounds, 5 activities, 8 lives, 9 hosts, 10 albums, 13 communities
        String table = type == 0 ? "columns" : type == 10 ? "albums" : type == 2 ? "sounds" : type == 9 ? "hosts"
                : type == 5 ? "activities" : type == 8 ? "lives" : type == 13 ? "communities" : "sounds";
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject o : s.t(table)) {
            String text = (str(o, "fName") + " " + str(o, "fHostName") + " " + str(o, "fBriefIntroduction") + " " + str(o, "fTextContent")).toLowerCase(Locale.ROOT);
            if (!kw.isEmpty() && text.contains(kw)) hits.add(o);
        }
        JsonObject d = new JsonObject();
        d.addProperty("total", hits.size());
        List<JsonObject> pg = page(hits, r, null);
        d.add("objects", table.equals("sounds") ? soundViews(pg, null, uid(r)) : views(pg, uid(r)));
        ok(r, d);
    }
}
