// Stand-in for the app's own backend, which can't be had: a small in-memory HTTP server over stubs/backend/data.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public final class Backend {
    private static Backend running;
    private static String baseUrl;

    /** Columns each seed kind must have after the kind itself. */
    private static final Map<String, Integer> COLUMNS = Map.ofEntries(Map.entry("user", 8), Map.entry("artist", 3),
            Map.entry("genre", 2), Map.entry("album", 4), Map.entry("song", 5), Map.entry("podcast", 5),
            Map.entry("episode", 4), Map.entry("video", 6), Map.entry("reason", 2), Map.entry("feature", 2), Map.entry("ad", 2),
            Map.entry("language", 2), Map.entry("plan", 9), Map.entry("card", 7));
    private static final Set<String> NEEDS_USER = Set.of("api/user/profile/detail", "api/user/profile/edit",
            "api/user/close/account", "api/user/favourite/add-remove", "api/user/liked/album", "api/user/liked/songs",
            "api/user/liked/artist", "api/user/playlist/list", "api/playlist/create", "api/user/playlist/add/multiple-song",
            "api/playlist/detail", "api/user/playlist/edit-remove", "api/playlist/song/add-remove", "api/user/language/add-remove",
            "api/subscription/pay", "api/subscription/check", "api/subscription/current", "api/user/card/list", "api/user/card/delete",
            "api/user/payment/history", "api/user/playlist/songs");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

    private final Path media;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Map<String, String[]>> cat = new HashMap<>(); // kind -> id -> row (row[0] is the id)
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>(); // token -> user id
    private final Map<String, String> mailed = new HashMap<>(); // email -> last code sent
    private final Map<String, String> codes = new HashMap<>(); // email -> code not yet used
    private final Set<String> resetAllowed = new HashSet<>(); // emails that passed forget/link
    private final Map<String, Playlist> playlists = new LinkedHashMap<>();
    private final Map<String, Integer> plays = new HashMap<>(), views = new HashMap<>();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private int nextUser, nextPlaylist = 1, nextUpload = 1;
    private String root; // "http://host:port/" of the request being answered

    private static final class User {
        String id, email, password, first, last, gender, birth, subscription, pic = "";
        final Set<String> songs = new LinkedHashSet<>(), albums = new LinkedHashSet<>(), artists = new LinkedHashSet<>(), langs = new LinkedHashSet<>();
        String[] plan; // the plan paid for, null while free
        String since = "";
        final List<Map<String, Object>> payments = new ArrayList<>();

        Set<String> likes(String type) {
            return "song".equals(type) ? songs : "album".equals(type) ? albums : "artist".equals(type) ? artists : null;
        }
    }

    private static final class Playlist {
        String id, owner, name, image;
        final List<String> songs = new ArrayList<>();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        running = new Backend(args.length > 1 ? Paths.get(args[1]) : dataDir());
        running.listen(port);
        System.out.println("Stand-in backend on http://127.0.0.1:" + port + "/");
        Thread.currentThread().join();
    }

    /** Starts the one server of this JVM on a free loopback port and points the app's Api.BASE_URL at it. */
    public static synchronized String start() {
        if (baseUrl == null) {
            try {
                Backend b = new Backend(dataDir());
                baseUrl = "http://127.0.0.1:" + b.listen(0) + "/";
                running = b;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty("melodify.base_url", baseUrl);
        }
        return baseUrl;
    }

    /** The billing service's stand-in refuses every charge; a test lets the next one through with this call. */
    public static void approveNextPayment() {
        approve = true;
    }

    private static volatile boolean approve;

    /** The last 6-digit code "mailed" to this email (registration or forgotten password), or null. */
    public static String lastCode(String email) {
        Backend b = running;
        if (b == null) return null;
        synchronized (b) {
            return b.mailed.get(email.trim().toLowerCase(Locale.ROOT));
        }
    }

    private static Path dataDir() {
        Path p = Paths.get("stubs", "backend", "data");
        return Files.isDirectory(p) ? p : Paths.get("data");
    }

    private Backend(Path data) throws IOException {
        media = data.toAbsolutePath().getParent().resolve("media");
        int n = 0;
        for (String line : Files.readAllLines(data.resolve("seed.txt"), StandardCharsets.UTF_8)) {
            n++;
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] c = line.split("\\s*\\|\\s*", -1);
            String[] row = Arrays.copyOfRange(c, 1, c.length);
            if (!COLUMNS.containsKey(c[0]) || COLUMNS.get(c[0]) != row.length)
                throw new IOException("seed.txt line " + n + ": unknown kind or wrong number of fields");
            if (c[0].equals("user")) {
                User u = new User();
                u.id = row[0]; u.email = row[1].toLowerCase(Locale.ROOT); u.password = row[2]; u.first = row[3];
                u.last = row[4]; u.gender = row[5]; u.birth = row[6]; u.subscription = row[7];
                users.put(u.id, u);
                nextUser = Math.max(nextUser, Integer.parseInt(u.id));
            } else {
                cat.computeIfAbsent(c[0], k -> new LinkedHashMap<>()).put(row[0], row);
            }
        }
        nextUser++;
    }

    /** Serves on 127.0.0.1 with daemon threads only (the dispatcher inherits it from its starter), returns the port. */
    private int listen(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange x) throws IOException {
        try {
            byte[] body = x.getRequestBody().readAllBytes();
            String path = x.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            if (path.startsWith("media/")) {
                media(x, path.substring(6));
                return;
            }
            Map<String, String> q = form(x.getRequestURI().getRawQuery()), f = new HashMap<>(q);
            f.remove("page");
            f.putAll(form(new String(body, StandardCharsets.UTF_8)));
            Map<String, Object> answer;
            int status = 200;
            synchronized (this) {
                String host = x.getRequestHeaders().getFirst("Host");
                root = "http://" + (host != null ? host : "127.0.0.1:" + x.getLocalAddress().getPort()) + "/";
                answer = api(path, token(x), q, f);
            }
            if (answer == null) {
                answer = fail("Unknown endpoint " + path);
                status = 404;
            }
            StringBuilder sb = new StringBuilder();
            json(sb, answer);
            send(x, status, "application/json; charset=utf-8", sb.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(x, 500, "application/json; charset=utf-8", "{\"response\":false,\"message\":\"Server error\"}".getBytes(StandardCharsets.UTF_8));
        } finally {
            x.close();
        }
    }

    /** The bearer token, or null for a guest ("Bearer", "Bearer ", "Bearer null" or no header). */
    private static String token(HttpExchange x) {
        String h = x.getRequestHeaders().getFirst("Authorization");
        if (h == null) return null;
        String t = h.strip();
        if (t.regionMatches(true, 0, "Bearer", 0, 6)) t = t.substring(6).strip();
        return t.isEmpty() || t.equals("null") ? null : t;
    }

    private Map<String, Object> api(String path, String token, Map<String, String> q, Map<String, String> f) {
        User u = token == null ? null : users.get(tokens.get(token));
        if (u == null && NEEDS_USER.contains(path)) return fail("Please log in first");
        String search = f.get("search_text");
        switch (path) {
            // ---- accounts
            case "api/user/login": {
                User v = byEmail(f.get("email"));
                if (v == null || !v.password.equals(f.get("password"))) return fail("Wrong email or password");
                Map<String, Object> d = profile(v);
                d.put("token", login(v));
                return ok("Logged in", d);
            }
            case "api/user/register": {
                String email = lower(f.get("email")), password = f.getOrDefault("password", "");
                if (email.isEmpty() || !email.contains("@") || password.isEmpty()) return fail("Email and password are required");
                if (byEmail(email) != null) return fail("This email is already registered");
                User v = new User();
                v.id = String.valueOf(nextUser++); v.email = email; v.password = password;
                v.first = f.getOrDefault("first_name", ""); v.last = f.getOrDefault("last_name", "");
                v.gender = ""; v.birth = ""; v.subscription = "free";
                users.put(v.id, v);
                mail(email);
                return ok("Registered: an activation code was sent to " + email, o("user_id", v.id, "first_name", v.first,
                        "last_name", v.last, "email", v.email, "user_overview", "", "description", "", "token", ""));
            }
            case "api/user/active/account": {
                User v = byEmail(f.get("email"));
                if (v == null || !useCode(v.email, f.get("otp"))) return fail("Wrong code");
                return ok("Account activated", o("email", v.email, "profile_pic", pic(v), "full_name",
                        (v.first + " " + v.last).strip(), "gender", v.gender, "birth_date", v.birth, "token", login(v)));
            }
            case "api/user/forget/password": {
                User v = byEmail(f.get("email"));
                if (v == null) return fail("No account with this email");
                mail(v.email);
                return ok("A code was sent to " + v.email, null);
            }
            case "api/user/forget/link": {
                User v = byEmail(f.get("email"));
                if (v == null || !useCode(v.email, f.get("otp"))) return fail("Wrong code");
                resetAllowed.add(v.email);
                return ok("Code accepted", o("otp", f.get("otp"), "email", v.email));
            }
            case "api/user/change/password": {
                User v = byEmail(f.get("email"));
                String password = f.getOrDefault("password", "");
                if (v == null || !resetAllowed.contains(v.email)) return fail("Verify the code sent to your email first");
                if (password.length() < 6) return fail("The password needs at least 6 characters");
                if (!password.equals(f.get("confirm_password"))) return fail("The passwords do not match");
                v.password = password;
                resetAllowed.remove(v.email);
                return ok("Password changed", null);
            }
            case "api/user/profile/detail": {
                Map<String, Object> d = profile(u);
                d.put("user_subscription", u.subscription);
                return ok("Profile", d);
            }
            case "api/user/profile/edit": {
                String birth = f.get("birth_date"), picture = f.getOrDefault("profile_pic", "");
                if (birth != null && !birth.isEmpty() && !birth.matches("\\d{4}-\\d{2}-\\d{2}"))
                    return fail("The birth date must be YYYY-MM-DD");
                String upload = null;
                if (!picture.isEmpty()) {
                    byte[] img;
                    try {
                        img = Base64.getMimeDecoder().decode(picture.replace(' ', '+').replace('-', '+').replace('_', '/'));
                    } catch (IllegalArgumentException e) {
                        return fail("The picture is not valid base64");
                    }
                    boolean png = img.length > 3 && img[0] == (byte) 0x89 && img[1] == 'P', jpg = img.length > 3 && img[0] == (byte) 0xFF && img[1] == (byte) 0xD8;
                    if (!png && !jpg) return fail("The picture must be a PNG or JPEG");
                    upload = u.id + "-" + nextUpload++ + (png ? ".png" : ".jpg");
                    uploads.put(upload, img);
                }
                if (f.containsKey("first_name")) u.first = f.get("first_name");
                if (f.containsKey("last_name")) u.last = f.get("last_name");
                if (f.containsKey("gender")) u.gender = f.get("gender");
                if (birth != null) u.birth = birth;
                if (upload != null) u.pic = "upload/" + upload;
                return ok("Profile updated", null);
            }
            case "api/user/logout":
                tokens.remove(token);
                return ok("Logged out", null);
            case "api/delete-account/reason/list":
                return ok("Reasons", all("reason").stream().map(r -> o("label", r[1], "value", r[0])).collect(Collectors.toList()));
            case "api/user/close/account": {
                if (!u.password.equals(f.get("password"))) return fail("Wrong password");
                if (row("reason", f.get("reason")) == null) return fail("Choose a reason");
                users.remove(u.id);
                tokens.values().removeIf(u.id::equals);
                playlists.values().removeIf(p -> p.owner.equals(u.id));
                return ok("Your account was deleted", null);
            }
            // ---- home and settings
            case "api/homepage": {
                List<String[]> top = new ArrayList<>(all("album"));
                top.sort(Comparator.comparingInt((String[] a) -> -albumPlays(a[0])));
                return ok("Home", o("playlist", map(top, a -> album(a, u)), "album", map(all("album"), a -> album(a, u)),
                        "artist", map(all("artist"), a -> artist(a, u)), "podcast", map(all("podcast"), this::podcast)));
            }
            case "api/features": {
                Map<String, Object> d = new LinkedHashMap<>();
                for (String[] r : all("feature")) d.put(r[0], Integer.parseInt(r[1]));
                return ok("Features", d);
            }
            case "api/advertisement/get": {
                String[] ad = all("ad").iterator().next();
                return ok("Advertisement", o("advertisement_id", ad[0], "advertisement_title", ad[1], "advertisement_image",
                        img("ad"), "advertisement_audio", root + "media/tone.wav?ad=" + ad[0], "redirect_link", img("ad")));
            }
            // ---- songs, likes
            case "api/audio/add-song": {
                String id = f.get("audio_id");
                if (row("song", id) == null) return fail("Song not found");
                plays.merge(id, 1, Integer::sum);
                return ok("Play counted", null);
            }
            case "api/audio/detail": {
                String[] s = row("song", f.getOrDefault("audio_id", f.get("song_id")));
                if (s == null) return fail("Song not found");
                String artist = ids(s[4]).get(0);
                long fans = users.values().stream().filter(v -> v.artists.contains(artist)).count();
                Map<String, Object> d = old(s, u);
                d.putAll(o("audio_id", s[0], "user_liked", u != null && u.songs.contains(s[0]), "album_id", s[2],
                        "artist_id", artist, "comments", 0, "plays", plays.getOrDefault(s[0], 0), "share", 0, "subscriber", fans));
                return ok("Song", d);
            }
            case "api/user/favourite/add-remove": {
                String type = f.get("type"), id = f.get("id");
                Set<String> likes = u.likes(type);
                if (likes == null) return fail("Unknown type");
                if (row(type, id) == null) return fail("Not found");
                boolean liked = likes.add(id);
                if (!liked) likes.remove(id);
                return ok(liked ? "Added to liked" : "Removed from liked", o("user_liked", liked));
            }
            case "api/user/liked/songs":
                return ok("Liked songs", page("likedsongs", map(newest(u.songs, "song"), s -> song(s, u)), q, f, path));
            case "api/user/liked/album":
                return ok("Liked albums", page("output", map(newest(u.albums, "album"), a -> o("album_id", a[0],
                        "album_title", a[1], "album_image", img("cover"), "type", "album", "like", "1")), q, f, path));
            case "api/user/liked/artist":
                return ok("Liked artists", page("artist", map(newest(u.artists, "artist"), a -> artist(a, u)), q, f, path));
            // ---- playlists
            case "api/user/playlist/list":
                return ok("Playlists", page("playlist", playlists.values().stream().filter(p -> p.owner.equals(u.id))
                        .map(p -> o("playlist_id", p.id, "playlist_name", p.name, "playlist_image", p.image, "song_count", p.songs.size()))
                        .collect(Collectors.toList()), q, f, path));
            case "api/playlist/create": {
                String name = f.getOrDefault("playlist_name", "").strip(), image = f.getOrDefault("playlist_image", "");
                if (name.isEmpty()) return fail("The playlist needs a name");
                Playlist p = new Playlist();
                p.id = String.valueOf(nextPlaylist++); p.owner = u.id; p.name = name; p.image = image.isEmpty() ? img("cover") : image;
                playlists.put(p.id, p);
                return ok("Playlist created", o("playlist_id", p.id, "playlist_name", p.name, "playlist_image", p.image));
            }
            case "api/user/playlist/edit-remove": {
                Playlist p = own(u, f.get("playlist_id"));
                String name = f.getOrDefault("playlist_name", "").strip();
                if (p == null) return fail("Playlist not found");
                if ("remove".equals(f.get("type"))) {
                    playlists.remove(p.id);
                    return ok("Playlist removed", null);
                }
                if (!"update".equals(f.get("type"))) return fail("Unknown type");
                if (name.isEmpty()) return fail("The playlist needs a name");
                p.name = name;
                return ok("Playlist renamed", null);
            }
            case "api/playlist/song/add-remove": {
                Playlist p = own(u, f.get("playlist_id"));
                String id = f.get("song_id"), type = f.get("type");
                if (p == null) return fail("Playlist not found");
                if (row("song", id) == null) return fail("Song not found");
                if ("add".equals(type)) {
                    if (p.songs.contains(id)) return ok("The song is already in " + p.name, null);
                    p.songs.add(id);
                    return ok("Added to " + p.name, null);
                }
                if (!"remove".equals(type)) return fail("Unknown type");
                return p.songs.remove(id) ? ok("Removed from " + p.name, null) : fail("The song is not in " + p.name);
            }
            case "api/user/playlist/add/multiple-song": {
                Playlist p = own(u, f.get("playlist_id"));
                if (p == null) return fail("Playlist not found");
                List<String> songs = new ArrayList<>();
                for (int i = 0; f.containsKey("song_id[" + i + "]"); i++) songs.add(f.get("song_id[" + i + "]"));
                if (songs.isEmpty()) return fail("No songs chosen");
                if (songs.stream().anyMatch(id -> row("song", id) == null)) return fail("Song not found");
                int added = 0;
                for (String id : songs) if (!p.songs.contains(id) && p.songs.add(id)) added++;
                return ok(added + " songs added to " + p.name, null);
            }
            case "api/playlist/detail": {
                Playlist p = own(u, f.get("playlist_id"));
                if (p == null) return fail("Playlist not found");
                Map<String, Object> d = page("song", map(map(p.songs, id -> row("song", id)), s -> song(s, u)), q, f, path);
                d.put("playlist", o("playlist_title", p.name, "playlist_image", p.image));
                return ok("Playlist", d);
            }
            // ---- catalogue
            case "api/album/list":
                return ok("Albums", page("album", map(match(all("album"), 1, search), a -> album(a, u)), q, f, path));
            case "api/album/details": {
                String[] a = row("album", f.get("album_id"));
                if (a == null) return fail("Album not found");
                Map<String, Object> details = album(a, u);
                details.remove("release_year");
                return ok("Album", o("details", details, "song", map(where(all("song"), 2, a[0]), s -> song(s, u))));
            }
            case "api/artist/list":
                return ok("Artists", page("artist", map(match(all("artist"), 1, search), a -> artist(a, u)), q, f, path));
            case "api/artist/detail": {
                String[] a = row("artist", f.get("artist_id"));
                if (a == null) return fail("Artist not found");
                Map<String, Object> d = artist(a, u);
                d.put("artist_description", a[2]);
                return ok("Artist", d);
            }
            case "api/artist/singles-song":
                return ok("Songs", page("artist", map(by(all("song"), 4, f.get("artist_id")), s -> song(s, u)), q, f, path));
            case "api/artist/album":
                return ok("Albums", page("album", map(where(all("album"), 3, f.get("artist_id")), a -> album(a, u)), q, f, path));
            case "api/artist/video":
                return ok("Videos", page("video", map(by(all("video"), 2, f.get("artist_id")), this::video), q, f, path));
            case "api/podcast/list":
                return ok("Podcasts", page("podcast", map(match(all("podcast"), 1, search), this::podcast), q, f, path));
            case "api/podcast/detail": {
                String[] p = row("podcast", f.get("podcast_id"));
                if (p == null) return fail("Podcast not found");
                Map<String, Object> d = podcast(p);
                d.putAll(o("trailer_title", p[4], "trailer_audio", root + "media/tone.wav?trailer=" + p[0], "trailer_image", img("podcast")));
                return ok("Podcast", o("podcastdata", d, "podcastepisode", map(where(all("episode"), 1, p[0]), e -> o("episode_id", e[0],
                        "name", e[2], "image", img("podcast"), "episode_link", root + "media/tone.wav?episode=" + e[0], "description", e[3]))));
            }
            case "api/genres/list":
                return ok("Genres", map(all("genre"), g -> o("genres_id", g[0], "genres_title", g[1], "genres_image", img("genre"))));
            case "api/genres/song/list": { // the older classes send cagegory_id and read "songs"
                String g = f.getOrDefault("genres_id", f.get("cagegory_id"));
                if (row("genre", g) == null) return fail("Genre not found");
                Map<String, Object> d = page("audio", map(where(all("song"), 3, g), s -> song(s, u)), q, f, path);
                d.putAll(page("songs", map(where(all("song"), 3, g), s -> old(s, u)), q, f, path));
                return ok("Songs", d);
            }
            case "api/audio/search":
                return ok("Songs", page("audio", map(match(all("song"), 1, search), s -> song(s, u)), q, f, path));
            // ---- video
            case "api/videos/trending": {
                List<String[]> list = match(by(all("video"), 4, "trending"), 1, search);
                list.sort(Comparator.comparingInt((String[] v) -> -views.getOrDefault(v[0], 0)));
                return ok("Trending videos", page("video", map(list, this::video), q, f, path));
            }
            case "api/video/hits":
                return ok("Hit videos", page("video", map(match(by(all("video"), 4, "hits"), 1, search), this::video), q, f, path));
            case "api/video/recommended": {
                String[] v = row("video", f.get("video_id"));
                if (v == null) return fail("Video not found");
                List<String[]> list = all("video").stream().filter(w -> w != v && !Collections.disjoint(ids(w[3]), ids(v[3])))
                        .limit(10).collect(Collectors.toList());
                return ok("Recommended videos", map(list, this::video));
            }
            case "api/video/detail": {
                String[] v = row("video", f.get("video_id"));
                if (v == null) return fail("Video not found");
                Map<String, Object> d = video(v);
                d.putAll(o("video_description", v[5], "video_link", root + "media/clip.mp4",
                        "video_genres", map(ids(v[3]), g -> row("genre", g)[1])));
                return ok("Video", d);
            }
            case "api/videocount/add": {
                String id = f.get("video_id");
                if (row("video", id) == null) return fail("Video not found");
                views.merge(id, 1, Integer::sum);
                return ok("View counted", null);
            }
            // ---- the older classes: languages, plans, cards, payments, recommendations, search
            case "api/language/list":
                return ok("Languages", map(all("language"), l -> o("lang_id", l[0], "lang_name", l[1], "like", u != null && u.langs.contains(l[0]) ? "1" : "0")));
            case "api/user/language/add-remove": {
                List<String> langs = new ArrayList<>();
                for (int i = 0; f.containsKey("lang_id[" + i + "]"); i++) langs.add(f.get("lang_id[" + i + "]"));
                if (langs.stream().anyMatch(l -> row("language", l) == null)) return fail("Language not found");
                u.langs.clear();
                u.langs.addAll(langs);
                return ok(langs.size() + " languages saved", o("token", token));
            }
            case "api/subscription/plan/list":
                return ok("Plans", map(all("plan"), this::plan));
            case "api/subscription/pay": {
                String[] pl = row("plan", f.get("subscribe_plan")), c = row("card", f.get("card_id"));
                if (pl == null) return fail("Plan not found");
                if (c == null || !c[1].equals(u.id)) return fail("Card not found");
                if (!f.getOrDefault("card_csv", "").matches("\\d{3,4}")) return fail("Enter the 3-digit CVV");
                if (!approve) return fail("The payment was refused");
                approve = false;
                String today = java.time.LocalDate.now().toString(), end = java.time.LocalDate.now().plusMonths(months(pl)).toString();
                u.plan = pl; u.since = today; u.subscription = pl[1];
                u.payments.add(0, o("billing_date", today, "streaming_services_start", today, "streaming_services_end", end, "currency", pl[7],
                        "currency_symbol", pl[8], "paid_amount", pl[6], "payment_mode", c[5] + " " + c[2], "payment_status", "paid"));
                return ok("Subscribed to " + pl[1], null);
            }
            case "api/subscription/check":
                return u.plan == null ? fail("No active subscription") : ok("Subscribed to " + u.plan[1], null);
            case "api/subscription/current": {
                if (u.plan == null) return fail("No active subscription");
                String end = java.time.LocalDate.parse(u.since).plusMonths(months(u.plan)).toString();
                return ok("Current plan", o("subscription_id", u.id + "-" + u.plan[0], "plan_id", u.plan[0], "plan_title", u.plan[1], "plan_amount", u.plan[6],
                        "subscription_datetime", u.since, "subscription_enddatetime", end, "expire_days", java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.now(), java.time.LocalDate.parse(end)),
                        "device_id", "", "tx_ref", u.id + "-" + u.payments.size(), "next_subscription_datetime", end, "next_subscription_amount", u.plan[6],
                        "payment_status", "paid", "tx_response", "approved"));
            }
            case "api/user/card/list":
                return ok("Cards", map(where(all("card"), 1, u.id), c -> o("card_id", c[0], "card_number", c[2], "exp_month", c[3], "exp_year", c[4],
                        "card_brand", c[5], "card_country", c[6], "card_default", "0")));
            case "api/user/card/delete": {
                String[] c = row("card", f.get("card_id"));
                if (c == null || !c[1].equals(u.id)) return fail("Card not found");
                cat.get("card").remove(c[0]);
                return ok("Card deleted", null);
            }
            case "api/user/payment/history":
                return ok("Payments", u.payments);
            case "api/user/recently/played": {
                List<String[]> list = all("song").stream().filter(s -> plays.containsKey(s[0])).collect(Collectors.toList());
                list.sort(Comparator.comparingInt((String[] s) -> -plays.get(s[0])));
                return ok("Recently played", page("output", map(list, s -> old(s, u)), q, f, path));
            }
            case "api/user/playlist/songs":
                return ok("Playlist songs", page("output", map(playlists.values().stream().filter(p -> p.owner.equals(u.id))
                        .flatMap(p -> p.songs.stream()).distinct().map(id -> row("song", id)).collect(Collectors.toList()), s -> old(s, u)), q, f, path));
            case "api/playlist/recommended": {
                List<String[]> top = new ArrayList<>(all("album"));
                top.sort(Comparator.comparingInt((String[] a) -> -albumPlays(a[0])));
                return ok("Recommended playlists", page("playlist", map(top, a -> o("playlist_id", a[0], "playlist_title", a[1], "playlist_image", img("cover"),
                        "playlist_by", row("artist", a[3])[1], "type", "album")), q, f, path));
            }
            case "api/playlist/recommended/songs": {
                String[] a = row("album", f.get("playlist_id"));
                if (a == null) return fail("Playlist not found");
                List<String[]> list = where(all("song"), 2, a[0]);
                Map<String, Object> d = page("songs", map(list, s -> old(s, u)), q, f, path);
                d.put("playList", o("playlist_by", row("artist", a[3])[1], "song_count", list.size()));
                return ok("Playlist", d);
            }
            case "api/genres/album/list":
                if (row("genre", f.get("genres_id")) == null) return fail("Genre not found");
                return ok("Albums", page("album", map(all("album").stream().filter(a -> !where(where(all("song"), 2, a[0]), 3, f.get("genres_id")).isEmpty())
                        .collect(Collectors.toList()), a -> album(a, u)), q, f, path));
            case "api/search": {
                List<Map<String, Object>> found = new ArrayList<>();
                for (String[] a : match(all("album"), 1, search)) found.add(o("type", "Album", "album_id", a[0], "album_title", a[1], "album_image", img("cover"),
                        "like", u != null && u.albums.contains(a[0]) ? "1" : "0"));
                for (String[] a : match(all("artist"), 1, search)) found.add(o("type", "Artist", "artist_id", a[0], "artist_name", a[1], "artist_image", img("artist")));
                for (String[] s : match(all("song"), 1, search)) {
                    Map<String, Object> m = old(s, u);
                    m.putAll(o("type", "Song", "artist_id", ids(s[4]).get(0)));
                    found.add(m);
                }
                for (String[] p : match(all("podcast"), 1, search)) found.add(o("type", "Podcast", "podcast_id", p[0], "podcast_name", p[1],
                        "podcast_image", img("podcast"), "podcast_creator", p[2]));
                return found.isEmpty() || lower(search).isEmpty() ? fail("No results found") : ok("Results", found);
            }
            default:
                return null;
        }
    }

    // ---- accounts

    private User byEmail(String email) {
        String e = lower(email);
        return users.values().stream().filter(v -> v.email.equals(e)).findFirst().orElse(null);
    }

    private String login(User v) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        String t = String.format("%032x", new java.math.BigInteger(1, b));
        tokens.put(t, v.id);
        return t;
    }

    private void mail(String email) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        mailed.put(email, code);
        codes.put(email, code);
        System.out.println("[mail to " + email + "] your code is " + code);
    }

    private boolean useCode(String email, String code) {
        return code != null && code.equals(codes.get(email)) && codes.remove(email) != null;
    }

    private Map<String, Object> profile(User v) {
        return o("user_id", v.id, "first_name", v.first, "last_name", v.last, "email", v.email,
                "profile_pic", pic(v), "gender", v.gender, "birth_date", v.birth);
    }

    private String pic(User v) {
        return root + "media/" + (v.pic.isEmpty() ? "avatar.png" : v.pic);
    }

    private Playlist own(User v, String id) {
        Playlist p = id == null ? null : playlists.get(id);
        return p != null && p.owner.equals(v.id) ? p : null;
    }

    // ---- catalogue items

    private Map<String, Object> song(String[] s, User u) {
        List<String> names = map(ids(s[4]), a -> row("artist", a)[1]);
        return o("audio_id", s[0], "audio_title", s[1], "audio_image", img("cover"), "audio_link", root + "media/tone.wav?audio=" + s[0],
                "audio_type", "song", "user_liked", u != null && u.songs.contains(s[0]), "primary_artist_id", ids(s[4]).get(0),
                "audio_artist", names, "artist", names);
    }

    /** A song in the shape of the older volley classes. */
    private Map<String, Object> old(String[] s, User u) {
        return o("audio_id", s[0], "audio_title", s[1], "audio_link", root + "media/tone.wav?audio=" + s[0], "audio_image", img("cover"),
                "album", row("album", s[2])[1], "language", "", "type", "song", "artist", String.join(",", map(ids(s[4]), a -> row("artist", a)[1])),
                "playlist", "", "like", u != null && u.songs.contains(s[0]) ? "1" : "0");
    }

    private static int months(String[] plan) {
        return Integer.parseInt(plan[3]) * ("year".equals(plan[4]) ? 12 : 1);
    }

    private Map<String, Object> plan(String[] p) {
        return o("subscription_id", p[0], "plan_title", p[1], "description", p[2], "interval", p[3], "interval_type", p[4],
                "trial_peroid", p[5], "price", p[6], "currency", p[7], "currency_symbol", p[8]);
    }

    private Map<String, Object> album(String[] a, User u) {
        return o("album_id", a[0], "album_name", a[1], "album_image", img("cover"), "release_year", a[2],
                "user_liked", u != null && u.albums.contains(a[0]));
    }

    private Map<String, Object> artist(String[] a, User u) {
        return o("artist_id", a[0], "artist_name", a[1], "artist_image", img("artist"), "user_liked", u != null && u.artists.contains(a[0]));
    }

    private Map<String, Object> podcast(String[] p) {
        return o("podcast_id", p[0], "title", p[1], "image", img("podcast"), "podcast_creater", p[2], "description", p[3]);
    }

    private Map<String, Object> video(String[] v) { // videos have no like type, so user_liked is always false
        return o("video_id", v[0], "video_title", v[1], "video_image", img("video"), "user_liked", false,
                "primary_artist_id", ids(v[2]).get(0), "video_artist", map(ids(v[2]), a -> row("artist", a)[1]));
    }

    private String img(String kind) {
        return root + "media/" + kind + ".png";
    }

    private int albumPlays(String album) {
        return where(all("song"), 2, album).stream().mapToInt(s -> plays.getOrDefault(s[0], 0)).sum();
    }

    // ---- lookups over the seed rows

    private Collection<String[]> all(String kind) {
        return cat.getOrDefault(kind, Map.of()).values();
    }

    private String[] row(String kind, String id) {
        return id == null ? null : cat.getOrDefault(kind, Map.of()).get(id.strip());
    }

    private static List<String> ids(String list) {
        return Arrays.asList(list.split("\\s*,\\s*"));
    }

    /** Rows whose column equals the value. */
    private static List<String[]> where(Collection<String[]> rows, int col, String value) {
        return rows.stream().filter(r -> r[col].equals(value == null ? null : value.strip())).collect(Collectors.toList());
    }

    /** Rows whose comma-list column holds the value. */
    private static List<String[]> by(Collection<String[]> rows, int col, String value) {
        return rows.stream().filter(r -> value != null && ids(r[col]).contains(value.strip())).collect(Collectors.toList());
    }

    /** Rows whose column holds the text, ignoring case; all rows for no text. */
    private static List<String[]> match(Collection<String[]> rows, int col, String text) {
        String t = lower(text);
        return rows.stream().filter(r -> r[col].toLowerCase(Locale.ROOT).contains(t)).collect(Collectors.toList());
    }

    /** Liked rows, latest like first. */
    private List<String[]> newest(Set<String> liked, String kind) {
        List<String[]> list = map(liked, id -> row(kind, id));
        Collections.reverse(list);
        return list;
    }

    private static <A, B> List<B> map(Collection<A> in, java.util.function.Function<A, B> fn) {
        return in.stream().map(fn).collect(Collectors.toList());
    }

    private static String lower(String s) {
        return s == null ? "" : s.strip().toLowerCase(Locale.ROOT);
    }

    /** One page of items: "limit" from the form (10 when absent), "page" from the query; paginate=false gives all. */
    private Map<String, Object> page(String key, List<?> items, Map<String, String> q, Map<String, String> f, String path) {
        int limit = number(f.get("limit"), 10), page = number(q.get("page"), 1);
        boolean all = "false".equalsIgnoreCase(f.get("paginate"));
        int from = all ? 0 : (int) Math.min(items.size(), (long) (page - 1) * limit), to = all ? items.size() : Math.min(items.size(), from + limit);
        String next = to < items.size() ? root + path + "?page=" + (page + 1) : "";
        return o(key, new ArrayList<>(items.subList(from, to)), "paginate", o("next_page_url", next));
    }

    private static int number(String s, int otherwise) {
        try {
            int n = Integer.parseInt(s.strip());
            return n > 0 ? n : otherwise;
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    // ---- HTTP and JSON

    private static Map<String, Object> ok(String message, Object data) {
        return o("response", true, "message", message, "data", data == null ? o() : data);
    }

    private static Map<String, Object> fail(String message) {
        return o("response", false, "message", message, "data", o());
    }

    private static Map<String, Object> o(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** Parses a urlencoded body or query (keys like song_id[0] kept as they are). */
    private static Map<String, String> form(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            m.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static void json(StringBuilder sb, Object v) {
        if (v == null) {
            sb.append("null");
        } else if (v instanceof Boolean || v instanceof Number) {
            sb.append(v);
        } else if (v instanceof Map) {
            String sep = "{";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                sb.append(sep);
                json(sb, String.valueOf(e.getKey()));
                sb.append(':');
                json(sb, e.getValue());
                sep = ",";
            }
            sb.append(sep.equals("{") ? "{}" : "}");
        } else if (v instanceof Collection) {
            String sep = "[";
            for (Object item : (Collection<?>) v) {
                sb.append(sep);
                json(sb, item);
                sep = ",";
            }
            sb.append(sep.equals("[") ? "[]" : "]");
        } else {
            sb.append('"');
            for (char c : v.toString().toCharArray()) {
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        }
    }

    /** Serves a file of media/ (or an uploaded picture), honouring a single byte Range. */
    private void media(HttpExchange x, String name) throws IOException {
        byte[] b = name.startsWith("upload/") ? uploads.get(name.substring(7))
                : name.matches("[A-Za-z0-9_.-]+") && Files.isRegularFile(media.resolve(name)) ? Files.readAllBytes(media.resolve(name)) : null;
        if (b == null) {
            send(x, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String ext = name.substring(name.lastIndexOf('.') + 1);
        String type = Map.of("png", "image/png", "jpg", "image/jpeg", "wav", "audio/wav", "mp4", "video/mp4")
                .getOrDefault(ext, "application/octet-stream");
        x.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = x.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range.strip());
        if (m == null || !m.matches() || (m.group(1).isEmpty() && m.group(2).isEmpty())) {
            send(x, 200, type, b);
            return;
        }
        long from = m.group(1).isEmpty() ? Math.max(0, b.length - Long.parseLong(m.group(2))) : Long.parseLong(m.group(1));
        long to = m.group(1).isEmpty() || m.group(2).isEmpty() ? b.length - 1 : Math.min(b.length - 1, Long.parseLong(m.group(2)));
        if (from >= b.length || from > to) {
            x.getResponseHeaders().set("Content-Range", "bytes */" + b.length);
            send(x, 416, type, new byte[0]);
            return;
        }
        x.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + b.length);
        send(x, 206, type, Arrays.copyOfRange(b, (int) from, (int) to + 1));
    }

    private static void send(HttpExchange x, int status, String type, byte[] body) throws IOException {
        boolean none = body.length == 0 || x.getRequestMethod().equalsIgnoreCase("HEAD");
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, none ? -1 : body.length);
        if (!none) x.getResponseBody().write(body);
    }
}
