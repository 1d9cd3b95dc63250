// Stand-in for the app's backend (local runs and tests): the in-memory state, seeded from data.json on every start.
package stub.server;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Users, videos, sounds, comments, likes, follows, favourites, reports, activity, tokens and media bytes. */
final class Store {
    static final class User {
        long id, created;
        String loginId, signupType, username, firstName = "", lastName = "", email = "", gender = "", bio = "";
        String pic = "", deviceId = "", version = "", verifyInfo = "", verifyDob = "";
        boolean verified;
        final List<String> verifyFiles = new ArrayList<>();
    }

    static final class Video {
        long id, userId, created, updated;
        Long soundId;
        String slug, description = "", file, thumb, privacy = "public";
        int views, shares;
    }

    static final class Sound {
        long id, sectionId, created;
        String name, description, file, thumb;
    }

    static final class Comment {
        long id, userId, videoId, created;
        String text;
    }

    /** One entry of a user's activity list: someone else liked, commented or followed. */
    static final class Event {
        long id, actorId, userId, created;
        Long videoId;
        String type, title, body;
    }

    /** A sound section, a discover section (with its hashtag) or a report type. */
    static final class Named {
        final long id;
        final String name, tag;

        Named(long id, String name, String tag) {
            this.id = id;
            this.name = name;
            this.tag = tag;
        }
    }

    static final String RESOURCE_DIR = "/stub/server/";
    private static final SecureRandom RANDOM = new SecureRandom();

    final List<String> apiKeys = new ArrayList<>();
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<Long, Video> videos = new LinkedHashMap<>();
    final Map<Long, Sound> sounds = new LinkedHashMap<>();
    final List<Named> soundSections = new ArrayList<>(), discover = new ArrayList<>(), reportTypes = new ArrayList<>();
    final List<String[]> config = new ArrayList<>();
    final List<Comment> comments = new ArrayList<>();
    final List<Event> events = new ArrayList<>();
    /** {user, video, time}, {follower, followee, time}, {user, sound}. */
    final List<long[]> likes = new ArrayList<>(), follows = new ArrayList<>(), favourites = new ArrayList<>();
    /** {reporter id, "user" or "video", target id, report type id}. */
    final List<String[]> reports = new ArrayList<>();
    final Map<String, Long> tokens = new HashMap<>();
    final Map<String, byte[]> media = new HashMap<>();
    private long nextId = 1000;

    long nextId() {
        return nextId++;
    }

    // ---------------------------------------------------------------- seed

    /** Where the data came from, for the start-up line. */
    String source;

    /** Reads data.json and the media it lists: first from the class path, then from the stubs/server directory. */
    static Store load() throws IOException {
        Store st = new Store();
        Path dir = findDir();
        Map<?, ?> data = (Map<?, ?>) Json.parse(new String(read("data.json", dir, st), StandardCharsets.UTF_8));
        st.seed(data);
        for (Object name : list(data.get("media"))) {
            st.media.put((String) name, read("media/" + name, dir, st));
        }
        return st;
    }

    private static byte[] read(String name, Path dir, Store st) throws IOException {
        try (InputStream in = Store.class.getResourceAsStream(RESOURCE_DIR + name)) {
            if (in != null) {
                st.source = "class path " + RESOURCE_DIR;
                return in.readAllBytes();
            }
        }
        if (dir == null) throw new IOException("stub server data not found: put stubs/server/resources on the class path, "
                + "run from the repo, or set -Dstub.server.dir=<dir holding data.json>");
        st.source = dir.toString();
        return Files.readAllBytes(dir.resolve(name));
    }

    /** -Dstub.server.dir, else stubs/server/resources/stub/server (or resources/stub/server) in the working directory or above. */
    private static Path findDir() {
        String prop = System.getProperty("stub.server.dir");
        if (prop != null) return Paths.get(prop);
        for (Path d = Paths.get("").toAbsolutePath(); d != null; d = d.getParent()) {
            for (String sub : new String[]{"stubs/server/resources/stub/server", "resources/stub/server"}) {
                if (Files.isRegularFile(d.resolve(sub).resolve("data.json"))) return d.resolve(sub);
            }
        }
        return null;
    }

    private void seed(Map<?, ?> d) {
        long now = System.currentTimeMillis();
        for (Object k : list(d.get("api_keys"))) apiKeys.add((String) k);
        for (Object o : list(d.get("users"))) {
            Map<?, ?> m = (Map<?, ?>) o;
            User u = new User();
            u.id = num(m.get("id"));
            u.loginId = str(m.get("login_id"));
            u.signupType = str(m.get("signup_type"));
            u.username = str(m.get("username"));
            u.firstName = str(m.get("first_name"));
            u.lastName = str(m.get("last_name"));
            u.email = str(m.get("email"));
            u.gender = str(m.get("gender"));
            u.bio = str(m.get("bio"));
            u.pic = str(m.get("pic"));
            u.verified = Boolean.TRUE.equals(m.get("verified"));
            u.created = ago(now, m);
            users.put(u.id, u);
            if (m.get("token") != null) tokens.put(str(m.get("token")), u.id);
        }
        for (Object o : list(d.get("sound_sections"))) soundSections.add(named(o));
        for (Object o : list(d.get("discover"))) discover.add(named(o));
        for (Object o : list(d.get("report_types"))) reportTypes.add(named(o));
        for (Object o : list(d.get("config"))) config.add(new String[]{str(((Map<?, ?>) o).get("key")), str(((Map<?, ?>) o).get("value"))});
        for (Object o : list(d.get("sounds"))) {
            Map<?, ?> m = (Map<?, ?>) o;
            Sound s = new Sound();
            s.id = num(m.get("id"));
            s.sectionId = num(m.get("section"));
            s.name = str(m.get("name"));
            s.description = str(m.get("description"));
            s.file = str(m.get("file"));
            s.thumb = str(m.get("thumb"));
            s.created = ago(now, m);
            sounds.put(s.id, s);
        }
        for (Object o : list(d.get("videos"))) {
            Map<?, ?> m = (Map<?, ?>) o;
            Video v = new Video();
            v.id = num(m.get("id"));
            v.userId = num(m.get("user"));
            v.slug = str(m.get("slug"));
            v.description = str(m.get("description"));
            v.file = str(m.get("file"));
            v.thumb = str(m.get("thumb"));
            v.soundId = m.get("sound") == null ? null : num(m.get("sound"));
            v.privacy = str(m.get("privacy"));
            v.views = (int) num(m.get("views"));
            v.shares = (int) num(m.get("shares"));
            v.created = v.updated = ago(now, m);
            videos.put(v.id, v);
        }
        int n = 0;
        for (Object o : list(d.get("follows"))) setFollow(num(list(o).get(0)), num(list(o).get(1)), true, now - 60_000L * (100 + n++));
        for (Object o : list(d.get("likes"))) setLike(num(list(o).get(0)), num(list(o).get(1)), true, now - 60_000L * (100 + n++));
        for (Object o : list(d.get("favourites"))) favourites.add(new long[]{num(list(o).get(0)), num(list(o).get(1))});
        for (Object o : list(d.get("comments"))) {
            Map<?, ?> m = (Map<?, ?>) o;
            addComment(num(m.get("user")), num(m.get("video")), str(m.get("text")), ago(now, m));
        }
    }

    private static List<?> list(Object o) {
        return o == null ? List.of() : (List<?>) o;
    }

    private static String str(Object o) {
        return o == null ? "" : o.toString();
    }

    private static long num(Object o) {
        return ((Number) o).longValue();
    }

    private static long ago(long now, Map<?, ?> m) {
        return now - 60_000L * (m.get("minutes_ago") == null ? 0 : num(m.get("minutes_ago")));
    }

    private static Named named(Object o) {
        Map<?, ?> m = (Map<?, ?>) o;
        return new Named(num(m.get("id")), str(m.get("name")), m.get("tag") == null ? null : str(m.get("tag")));
    }

    // ---------------------------------------------------------------- queries and changes

    String newToken(long userId) {
        byte[] b = new byte[20];
        RANDOM.nextBytes(b);
        StringBuilder t = new StringBuilder();
        for (byte x : b) t.append(String.format("%02x", x));
        tokens.put(t.toString(), userId);
        return t.toString();
    }

    static String randomSlug() {
        return Long.toString(Math.abs(RANDOM.nextLong()), 36);
    }

    boolean usernameTaken(String name, long exceptId) {
        for (User u : users.values()) if (u.id != exceptId && u.username.equalsIgnoreCase(name)) return true;
        return false;
    }

    String uniqueUsername(String first, String last) {
        String base = (first + last).toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_.]", "");
        if (base.length() < 2) base = "user";
        String name = base;
        for (int k = 2; usernameTaken(name, -1); k++) name = base + k;
        return name;
    }

    boolean liked(long userId, long videoId) {
        for (long[] l : likes) if (l[0] == userId && l[1] == videoId) return true;
        return false;
    }

    int likeCount(long videoId) {
        int c = 0;
        for (long[] l : likes) if (l[1] == videoId) c++;
        return c;
    }

    int commentCount(long videoId) {
        int c = 0;
        for (Comment x : comments) if (x.videoId == videoId) c++;
        return c;
    }

    boolean follows(long follower, long followee) {
        for (long[] f : follows) if (f[0] == follower && f[1] == followee) return true;
        return false;
    }

    int count(List<long[]> rows, int column, long id) {
        int c = 0;
        for (long[] r : rows) if (r[column] == id) c++;
        return c;
    }

    int heartCount(long userId) {
        int c = 0;
        for (long[] l : likes) {
            Video v = videos.get(l[1]);
            if (v != null && v.userId == userId) c++;
        }
        return c;
    }

    boolean favourite(long userId, long soundId) {
        for (long[] f : favourites) if (f[0] == userId && f[1] == soundId) return true;
        return false;
    }

    boolean reported(long userId, String kind, String targetId) {
        for (String[] r : reports) if (r[0].equals("" + userId) && r[1].equals(kind) && r[2].equals(targetId)) return true;
        return false;
    }

    /** Likes or unlikes; the owner's activity gets (or loses) a video_like entry. Returns false when nothing changed. */
    boolean setLike(long userId, long videoId, boolean on, long time) {
        if (liked(userId, videoId) == on) return false;
        Video v = videos.get(videoId);
        if (on) {
            likes.add(new long[]{userId, videoId, time});
            event("video_like", userId, v.userId, videoId, "New like", name(userId) + " liked your video.", time);
        } else {
            likes.removeIf(l -> l[0] == userId && l[1] == videoId);
            events.removeIf(e -> e.type.equals("video_like") && e.actorId == userId && videoId == e.videoId);
        }
        return true;
    }

    boolean setFollow(long follower, long followee, boolean on, long time) {
        if (follows(follower, followee) == on) return false;
        if (on) {
            follows.add(new long[]{follower, followee, time});
            event("user_follow", follower, followee, null, "New follower", name(follower) + " started following you.", time);
        } else {
            follows.removeIf(f -> f[0] == follower && f[1] == followee);
            events.removeIf(e -> e.type.equals("user_follow") && e.actorId == follower && e.userId == followee);
        }
        return true;
    }

    Comment addComment(long userId, long videoId, String text, long time) {
        Comment c = new Comment();
        c.id = nextId();
        c.userId = userId;
        c.videoId = videoId;
        c.text = text;
        c.created = time;
        comments.add(c);
        event("video_comment", userId, videos.get(videoId).userId, videoId, "New comment",
                name(userId) + " commented: " + text, time);
        return c;
    }

    private void event(String type, long actor, long target, Long videoId, String title, String body, long time) {
        if (actor == target) return;
        Event e = new Event();
        e.id = nextId();
        e.type = type;
        e.actorId = actor;
        e.userId = target;
        e.videoId = videoId;
        e.title = title;
        e.body = body;
        e.created = time;
        events.add(e);
    }

    String name(long userId) {
        User u = users.get(userId);
        return u == null ? "Someone" : (u.firstName + " " + u.lastName).trim();
    }

    void deleteVideo(long videoId) {
        videos.remove(videoId);
        likes.removeIf(l -> l[1] == videoId);
        comments.removeIf(c -> c.videoId == videoId);
        events.removeIf(e -> e.videoId != null && e.videoId == videoId);
    }

    void deleteUser(long userId) {
        for (Video v : new ArrayList<>(videos.values())) if (v.userId == userId) deleteVideo(v.id);
        users.remove(userId);
        likes.removeIf(l -> l[0] == userId);
        follows.removeIf(f -> f[0] == userId || f[1] == userId);
        favourites.removeIf(f -> f[0] == userId);
        comments.removeIf(c -> c.userId == userId);
        events.removeIf(e -> e.actorId == userId || e.userId == userId);
        reports.removeIf(r -> r[0].equals("" + userId));
        tokens.values().removeIf(id -> id == userId);
    }
}
