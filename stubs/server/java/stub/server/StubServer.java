// Stand-in for the app's backend (local runs and tests): serves every path of Services/ApiService plus the media it links to.
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers in the JSON the app's screens parse: {"status", "message", "data"} plus, for lists,
 * "meta": {"pagination": {..., "current_page", "total_pages"}}. The HTTP code equals "status".
 */
public final class StubServer {
    static final String API = "/api/v1/";
    static final int PAGE_SIZE = 10;
    static final String SHARE_PREFIX = "https://shortvideo.example/play/";
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.systemDefault());
    private static final Pattern TAG = Pattern.compile("#(\\w+)");

    private final HttpServer http;
    private final ExecutorService pool;
    private volatile Store st;
    private final boolean log = Boolean.getBoolean("stub.server.log");

    private StubServer(HttpServer http, ExecutorService pool, Store st) {
        this.http = http;
        this.pool = pool;
        this.st = st;
    }

    /** Arg 0: port (default 8080). Prints the base URL and keeps serving until killed. */
    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.baseUrl());
        System.err.println("stub server: data from " + s.st.source + "; X-AUTH-TOKEN " + s.st.apiKeys
                + "; seed users carry tokens such as \"Bearer seed-token-maya\"");
    }

    /** Seeds a fresh in-memory state and starts serving on 127.0.0.1:port (0 = any free port). */
    public static StubServer start(int port) {
        try {
            Store st = Store.load();
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            });
            http.setExecutor(pool);
            StubServer s = new StubServer(http, pool, st);
            http.createContext("/", s::handle);
            http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + API;
    }

    /** Seeds a fresh in-memory state again, as at start. */
    public void reset() {
        try {
            st = Store.load();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ---------------------------------------------------------------- HTTP plumbing

    /** Ends a call early with {"status", "message"[, "error"]}. */
    private static final class Halt extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final Map<String, Object> body;

        Halt(int status, String message, Map<String, Object> errors) {
            super(message, null, false, false);
            body = Json.obj("status", status, "message", message);
            if (errors != null) body.put("error", errors);
        }
    }

    private static Halt bad(String message) {
        return new Halt(400, message, null);
    }

    private static Halt invalid(String field, String message) {
        return new Halt(400, "The given data was invalid.", Json.obj(field, message));
    }

    /** One API call: query, form fields and files, the caller (null when anonymous) and the base for media URLs. */
    private final class Req {
        final String method, path, token, base;
        final Map<String, String> query;
        final Form form;
        final Store.User me;

        Req(HttpExchange ex, String path, byte[] raw) {
            method = ex.getRequestMethod();
            this.path = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
            query = Form.query(ex.getRequestURI().getRawQuery());
            form = Form.parse(ex.getRequestHeaders().getFirst("Content-Type"), raw);
            String host = ex.getRequestHeaders().getFirst("Host");
            base = "http://" + (host != null ? host : "127.0.0.1:" + http.getAddress().getPort());
            if (!st.apiKeys.contains(ex.getRequestHeaders().getFirst("X-AUTH-TOKEN"))) throw new Halt(401, "Invalid API key.", null);
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            auth = auth == null ? "" : auth.trim();
            token = auth.regionMatches(true, 0, "Bearer ", 0, 7) ? auth.substring(7).trim() : auth;
            Long uid = st.tokens.get(token);
            me = uid == null ? null : st.users.get(uid);
        }

        /** The signed-in caller, or a 401 refusal. */
        Store.User user() {
            if (me == null) throw new Halt(401, "Unauthenticated.", null);
            return me;
        }

        String param(String key) {
            return query.getOrDefault(key, "").trim();
        }

        String field(String key) {
            return form.fields.getOrDefault(key, "").trim();
        }

        String field(String key, String fallback) {
            return form.fields.containsKey(key) ? field(key) : fallback;
        }

        Form.Part file(String key) {
            List<Form.Part> l = form.files.get(key);
            return l == null || l.isEmpty() ? null : l.get(0);
        }

        int page() {
            String p = param("page").isEmpty() ? field("page") : param("page");
            return (int) Math.max(1, id(p));
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, Object> body;
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/media/")) {
                media(ex, path.substring(7));
                return;
            }
            if (!path.startsWith(API)) throw new Halt(404, "Not found.", null);
            byte[] raw = ex.getRequestBody().readAllBytes();
            synchronized (st) {
                body = route(new Req(ex, path.substring(API.length()), raw));
            }
        } catch (Halt h) {
            body = h.body;
        } catch (RuntimeException e) {
            e.printStackTrace();
            body = Json.obj("status", 500, "message", "Server error: " + e);
        }
        int status = (Integer) body.get("status");
        if (log) System.err.println("stub server: " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
        byte[] out = Json.write(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    /** Serves seeded and uploaded files, with single byte ranges for players. */
    private void media(HttpExchange ex, String name) throws IOException {
        byte[] data;
        synchronized (st) {
            data = st.media.get(name);
        }
        if (data == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String type = Map.of("mp4", "video/mp4", "aac", "audio/aac", "jpg", "image/jpeg", "jpeg", "image/jpeg",
                "png", "image/png", "gif", "image/gif").getOrDefault(ext, "application/octet-stream");
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        int from = 0, to = data.length - 1, code = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] ab = range.substring(6).split("-", -1);
            try {
                if (ab[0].isEmpty()) {
                    from = Math.max(0, data.length - Integer.parseInt(ab[1]));
                } else {
                    from = Integer.parseInt(ab[0]);
                    if (!ab[1].isEmpty()) to = Math.min(to, Integer.parseInt(ab[1]));
                }
                code = 206;
            } catch (NumberFormatException ignored) {
                from = 0;
            }
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
                ex.sendResponseHeaders(416, -1);
                ex.close();
                return;
            }
            if (code == 206) ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        }
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : to - from + 1);
        if (!head) ex.getResponseBody().write(data, from, to - from + 1);
        ex.close();
    }

    private static Req get(Req r) {
        if (!r.method.equals("GET")) throw new Halt(405, "Method not allowed.", null);
        return r;
    }

    private static Req post(Req r) {
        if (!r.method.equals("POST")) throw new Halt(405, "Method not allowed.", null);
        return r;
    }

    // ---------------------------------------------------------------- routes

    private Map<String, Object> route(Req r) {
        String[] seg = r.path.split("/");
        String key = seg.length == 3 ? seg[0] + "/" + seg[1] + "/{id}" : r.path;
        String id = seg.length == 3 ? seg[2] : "";
        switch (key) {
            case "user/signup": return signup(post(r));
            case "user/logout": post(r).user(); st.tokens.remove(r.token); return reply(200, "Logged out successfully.", null);
            case "user/deleteUser": st.deleteUser(post(r).user().id); return reply(200, "Account deleted successfully.", null);
            case "user/followUser": return follow(post(r));
            case "user/getFollowersList": return followList(get(r), true);
            case "user/getFollowingList": return followList(get(r), false);
            case "user/getUserInfo": return reply(200, "Data found.", user(r, userArg(get(r).param("user_id").isEmpty() && r.me != null ? "" + r.me.id : r.param("user_id"))));
            case "user/editProfile/{id}": return editProfile(post(r), id);
            case "user/uploadImage": return uploadImage(post(r));
            case "user/verifyUserAccount": return verify(post(r));
            case "user/addFavouriteSound": return favourite(post(r));
            case "user/favouriteSounds": return favourites(get(r));
            case "user/reportUser": return report(post(r), "user", "reported_user_id");
            case "video/reportVideo": return report(post(r), "video", "video_id");
            case "user/search": return search(get(r));
            case "video/upload": return upload(post(r));
            case "video/getVideosByUser": return userVideos(get(r));
            case "video": return videoOrFeed(get(r));
            case "sound/getSoundsBySection": return sectionSounds(get(r));
            case "video/changeVideoStatus/{id}": return changeStatus(post(r), id);
            case "video/updateVideoInfo/{id}": return updateInfo(post(r), id);
            case "video/updateVideoView/{id}": return view(get(r), id);
            case "video/getUserFollowingVideos": {
                long me = get(r).user().id;
                return paged(r, feed(r, v -> st.follows(me, v.userId)), v -> video(r, v));
            }
            case "video/searchByTag": return byTag(get(r));
            case "video/videoAction":
            case "video/likeVideo": return like(post(r));
            case "activity": return activity(get(r));
            case "video/getVideoLikes": return likedVideos(get(r));
            case "video/getVideoComments": return comments(get(r));
            case "video/addComment": return addComment(post(r));
            case "app/config": return config(get(r));
            case "section/getSoundsBySection": return soundSections(get(r));
            case "section/discover": return discover(get(r));
            case "video/delete/{id}": st.deleteVideo(ownVideo(post(r), id).id); return reply(200, "Video deleted successfully.", null);
            default: throw new Halt(404, "Not found.", null);
        }
    }

    private Map<String, Object> signup(Req r) {
        String login = r.field("login_id"), type = r.field("signup_type");
        if (login.isEmpty()) throw invalid("login_id", "The login id field is required.");
        if (type.isEmpty()) throw invalid("signup_type", "The signup type field is required.");
        Store.User u = null;
        for (Store.User x : st.users.values()) if (x.loginId.equals(login) && x.signupType.equals(type)) u = x;
        boolean created = u == null;
        if (created) {
            u = new Store.User();
            u.id = st.nextId();
            u.loginId = login;
            u.signupType = type;
            u.firstName = r.field("first_name");
            u.lastName = r.field("last_name");
            u.email = r.field("email");
            u.gender = r.field("gender");
            u.pic = r.field("profile_pic").isEmpty() ? "avatar.png" : r.field("profile_pic");
            u.username = st.uniqueUsername(u.firstName, u.lastName);
            u.created = System.currentTimeMillis();
            st.users.put(u.id, u);
        }
        u.deviceId = r.field("device_id", u.deviceId);
        u.version = r.field("version", u.version);
        Map<String, Object> data = user(r, u);
        data.put("token", st.newToken(u.id));
        return reply(201, created ? "Account created successfully." : "Logged in successfully.", data);
    }

    private Map<String, Object> follow(Req r) {
        Store.User me = r.user(), t = userArg(r.field("user_id"));
        if (t.id == me.id) throw bad("You cannot follow yourself.");
        boolean on = r.field("follow").isEmpty() ? !st.follows(me.id, t.id) : r.field("follow").equals("1");
        st.setFollow(me.id, t.id, on, System.currentTimeMillis());
        return reply(200, on ? "Followed successfully." : "Unfollowed successfully.", Json.obj("user_id", "" + t.id,
                "follow", on ? "1" : "0", "follow_status_button", on ? "UnFollow" : "Follow",
                "followers_count", st.count(st.follows, 1, t.id)));
    }

    private Map<String, Object> followList(Req r, boolean followers) {
        Store.User u = userArg(r.param("user_id").isEmpty() && r.me != null ? "" + r.me.id : r.param("user_id"));
        List<long[]> rows = new ArrayList<>(st.follows);
        rows.sort(Comparator.comparingLong((long[] f) -> f[2]).reversed());
        List<Store.User> list = new ArrayList<>();
        for (long[] f : rows) if (f[followers ? 1 : 0] == u.id) list.add(st.users.get(f[followers ? 0 : 1]));
        return paged(r, list, x -> user(r, x));
    }

    private Map<String, Object> editProfile(Req r, String id) {
        Store.User me = r.user();
        if (!id.equals("" + me.id)) throw new Halt(403, "You can only edit your own profile.", null);
        String name = r.field("username", me.username);
        if (name.startsWith("@")) name = name.substring(1);
        Map<String, Object> errors = new LinkedHashMap<>();
        if (name.length() < 2) errors.put("username", "The username must be at least 2 characters.");
        else if (!name.matches("[A-Za-z0-9_.]+")) errors.put("username", "The username may only contain letters, numbers, dots and underscores.");
        else if (st.usernameTaken(name, me.id)) errors.put("username", "The username has already been taken.");
        if (r.field("first_name", me.firstName).isEmpty()) errors.put("first_name", "The first name field is required.");
        if (r.field("last_name", me.lastName).isEmpty()) errors.put("last_name", "The last name field is required.");
        if (!errors.isEmpty()) throw new Halt(400, "The given data was invalid.", errors);
        me.username = name;
        me.firstName = r.field("first_name", me.firstName);
        me.lastName = r.field("last_name", me.lastName);
        me.gender = r.field("gender", me.gender);
        me.bio = r.field("bio", me.bio);
        return reply(200, "Profile updated successfully.", user(r, me));
    }

    private Map<String, Object> uploadImage(Req r) {
        Store.User me = r.user();
        Form.Part p = r.file("user_image");
        if (p == null) throw invalid("user_image", "The user image field is required.");
        me.pic = save("img", p, ".jpg");
        return reply(200, "Profile picture updated successfully.", user(r, me));
    }

    private Map<String, Object> verify(Req r) {
        Store.User me = r.user();
        Map<String, Object> errors = new LinkedHashMap<>();
        if (r.field("first_name").isEmpty()) errors.put("first_name", "The first name field is required.");
        if (r.field("last_name").isEmpty()) errors.put("last_name", "The last name field is required.");
        if (!errors.isEmpty()) throw new Halt(400, "The given data was invalid.", errors);
        for (Form.Part p : r.form.files.getOrDefault("files[]", List.of())) me.verifyFiles.add(save("doc", p, ".jpg"));
        me.verifyInfo = r.field("info");
        me.verifyDob = r.field("dob");
        me.verified = true;
        return reply(200, "Your account has been verified.", user(r, me));
    }

    private Map<String, Object> favourite(Req r) {
        Store.User me = r.user();
        Store.Sound s = st.sounds.get(id(r.field("sound_id")));
        if (s == null) throw invalid("sound_id", "The selected sound id is invalid.");
        boolean on = !st.favourite(me.id, s.id);
        if (on) st.favourites.add(new long[]{me.id, s.id});
        else st.favourites.removeIf(f -> f[0] == me.id && f[1] == s.id);
        return reply(200, on ? "Added to favourites." : "Removed from favourites.",
                Json.obj("sound_id", "" + s.id, "isFavourite", on ? "1" : "0"));
    }

    private Map<String, Object> favourites(Req r) {
        Store.User me = r.user();
        List<Store.Sound> list = new ArrayList<>();
        for (int k = st.favourites.size() - 1; k >= 0; k--) {
            long[] f = st.favourites.get(k);
            Store.Sound s = st.sounds.get(f[1]);
            if (f[0] == me.id && s != null && matches(s.name, r.param("name"))) list.add(s);
        }
        return paged(r, list, s -> sound(r, s));
    }

    private Map<String, Object> report(Req r, String kind, String field) {
        Store.User me = r.user();
        String target = r.field(field);
        if (kind.equals("video")) videoArg(r, target);
        else if (userArg(target).id == me.id) throw bad("You cannot report yourself.");
        String type = r.field("report_type_id");
        if (st.reportTypes.stream().noneMatch(t -> ("" + t.id).equals(type))) throw invalid("report_type_id", "The selected report type id is invalid.");
        if (st.reported(me.id, kind, target)) throw bad("You have already reported this " + kind + ".");
        st.reports.add(new String[]{"" + me.id, kind, target, type});
        return reply(200, "Reported successfully.", Json.obj(field, target, "report_type_id", type));
    }

    private Map<String, Object> search(Req r) {
        String type = r.param("type"), kw = r.param("keyword");
        if (type.equals("users") || type.equals("user")) {
            String k = kw.startsWith("@") ? kw.substring(1) : kw;
            List<Store.User> list = new ArrayList<>();
            for (Store.User u : st.users.values()) {
                if (matches(u.username, k) || matches(u.firstName + " " + u.lastName, k)) list.add(u);
            }
            return paged(r, list, u -> user(r, u));
        }
        if (type.equals("video") || type.equals("videos")) {
            return paged(r, feed(r, v -> matches(v.description, kw)), v -> video(r, v));
        }
        throw invalid("type", "The type must be users or video.");
    }

    private Map<String, Object> upload(Req r) {
        Store.User me = r.user();
        Form.Part p = r.file("video");
        if (p == null) throw invalid("video", "The video field is required.");
        Store.Video v = new Store.Video();
        v.id = st.nextId();
        v.userId = me.id;
        v.slug = Store.randomSlug();
        v.description = r.field("description");
        v.privacy = r.field("privacy_status").equals("private") ? "private" : "public";
        Store.Sound s = st.sounds.get(id(r.field("sound_id")));
        v.soundId = s == null ? null : s.id;
        v.file = save("video", p, ".mp4");
        v.thumb = "thumb1.jpg";
        v.created = v.updated = System.currentTimeMillis();
        st.videos.put(v.id, v);
        return reply(201, "Video uploaded successfully.", video(r, v));
    }

    private Map<String, Object> userVideos(Req r) {
        Store.User u = userArg(r.param("user_id").isEmpty() && r.me != null ? "" + r.me.id : r.param("user_id"));
        boolean own = r.me != null && r.me.id == u.id;
        String privacy = r.param("privacy_status");
        List<Store.Video> list = sorted(v -> v.userId == u.id && (own || v.privacy.equals("public"))
                && (privacy.isEmpty() || v.privacy.equals(privacy)));
        return paged(r, list, v -> video(r, v));
    }

    /** GET video: with "id" or "video_id" (the slug) the one video as a list, otherwise the For You feed. */
    private Map<String, Object> videoOrFeed(Req r) {
        if (!r.param("id").isEmpty()) return paged(r, List.of(videoArg(r, r.param("id"))), v -> video(r, v));
        if (!r.param("video_id").isEmpty()) {
            for (Store.Video v : st.videos.values()) {
                if (v.slug.equals(r.param("video_id")) && visible(r, v)) return paged(r, List.of(v), x -> video(r, x));
            }
            throw bad("Video not found.");
        }
        return paged(r, feed(r, v -> true), v -> video(r, v));
    }

    private Map<String, Object> sectionSounds(Req r) {
        long section = id(r.param("section_id"));
        if (st.soundSections.stream().noneMatch(s -> s.id == section)) throw invalid("section_id", "The selected section id is invalid.");
        List<Store.Sound> list = new ArrayList<>();
        for (Store.Sound s : st.sounds.values()) if (s.sectionId == section && matches(s.name, r.param("name"))) list.add(s);
        return paged(r, list, s -> sound(r, s));
    }

    private Map<String, Object> changeStatus(Req r, String id) {
        Store.Video v = ownVideo(r, id);
        String p = r.field("privacy_status");
        if (!p.equals("public") && !p.equals("private")) throw invalid("privacy_status", "The privacy status must be public or private.");
        v.privacy = p;
        v.updated = System.currentTimeMillis();
        return reply(200, "Video status changed successfully.", video(r, v));
    }

    private Map<String, Object> updateInfo(Req r, String id) {
        Store.Video v = ownVideo(r, id);
        v.description = r.field("description", v.description);
        v.updated = System.currentTimeMillis();
        return reply(200, "Video updated successfully.", video(r, v));
    }

    private Map<String, Object> view(Req r, String id) {
        Store.Video v = videoArg(r, id);
        v.views++;
        return reply(200, "View counted.", Json.obj("video_id", "" + v.id, "view", v.views));
    }

    private Map<String, Object> byTag(Req r) {
        String tag = r.param("tag").startsWith("#") ? r.param("tag").substring(1) : r.param("tag");
        if (tag.isEmpty()) throw invalid("tag", "The tag field is required.");
        return paged(r, feed(r, v -> hasTag(v, tag)), v -> video(r, v));
    }

    private Map<String, Object> like(Req r) {
        Store.User me = r.user();
        Store.Video v = videoArg(r, r.field("video_id"));
        String a = r.field("action", r.field("like")).toLowerCase(Locale.ROOT);
        if (a.equals("share")) {
            v.shares++;
            return reply(200, "Video shared.", Json.obj("video_id", "" + v.id, "share_count", v.shares));
        }
        boolean on = a.equals("1") || a.equals("like") || (!a.equals("0") && !a.equals("unlike") && !st.liked(me.id, v.id));
        st.setLike(me.id, v.id, on, System.currentTimeMillis());
        return reply(200, on ? "Video liked." : "Video unliked.", Json.obj("video_id", "" + v.id,
                "is_liked", on ? "1" : "0", "like_count", st.likeCount(v.id)));
    }

    private Map<String, Object> activity(Req r) {
        Store.User me = r.user();
        List<Store.Event> list = new ArrayList<>();
        for (Store.Event e : st.events) if (e.userId == me.id) list.add(e);
        list.sort(Comparator.comparingLong((Store.Event e) -> e.created).reversed());
        return paged(r, list, e -> {
            Store.Video v = e.videoId == null ? null : st.videos.get(e.videoId);
            return Json.obj("id", "" + e.id, "type", e.type, "date", DATE.format(Instant.ofEpochMilli(e.created)),
                    "time_ago", ago(e.created), "user", brief(r, st.users.get(e.actorId)),
                    "effected_user", brief(r, st.users.get(e.userId)), "data", Json.obj("title", e.title, "body", e.body),
                    "video", v == null ? null : Json.obj("id", "" + v.id, "video_id", v.slug, "video", url(r, v.file),
                            "thumbnail", url(r, v.thumb), "gif", url(r, v.thumb)));
        });
    }

    private Map<String, Object> likedVideos(Req r) {
        Store.User me = r.user();
        List<long[]> rows = new ArrayList<>(st.likes);
        rows.sort(Comparator.comparingLong((long[] l) -> l[2]).reversed());
        List<Store.Video> list = new ArrayList<>();
        for (long[] l : rows) {
            Store.Video v = st.videos.get(l[1]);
            if (l[0] == me.id && v != null && visible(r, v)) list.add(v);
        }
        return paged(r, list, v -> video(r, v));
    }

    private Map<String, Object> comments(Req r) {
        Store.Video v = videoArg(r, r.param("video_id"));
        List<Store.Comment> list = new ArrayList<>();
        for (Store.Comment c : st.comments) if (c.videoId == v.id) list.add(0, c);
        return paged(r, list, c -> comment(r, c));
    }

    private Map<String, Object> addComment(Req r) {
        Store.User me = r.user();
        Store.Video v = videoArg(r, r.field("video_id"));
        if (r.field("comment").isEmpty()) throw invalid("comment", "The comment field is required.");
        return reply(200, "Comment added successfully.", comment(r, st.addComment(me.id, v.id, r.field("comment"), System.currentTimeMillis())));
    }

    private Map<String, Object> config(Req r) {
        List<Object> types = new ArrayList<>(), rows = new ArrayList<>();
        for (Store.Named t : st.reportTypes) types.add(Json.obj("id", "" + t.id, "name", t.name));
        for (String[] c : st.config) rows.add(Json.obj("key", c[0], "value", c[1]));
        return reply(200, "Data found.", Json.obj("report_type", types, "config", rows));
    }

    private Map<String, Object> soundSections(Req r) {
        return paged(r, st.soundSections, sec -> {
            List<Object> list = new ArrayList<>();
            for (Store.Sound s : st.sounds.values()) if (s.sectionId == sec.id && matches(s.name, r.param("name"))) list.add(sound(r, s));
            return Json.obj("id", "" + sec.id, "name", sec.name, "sounds", list);
        });
    }

    private Map<String, Object> discover(Req r) {
        return paged(r, st.discover, sec -> {
            List<Object> list = new ArrayList<>();
            for (Store.Video v : feed(r, v -> hasTag(v, sec.tag))) if (list.size() < PAGE_SIZE) list.add(video(r, v));
            return Json.obj("id", "" + sec.id, "name", sec.name, "tag", sec.tag, "videos", list);
        });
    }

    // ---------------------------------------------------------------- lookups

    private static long id(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private Store.User userArg(String id) {
        if (id.isEmpty()) throw invalid("user_id", "The user id field is required.");
        Store.User u = st.users.get(id(id));
        if (u == null) throw bad("User not found.");
        return u;
    }

    private Store.Video videoArg(Req r, String id) {
        if (id.isEmpty()) throw invalid("video_id", "The video id field is required.");
        Store.Video v = st.videos.get(id(id));
        if (v == null || !visible(r, v)) throw bad("Video not found.");
        return v;
    }

    private Store.Video ownVideo(Req r, String id) {
        Store.User me = r.user();
        Store.Video v = videoArg(r, id);
        if (v.userId != me.id) throw new Halt(403, "This video belongs to another user.", null);
        return v;
    }

    private boolean visible(Req r, Store.Video v) {
        return v.privacy.equals("public") || (r.me != null && r.me.id == v.userId);
    }

    private List<Store.Video> sorted(Predicate<Store.Video> p) {
        List<Store.Video> out = new ArrayList<>();
        for (Store.Video v : st.videos.values()) if (p.test(v)) out.add(v);
        out.sort(Comparator.comparingLong((Store.Video v) -> v.created).thenComparingLong(v -> v.id).reversed());
        return out;
    }

    /** Public videos, newest first, without those the caller has reported. */
    private List<Store.Video> feed(Req r, Predicate<Store.Video> p) {
        return sorted(v -> v.privacy.equals("public") && p.test(v) && (r.me == null || !st.reported(r.me.id, "video", "" + v.id)));
    }

    private static boolean hasTag(Store.Video v, String tag) {
        Matcher m = TAG.matcher(v.description);
        while (m.find()) if (m.group(1).equalsIgnoreCase(tag)) return true;
        return false;
    }

    private static boolean matches(String text, String keyword) {
        return keyword.isEmpty() || text.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT));
    }

    /** Keeps an uploaded part in memory and returns the media name it is served under. */
    private String save(String prefix, Form.Part p, String defaultExt) {
        String ext = p.fileName.contains(".") ? p.fileName.substring(p.fileName.lastIndexOf('.')).toLowerCase(Locale.ROOT) : "";
        String name = prefix + "-" + st.nextId() + (ext.matches("\\.[a-z0-9]{1,5}") ? ext : defaultExt);
        st.media.put(name, p.data);
        return name;
    }

    // ---------------------------------------------------------------- JSON shapes

    private static Map<String, Object> reply(int status, String message, Object data) {
        return Json.obj("status", status, "message", message, "data", data);
    }

    private <T> Map<String, Object> paged(Req r, List<T> all, Function<T, Object> view) {
        int page = r.page(), total = all.size(), pages = Math.max(1, (total + PAGE_SIZE - 1) / PAGE_SIZE);
        List<Object> data = new ArrayList<>();
        for (int k = (page - 1) * PAGE_SIZE; k < Math.min(total, page * PAGE_SIZE); k++) data.add(view.apply(all.get(k)));
        Map<String, Object> m = reply(200, data.isEmpty() ? "No data found." : "Data found.", data);
        m.put("meta", Json.obj("pagination", Json.obj("total", total, "count", data.size(), "per_page", PAGE_SIZE,
                "current_page", "" + page, "total_pages", "" + pages)));
        return m;
    }

    private static String url(Req r, String name) {
        return name == null || name.isEmpty() || name.startsWith("http") ? (name == null ? "" : name) : r.base + "/media/" + name;
    }

    private static String ago(long time) {
        long s = Math.max(0, (System.currentTimeMillis() - time) / 1000);
        return s < 60 ? "just now" : s < 3600 ? s / 60 + "m ago" : s < 86400 ? s / 3600 + "h ago" : s < 604800 ? s / 86400 + "d ago" : s / 604800 + "w ago";
    }

    private Map<String, Object> brief(Req r, Store.User u) {
        return Json.obj("id", "" + u.id, "username", "@" + u.username, "first_name", u.firstName, "last_name", u.lastName,
                "profile_pic", url(r, u.pic), "is_verified", u.verified, "created_at", DATE.format(Instant.ofEpochMilli(u.created)));
    }

    private Map<String, Object> followStatus(Req r, long userId) {
        boolean f = r.me != null && st.follows(r.me.id, userId);
        return Json.obj("follow", f ? "1" : "0", "follow_status_button", f ? "UnFollow" : "Follow");
    }

    private Map<String, Object> user(Req r, Store.User u) {
        boolean own = r.me != null && r.me.id == u.id;
        Map<String, Object> m = brief(r, u);
        m.put("email", u.email);
        m.put("gender", u.gender);
        m.put("bio", u.bio);
        m.put("signup_type", u.signupType);
        m.put("share_url", "https://shortvideo.example/user/" + u.username);
        m.put("count", Json.obj("video_count", sorted(v -> v.userId == u.id && (own || v.privacy.equals("public"))).size(),
                "followers_count", st.count(st.follows, 1, u.id), "followees_count", st.count(st.follows, 0, u.id),
                "heart_count", st.heartCount(u.id)));
        m.put("follow_status", followStatus(r, u.id));
        return m;
    }

    private Map<String, Object> sound(Req r, Store.Sound s) {
        return Json.obj("id", "" + s.id, "section_id", "" + s.sectionId, "name", s.name, "description", s.description,
                "sound", url(r, s.file), "thumbnail", url(r, s.thumb), "created_at", DATE.format(Instant.ofEpochMilli(s.created)),
                "isFavourite", r.me != null && st.favourite(r.me.id, s.id) ? "1" : "0");
    }

    private Map<String, Object> video(Req r, Store.Video v) {
        Store.Sound s = v.soundId == null ? null : st.sounds.get(v.soundId);
        return Json.obj("id", "" + v.id, "video_id", v.slug, "user_id", "" + v.userId, "description", v.description,
                "video", url(r, v.file), "thumbnail", url(r, v.thumb), "gif", url(r, v.thumb), "share_url", SHARE_PREFIX + v.slug,
                "privacy_status", v.privacy, "status", Json.obj("privacy_status", v.privacy),
                "is_liked", r.me != null && st.liked(r.me.id, v.id) ? "1" : "0",
                "created_at", DATE.format(Instant.ofEpochMilli(v.created)), "updated_at", DATE.format(Instant.ofEpochMilli(v.updated)),
                "user", brief(r, st.users.get(v.userId)),
                "count", Json.obj("like_count", st.likeCount(v.id), "video_comment_count", st.commentCount(v.id),
                        "share_count", v.shares, "view", v.views),
                "sound", s == null ? null : sound(r, s), "follow_status", followStatus(r, v.userId));
    }

    private Map<String, Object> comment(Req r, Store.Comment c) {
        return Json.obj("id", "" + c.id, "video_id", "" + c.videoId, "comment", c.text,
                "created_at", DATE.format(Instant.ofEpochMilli(c.created)), "time_ago", ago(c.created),
                "user", brief(r, st.users.get(c.userId)), "video_comment_count", st.commentCount(c.videoId));
    }
}
