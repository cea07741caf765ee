/*
 * Stand-in for the app's backend (which can't be had): a small in-memory HTTP server on the JDK's
 * com.sun.net.httpserver with Gson, seeded from the data files in stubs/server/data. It answers the
 * paths of the app's Retrofit interfaces with the envelope the app reads, {code, msg, data}
 * (0 ok, 401 log in again, negative for an error the app shows), checks the "token" header that
 * RequestHeader sends, stores uploaded files and serves them back by URL, and answers the web pages
 * the app opens (html/..., h5/...) with the plainest page. Each group of paths lives in its own
 * *Routes class (MODULES below). Run alone: see README ("The backend's stand-in").
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class StubServer {
    /** A route's work: returns the envelope's data, or throws ApiError. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** An error answer: the app shows msg (negative codes) or logs in again (401). */
    public static class ApiError extends Exception {
        public final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A user of the backend; profile holds the LoginUserInfo fields the app reads. */
    public static class User {
        public int userId;
        public String phone;
        public String token;
        public String openId;
        public JsonObject profile = new JsonObject();
    }

    /** A stored upload. */
    public static class StoredFile {
        public int id;
        public String name, type, contentType;
        public byte[] bytes;
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();
    /** The route groups; each is a file beside this one. */
    private static final String[] MODULES = {"AccountRoutes", "AiSleepRoutes", "SleepRoutes", "OxygenRoutes",
            "FetalRoutes", "PlateauRoutes", "SprayRoutes", "PelvicRoutes", "MessageRoutes"};

    private final HttpServer http;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, Boolean> needsUser = new ConcurrentHashMap<>();
    public final Map<String, User> users = new ConcurrentHashMap<>(); // by token
    public final List<User> accounts = new java.util.concurrent.CopyOnWriteArrayList<>();
    public final Map<Integer, StoredFile> files = new ConcurrentHashMap<>();
    public final List<String> log = new ArrayList<>();
    private final AtomicInteger ids = new AtomicInteger(1000);
    private final Map<String, Object> modules = new LinkedHashMap<>();

    public StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", this::serve);
        route("POST", "/rest/common/attach/upload", true, this::upload);
        for (String name : MODULES) {
            try {
                Object module = Class.forName("stubserver." + name).getConstructor().newInstance();
                module.getClass().getMethod("register", StubServer.class).invoke(module, this);
                modules.put(name, module);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("route group " + name, e);
            }
        }
    }

    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
        System.out.println("stub server on " + server.url());
    }

    public StubServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    /** http://127.0.0.1:PORT, the value the app's url_config setting takes. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** A route group by its class name, for tests that look at what it stored. */
    @SuppressWarnings("unchecked")
    public <T> T module(Class<T> cls) {
        return (T) modules.get(cls.getSimpleName());
    }

    /** Registers a handler; withUser routes answer 401 unless the token header names a user. */
    public void route(String method, String path, boolean withUser, Handler handler) {
        routes.put(method + " " + path, handler);
        needsUser.put(method + " " + path, withUser);
    }

    /** The handler registered for a path, or null: lets one route group add to another's answer. */
    public Handler handler(String method, String path) {
        return routes.get(method + " " + path);
    }

    public int nextId() {
        return ids.incrementAndGet();
    }

    /** Reads a seed file from the data folder (stubs/server/data, or -Dstubserver.data). */
    public static JsonElement seed(String name) {
        Path dir = Paths.get(System.getProperty("stubserver.data", "stubs/server/data"));
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(dir.resolve(name)), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("seed file " + name, e);
        }
    }

    private Object upload(Request req) throws ApiError {
        Request.Part part = req.part("file");
        if (part == null) throw new ApiError(-1, "没有文件");
        StoredFile f = new StoredFile();
        f.id = nextId();
        f.name = part.filename == null ? "file" : part.filename;
        f.type = req.query("type");
        f.contentType = part.contentType;
        f.bytes = part.bytes;
        files.put(f.id, f);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", f.id);
        info.put("fileName", f.name);
        info.put("fileType", f.type);
        info.put("fileSize", f.bytes.length / 1024f);
        info.put("url", url() + "/files/" + f.id + "/" + f.name);
        info.put("timeLen", 0);
        return info;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            synchronized (log) {
                log.add(ex.getRequestMethod() + " " + path);
            }
            if (path.startsWith("/files/")) {
                StoredFile f = files.get(Integer.parseInt(path.split("/")[2]));
                if (f == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, f.contentType == null ? "application/octet-stream" : f.contentType, f.bytes);
                return;
            }
            if (path.startsWith("/html/") || path.startsWith("/h5/")) {
                String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + path
                        + "</title></head><body><h1>" + path + "</h1></body></html>";
                send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                return;
            }
            String key = ex.getRequestMethod() + " " + path;
            Handler handler = routes.get(key);
            if (handler == null) {
                send(ex, 404, "application/json", envelope(404, "no such path: " + key, null));
                return;
            }
            Request req = new Request(ex, this);
            Object data;
            try {
                if (needsUser.get(key) && req.user() == null) throw new ApiError(401, "登录信息已失效,请重新登录");
                data = handler.handle(req);
            } catch (ApiError e) {
                send(ex, 200, "application/json", envelope(e.code, e.getMessage(), null));
                return;
            }
            send(ex, 200, "application/json", envelope(0, "操作成功", data));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json", envelope(-1, String.valueOf(e), null));
        }
    }

    private static byte[] envelope(int code, String msg, Object data) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("code", code);
        out.put("msg", msg);
        out.put("data", data);
        return GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** One request: query, headers, JSON body, multipart parts, and the user its token names. */
    public static class Request {
        public final String method, path;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final byte[] body;
        public final String token, contentType;
        private final com.sun.net.httpserver.Headers headers;
        private final StubServer server;

        Request(HttpExchange ex, StubServer server) throws IOException {
            this.server = server;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq < 0) query.put(decode(pair), "");
                    else query.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
            headers = ex.getRequestHeaders();
            token = ex.getRequestHeaders().getFirst("token");
            contentType = ex.getRequestHeaders().getFirst("Content-Type");
            body = readAll(ex.getRequestBody());
        }

        private static String decode(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }

        public String query(String name) {
            return query.get(name);
        }

        /** A request header (e.g. "version", the app's version RequestHeader sends), or null. */
        public String header(String name) {
            return headers.getFirst(name);
        }

        /** The query parameter as an int, or def when absent or empty. */
        public int queryInt(String name, int def) {
            String v = query.get(name);
            return v == null || v.isEmpty() ? def : Integer.parseInt(v);
        }

        /** The JSON body as an object (empty when there is none). */
        public JsonObject json() {
            String s = new String(body, StandardCharsets.UTF_8).trim();
            return s.isEmpty() ? new JsonObject() : JsonParser.parseString(s).getAsJsonObject();
        }

        /** The user the token header names, or null. */
        public User user() {
            return token == null || token.isEmpty() ? null : server.users.get(token);
        }

        /** A part of a multipart/form-data body. */
        public static class Part {
            public String name, filename, contentType;
            public byte[] bytes;
        }

        public Part part(String name) {
            for (Part p : parts()) if (name.equals(p.name)) return p;
            return null;
        }

        public List<Part> parts() {
            List<Part> out = new ArrayList<>();
            if (contentType == null || !contentType.contains("boundary=")) return out;
            byte[] boundary = ("--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", ""))
                    .getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, boundary, 0);
            while (pos >= 0) {
                int start = pos + boundary.length + 2; // past the boundary's CRLF
                int next = indexOf(body, boundary, start);
                if (next < 0) break;
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headerEnd < 0 || headerEnd > next) break;
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                Part p = new Part();
                for (String line : headers.split("\r\n")) {
                    String lower = line.toLowerCase();
                    if (lower.startsWith("content-disposition:")) {
                        p.name = attribute(line, "name");
                        p.filename = attribute(line, "filename");
                    } else if (lower.startsWith("content-type:")) {
                        p.contentType = line.substring(line.indexOf(':') + 1).trim();
                    }
                }
                int dataStart = headerEnd + 4, dataEnd = next - 2; // the CRLF before the boundary
                p.bytes = java.util.Arrays.copyOfRange(body, dataStart, Math.max(dataStart, dataEnd));
                out.add(p);
                pos = next;
            }
            return out;
        }

        private static String attribute(String line, String name) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(line);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
                return i;
            }
            return -1;
        }
    }

    /** Creates an account for a mobile number, with a token (as a finished SMS login leaves it). */
    public User addUser(String phone) {
        User user = new User();
        user.userId = nextId();
        user.phone = phone;
        user.profile.addProperty("userId", user.userId);
        user.profile.addProperty("phonenumber", phone);
        accounts.add(user);
        issueToken(user);
        return user;
    }

    /** A fresh token for a user. */
    public String issueToken(User user) {
        if (user.token != null) users.remove(user.token);
        user.token = UUID.randomUUID().toString().replace("-", "");
        users.put(user.token, user);
        return user.token;
    }
}
