// Stands in for the app's backend (the apihost server): answers from the JSON data files beside it and keeps what the app posts, in memory.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * A request path (no leading slash, e.g. "api/configuration") goes to its handler in the route
 * table; without one it is answered with the entry for the path: an entry put by a test, else the
 * data file data/PATH.json (data/PATH for a .png). "{base}" in an entry becomes this server's
 * http://host:port. Every POST is kept in memory under its path, see posted().
 */
public final class StubServer {

    /** Answers one request: a JSON tree (Map, List, String, Number, Boolean), a JSON text, or null for 404. */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** One request: query and form/JSON body fields together in params; the body also as sent (bytes, for an uploaded file). */
    public static final class Req {
        public final String method, path, body;
        public final byte[] raw;
        public final Map<String, String> params;
        final com.sun.net.httpserver.Headers headers;

        Req(String method, String path, byte[] raw, Map<String, String> params, com.sun.net.httpserver.Headers headers) {
            this.method = method;
            this.path = path;
            this.raw = raw;
            this.body = new String(raw, StandardCharsets.UTF_8);
            this.params = params;
            this.headers = headers;
        }

        /** A request header (the app names the member in some of them, e.g. access_token). */
        public String header(String name) {
            return headers.getFirst(name);
        }

        public String param(String key, String def) {
            String v = params.get(key);
            return v == null || v.isEmpty() ? def : v;
        }

        public int intParam(String key, int def) {
            try {
                return Integer.parseInt(param(key, ""));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    static final Map<String, Handler> ROUTES = new ConcurrentHashMap<>();
    static final Map<String, String> ENTRIES = new ConcurrentHashMap<>();
    static final Map<String, List<Map<String, String>>> POSTED = new ConcurrentHashMap<>();
    static HttpServer http;
    static int port;

    static {
        ChannelRoutes.register();
        CommunityRoutes.register();
        DetailRoutes.register();
        AccountRoutes.register();
        PoliticsRoutes.register();
        BroadcastRoutes.register();
        AttentionRoutes.register();
        ContactRoutes.register();
        SearchRoutes.register();
        HelpRoutes.register();
        LiveNavRoutes.register();
        TopicRoutes.register();
        DiscoverRoutes.register();
        PointsRoutes.register();
        WeatherRoutes.register();
        VideoRowRoutes.register();
        RewardRoutes.register();
        // children of one bottom tab, looked up by its id
        route("api/navigate/children", r -> { List<Object> l = list("api/navigate/children"), own = "1".equals(r.param("have_own", "")) ? where(l, "id", r.param("navigate_id", "")) : new ArrayList<>(); own.addAll(where(l, "parent_id", r.param("navigate_id", ""))); return ok(own); });
        // install/register events from the channel attribution: kept, numbered
        route("api/application/channel-promotion", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", posted(r.path).size());
            return ok(m);
        });
    }

    private StubServer() {
    }

    /** Starts on 127.0.0.1:port (0 picks a free port) and returns the port; a second call returns the running port. */
    public static synchronized int start(int p) throws IOException {
        if (http != null) return port;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), p), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", StubServer::serve);
        http.start();
        port = http.getAddress().getPort();
        return port;
    }

    public static synchronized void stop() {
        if (http != null) http.stop(0);
        http = null;
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("stub server on " + base());
        Thread.currentThread().join();
    }

    /** The server's address without a trailing slash, e.g. http://127.0.0.1:18080. */
    public static String base() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port;
    }

    public static void route(String path, Handler h) {
        ROUTES.put(path, h);
    }

    /** Replaces the entry for path with json (null drops the replacement, so the data file serves again). */
    public static void put(String path, String json) {
        if (json == null) ENTRIES.remove(path);
        else ENTRIES.put(path, json);
    }

    /** The entry for path as served ({base} filled in), or null when there is none. */
    public static String get(String path) throws IOException {
        String s = ENTRIES.get(path);
        if (s == null) {
            byte[] b = file(path + ".json");
            if (b == null) return null;
            s = new String(b, StandardCharsets.UTF_8);
        }
        return s.replace("{base}", base());
    }

    /** What was posted to path so far, oldest first. */
    public static List<Map<String, String>> posted(String path) {
        return POSTED.computeIfAbsent(path, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    /** Drops the replaced entries and the posted values. */
    public static void reset() {
        ENTRIES.clear();
        POSTED.clear();
    }

    /** The parsed entry for path, its articles (objects with a publishdate) with the fields the app shows them by, see article(). */
    public static Object data(String path) throws IOException {
        String s = get(path);
        return s == null ? null : article(parse(s));
    }

    /** Each article in o, at any depth, also sends its publishdate as publishdate_format and its source as ReferName. */
    @SuppressWarnings("unchecked")
    static Object article(Object o) {
        if (o instanceof Map) {
            Map<String, Object> m = (Map<String, Object>) o;
            if (m.get("publishdate") != null) {
                m.putIfAbsent("publishdate_format", m.get("publishdate"));
                if (m.get("source") != null) m.putIfAbsent("ReferName", m.get("source"));
            }
            for (Object v : m.values()) article(v);
        } else if (o instanceof Collection) for (Object v : (Collection<?>) o) article(v);
        return o;
    }

    /** The "data" list of the entry for path (or the entry itself when it is a list). */
    @SuppressWarnings("unchecked")
    public static List<Object> list(String path) throws IOException {
        Object o = data(path);
        if (o instanceof Map) o = ((Map<String, Object>) o).get("data");
        return o instanceof List ? (List<Object>) o : new ArrayList<>();
    }

    /** The items whose field key equals value (compared as text). */
    @SuppressWarnings("unchecked")
    public static List<Object> where(Collection<?> items, String key, String value) {
        List<Object> out = new ArrayList<>();
        for (Object o : items)
            if (o instanceof Map && value.equals(String.valueOf(((Map<String, Object>) o).get(key)))) out.add(o);
        return out;
    }

    /** Page number page (from 1) of size items. */
    public static List<Object> page(List<?> items, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return new ArrayList<>(items.subList(Math.min(from, items.size()), Math.min(from + Math.max(size, 0), items.size())));
    }

    /** The usual answer: {"state":true,"message":"success","data":data}. */
    public static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("state", true);
        m.put("message", "success");
        m.put("data", data);
        return m;
    }

    static byte[] file(String rel) throws IOException {
        if (rel.contains("..")) return null;
        Path f = Paths.get(System.getProperty("stub.data", "stubs/server/data"), rel);
        if (Files.isRegularFile(f)) return Files.readAllBytes(f);
        try (InputStream in = StubServer.class.getResourceAsStream("data/" + rel)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    static void serve(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            byte[] raw = ex.getRequestBody().readAllBytes();
            String body = new String(raw, StandardCharsets.UTF_8);
            Map<String, String> params = new LinkedHashMap<>();
            form(ex.getRequestURI().getRawQuery(), params);
            if (body.trim().startsWith("{")) {
                Object o = parse(body);
                if (o instanceof Map) for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet())
                    params.put(String.valueOf(e.getKey()), e.getValue() instanceof String ? (String) e.getValue() : write(e.getValue()));
            } else if (!String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).startsWith("multipart/")) {
                form(body, params);
            }
            Req r = new Req(ex.getRequestMethod(), path, raw, params, ex.getRequestHeaders());
            if ("POST".equals(r.method)) posted(path).add(params);
            Handler h = ROUTES.get(path);
            Object res;
            if (h != null) res = h.handle(r);
            else if (path.endsWith(".png")) res = file(path);
            else res = get(path);
            if (path.endsWith(".png")) type = "image/png";
            else if (path.endsWith(".jpg")) type = "image/jpeg";
            else if (path.endsWith(".html")) type = "text/html; charset=utf-8";
            if (res == null) {
                code = 404;
                type = "application/json; charset=utf-8";
                res = "{\"state\":false,\"message\":\"no such api: " + path + "\"}";
            }
            out = res instanceof byte[] ? (byte[]) res : (res instanceof String ? (String) res : write(res)).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            code = 500;
            out = ("{\"state\":false,\"message\":" + write(String.valueOf(e)) + "}").getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            if (!k.isEmpty())
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    // ---- minimal JSON: objects become LinkedHashMap, arrays ArrayList, numbers Long or Double ----

    public static Object parse(String s) {
        return new Object() {
            int i;

            Object value() {
                ws();
                char c = s.charAt(i);
                if (c == '{') {
                    Map<String, Object> m = new LinkedHashMap<>();
                    if (close('}')) return m;
                    do {
                        ws();
                        String k = str();
                        ws();
                        i++;
                        m.put(k, value());
                        ws();
                    } while (s.charAt(i++) == ',');
                    return m;
                }
                if (c == '[') {
                    List<Object> l = new ArrayList<>();
                    if (close(']')) return l;
                    do {
                        l.add(value());
                        ws();
                    } while (s.charAt(i++) == ',');
                    return l;
                }
                if (c == '"') return str();
                int st = i;
                while (i < s.length() && ",:]} \t\r\n".indexOf(s.charAt(i)) < 0) i++;
                String t = s.substring(st, i);
                if (t.equals("true") || t.equals("false")) return Boolean.valueOf(t);
                if (t.equals("null")) return null;
                return t.matches("-?\\d+") ? (Object) Long.valueOf(t) : (Object) Double.valueOf(t);
            }

            boolean close(char end) {
                i++;
                ws();
                if (s.charAt(i) != end) return false;
                i++;
                return true;
            }

            String str() {
                StringBuilder b = new StringBuilder();
                i++;
                for (char c; (c = s.charAt(i++)) != '"'; b.append(c)) {
                    if (c != '\\') continue;
                    c = s.charAt(i++);
                    if (c == 'u') {
                        c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
                        i += 4;
                    } else if ("bfnrt".indexOf(c) >= 0) c = "\b\f\n\r\t".charAt("bfnrt".indexOf(c));
                }
                return b.toString();
            }

            void ws() {
                while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
            }
        }.value();
    }

    public static String write(Object o) {
        StringBuilder b = new StringBuilder();
        write(o, b);
        return b.toString();
    }

    static void write(Object o, StringBuilder b) {
        if (o instanceof Map) {
            String sep = "{";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                b.append(sep);
                write(String.valueOf(e.getKey()), b);
                b.append(':');
                write(e.getValue(), b);
                sep = ",";
            }
            b.append(sep.equals("{") ? "{}" : "}");
        } else if (o instanceof Collection) {
            String sep = "[";
            for (Object v : (Collection<?>) o) {
                b.append(sep);
                write(v, b);
                sep = ",";
            }
            b.append(sep.equals("[") ? "[]" : "]");
        } else if (o instanceof String) {
            b.append('"');
            for (char c : ((String) o).toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        } else {
            b.append(o);
        }
    }
}
