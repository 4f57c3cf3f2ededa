// Stand-in for the app's backend: a small in-memory HTTPS server on 127.0.0.1 ports 8005 and 86, with the key that
// the build makes in target/tls.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class JokeServer implements HttpHandler {

    // ResultUtil 的结果码
    static final int SUCCESS = 10000, SYSTEM_ERROR = 10001, MUST_POST = 10002, MISS_PARAMS = 10003, ILL_PARAMS = 10004,
            MUST_FILE = 10006, AUTH_FAILED = 20001, USER_EXISTED = 30001, LOGIN_USER_UNEXISTS = 30002,
            LOGIN_USER_ERROR_PASSWORD = 30003;
    static final Set<String> POSTS = Set.of("/index/login", "/index/regist", "/joke/publicjoke", "/joke/amusejoke",
            "/joke/unamusejoke", "/joke/sharejoke", "/joke/collectjoke", "/faq/send", "/user/changeselfinfo",
            "/comment/addcomment", "/file/uploadimg");
    static final String[] USER_FIELDS = {"user_name", "face_img_url", "sex", "user_desc", "email", "qq"};
    static final Pattern UPLOAD_NAME = Pattern.compile("[;\\s]name=\"uploadimg\"");
    static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    private static JokeServer instance;

    static class User {
        String id, user_name, email, face_img_url, user_desc, qq;
        int sex;
        transient String password;
    }

    static class Joke {
        String id, content, create_time;
        int category, amuse_num, unamuse_num, collect_num, share_num;
        transient User owner;
    }

    static class Comment {
        String id, content, target_id, type, create_time;
        User owner;
    }

    // 带结果码的失败
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code) {
            super(null, null, false, false);
            this.code = code;
        }
    }

    private final Gson gson = new Gson();
    private final List<HttpServer> servers = new ArrayList<>();
    private final ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "joke-server");
        t.setDaemon(true);
        return t;
    });
    private final List<User> users = new ArrayList<>();
    private final Map<String, User> auths = new HashMap<>();
    private final TreeMap<Integer, Joke> jokes = new TreeMap<>();
    private final Map<String, Set<String>> collects = new HashMap<>();
    private final List<Map<String, String>> feedbacks = new ArrayList<>();
    private final List<Comment> comments = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private int userSeq, jokeSeq, seq;

    private JokeServer() throws IOException {
        JsonObject seed = JsonParser.parseString(Files.readString(Path.of("stubs/server/jokes.json"))).getAsJsonObject();
        JsonObject o = seed.getAsJsonObject("owner");
        User owner = gson.fromJson(o, User.class);
        owner.password = o.get("password").getAsString();
        addUser(owner);
        JsonArray arr = seed.getAsJsonArray("jokes");
        long now = System.currentTimeMillis() / 1000;
        for (int i = 0; i < arr.size(); i++) {
            // 越靠后的越新，每条相隔一小时
            addJoke(gson.fromJson(arr.get(i), Joke.class), owner, now - (arr.size() - i) * 3600L);
        }
    }

    private static SSLContext tls() throws IOException, GeneralSecurityException {
        char[] pass = "joke-server".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Path.of("target/tls/server.p12"))) {
            keys.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pass);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        return tls;
    }

    public static synchronized JokeServer start() {
        if (instance == null) {
            try {
                JokeServer s = new JokeServer();
                HttpsConfigurator tls = new HttpsConfigurator(tls());
                for (int port : new int[]{8005, 86}) {
                    try {
                        HttpsServer h = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
                        h.setHttpsConfigurator(tls);
                        h.setExecutor(s.pool);
                        h.createContext("/", s);
                        h.start();
                        s.servers.add(h);
                    } catch (BindException e) {
                        // 端口已被同一 JVM 中的另一份服务占用，视为已在运行
                    }
                }
                instance = s;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    public void stop() {
        synchronized (JokeServer.class) {
            servers.forEach(h -> h.stop(0));
            servers.clear();
            pool.shutdown();
            if (instance == this) instance = null;
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("JokeServer (HTTPS) on 127.0.0.1:8005 and 127.0.0.1:86");
        Thread.sleep(Long.MAX_VALUE);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/upload/")) {
                byte[] file;
                synchronized (this) {
                    file = files.get(path.substring(8));
                }
                String type = URLConnection.guessContentTypeFromName(path);
                send(ex, file, type == null ? "image/jpeg" : type);
                return;
            }
            String ct = Objects.toString(ex.getRequestHeaders().getFirst("Content-Type"), "");
            boolean post = "POST".equals(ex.getRequestMethod());
            Object data;
            int code = SUCCESS;
            try {
                if (POSTS.contains(path) && !post) throw new Fail(MUST_POST);
                Map<String, String> p = params(ex, post && !ct.startsWith("multipart/") ? body : null);
                synchronized (this) {
                    data = route(path, p, ct, body);
                }
            } catch (Fail f) {
                code = f.code;
                data = "";
            } catch (JsonParseException | IllegalStateException | NumberFormatException e) {
                code = ILL_PARAMS;
                data = "";
            } catch (Exception e) {
                e.printStackTrace();
                code = SYSTEM_ERROR;
                data = "";
            }
            if (data == null) {
                send(ex, null, null);
                return;
            }
            JsonObject r = new JsonObject();
            r.addProperty("code", code);
            r.add("data", gson.toJsonTree(data));
            send(ex, r.toString().getBytes(UTF_8), "application/json; charset=utf-8");
        }
    }

    private static void send(HttpExchange ex, byte[] b, String type) throws IOException {
        if (b == null) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, b.length);
        ex.getResponseBody().write(b);
    }

    // 查询参数加上 POST 的 JSON 参数（值都是字符串）
    private static Map<String, String> params(HttpExchange ex, byte[] json) {
        Map<String, String> p = new HashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
            }
        }
        if (json != null && json.length > 0) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(new String(json, UTF_8)).getAsJsonObject().entrySet()) {
                if (!e.getValue().isJsonNull()) p.put(e.getKey(), e.getValue().getAsString());
            }
        }
        p.values().removeIf(String::isEmpty);
        return p;
    }

    private Object route(String path, Map<String, String> p, String ct, byte[] body) throws Exception {
        switch (path) {
            case "/index/login": {
                need(p, "username", "password");
                User u = byName(p.get("username"));
                if (u == null) throw new Fail(LOGIN_USER_UNEXISTS);
                if (!u.password.equals(p.get("password"))) throw new Fail(LOGIN_USER_ERROR_PASSWORD);
                return login(u);
            }
            case "/index/regist": {
                need(p, "username", "password");
                if (byName(p.get("username")) != null) throw new Fail(USER_EXISTED);
                User u = new User();
                u.user_name = p.get("username");
                u.password = p.get("password");
                u.email = p.get("email");
                addUser(u);
                return login(u);
            }
            case "/joke/indexjoke":
                return page(p, auths.get(p.get("auth_key")), j -> true);
            case "/joke/categoryjoke": {
                need(p, "cate_id");
                int c = Integer.parseInt(p.get("cate_id"));
                return page(p, auths.get(p.get("auth_key")), j -> j.category == c);
            }
            case "/joke/userjokes": {
                User u = auth(p);
                return page(p, u, j -> j.owner == u);
            }
            case "/joke/usercollectjokes": {
                User u = auth(p);
                return page(p, u, j -> collected(u).contains(j.id));
            }
            case "/joke/publicjoke": {
                User u = auth(p);
                need(p, "text", "category");
                Joke j = new Joke();
                j.content = p.get("text");
                j.category = Integer.parseInt(p.get("category"));
                return json(addJoke(j, u, System.currentTimeMillis() / 1000), u);
            }
            case "/joke/amusejoke":
            case "/joke/unamusejoke":
            case "/joke/sharejoke": {
                Joke j = joke(p);
                if (path.equals("/joke/amusejoke")) j.amuse_num++;
                else if (path.equals("/joke/unamusejoke")) j.unamuse_num++;
                else j.share_num++;
                return json(j, auths.get(p.get("auth_key")));
            }
            case "/joke/collectjoke": {
                User u = auth(p);
                Joke j = joke(p);
                if (collected(u).add(j.id)) j.collect_num++;
                return json(j, u);
            }
            case "/faq/send": {
                need(p, "content", "contect");
                feedbacks.add(p);
                return new JsonObject();
            }
            case "/user/changeselfinfo": {
                User u = auth(p);
                need(p, "user_info");
                JsonObject o = JsonParser.parseString(p.get("user_info")).getAsJsonObject();
                if (o.has("user_name")) {
                    User other = byName(o.get("user_name").getAsString());
                    if (other != null && other != u) throw new Fail(USER_EXISTED);
                }
                // 只改 user_info 里带的字段
                for (String k : USER_FIELDS) {
                    if (o.has(k) && !o.get(k).isJsonNull()) {
                        Field f = User.class.getDeclaredField(k);
                        f.set(u, gson.fromJson(o.get(k), f.getType()));
                    }
                }
                return u;
            }
            case "/comment/addcomment": {
                User u = auth(p);
                need(p, "target_id", "type", "content");
                Comment c = new Comment();
                c.id = "" + ++seq;
                c.target_id = p.get("target_id");
                c.type = p.get("type");
                c.content = p.get("content");
                c.owner = u;
                c.create_time = "" + System.currentTimeMillis() / 1000;
                comments.add(c);
                return c;
            }
            case "/file/uploadimg":
                return upload(ct, body);
            default:
                return null;
        }
    }

    private static void need(Map<String, String> p, String... keys) {
        for (String k : keys) {
            if (!p.containsKey(k)) throw new Fail(MISS_PARAMS);
        }
    }

    private User byName(String name) {
        return users.stream().filter(u -> u.user_name.equals(name)).findFirst().orElse(null);
    }

    private User auth(Map<String, String> p) {
        User u = auths.get(p.get("auth_key"));
        if (u == null) throw new Fail(AUTH_FAILED);
        return u;
    }

    private Joke joke(Map<String, String> p) {
        need(p, "joke_id");
        Joke j = jokes.get(Integer.parseInt(p.get("joke_id")));
        if (j == null) throw new Fail(ILL_PARAMS);
        return j;
    }

    private Set<String> collected(User u) {
        return collects.computeIfAbsent(u.id, k -> new HashSet<>());
    }

    private void addUser(User u) {
        u.id = "" + ++userSeq;
        users.add(u);
    }

    private Joke addJoke(Joke j, User owner, long time) {
        j.id = "" + ++jokeSeq;
        j.owner = owner;
        j.create_time = "" + time;
        jokes.put(jokeSeq, j);
        return j;
    }

    private JsonObject login(User u) {
        String key = UUID.randomUUID().toString().replace("-", "");
        auths.put(key, u);
        JsonObject o = new JsonObject();
        o.addProperty("auth_key", key);
        o.add("user", gson.toJsonTree(u));
        return o;
    }

    private JsonObject json(Joke j, User asker) {
        JsonObject o = gson.toJsonTree(j).getAsJsonObject();
        o.add("owner", gson.toJsonTree(j.owner));
        // 最新的 5 条算新，好笑数过 500 算热
        o.addProperty("is_new", Integer.parseInt(j.id) > jokeSeq - 5);
        o.addProperty("is_hot", j.amuse_num >= 500);
        o.addProperty("is_amuse", false);
        o.addProperty("is_unamuse", false);
        o.addProperty("is_collect", asker != null && collected(asker).contains(j.id));
        o.addProperty("share_url", "https://static.joke.example:86/joke/" + j.id);
        return o;
    }

    // id 小于 last_id 的笑话，新的在前，每页 page_num 条
    private JsonObject page(Map<String, String> p, User asker, Predicate<Joke> filter) {
        int n = Integer.parseInt(p.getOrDefault("page_num", "30"));
        if (n < 1) throw new Fail(ILL_PARAMS);
        int last = p.containsKey("last_id") ? Integer.parseInt(p.get("last_id")) : Integer.MAX_VALUE;
        List<Joke> list = jokes.headMap(last, false).descendingMap().values().stream()
                .filter(filter).limit(n + 1L).collect(Collectors.toList());
        JsonArray arr = new JsonArray();
        list.stream().limit(n).forEach(j -> arr.add(json(j, asker)));
        JsonObject o = new JsonObject();
        o.add("result", arr);
        o.addProperty("last_id", list.size() > n ? list.get(n - 1).id : "");
        return o;
    }

    // 自己解析 multipart/form-data，取 name="uploadimg" 的那一段
    private JsonObject upload(String ct, byte[] body) {
        int b = ct.indexOf("boundary=");
        if (b < 0) throw new Fail(MUST_FILE);
        String delim = "\r\n--" + ct.substring(b + 9).split(";")[0].replace("\"", "").trim();
        String s = "\r\n" + new String(body, ISO_8859_1);
        for (int i = s.indexOf(delim); i >= 0; ) {
            int head = s.indexOf("\r\n", i + delim.length()) + 2, start = s.indexOf("\r\n\r\n", head) + 4;
            int end = s.indexOf(delim, start);
            if (head < 2 || start < 4 || end < 0) break;
            String h = s.substring(head, start);
            if (UPLOAD_NAME.matcher(h).find()) {
                Matcher m = FILE_NAME.matcher(h);
                String fn = m.find() ? m.group(1) : "";
                String name = "img" + ++seq + (fn.lastIndexOf('.') >= 0 ? fn.substring(fn.lastIndexOf('.')) : "");
                // 字符串下标比正文多了开头补的 \r\n
                files.put(name, Arrays.copyOfRange(body, start - 2, end - 2));
                JsonObject o = new JsonObject();
                o.addProperty("img_url", "https://static.example:86/upload/" + name);
                return o;
            }
            i = end;
        }
        throw new Fail(MUST_FILE);
    }
}
