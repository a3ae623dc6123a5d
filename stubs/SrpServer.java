/*
 * SrpServer: a stand-in for the SRP server (SSO sign-in, events, SRP frames, dashboards, groups, user info)
 * that the Android app talks to, for local runs and tests. It is NOT the real server. Plain JDK
 * (com.sun.net.httpserver), no dependencies, bound to 127.0.0.1.
 *   java stubs/SrpServer.java [port]          (default 8090; 0 = a free port)
 *   in-process: SrpServer s = SrpServer.start(0); ... s.port() / s.baseUrl() ... s.stop();
 * Data: small JSON files in -Dsrp.stub.data (default "stubs/data" relative to the working directory, else
 * "data"), re-read on every request; every answer is computed from the request and that data. The sign-in,
 * forgot-password, event, group, search, user-info and logout paths are read from the configs it serves, the
 * app's own res/raw/srp_apm_config.json and dashboard_config.json, so app, served configs and server agree; /mobile/config, /login, /auth/loginout,
 * /api/frame, /api/search, /api/user/orgs and /api/dashboard/version are fixed (the app hard-codes them).
 * -Dsrp.stub.quiet=true turns off the one-line-per-request log on stderr.
 */
package stubs;

import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.Supplier;

public class SrpServer {
    static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneOffset.UTC);
    private final HttpServer http;
    private final ExecutorService pool;
    private final Path dataDir;
    private final boolean quiet = Boolean.getBoolean("srp.stub.quiet");
    private final SecureRandom rnd = new SecureRandom();
    private final Map<String, Session> tokens = new ConcurrentHashMap<>();
    private final Map<String, Integer> signIns = new ConcurrentHashMap<>();
    private final Map<String, Instant> lastSignIn = new ConcurrentHashMap<>();

    record Session(String user, Instant expires) {}

    @SuppressWarnings("serial")
    static final class Fail extends RuntimeException { final int code; Fail(int code, String msg) { super(msg); this.code = code; } }

    private SrpServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "srp-stub"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the stand-in on 127.0.0.1:port (0 = a free port) with the default data directory. */
    public static SrpServer start(int port) { return start(port, defaultDataDir()); }

    public static SrpServer start(int port, Path dataDir) {
        try { return new SrpServer(port, dataDir); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public static Path defaultDataDir() {
        String p = System.getProperty("srp.stub.data");
        if (p != null) return Path.of(p);
        Path d = Path.of("stubs", "data");
        return Files.isDirectory(d) || !Files.isDirectory(Path.of("data")) ? d : Path.of("data");
    }

    public int port() { return http.getAddress().getPort(); }
    public String baseUrl() { return "http://127.0.0.1:" + port(); }
    public Path dataDir() { return dataDir; }
    public void stop() { http.stop(0); pool.shutdownNow(); }

    public static void main(String[] args) {
        SrpServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("SRP stand-in server listening on " + s.baseUrl() + " (data: " + s.dataDir.toAbsolutePath().normalize() + ")");
    }

    // ------------------------------------------------------------------ dispatch

    private void handle(HttpExchange ex) {
        int code = 200;
        Object body;
        try { body = route(ex); } catch (Fail f) {
            code = f.code;
            String e = switch (code) { case 400 -> "bad request"; case 401 -> "unauthorized"; case 403 -> "forbidden";
                case 404 -> "not found"; case 405 -> "method not allowed"; default -> "error"; };
            body = obj("error", e, "message", f.getMessage(), "status", code);
        } catch (RuntimeException e) {
            code = 500; body = obj("error", "internal", "message", String.valueOf(e), "status", code);
        }
        try (ex) {
            byte[] out = Json.write(body).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(code, out.length);
            ex.getResponseBody().write(out);
        } catch (IOException ignored) { }
        if (!quiet) System.err.println("[srp-stub] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + code);
    }

    private Object route(HttpExchange ex) {
        String m = ex.getRequestMethod(), p = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        if (p.equals("/mobile/config")) return need(m, "GET", () -> config(q.get("name")));
        String what = paths().get(p);
        if (what == null) throw new Fail(404, "no such endpoint: " + p);
        return switch (what) {
            case "signin" -> need(m, "POST", () -> signIn(ex));
            case "logout" -> need(m, "DELETE", () -> obj("msg", "ok", "revoked", credential(ex) != null && tokens.remove(credential(ex)) != null));
            case "forgot" -> need(m, "GET", () -> forgot(q));
            case "basic" -> need(m, "POST", () -> basicLogin(ex));
            default -> need(m, "GET", () -> {
                Map<String, Object> u = auth(ex); // everything else needs "Authorization: Bearer <token>"
                return switch (what) {
                    case "events" -> events(q);
                    case "version" -> obj("version", str(at(read("server.json"), "dashboardVersion")));
                    case "orgs" -> roles(u);
                    case "frame" -> frames(u, q, ex);
                    case "search" -> search(u, q);
                    case "groups" -> groups(u, q, ex);
                    default -> userInfo(u);
                };
            });
        };
    }

    private static Object need(String method, String want, Supplier<Object> f) {
        if (!method.equalsIgnoreCase(want)) throw new Fail(405, "use " + want);
        return f.get();
    }

    /** Path -> endpoint kind: the app's hard-coded paths plus the urls found in the two config files. */
    private Map<String, String> paths() {
        Map<String, String> r = new HashMap<>(Map.of("/login", "basic", "/auth/loginout", "logout", "/api/frame", "frame",
                "/api/search", "search", "/api/user/orgs", "orgs", "/api/dashboard/version", "version"));
        for (String n : List.of("srp", "dashboard")) {
            Object c = readOrNull(configFile(n)), sso = at(c, "login", "SSO");
            put(r, at(sso, "signIn", "api", "url"), "signin");
            put(r, at(sso, "forgetPassword", "api", "url"), "forgot");
            for (Object tab : list(at(c, "mainPage", "tab"))) {
                Object cfg = at(tab, "config");
                put(r, at(cfg, "event", "api", "url"), "events");
                put(r, at(cfg, "dashboard", "dashboardDomain", "groupApi", "url"), "groups");
                put(r, at(cfg, "dashboard", "dashboardMenu", "api", "url"), "search");
                put(r, at(cfg, "setting", "account", "api", "url"), "userinfo");
                put(r, at(cfg, "setting", "logout", "api", "url"), "logout");
            }
        }
        return r;
    }

    private static void put(Map<String, String> r, Object url, String kind) {
        if (url instanceof String s && s.startsWith("/")) r.putIfAbsent(s.replaceFirst("\\?.*", ""), kind);
    }

    // ------------------------------------------------------------------ public endpoints

    private Object config(String name) {
        Object c = name != null && name.matches("srp|dashboard") ? readOrNull(configFile(name)) : null;
        if (c == null) throw new Fail(404, "unknown config: " + name); return c;
    }

    /** The app's bundled config of that name, beside the data folder's project. */
    private static String configFile(String name) {
        return "../../src/main/res/raw/" + (name.equals("srp") ? "srp_apm_config.json" : "dashboard_config.json");
    }

    private Object signIn(HttpExchange ex) {
        Map<String, Object> b = map(jsonBody(ex));
        String name = str(b.get(b.get("user") != null ? "user" : "userName")), pw = str(b.get("password"));
        String type = b.get("type") == null ? "standard" : str(b.get("type"));
        Map<String, Object> u = user(name);
        if (u == null || pw == null || !pw.equals(str(u.get("password"))) || !type.equalsIgnoreCase(str(u.get("type"))))
            throw new Fail(401, "invalid user name, password or type");
        String user = str(u.get("username")), access = newToken();
        long ttl = num(at(read("server.json"), "tokenTtlSeconds"), 3600);
        Instant now = Instant.now();
        tokens.put(access, new Session(user, now.plusSeconds(ttl)));
        signIns.merge(user, 1, Integer::sum);
        lastSignIn.put(user, now);
        List<Object> roles = roles(u);
        String dash = host(ex) + "/" + (roles.isEmpty() ? "" : "?orgId=" + map(roles.get(0)).get("orgId"));
        Map<String, Object> tok = obj("accessToken", access, "expiresIn", ttl, "refreshToken", newToken(), "tokenType", "Bearer", "dashboardUrl", dash);
        Map<String, Object> res = new LinkedHashMap<>(tok);
        res.put("token", tok); res.put("userRole", roles); return res;
    }

    private Object forgot(Map<String, String> q) {
        Map<String, Object> u = user(q.get("userEmail"));
        if (u == null) throw new Fail(404, "unknown email: " + q.get("userEmail"));
        return obj("msg", "sent", "userEmail", u.get("username"));
    }

    /** Cookie login: JSON body {user|userName|username, password}; without a body user, the Authorization header's
     *  credential is used (a token of ours, or base64 "user:password"). The cookie is derived from the user name. */
    private Object basicLogin(HttpExchange ex) {
        Map<String, Object> b = map(jsonBody(ex));
        String name = null, pw = str(b.get("password")), cred = credential(ex);
        for (String k : List.of("user", "userName", "username")) if (name == null) name = str(b.get(k));
        boolean byToken = name == null && cred != null && tokens.containsKey(cred);
        if (byToken) name = tokens.get(cred).user();
        else if (name == null && cred != null) try {
            String[] up = new String(Base64.getDecoder().decode(cred), StandardCharsets.UTF_8).split(":", 2);
            if (up.length == 2) { name = up[0]; pw = up[1]; }
        } catch (IllegalArgumentException notBase64) { }
        if (name == null || name.isBlank()) throw new Fail(400, "no user name given");
        Map<String, Object> u = user(name);
        if (u == null || !(byToken || (pw != null && pw.equals(str(u.get("password")))))) throw new Fail(401, "invalid user name or password");
        String session = sha256(u.get("username") + ":" + newToken()).substring(0, 32);
        ex.getResponseHeaders().add("Set-Cookie", "srp_session=" + session + "; Path=/; HttpOnly");
        return obj("msg", "ok", "user", u.get("username"), "session", session);
    }

    // ------------------------------------------------------------------ endpoints behind a token

    private Object events(Map<String, String> q) {
        Instant now = Instant.now().truncatedTo(ChronoUnit.SECONDS);
        Instant from = time(q.get("startTs"), Instant.MIN), to = time(q.get("endTs"), Instant.MAX);
        Set<String> levels = new HashSet<>();
        for (String l : q.getOrDefault("level", "").split(",")) if (!l.isBlank()) levels.add(l.trim().toLowerCase(Locale.ROOT));
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Object o : list(read("events.json"))) {
            Map<String, Object> e = map(o);
            Instant t = now.minusSeconds(60 * num(e.get("minutesAgo"), 0));
            if (num(e.get("minutesAgo"), 0) < 24 * 60 && t.isBefore(now.truncatedTo(ChronoUnit.DAYS)))
                t = now.truncatedTo(ChronoUnit.DAYS); // "today" keeps its events just after midnight (UTC)
            if (t.isBefore(from) || t.isAfter(to) || (!levels.isEmpty() && !levels.contains(str(e.get("level"))))) continue;
            Object act = e.get("actionMinutesAgo") == null ? null : TS.format(now.minusSeconds(60 * num(e.get("actionMinutesAgo"), 0)));
            for (long n = 1, copies = num(e.get("repeat"), 1); n <= copies; n++) // "repeat": that many numbered copies
                hits.add(obj("level", e.get("level"), "eventTime", TS.format(t), "eventName", e.get("eventName") + (copies > 1 ? " #" + n : ""),
                        "content", e.get("content"), "subject", e.get("subject"), "actionTypes", e.get("actionTypes"), "actionTime", act));
        }
        hits.sort(Comparator.comparing((Map<String, Object> e) -> (String) e.get("eventTime")).reversed()); // newest first
        return obj("totalCount", hits.size(), "documents", page(hits, intParam(q, "index", 0), intParam(q, "count", Integer.MAX_VALUE)));
    }

    private Object frames(Map<String, Object> u, Map<String, String> q, HttpExchange ex) {
        long org = org(u, q);
        String lang = q.getOrDefault("language", "");
        List<Object> out = new ArrayList<>();
        for (Object o : list(read("frames.json"))) {
            Map<String, Object> f = map(o), dash = map(at(f, "configJs", "dashboard"));
            if (num(f.get("orgId"), -1) != org || !(lang.isBlank() || lang.equalsIgnoreCase(str(f.get("language"))))) continue;
            if (dash.get("url") instanceof String s && s.startsWith("/")) dash.put("url", host(ex) + s); // point back at this server
            out.add(f);
        }
        return out;
    }

    private Object search(Map<String, Object> u, Map<String, String> q) {
        long org = org(u, q);
        List<Map<String, Object>> items = new ArrayList<>();
        for (Object o : list(read("dashboards.json"))) if (num(map(o).get("orgId"), -1) == org) items.add(map(o));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> d : items) {
            Map<String, Object> folder = items.stream().filter(f -> "dash-folder".equals(f.get("type")) && f.get("uid") != null
                    && f.get("uid").equals(d.get("folderUid"))).findFirst().orElse(Map.of());
            out.add(obj("id", d.get("id"), "uid", d.get("uid"), "title", d.get("title"), "type", d.get("type"), "url", d.get("url"),
                    "folderId", folder.get("id"), "folderUid", d.get("folderUid"), "folderTitle", folder.get("title")));
        }
        return out;
    }

    private Object groups(Map<String, Object> u, Map<String, String> q, HttpExchange ex) {
        Set<Long> orgs = new HashSet<>();
        for (Object r : roles(u)) orgs.add(num(map(r).get("orgId"), -1));
        if (q.get("orgId") != null) orgs.retainAll(Set.of(org(u, q)));
        int start = intParam(q, "startIndex", 0);
        List<Object> all = new ArrayList<>();
        for (Object o : list(read("groups.json"))) {
            Map<String, Object> g = map(o);
            if (orgs.contains(num(g.get("orgId"), -1))) all.add(obj("name", g.get("name"), "description", g.get("description"),
                    "id", g.get("id"), "dashboard_url", host(ex), "status", g.get("status")));
        }
        return obj("e", page(all, start, intParam(q, "count", Integer.MAX_VALUE)), "totalCnt", all.size(), "startIndex", start);
    }

    private Object userInfo(Map<String, Object> u) {
        Map<String, Object> info = new LinkedHashMap<>(map(u.get("info")));
        String name = str(u.get("username")); info.put("username", name);
        if (lastSignIn.containsKey(name)) info.put("lastSignedInTime", TS.format(lastSignIn.get(name)));
        info.put("totalSignedInTimes", signIns.getOrDefault(name, 0));
        return info;
    }

    // ------------------------------------------------------------------ helpers

    private Map<String, Object> auth(HttpExchange ex) {
        String t = credential(ex);
        if (t == null) throw new Fail(401, "missing Authorization header");
        Session s = tokens.get(t);
        if (s == null || s.expires().isBefore(Instant.now())) throw new Fail(401, "invalid or expired token");
        Map<String, Object> u = user(s.user());
        if (u == null) throw new Fail(401, "user no longer exists"); return u;
    }

    /** The credential of "Authorization: <scheme> <credential>" ("Bearer <token>"; a bare token is accepted too). */
    private static String credential(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        if (h == null || h.isBlank()) return null;
        String[] parts = h.trim().split("\\s+", 2);
        return parts[parts.length - 1];
    }

    private Map<String, Object> user(String name) {
        for (Object o : list(read("users.json"))) if (name != null && name.trim().equalsIgnoreCase(str(map(o).get("username")))) return map(o);
        return null;
    }

    /** The user's orgs as UserRole objects {id, name, orgId, role}. */
    private List<Object> roles(Map<String, Object> u) {
        List<Object> orgs = list(read("orgs.json")), out = new ArrayList<>();
        for (Object o : list(u.get("orgs"))) {
            long id = num(map(o).get("orgId"), -1);
            Object name = orgs.stream().map(SrpServer::map).filter(g -> num(g.get("id"), -2) == id).map(g -> g.get("name")).findFirst().orElse(null);
            out.add(obj("id", String.valueOf(id), "name", name, "orgId", id, "role", map(o).get("role")));
        }
        return out;
    }

    /** orgId from the query (must be one of the user's orgs: else 403), or the user's first org. */
    private long org(Map<String, Object> u, Map<String, String> q) {
        List<Object> roles = roles(u);
        String s = q.getOrDefault("orgId", "").trim();
        if (s.isEmpty()) {
            if (roles.isEmpty()) throw new Fail(403, "user belongs to no org");
            return num(map(roles.get(0)).get("orgId"), -1);
        }
        long org;
        try { org = Long.parseLong(s); } catch (NumberFormatException e) { throw new Fail(400, "bad orgId: " + s); }
        if (roles.stream().noneMatch(r -> num(map(r).get("orgId"), -1) == org)) throw new Fail(403, "not a member of org " + org);
        return org;
    }

    private static String host(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Host");
        return "http://" + (h == null || h.isBlank() ? "127.0.0.1:" + ex.getLocalAddress().getPort() : h.trim());
    }

    private static <T> List<T> page(List<T> l, int index, int count) {
        int from = Math.min(index, l.size());
        return new ArrayList<>(l.subList(from, (int) Math.min((long) from + count, l.size())));
    }

    private static Instant time(String s, Instant dflt) {
        if (s == null || s.isBlank()) return dflt;
        try { return Instant.from(TS.parse(s.trim())); } catch (RuntimeException e) { throw new Fail(400, "bad time (want yyyy-MM-dd'T'HH:mm:ss'Z'): " + s); }
    }

    private static int intParam(Map<String, String> q, String k, int dflt) {
        String v = q.getOrDefault(k, "").trim();
        try { int i = v.isEmpty() ? dflt : Integer.parseInt(v); if (i >= 0) return i; } catch (NumberFormatException ignored) { }
        throw new Fail(400, "bad " + k + ": " + v);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String kv : raw == null ? new String[0] : raw.split("&")) {
            int i = kv.indexOf('=');
            if (!kv.isEmpty()) m.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
        }
        return m;
    }

    private static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }
    private static Object jsonBody(HttpExchange ex) {
        try {
            String s = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            return s.isBlank() ? Map.of() : Json.parse(s);
        } catch (IOException e) { throw new UncheckedIOException(e); }
        catch (IllegalArgumentException e) { throw new Fail(400, "body is not JSON: " + e.getMessage()); }
    }

    private Object read(String file) {
        Object o = readOrNull(file);
        if (o == null) throw new IllegalStateException("missing data file " + dataDir.resolve(file)); return o;
    }

    private Object readOrNull(String file) {
        Path f = dataDir.resolve(file);
        try { return Files.isRegularFile(f) ? Json.parse(Files.readString(f)) : null; } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    private String newToken() { byte[] b = new byte[24]; rnd.nextBytes(b); return Base64.getUrlEncoder().withoutPadding().encodeToString(b); }

    private static String sha256(String s) {
        try { return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))); }
        catch (NoSuchAlgorithmException e) { throw new IllegalStateException(e); }
    }

    /** A map of key/value pairs, leaving out null values. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) if (kv[i + 1] != null) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) { return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>(); }
    @SuppressWarnings("unchecked")
    static List<Object> list(Object o) { return o instanceof List ? (List<Object>) o : new ArrayList<>(); }
    static Object at(Object o, String... keys) { for (String k : keys) o = map(o).get(k); return o; }
    static String str(Object o) { return o == null ? null : String.valueOf(o); }

    static long num(Object o, long dflt) {
        if (o instanceof Number n) return n.longValue();
        try { return o == null ? dflt : Long.parseLong(o.toString().trim()); } catch (NumberFormatException e) { return dflt; }
    }

    /** Tiny JSON reader/writer: objects -> LinkedHashMap, arrays -> ArrayList, numbers -> Long or Double. */
    static final class Json {
        private final String s;
        private int i;
        private Json(String s) { this.s = s; }

        static Object parse(String s) {
            Json j = new Json(s);
            Object v = j.value();
            j.ws(); if (j.i != s.length()) throw j.err("trailing text"); return v;
        }

        private IllegalArgumentException err(String what) { return new IllegalArgumentException(what + " at offset " + i); }
        private void ws() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }
        private boolean eat(char c) { ws(); if (i < s.length() && s.charAt(i) == c) { i++; return true; } return false; }
        private void expect(char c) { if (!eat(c)) throw err("expected '" + c + "'"); }

        private Object value() {
            if (eat('{')) {
                Map<String, Object> m = new LinkedHashMap<>();
                if (!eat('}')) { do { ws(); String k = string(); expect(':'); m.put(k, value()); } while (eat(',')); expect('}'); }
                return m;
            }
            if (eat('[')) {
                List<Object> l = new ArrayList<>();
                if (!eat(']')) { do l.add(value()); while (eat(',')); expect(']'); }
                return l;
            }
            if (i < s.length() && s.charAt(i) == '"') return string();
            for (String w : new String[] {"true", "false", "null"})
                if (s.startsWith(w, i)) { i += w.length(); return w.equals("null") ? null : Boolean.valueOf(w); }
            int st = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(st, i);
            try { return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : (Object) Double.valueOf(n); }
            catch (NumberFormatException e) { i = st; throw err("bad value"); }
        }

        private String string() {
            if (i >= s.length() || s.charAt(i++) != '"') throw err("expected string");
            StringBuilder b = new StringBuilder();
            while (i < s.length()) {
                char c = s.charAt(i++);
                if (c == '"') return b.toString();
                if (c != '\\') { b.append(c); continue; }
                if (i >= s.length()) break;
                switch (c = s.charAt(i++)) {
                    case 'b' -> b.append('\b'); case 'f' -> b.append('\f'); case 'n' -> b.append('\n');
                    case 'r' -> b.append('\r'); case 't' -> b.append('\t');
                    case 'u' -> { if (i + 4 > s.length()) throw err("bad escape"); b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; }
                    default -> b.append(c);
                }
            }
            throw err("unterminated string");
        }

        static String write(Object v) { StringBuilder b = new StringBuilder(); write(b, v); return b.toString(); }

        private static void write(StringBuilder b, Object v) {
            String sep = "";
            if (v == null) b.append("null");
            else if (v instanceof Number || v instanceof Boolean) b.append(v);
            else if (v instanceof Collection<?> c) {
                b.append('[');
                for (Object o : c) { b.append(sep); write(b, o); sep = ","; }
                b.append(']');
            } else if (v instanceof Map<?, ?> m) {
                b.append('{');
                for (Map.Entry<?, ?> e : m.entrySet()) { b.append(sep); quote(b, String.valueOf(e.getKey())); write(b.append(':'), e.getValue()); sep = ","; }
                b.append('}');
            } else quote(b, v.toString());
        }

        private static void quote(StringBuilder b, String s) {
            b.append('"');
            for (char c : s.toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        }
    }
}
