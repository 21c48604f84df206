/*
 * Serves the app's HTTP API from one JSON store held in memory. handle() turns each exchange into
 * a Req, runs route() while holding this server's lock, and writes the result either as JSON or,
 * for a Raw, as bytes with its own content type. route() tries method and path patterns in order,
 * and the first match answers. A fixed path after a "#" pattern of the same length is reached only
 * when the segment is not a number; for example, "album/favorites" fails "album/#". Handlers
 * change the records in place, pub() strips the "_" keys from what is sent, and a thrown Fail
 * becomes its status code with an {"error": message} body.
 */
package cn.zensaren.zensaren.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.*;

/**
 * Stand-in for the app's backend, which cannot be had here. It serves every path that NetEngine
 * requests from an in-memory store seeded from seed.json beside this class; changes stay in the store
 * and show in later reads. The app reaches it through the JVM proxy settings, so both base hosts are
 * served by path. Record keys starting with "_" are the store's own links and never leave it. Times
 * are Unix seconds, except the "time" snapshot parameters (milliseconds) and work details' created.
 */
public class BackendServer implements HttpHandler {

    /** Items per page; pages are 0-based. */
    public static final int PAGE = 5;
    /** The album id that stands for the user's collected videos. */
    static final int FAV_ALBUM = -100;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String SEED_FILE = "stubs/server/cn/zensaren/zensaren/server/seed.json";
    /**
     * Every img/ path is answered with these same bytes, whatever image name the request asks for.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGOYc+QBAARAAkEiE+MCAAAAAElFTkSuQmCC");
    /** Node parts that only details carry. */
    private static final List<String> DETAIL = Arrays.asList("paragraphs", "steps", "tips", "tools",
            "materials", "words", "related_products", "teacher", "contents");

    /**
     * Records live only in this object. Nothing is written back to the seed file, so stopping the
     * process or calling reset() loses every change made through the API.
     */
    private final JsonObject db = new JsonObject();
    private final HttpServer http;
    private final Random random = new Random();
    private int nextId = 1000;

    /** Loads the seed and starts serving on 127.0.0.1 at the port (0 picks a free one). */
    public BackendServer(int port) throws IOException {
        reset();
        // Binds to the loopback address only, so only processes on this machine reach it. The app
        // gets here through its HTTP proxy settings rather than by the real host names.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this);
        http.start();
    }

    /** Starts the stand-in on the port given as the first argument (default 8080). */
    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in on 127.0.0.1:" + server.port()
                + " (run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.port() + ")");
    }

    /** Starts a stand-in on a free port. */
    public static BackendServer startOnFreePort() throws IOException {
        return new BackendServer(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Puts the store back to the seed. */
    public synchronized void reset() throws IOException {
        for (String kind : new ArrayList<>(db.keySet())) {
            db.remove(kind);
        }
        for (Map.Entry<String, JsonElement> e : load().entrySet()) {
            db.add(e.getKey(), e.getValue());
        }
        // New ids count up from 1000 again after a reset, so ids given out before the reset can be
        // handed out a second time.
        nextId = 1000;
    }

    private static JsonObject load() throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("seed.json");
        if (in == null) {
            in = Files.newInputStream(Paths.get(SEED_FILE));
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    // Reading the store from tests.

    /** Copies of the stored records of a kind (users, nodes, works, comments, praises, sms, ...). */
    public synchronized List<JsonObject> all(String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list(kind)) {
            out.add(o.deepCopy());
        }
        return out;
    }

    /** A copy of the record of the kind whose id (its first key) is id, or null. */
    public synchronized JsonObject get(String kind, int id) {
        JsonObject o = find(kind, id);
        return o == null ? null : o.deepCopy();
    }

    /** The SMS code last sent to the phone and not used yet, or null. */
    public synchronized String smsCode(String phone) {
        return s(first("sms", "phone", phone), "code");
    }

    // HTTP.

    @Override
    public void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            Object res;
            synchronized (this) {
                res = route(new Req(ex));
            }
            if (res instanceof Raw) {
                type = ((Raw) res).type;
                out = ((Raw) res).bytes;
            } else {
                out = GSON.toJson((JsonElement) res).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Fail f) {
            code = f.code;
            out = error(f.getMessage());
        } catch (JsonParseException | IllegalStateException | IllegalArgumentException e) {
            // Bad JSON bodies and Gson type mismatches, such as getAsJsonObject on a body that is
            // an array, all answer 422 with one generic message.
            code = 422;
            out = error("请求格式错误");
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            out = error(String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] error(String message) {
        return GSON.toJson(obj("error", message)).getBytes(StandardCharsets.UTF_8);
    }

    private Object route(Req r) {
        JsonObject session = r.token == null ? null : first("sessions", "token", r.token);
        int uid = session == null ? 0 : i(session, "uid");
        r.uid = uid;
        int page = r.qi("page");
        // app
        if (r.is("GET", "app/info")) {
            JsonObject o = pub(db.getAsJsonObject("info"));
            // The download link is built from the base of this request, so the app's update check
            // downloads from this server rather than from a real file host.
            o.addProperty("download_url", r.base + "download/zensaren-" + s(o, "version_number") + ".apk");
            return o;
        }
        if (r.is("GET", "download/*")) {
            // The "package" is one line of text sent with the APK content type, so it cannot be
            // installed. Only the request itself and the version number in its text can be
            // checked.
            String text = "zensaren " + s(db.getAsJsonObject("info"), "version_number") + " (stand-in package)\n";
            return new Raw("application/vnd.android.package-archive", text.getBytes(StandardCharsets.UTF_8));
        }
        if (r.is("GET", "img/*")) {
            return new Raw("image/png", PNG);
        }
        if (r.is("GET", "files/#")) {
            JsonObject f = need("files", r.id());
            // Uploaded files are sent back as image/jpeg whatever format the upload named.
            return new Raw("image/jpeg", Base64.getMimeDecoder().decode(s(f, "_data")));
        }
        if (r.is("GET", "page/*")) {
            String html = s(db.getAsJsonObject("pages"), r.seg[1]);
            if (html == null) {
                throw new Fail(404, "页面不存在");
            }
            return new Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
        if (r.is("GET", "user/status")) {
            return obj("result", Collections.singletonList(uid > 0));
        }
        if (r.is("GET", "app/config")) {
            return pub(db.getAsJsonObject("config"));
        }
        if (r.is("GET", "app/qrcode-blacklist")) {
            return db.get("blacklist").deepCopy();
        }
        // courses
        if (r.is("GET", "course/list")) {
            JsonArray a = new JsonArray();
            for (JsonObject sys : page(list("course_systems"), page)) {
                JsonObject o = pub(sys);
                o.remove("course_sys_info");
                o.remove("course_sys_product");
                a.add(o);
            }
            return obj("course_systems", a);
        }
        if (r.is("GET", "course/system/#")) {
            return courseSystem(need("course_systems", r.id()), page, uid);
        }
        if (r.is("GET", "course/system/#/more")) {
            return obj("result", need("course_systems", r.id()).get("_more"));
        }
        if (r.is("GET", "course/system/#/works")) {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject n : nodes(ints(need("course_systems", r.id()), "_courses"))) {
                List<JsonObject> ws = works("work", "_course", i(n, "nid"));
                if (!ws.isEmpty()) {
                    JsonObject w = ws.get(0);
                    rows.add(obj("course_id", i(n, "nid"), "courses_works_count", ws.size(), "work_id", i(w, "nid"),
                            "course_title_image", s(n, "title_image"), "course_title", s(n, "title"),
                            "nickname", s(user(i(w, "_uid")), "nickname"), "work_image", image(w)));
                }
            }
            return obj("result", pubs(page(rows, page)));
        }
        if (r.is("GET", "course/#")) {
            return node(need("nodes", r.id()), uid, true);
        }
        if (r.is("GET", "course/album/#")) {
            return r.id() == FAV_ALBUM ? album(FAV_ALBUM, page, uid)
                    : courseAlbum(need("course_systems", r.id()), page, uid);
        }
        if (r.is("GET", "course/#/works")) {
            List<JsonObject> ws = works("work", "_course", need("nodes", r.id()).get("nid").getAsInt());
            return obj("works", workViews(page(ws, 0), uid), "has_more_works", ws.size() > PAGE ? 1 : 0);
        }
        if (r.is("GET", "course/#/works/hot")) {
            List<JsonObject> ws = works("work", "_course", need("nodes", r.id()).get("nid").getAsInt());
            final Map<Integer, Integer> praised = new HashMap<>();
            for (JsonObject w : ws) {
                praised.put(i(w, "nid"), where("praises", "nid", i(w, "nid")).size());
            }
            ws.sort((a, b) -> praised.get(i(b, "nid")) - praised.get(i(a, "nid")));
            return obj("result", workViews(ws.subList(0, Math.min(3, ws.size())), uid));
        }
        if (r.is("GET", "course/#/works/new") || r.is("GET", "course/#/works/latest")) {
            return obj("result", workViews(page(works("work", "_course", need("nodes", r.id()).get("nid").getAsInt()), page), uid));
        }
        if (r.is("POST", "cart/items")) {
            JsonObject n = need("nodes", r.bi("nid"));
            if (r.bi("quantity") < 1) {
                throw new Fail(422, "数量至少为1");
            }
            for (JsonObject c : where("cart", "nid", i(n, "nid"))) {
                if (i(c, "uid") == uid) {
                    remove("cart", c);
                }
            }
            add("cart", obj("uid", uid, "nid", i(n, "nid"), "quantity", r.bi("quantity"),
                    "quantity_type", r.bi("quantity_type")));
            return ok();
        }
        // albums, categories, organisations, articles, subjects
        if (r.is("GET", "album/#")) {
            return album(r.id(), -1, uid);
        }
        if (r.is("GET", "album/favorites")) {
            return album(FAV_ALBUM, -1, uid);
        }
        if (r.is("GET", "category/list")) {
            return obj("result", pubs(list("categories")));
        }
        if (r.is("GET", "category/#/albums")) {
            JsonArray a = new JsonArray();
            for (JsonObject al : page(where("albums", "_tid", need("categories", r.id()).get("tid")), page)) {
                a.add(albumView(al, uid));
            }
            return obj("album_list", a, "fav_count", uid > 0 ? favourites(uid).size() : 0);
        }
        if (r.is("GET", "category/#/new") || r.is("GET", "category/#/hot")) {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject n : where("nodes", "_tid", need("categories", r.id()).get("tid"))) {
                if (isVideo(n) && ageFits(n, r.q("age"))) {
                    l.add(n);
                }
            }
            newest(l, "created");
            if (r.path.endsWith("hot")) {
                l.sort((a, b) -> score(b) - score(a));
            }
            return obj("result", nodeViews(page(l, page), uid));
        }
        if (r.is("GET", "organization/#")) {
            JsonObject n = need("nodes", r.id());
            if (i(n, "type_alias") != 801 && i(n, "type_alias") != 901) {
                throw new Fail(404, "机构不存在");
            }
            JsonObject o = node(n, uid, true);
            o.add(r.qi("kind") == 1 ? "contents" : "videos", nodeViews(page(nodes(ints(n, "_items")), page), uid));
            o.add("relationships", relationships(i(n, "_uid"), uid));
            return o;
        }
        if (r.is("GET", "article/#")) {
            JsonObject n = need("nodes", r.id());
            JsonObject o = node(n, uid, true);
            o.add("relationships", relationships(i(n, "_uid"), uid));
            JsonObject top = pub(find("videos", i(n, "video_id")));
            top.addProperty("title_image", s(n, "title_img"));
            o.add("article_video_top", top);
            return o;
        }
        if (r.is("GET", "article/#/related")) {
            int nid = need("nodes", r.id()).get("nid").getAsInt();
            List<JsonObject> own = new ArrayList<>(), other = new ArrayList<>();
            for (JsonObject n : where("nodes", "type_alias", 601)) {
                if (i(n, "nid") != nid) {
                    (i(n, "_uid") == r.qi("uid") ? own : other).add(n);
                }
            }
            own.addAll(other);
            return obj("result", nodeViews(page(own, page), uid));
        }
        if (r.is("GET", "article/#/comments")) {
            return obj("result", comments(need("nodes", r.id()).get("nid").getAsInt()));
        }
        if (r.is("GET", "recommend/list")) {
            Set<Integer> authors = null;
            if (r.qi("type") == 2) {
                authors = new HashSet<>();
                for (JsonObject s : where("subscriptions", "uid", me(r))) {
                    authors.add(i(s, "author"));
                }
            }
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject n : before(list("nodes"), r.ql("time"))) {
                int t = i(n, "type_alias");
                if ((t == 601 || t == 801 || t == 901) && (authors == null || authors.contains(i(n, "_uid")))) {
                    l.add(n);
                }
            }
            return obj("result", nodeViews(page(newest(l, "changed"), page), uid));
        }
        if (r.is("GET", "subject/list")) {
            return obj("result", pubs(page(list("subjects"), page)));
        }
        if (r.is("GET", "subject/#")) {
            JsonObject sub = need("subjects", r.id());
            JsonObject o = pub(sub);
            o.add("contents", nodeViews(page(nodes(ints(sub, "_contents")), page), uid));
            return o;
        }
        // feed and discovery
        if (r.is("GET", "feed/list")) {
            return obj("result", pubs(page(feed(r), page)));
        }
        if (r.is("GET", "filter/conditions")) {
            return db.get("filters").deepCopy();
        }
        if (r.is("GET", "home/banner")) {
            return obj("result", pubs(where("banners", "_place", "home")));
        }
        if (r.is("GET", "home/operation")) {
            return obj("result", pubs(where("banners", "_place", "operation")));
        }
        if (r.is("GET", "discover/list")) {
            return discover(uid);
        }
        if (r.is("GET", "discover/recommend")) {
            return obj("result", pubs(where("banners", "_place", "discover")));
        }
        if (r.is("GET", "discover/videos/banner")) {
            return pub(first("banners", "_place", "videos"));
        }
        if (r.is("GET", "discover/#/videos")) {
            List<JsonObject> l = null;
            for (JsonObject s : where("discover", "_kind", "nodes")) {
                if (i(s.getAsJsonObject("more_info"), "dtid") == r.id()) {
                    l = nodes(ints(s, "_ids"));
                }
            }
            if (l == null) {
                l = new ArrayList<>();
                for (JsonObject n : list("nodes")) {
                    if (isVideo(n)) {
                        l.add(n);
                    }
                }
                newest(l, "created");
            }
            return obj("result", nodeViews(page(before(l, r.ql("time")), page), uid));
        }
        if (r.is("GET", "discover/#/works")) {
            JsonObject n = find("nodes", r.id());
            List<JsonObject> ws = n != null && i(n, "type_alias") == 101 ? works("work", "_course", r.id())
                    : works("work", null, 0);
            JsonArray a = new JsonArray();
            for (JsonObject w : page(before(ws, r.ql("time")), page)) {
                a.add(wallItem(w));
            }
            return obj("result", a);
        }
        if (r.is("GET", "playlist")) {
            List<JsonObject> l = newest(where("nodes", "type_alias", 301), "created");
            return obj("result", nodeViews(page(before(l, r.ql("time")), page), uid));
        }
        if (r.is("GET", "story/#")) {
            return node(need("nodes", r.id()), uid, true);
        }
        if (r.is("GET", "video/#")) {
            return pub(need("videos", r.id()));
        }
        // search
        if (r.is("GET", "search/filter")) {
            return db.get("search_filter").deepCopy();
        }
        if (r.is("GET", "search")) {
            String kw = r.q("keyword").trim().toLowerCase(Locale.ROOT);
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject n : list("nodes")) {
                if (!kw.isEmpty() && isVideo(n) && text(n, "title", "subtitle", "academic_subjects").contains(kw)) {
                    hits.add(n);
                }
            }
            List<JsonObject> channels = channels(kw);
            return obj("channel_list", obj("channel_display_more", channels.size() > 3 ? 1 : 0,
                    "channels", pubs(channels.subList(0, Math.min(3, channels.size())))),
                    "contents", nodeViews(page(newest(hits, "created"), page), uid));
        }
        if (r.is("GET", "search/channels")) {
            return obj("result", pubs(page(channels(r.q("keyword").trim().toLowerCase(Locale.ROOT)), page)));
        }
        // works and baby records
        if (r.is("GET", "work/#")) {
            return workDetail(need("works", r.id()), uid);
        }
        if (r.is("POST", "work")) {
            return createWork(r, me(r));
        }
        if (r.is("DELETE", "work/#")) {
            return deleteWork(r.id(), "work", me(r));
        }
        if (r.is("DELETE", "baby-record/#")) {
            return deleteWork(r.id(), "baby_record", me(r));
        }
        if (r.is("GET", "user/baby-records")) {
            JsonArray a = new JsonArray();
            for (JsonObject w : works("baby_record", "_uid", me(r))) {
                JsonObject o = pub(w);
                o.addProperty("type", "baby_record");
                a.add(o);
            }
            return obj("result", a);
        }
        if (r.is("GET", "user/works")) {
            return obj("result", workViews(page(works("work", "_uid", me(r)), page), uid));
        }
        // comments, praise, collection, subscription
        if (r.is("POST", "comment")) {
            return comment(r, me(r));
        }
        if (r.is("DELETE", "comment/#")) {
            me(r);
            JsonObject c = need("comments", r.id());
            JsonObject w = find("works", i(c, "_nid"));
            if (i(c, "_uid") != uid && (w == null || i(w, "_uid") != uid)) {
                throw new Fail(422, "只能删除自己的评论");
            }
            remove("comments", c);
            for (JsonObject m : where("messages", "cid", r.id())) {
                remove("messages", m);
            }
            return ok();
        }
        if (r.is("POST", "praise/#") || r.is("DELETE", "praise/#")) {
            me(r);
            JsonObject e = entity(r.id());
            JsonObject p = relation("praises", uid, "nid", r.id());
            if (r.method.equals("DELETE") && p != null) {
                remove("praises", p);
            } else if (r.method.equals("POST") && p == null) {
                add("praises", obj("uid", uid, "nid", r.id()));
                notifyAuthor(e, uid, 1, "", 0, "赞了你的作品");
            }
            return ok();
        }
        if (r.is("POST", "collection")) {
            me(r);
            int id = r.bi("entity_id");
            entity(id);
            JsonObject c = relation("collections", uid, "entity_id", id);
            if ("flag".equals(r.bs("action"))) {
                if (c == null) {
                    add("collections", obj("uid", uid, "entity_id", id));
                }
            } else if ("unflag".equals(r.bs("action"))) {
                if (c != null) {
                    remove("collections", c);
                }
            } else {
                throw new Fail(422, "未知操作");
            }
            return ok();
        }
        if (r.is("GET", "user/collections")) {
            List<Integer> types = Arrays.asList(new Integer[][]{{601}, {101, 301}, {801, 901}}[
                    Math.max(1, Math.min(3, r.qi("type"))) - 1]);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : where("collections", "uid", me(r))) {
                JsonObject n = find("nodes", i(c, "entity_id"));
                if (n != null && types.contains(i(n, "type_alias"))) {
                    l.add(0, n);
                }
            }
            return obj("result", nodeViews(page(l, page), uid));
        }
        if (r.is("POST", "subscription")) {
            me(r);
            int author = need("users", r.bi("uid")).get("uid").getAsInt();
            JsonObject s = relation("subscriptions", uid, "author", author);
            if ("cancel".equals(r.bs("action"))) {
                if (s != null) {
                    remove("subscriptions", s);
                }
            } else if (s == null) {
                add("subscriptions", obj("uid", uid, "author", author));
            }
            return ok();
        }
        if (r.is("DELETE", "subscription/#")) {
            JsonObject s = relation("subscriptions", me(r), "author", r.id());
            if (s != null) {
                remove("subscriptions", s);
            }
            return ok();
        }
        // account
        if (r.is("POST", "user/login")) {
            String phone = r.bs("phone");
            if (phone.isEmpty() || r.bs("password").isEmpty()) {
                throw new Fail(422, "请输入手机号和密码");
            }
            JsonObject u = first("users", "_phone", phone);
            if (u == null) {
                throw new Fail(404, "用户不存在");
            }
            if (!r.bs("password").equals(s(u, "_password"))) {
                throw new Fail(401, "密码错误");
            }
            return session(u);
        }
        if (r.is("POST", "user/login/third")) {
            return thirdLogin(r);
        }
        if (r.is("POST", "user/register")) {
            String phone = checkPhone(r.bs("phone"));
            checkPassword(r.bs("password"));
            if (first("users", "_phone", phone) != null) {
                throw new Fail(422, "该手机号已注册");
            }
            useCode(phone, r.bs("code"));
            return session(add("users", obj("uid", nextId++, "type", "user",
                    "nickname", "用户" + phone.substring(phone.length() - 4), "baby_name", "", "baby_sex", "",
                    "baby_birthday", 0, "about", "", "avatar", avatar(r.base + "img/avatar.png"),
                    "_phone", phone, "_password", r.bs("password"), "_last_read", 0)));
        }
        if (r.is("POST", "sms/code")) {
            return sendCode(checkPhone(r.bs("phone")));
        }
        if (r.is("POST", "user/password/code")) {
            return sendCode(account(r.bs("phone")).get("_phone").getAsString());
        }
        if (r.is("POST", "user/password/reset")) {
            JsonObject u = account(r.bs("phone"));
            checkPassword(r.bs("password"));
            useCode(s(u, "_phone"), r.bs("code"));
            u.addProperty("_password", r.bs("password"));
            return ok();
        }
        if (r.is("POST", "user/logout")) {
            me(r);
            remove("sessions", session);
            return ok();
        }
        if (r.is("GET", "user/phone")) {
            return obj("status", s(need("users", me(r)), "_phone") == null ? 0 : 1);
        }
        if (r.is("POST", "user/phone")) {
            JsonObject u = need("users", me(r));
            String phone = checkPhone(r.bs("phone"));
            checkPassword(r.bs("password"));
            JsonObject owner = first("users", "_phone", phone);
            if (owner != null && owner != u) {
                throw new Fail(422, "该手机号已被绑定");
            }
            useCode(phone, r.bs("code"));
            u.addProperty("_phone", phone);
            u.addProperty("_password", r.bs("password"));
            return ok();
        }
        if (r.is("GET", "user/#")) {
            return pub(need("users", r.id()));
        }
        if (r.is("PUT", "user/profile")) {
            return profile(r, need("users", me(r)));
        }
        // messages
        if (r.is("GET", "message/list")) {
            JsonObject u = need("users", me(r));
            List<JsonObject> mine = newest(where("messages", "_to", uid), "timestamp");
            long cursor = r.ql("timestamp");
            JsonArray a = new JsonArray();
            for (JsonObject m : mine) {
                if ((cursor <= 0 || l(m, "timestamp") < cursor) && a.size() < PAGE) {
                    a.add(message(m));
                }
            }
            if (!mine.isEmpty() && l(mine.get(0), "timestamp") > l(u, "_last_read")) {
                u.addProperty("_last_read", l(mine.get(0), "timestamp"));
            }
            return obj("messages", a);
        }
        if (r.is("GET", "message/unread")) {
            JsonObject u = need("users", me(r));
            int unread = 0;
            for (JsonObject m : where("messages", "_to", uid)) {
                if (l(m, "timestamp") > l(u, "_last_read")) {
                    unread++;
                }
            }
            return obj("uid", uid, "last_read_messages_timestamp", l(u, "_last_read"), "unread_messages_count", unread);
        }
        if (r.is("DELETE", "message/#")) {
            JsonObject m = find("messages", r.id());
            if (m == null || i(m, "_to") != me(r)) {
                throw new Fail(404, "消息不存在");
            }
            remove("messages", m);
            return ok();
        }
        // files
        if (r.is("POST", "file/upload")) {
            me(r);
            if (!r.body.isJsonArray() || r.body.getAsJsonArray().size() == 0) {
                throw new Fail(422, "请选择图片");
            }
            JsonArray a = new JsonArray();
            for (JsonElement e : r.body.getAsJsonArray()) {
                a.add(obj("fid", String.valueOf(store(r, e.getAsJsonObject()))));
            }
            return obj("result", a);
        }
        if (r.is("POST", "file/avatar")) {
            me(r);
            return obj("fid", store(r, r.b()));
        }
        // ads and reports
        if (r.is("GET", "ad/video/images")) {
            JsonArray a = new JsonArray();
            for (JsonObject ad : list("ads")) {
                if (l(ad, "end_time") > now()) {
                    a.add(obj("url", s(ad, "video_ad_image"), "video_ad_id", i(ad, "video_ad_id"), "end_time", l(ad, "end_time")));
                }
            }
            return obj("video_ads_image", a);
        }
        if (r.is("GET", "ad/video/album/#")) {
            return ads("_album", r.id());
        }
        if (r.is("GET", "ad/video/node/#")) {
            return ads("_nid", r.id());
        }
        if (r.is("POST", "report/ad")) {
            return record("ad_reports", r);
        }
        if (r.is("POST", "report/video")) {
            return record("video_reports", r);
        }
        if (r.is("POST", "report/video-error")) {
            return record("video_error_reports", r);
        }
        if (r.is("POST", "report/qrcode")) {
            return record("qrcode_reports", r);
        }
        if (r.is("POST", "feedback")) {
            if (r.bs("content").isEmpty()) {
                throw new Fail(422, "请输入反馈内容");
            }
            return record("feedback", r);
        }
        // share
        if (r.is("GET", "share/pics")) {
            return obj("result", db.get("share_pics").deepCopy());
        }
        if (r.is("GET", "share/popup")) {
            return pub(db.getAsJsonObject("popup"));
        }
        if (r.is("POST", "share/popup/#/complete")) {
            if (r.id() != i(db.getAsJsonObject("popup"), "id")) {
                throw new Fail(404, "活动不存在");
            }
            add("share_completions", obj("uid", uid, "id", r.id(), "at", now()));
            return ok();
        }
        if (r.is("GET", "share/count/#") || r.is("POST", "share/count/#")) {
            JsonObject e = entity(r.id());
            if (r.method.equals("POST")) {
                e.addProperty("share_count", i(e, "share_count") + 1);
            }
            return obj("share_count", i(e, "share_count"));
        }
        // shop
        if (r.is("POST", "youzan/login")) {
            if (find("users", r.bi("uid")) == null) {
                throw new Fail(404, "用户不存在");
            }
            String token = UUID.randomUUID().toString();
            add("youzan", obj("uid", r.bi("uid"), "access_token", token));
            // The cookie key is a fixed string and its value is the new token. The token is only
            // stored and removed again by youzan/logout; no other path here reads it.
            return obj("data", obj("access_token", token, "cookie_key", "open_cookie_stand_in", "cookie_value", token));
        }
        if (r.is("POST", "youzan/logout")) {
            for (JsonObject y : where("youzan", "uid", r.bi("uid"))) {
                remove("youzan", y);
            }
            return ok();
        }
        // Any method and path not matched above gets 404 with the method and path in the message,
        // so an unexpected request from the app shows up as an error rather than an empty answer.
        throw new Fail(404, "未知路径: " + r.method + " " + r.path);
    }

    // Handlers too long for route().

    private JsonObject courseSystem(JsonObject sys, int page, int uid) {
        List<JsonObject> courses = nodes(ints(sys, "_courses"));
        Set<Integer> done = new HashSet<>();
        int sum = 0;
        for (JsonObject n : courses) {
            List<JsonObject> ws = works("work", "_course", i(n, "nid"));
            sum += ws.size();
            for (JsonObject w : ws) {
                if (uid > 0 && i(w, "_uid") == uid) {
                    done.add(i(n, "nid"));
                }
            }
        }
        JsonObject info = sys.getAsJsonObject("course_sys_info").deepCopy();
        info.addProperty("course_count", courses.size());
        info.addProperty("courses_count_sum", courses.size());
        info.addProperty("course_done_count", done.size());
        info.addProperty("courses_works_sum", sum);
        info.addProperty("user_progress_status", done.isEmpty() ? 0 : done.size() < courses.size() ? 1 : 2);
        JsonArray a = new JsonArray();
        for (JsonObject n : page(courses, page)) {
            JsonObject o = node(n, uid, false);
            o.addProperty("image", s(n, "feature_image"));
            o.addProperty("field_course_image", s(n, "title_image"));
            o.addProperty("course_sys_id", i(sys, "course_sys_id"));
            o.addProperty("upload_work_status", done.contains(i(n, "nid")) ? 1 : 0);
            a.add(o);
        }
        return obj("course_sys_id", i(sys, "course_sys_id"), "course_sys_info", info,
                "course_sys_product", sys.get("course_sys_product").deepCopy(), "course_sys_list", a);
    }

    /** An album with its videos (a page of them, or all for page -1); FAV_ALBUM is the user's collected videos. */
    private JsonObject album(int id, int page, int uid) {
        JsonObject o;
        List<JsonObject> videos;
        if (id == FAV_ALBUM) {
            videos = favourites(me(uid));
            o = obj("album_id", id, "album_title_cn", "我的收藏", "album_title_en", "Favourites", "album_desc", "",
                    "album_play_count", 0, "album_video_count", videos.size());
        } else {
            JsonObject a = need("albums", id);
            videos = nodes(ints(a, "_videos"));
            o = albumView(a, uid);
        }
        o.add("video_list", nodeViews(page < 0 ? videos : page(videos, page), uid));
        return o;
    }

    /** A course system as the course album player shows it: its courses are the album's videos. */
    private JsonObject courseAlbum(JsonObject sys, int page, int uid) {
        List<JsonObject> courses = nodes(ints(sys, "_courses"));
        int plays = 0;
        for (JsonObject n : courses) {
            plays += i(n, "video_play_count");
        }
        JsonObject o = obj("album_id", i(sys, "course_sys_id"), "album_title_cn", s(sys, "course_sys_title"),
                "album_desc", s(sys, "course_sys_desc"), "album_play_count", plays, "album_video_count", courses.size());
        o.add("video_list", nodeViews(page < 0 ? courses : page(courses, page), uid));
        return o;
    }

    private JsonObject discover(int uid) {
        JsonArray sections = new JsonArray();
        for (JsonObject s : list("discover")) {
            String kind = s(s, "_kind");
            List<JsonObject> src = new ArrayList<>();
            if (s.has("_ids")) {
                for (int id : ints(s, "_ids")) {
                    JsonObject e = find(kind, id);
                    if (e != null) {
                        src.add(e);
                    }
                }
            } else {
                src = works("work", null, 0);
            }
            JsonArray items = new JsonArray();
            for (JsonObject e : src.subList(0, Math.min(src.size(), Math.max(i(s, "display_num"), 1)))) {
                items.add(kind.equals("nodes") ? node(e, uid, false) : kind.equals("albums") ? albumView(e, uid)
                        : kind.equals("works") ? wallItem(e) : pub(e));
            }
            JsonObject o = pub(s);
            o.add("data", items);
            sections.add(o);
        }
        return obj("data", sections);
    }

    /** Channels whose names or albums match the keyword, each with its albums and their categories. */
    private List<JsonObject> channels(String kw) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject ch : list("channels")) {
            List<JsonObject> albums = new ArrayList<>();
            boolean hit = text(ch, "album_title_cn", "album_title_en").contains(kw);
            for (int id : ints(ch, "_albums")) {
                JsonObject a = find("albums", id);
                if (a != null) {
                    albums.add(a);
                    hit |= text(a, "album_title_cn", "album_title_en").contains(kw);
                }
            }
            if (kw.isEmpty() || !hit) {
                continue;
            }
            JsonObject o = pub(ch);
            JsonArray list = new JsonArray();
            int count = 0;
            for (JsonObject a : albums) {
                int n = ints(a, "_videos").size();
                count += n;
                list.add(obj("album_id", i(a, "album_id"), "album_video_count", n,
                        "academic_subjects", pub(find("categories", i(a, "_tid")))));
            }
            o.addProperty("channel_video_count", count);
            o.add("album", list);
            out.add(o);
        }
        return out;
    }

    private JsonObject workDetail(JsonObject w, int uid) {
        JsonObject o = workView(w, uid);
        o.addProperty("work_id", i(w, "nid"));
        o.addProperty("created", l(w, "created") * 1000);
        o.add("work_content", o.remove("content"));
        o.add("work_images", o.get("images"));
        JsonObject course = find("nodes", i(w, "_course"));
        if (course != null) {
            o.add("content", node(course, 0, false));
        }
        return o;
    }

    private JsonObject createWork(Req r, int uid) {
        String type = r.bs("type");
        if (!type.equals("work") && !type.equals("baby_record")) {
            throw new Fail(422, "作品类型错误");
        }
        if (type.equals("work")) {
            need("nodes", r.bi("course"));
        }
        JsonArray images = new JsonArray(), urls = new JsonArray();
        if (r.b().has("images")) {
            for (JsonElement e : r.b().getAsJsonArray("images")) {
                JsonObject f = find("files", e.getAsInt());
                if (f == null) {
                    throw new Fail(422, "图片不存在");
                }
                images.add(obj("original", s(f, "url"), "medium", s(f, "url"), "large", s(f, "url")));
                urls.add(s(f, "url"));
            }
        }
        if (images.size() == 0) {
            throw new Fail(422, "请至少上传一张图片");
        }
        int nid = nextId++;
        String link = r.base + "page/work/" + nid;
        add("works", obj("nid", nid, "_type", type, "_uid", uid, "_course", r.bi("course"), "content", r.bs("content"),
                "images", images, "share_count", 0, "work_share_link", link,
                "work_share_title", s(user(uid), "nickname") + "的作品", "work_share_desc", r.bs("content"),
                "created", now()));
        return obj("nid", nid, "work_share_link", link, "images", urls);
    }

    private JsonObject deleteWork(int nid, String type, int uid) {
        JsonObject w = find("works", nid);
        if (w == null || !type.equals(s(w, "_type"))) {
            throw new Fail(404, "内容不存在");
        }
        if (i(w, "_uid") != uid) {
            throw new Fail(422, "只能删除自己的作品");
        }
        remove("works", w);
        for (String[] link : new String[][]{{"comments", "_nid"}, {"praises", "nid"}, {"collections", "entity_id"},
                {"messages", "work_id"}}) {
            for (JsonObject o : where(link[0], link[1], nid)) {
                remove(link[0], o);
            }
        }
        return ok();
    }

    private JsonObject comment(Req r, int uid) {
        JsonObject target = entity(r.bi("nid"));
        String body = r.bs("comment_body");
        if (body.isEmpty()) {
            throw new Fail(422, "评论内容不能为空");
        }
        if (r.bi("pid") > 0) {
            need("comments", r.bi("pid"));
        }
        int cid = nextId++;
        add("comments", obj("cid", cid, "_nid", r.bi("nid"), "_uid", uid, "parent_cid", r.bi("pid"),
                "comment_body", body, "created", now()));
        notifyAuthor(target, uid, 2, body, cid, "评论了你的作品");
        return obj("cid", cid, "uri", r.base + "comment/" + cid);
    }

    /** Leaves a message for the author of a work that someone else praised or commented on. */
    private void notifyAuthor(JsonObject target, int from, int type, String body, int cid, String text) {
        if (target.has("_type") && i(target, "_uid") != from) {
            add("messages", obj("mid", nextId++, "_to", i(target, "_uid"), "_from", from, "message_type", type,
                    "comment_body", body, "cid", cid, "work_id", i(target, "nid"), "text", text, "timestamp", now()));
        }
    }

    private JsonObject message(JsonObject m) {
        JsonObject o = pub(m);
        JsonObject from = user(i(m, "_from"));
        o.add("user", from);
        o.addProperty("uid", i(m, "_from"));
        JsonObject w = find("works", i(m, "work_id"));
        if (w != null) {
            JsonObject author = user(i(w, "_uid"));
            o.add("work", obj("work_images", w.get("images").deepCopy(), "avatar", author.get("avatar"),
                    "uid", i(w, "_uid"), "nickname", s(author, "nickname")));
        }
        return o;
    }

    private JsonObject thirdLogin(Req r) {
        String platform = r.bs("platform");
        JsonElement e = r.b().get("info");
        JsonObject info = e == null ? null : e.isJsonObject() ? e.getAsJsonObject()
                : JsonParser.parseString(e.getAsString()).getAsJsonObject();
        String id = null;
        for (String k : new String[]{"unionid", "openid", "uid", "userID", "id"}) {
            if (id == null && info != null && s(info, k) != null && !s(info, k).isEmpty()) {
                id = s(info, k);
            }
        }
        if (platform.isEmpty() || id == null) {
            throw new Fail(422, "第三方登录信息不完整");
        }
        JsonObject u = first("users", "_third", platform + ":" + id);
        int status = 100;
        if (u == null) {
            status = 101;
            String name = s(info, "nickname") != null ? s(info, "nickname") : s(info, "screen_name");
            String icon = s(info, "figureurl_qq_2") != null ? s(info, "figureurl_qq_2") : s(info, "headimgurl");
            u = add("users", obj("uid", nextId++, "type", "user", "nickname", name == null ? platform + "用户" : name,
                    "baby_name", "", "baby_sex", "", "baby_birthday", 0, "about", "",
                    "avatar", avatar(icon == null ? r.base + "img/avatar.png" : icon),
                    "_third", platform + ":" + id, "_last_read", 0));
        }
        return obj("status", status, "message", "登录成功", "from", platform, "response", session(u));
    }

    private JsonObject profile(Req r, JsonObject u) {
        for (String k : new String[]{"nickname", "baby_name", "baby_sex"}) {
            if (!r.bs(k).isEmpty()) {
                u.addProperty(k, r.bs(k));
            }
        }
        String birthday = r.bs("baby_birthday");
        if (birthday.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
            String[] p = birthday.split("-");
            u.addProperty("baby_birthday", LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]),
                    Integer.parseInt(p[2])).atStartOfDay().toEpochSecond(ZoneOffset.ofHours(8)));
        } else if (birthday.matches("\\d+")) {
            u.addProperty("baby_birthday", Long.parseLong(birthday));
        } else if (!birthday.isEmpty()) {
            throw new Fail(422, "生日格式错误");
        }
        if (r.bi("picture") > 0) {
            JsonObject f = find("files", r.bi("picture"));
            if (f == null) {
                throw new Fail(422, "图片不存在");
            }
            u.add("avatar", avatar(s(f, "url")));
        }
        return pub(u);
    }

    /** Stores one uploaded base64 file and returns its id. */
    private int store(Req r, JsonObject file) {
        String data = s(file, "file");
        if (data == null || data.isEmpty()) {
            throw new Fail(422, "文件为空");
        }
        // The decode only rejects text that is not valid base64. Its result is dropped, and the
        // upload is kept as the text it arrived in, to be decoded again when files/# serves it.
        Base64.getMimeDecoder().decode(data);
        int fid = nextId++;
        String format = s(file, "format") == null ? "jpeg" : s(file, "format");
        add("files", obj("fid", fid, "_type", s(file, "type"), "format", format,
                "url", r.base + "files/" + fid, "_data", data));
        return fid;
    }

    private JsonObject ads(String key, int id) {
        JsonObject o = new JsonObject();
        for (JsonObject ad : where("ads", key, id)) {
            if (l(ad, "end_time") > now()) {
                o.add(s(ad, "_pos") + "_ad", pub(ad));
            }
        }
        return o;
    }

    private JsonObject record(String kind, Req r) {
        add(kind, obj("uid", r.uid, "at", now(), "body", r.body.deepCopy()));
        return ok();
    }

    // Accounts.

    private int me(Req r) {
        return me(r.uid);
    }

    private static int me(int uid) {
        if (uid <= 0) {
            throw new Fail(401, "请先登录");
        }
        return uid;
    }

    private JsonObject session(JsonObject u) {
        // Sessions here never expire. A token stays valid until user/logout removes it or reset()
        // puts the store back to the seed.
        String token = UUID.randomUUID().toString();
        add("sessions", obj("token", token, "uid", i(u, "uid")));
        return obj("token", token, "user", pub(u));
    }

    private JsonObject account(String phone) {
        JsonObject u = first("users", "_phone", checkPhone(phone));
        if (u == null) {
            throw new Fail(404, "用户不存在");
        }
        return u;
    }

    private static String checkPhone(String phone) {
        if (!phone.matches("1\\d{10}")) {
            throw new Fail(422, "手机号格式不正确");
        }
        return phone;
    }

    private static void checkPassword(String password) {
        if (password.length() < 6) {
            throw new Fail(422, "密码至少6位");
        }
    }

    private JsonObject sendCode(String phone) {
        for (JsonObject o : where("sms", "phone", phone)) {
            remove("sms", o);
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        add("sms", obj("phone", phone, "code", code));
        // No SMS leaves this server. The six-digit code is printed to standard output, and tests
        // read it through smsCode().
        System.out.println("[backend stand-in] SMS code for " + phone + ": " + code);
        return ok();
    }

    private void useCode(String phone, String code) {
        JsonObject sms = first("sms", "phone", phone);
        if (sms == null || !s(sms, "code").equals(code)) {
            throw new Fail(422, "验证码错误");
        }
        remove("sms", sms);
    }

    private static JsonObject avatar(String url) {
        return obj("original", url, "medium", url, "thumbnail", url);
    }

    // Views.

    private JsonObject user(int uid) {
        JsonObject u = find("users", uid);
        return u == null ? null : pub(u);
    }

    /** A node (course, story, article, organisation) with its video's fields, author and state; lists leave out the detail parts. */
    private JsonObject node(JsonObject n, int uid, boolean full) {
        JsonObject o = pub(n);
        if (!full) {
            for (String k : DETAIL) {
                o.remove(k);
            }
        }
        JsonObject v = find("videos", i(n, "video_id"));
        if (v != null) {
            for (Map.Entry<String, JsonElement> e : pub(v).entrySet()) {
                if (!o.has(e.getKey())) {
                    o.add(e.getKey(), e.getValue());
                }
            }
        }
        if (n.has("_uid")) {
            o.add("author", user(i(n, "_uid")));
            o.addProperty("uid", i(n, "_uid"));
        }
        if (n.has("_tid")) {
            o.addProperty("tid", i(n, "_tid"));
        }
        if (full && n.has("_related")) {
            JsonArray related = nodeViews(nodes(ints(n, "_related")), uid);
            for (JsonElement e : related) {
                for (JsonObject a : list("albums")) {
                    if (ints(a, "_videos").contains(i(e.getAsJsonObject(), "nid"))) {
                        e.getAsJsonObject().addProperty("album_id", i(a, "album_id"));
                    }
                }
            }
            o.add("related_contents", related);
        }
        o.addProperty("comment_count", where("comments", "_nid", i(n, "nid")).size());
        return state(o, i(n, "nid"), uid);
    }

    private JsonArray nodeViews(List<JsonObject> nodes, int uid) {
        JsonArray a = new JsonArray();
        for (JsonObject n : nodes) {
            a.add(node(n, uid, false));
        }
        return a;
    }

    private JsonObject albumView(JsonObject a, int uid) {
        JsonObject o = pub(a);
        o.addProperty("album_video_count", ints(a, "_videos").size());
        o.addProperty("video_count", ints(a, "_videos").size());
        o.addProperty("tid", i(a, "_tid"));
        return state(o, i(a, "album_id"), uid);
    }

    private JsonObject workView(JsonObject w, int uid) {
        JsonObject o = pub(w);
        o.add("author", user(i(w, "_uid")));
        o.add("comments", comments(i(w, "nid")));
        return state(o, i(w, "nid"), uid);
    }

    private JsonArray workViews(List<JsonObject> works, int uid) {
        JsonArray a = new JsonArray();
        for (JsonObject w : works) {
            a.add(workView(w, uid));
        }
        return a;
    }

    private JsonObject wallItem(JsonObject w) {
        JsonObject u = user(i(w, "_uid"));
        return obj("work_id", i(w, "nid"), "work_image", image(w), "uid", i(w, "_uid"),
                "nickname", s(u, "nickname"), "avatar", u == null ? null : u.get("avatar"));
    }

    private static JsonElement image(JsonObject w) {
        JsonArray images = w.getAsJsonArray("images");
        return images.size() > 0 ? images.get(0).deepCopy() : new JsonObject();
    }

    private JsonArray comments(int nid) {
        JsonArray a = new JsonArray();
        for (JsonObject c : where("comments", "_nid", nid)) {
            JsonObject o = pub(c);
            o.add("author", user(i(c, "_uid")));
            JsonObject parent = find("comments", i(c, "parent_cid"));
            if (parent != null) {
                o.add("parent_author", user(i(parent, "_uid")));
            }
            a.add(o);
        }
        return a;
    }

    private JsonObject relationships(int author, int uid) {
        return obj("subscribe", relation("subscriptions", uid, "author", author) != null ? "subscribing" : "",
                "follow", "");
    }

    /** Adds the live praise and collection counts and the viewer's own state (the beans spell praise two ways). */
    private JsonObject state(JsonObject o, int id, int uid) {
        int praised = relation("praises", uid, "nid", id) != null ? 1 : 0;
        int praises = where("praises", "nid", id).size();
        o.addProperty("plus1", praised);
        o.addProperty("plusl", praised);
        o.addProperty("plus1_count", praises);
        o.addProperty("plusl_count", praises);
        o.addProperty("collection", relation("collections", uid, "entity_id", id) != null ? 1 : 0);
        o.addProperty("collection_count", where("collections", "entity_id", id).size());
        return o;
    }

    // Queries.

    /** The node, work or album with that id: what praise, collection, comments and shares apply to. */
    private JsonObject entity(int id) {
        JsonObject o = find("nodes", id);
        if (o == null) {
            o = find("works", id);
        }
        if (o == null) {
            o = need("albums", id);
        }
        return o;
    }

    private List<JsonObject> nodes(List<Integer> ids) {
        List<JsonObject> l = new ArrayList<>();
        for (int id : ids) {
            JsonObject n = find("nodes", id);
            if (n != null) {
                l.add(n);
            }
        }
        return l;
    }

    /** Works of a type, newest first, whose key has the value (all when key is null). */
    private List<JsonObject> works(String type, String key, int value) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject w : where("works", "_type", type)) {
            if (key == null || i(w, key) == value) {
                l.add(w);
            }
        }
        return newest(l, "created");
    }

    private List<JsonObject> favourites(int uid) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : where("collections", "uid", uid)) {
            JsonObject n = find("nodes", i(c, "entity_id"));
            if (n != null && i(n, "type_alias") == 301) {
                l.add(n);
            }
        }
        return l;
    }

    private JsonObject relation(String kind, int uid, String key, int id) {
        for (JsonObject o : where(kind, "uid", uid)) {
            if (i(o, key) == id) {
                return o;
            }
        }
        return null;
    }

    private static boolean isVideo(JsonObject n) {
        return i(n, "type_alias") == 101 || i(n, "type_alias") == 301;
    }

    private int score(JsonObject n) {
        return where("praises", "nid", i(n, "nid")).size() * 100 + i(n, "video_play_count");
    }

    /** Whether the node's age range meets a range such as "3-6" (no range meets all). */
    private static boolean ageFits(JsonObject n, String range) {
        String[] p = range.split("-");
        if (p.length != 2 || !range.matches("\\d+-\\d+")) {
            return true;
        }
        return i(n, "age_begin") <= Integer.parseInt(p[1]) && i(n, "age_end") >= Integer.parseInt(p[0]);
    }

    /** The home feed: albums (206) and subjects (205) that hold a video meeting the filters. */
    private List<JsonObject> feed(Req r) {
        List<JsonObject> a = new ArrayList<>();
        for (JsonObject al : list("albums")) {
            if (anyFiltered(nodes(ints(al, "_videos")), r)) {
                a.add(obj("type_alias", 206, "album_id", i(al, "album_id"), "tid", i(al, "_tid"),
                        "title", s(al, "album_title_cn"), "subtitle", s(al, "album_desc"),
                        "feature_image", s(al, "album_feature_img"), "total", ints(al, "_videos").size()));
            }
        }
        for (JsonObject sub : list("subjects")) {
            if (anyFiltered(nodes(ints(sub, "_contents")), r)) {
                a.add(obj("type_alias", 205, "stid", i(sub, "stid"), "title", s(sub, "title"),
                        "subtitle", s(sub, "description"), "feature_image", s(sub, "image"),
                        "total", ints(sub, "_contents").size()));
            }
        }
        return a;
    }

    private boolean anyFiltered(List<JsonObject> nodes, Req r) {
        for (JsonObject n : nodes) {
            if (isVideo(n) && filtered(n, r)) {
                return true;
            }
        }
        return false;
    }

    /** Applies the feed filters: options of one condition are alternatives, conditions all apply. */
    private boolean filtered(JsonObject n, Req r) {
        for (JsonElement ce : db.getAsJsonObject("filters").getAsJsonArray("filter_conditions")) {
            JsonObject c = ce.getAsJsonObject();
            List<String> picked = r.query.get(s(c, "key"));
            if (picked == null) {
                continue;
            }
            boolean any = false;
            for (JsonElement de : c.getAsJsonArray("data")) {
                JsonObject option = de.getAsJsonObject();
                if (picked.contains(s(option, "key"))) {
                    any |= "age".equals(s(c, "key")) ? ageFits(n, s(option, "key"))
                            : text(n, "academic_subjects", "abilities").contains(s(option, "value").toLowerCase(Locale.ROOT));
                }
            }
            if (!any) {
                return false;
            }
        }
        return true;
    }

    /** The lower-cased text of the keys (strings or string lists) of a record. */
    private static String text(JsonObject o, String... keys) {
        StringBuilder sb = new StringBuilder();
        for (String k : keys) {
            JsonElement e = o.get(k);
            if (e != null && e.isJsonArray()) {
                for (JsonElement x : e.getAsJsonArray()) {
                    sb.append(x.getAsString()).append('\n');
                }
            } else if (e != null && e.isJsonPrimitive()) {
                sb.append(e.getAsString()).append('\n');
            }
        }
        return sb.toString().toLowerCase(Locale.ROOT);
    }

    /** Records created no later than the snapshot time in milliseconds (all when it is 0). */
    private static List<JsonObject> before(List<JsonObject> l, long time) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : l) {
            if (time <= 0 || l(o, "created") * 1000 <= time) {
                out.add(o);
            }
        }
        return out;
    }

    private static List<JsonObject> newest(List<JsonObject> l, String key) {
        l.sort((a, b) -> Long.compare(l(b, key), l(a, key)));
        return l;
    }

    private static <T> List<T> page(List<T> l, int page) {
        int from = Math.max(page, 0) * PAGE;
        return from >= l.size() ? new ArrayList<T>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + PAGE)));
    }

    // The store.

    private JsonArray arr(String kind) {
        if (!db.has(kind)) {
            db.add(kind, new JsonArray());
        }
        return db.getAsJsonArray(kind);
    }

    private List<JsonObject> list(String kind) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : arr(kind)) {
            l.add(e.getAsJsonObject());
        }
        return l;
    }

    /** The record whose id, its first key, is id. */
    private JsonObject find(String kind, int id) {
        for (JsonObject o : list(kind)) {
            if (i(o, o.keySet().iterator().next()) == id) {
                return o;
            }
        }
        return null;
    }

    private JsonObject need(String kind, int id) {
        JsonObject o = find(kind, id);
        if (o == null) {
            throw new Fail(404, "内容不存在");
        }
        return o;
    }

    private List<JsonObject> where(String kind, String key, Object value) {
        String v = value instanceof JsonElement ? ((JsonElement) value).getAsString() : String.valueOf(value);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : list(kind)) {
            if (v.equals(s(o, key))) {
                l.add(o);
            }
        }
        return l;
    }

    private JsonObject first(String kind, String key, Object value) {
        List<JsonObject> l = where(kind, key, value);
        return l.isEmpty() ? null : l.get(0);
    }

    private JsonObject add(String kind, JsonObject o) {
        arr(kind).add(o);
        return o;
    }

    private void remove(String kind, JsonObject o) {
        JsonArray a = arr(kind);
        for (int k = 0; k < a.size(); k++) {
            if (a.get(k) == o) {
                a.remove(k);
                return;
            }
        }
    }

    // JSON helpers.

    static int i(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || !e.isJsonPrimitive() ? 0 : e.getAsInt();
    }

    static long l(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || !e.isJsonPrimitive() ? 0 : e.getAsLong();
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static List<Integer> ints(JsonObject o, String key) {
        List<Integer> l = new ArrayList<>();
        if (o.has(key)) {
            for (JsonElement e : o.getAsJsonArray(key)) {
                l.add(e.getAsInt());
            }
        }
        return l;
    }

    /** An object of key/value pairs; values become JSON as Gson writes them. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) {
            o.add((String) kv[k], kv[k + 1] instanceof JsonElement ? (JsonElement) kv[k + 1] : GSON.toJsonTree(kv[k + 1]));
        }
        return o;
    }

    /** A copy without the store's own "_" keys. */
    private static JsonObject pub(JsonObject o) {
        JsonObject c = new JsonObject();
        if (o != null) {
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                if (!e.getKey().startsWith("_")) {
                    c.add(e.getKey(), e.getValue().deepCopy());
                }
            }
        }
        return c;
    }

    private static JsonArray pubs(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) {
            a.add(pub(o));
        }
        return a;
    }

    private static JsonObject ok() {
        return obj("result", Collections.singletonList(true));
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    // Request.

    /** An answer that is not JSON. */
    private static final class Raw {
        final String type;
        final byte[] bytes;

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** An error answer: HTTP status and the {"error": ...} message. */
    private static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: method, path relative to the base URL, query, JSON body and the sender's token. */
    private static final class Req {
        final String method, path, base, token;
        final String[] seg;
        final Map<String, List<String>> query = new HashMap<>();
        final JsonElement body;
        final int[] ids = new int[2];
        int uid;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            URI uri = ex.getRequestURI();
            // Through the proxy, the request line carries an absolute URI with the host, so links
            // the server builds reuse the host the app asked for. Direct requests have no host in
            // the URI and fall back to the Host header.
            base = "http://" + (uri.getHost() != null ? uri.getRawAuthority() : ex.getRequestHeaders().getFirst("Host")) + "/";
            path = uri.getRawPath().replaceAll("^/+|/+$", "");
            seg = path.split("/");
            if (uri.getRawQuery() != null) {
                for (String p : uri.getRawQuery().split("&")) {
                    int eq = p.indexOf('=');
                    if (!p.isEmpty()) {
                        query.computeIfAbsent(dec(eq < 0 ? p : p.substring(0, eq)), k -> new ArrayList<>())
                                .add(eq < 0 ? "" : dec(p.substring(eq + 1)));
                    }
                }
            }
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            body = text.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(text);
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
        }

        private static String dec(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }

        /** Whether the request has the method and the path pattern ("#" an int id, "*" any segment). */
        boolean is(String m, String pattern) {
            String[] p = pattern.split("/");
            if (!method.equals(m) || p.length != seg.length) {
                return false;
            }
            int n = 0;
            for (int k = 0; k < p.length; k++) {
                if (p[k].equals("#")) {
                    if (!seg[k].matches("-?\\d+")) {
                        return false;
                    }
                    ids[n++] = Integer.parseInt(seg[k]);
                } else if (!p[k].equals("*") && !p[k].equals(seg[k])) {
                    return false;
                }
            }
            return true;
        }

        int id() {
            return ids[0];
        }

        String q(String key) {
            List<String> v = query.get(key);
            return v == null ? "" : v.get(0);
        }

        int qi(String key) {
            return q(key).matches("-?\\d+") ? Integer.parseInt(q(key)) : 0;
        }

        long ql(String key) {
            return q(key).matches("-?\\d+") ? Long.parseLong(q(key)) : 0;
        }

        JsonObject b() {
            return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }

        String bs(String key) {
            String v = s(b(), key);
            return v == null ? "" : v.trim();
        }

        int bi(String key) {
            return i(b(), key);
        }
    }
}
