/*
 * Stand-in for the app's servers and the ID-photo cutting service (not the real backend):
 * one small in-memory server for every backend host the app talks to (http on 127.0.0.1:80,
 * https on 127.0.0.1:443); the request path decides what answers. It serves system info, device
 * login, spec search, orders, the cutting service with its stored images, the resume site and a
 * few static pages. Settings and data come from stubs/server/data (relative to the working
 * directory). Tests start and stop it, move orders along with markPaid and ship, and read how
 * requests came with lastRequest and lastFairLevel.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Routes every request by its path alone, after recording how it came: the cut endpoint reads a
 * JSON body, cuts the photo with Imaging and stores four JPEGs whose names /image/ later serves;
 * resume_N.png answers only for ids the index page has already created; every other path reads
 * form pairs from the query and, for POST, from the body, where a body value overwrites a query
 * value of the same name. Users, orders, resumes and images live in maps guarded by LOCK with ids
 * counted from one, so state and ids start over after stop. Without the stub.server.keystore
 * property only http runs.
 */
public final class StubServer {
    private static final Path DATA_DIR = Paths.get("stubs/server/data");
    private static final int PAGE_SIZE = 10;
    private static final String RESUME_IMAGE_HOST = "img.resume-site.example";
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    /** Guards all in-memory state below. */
    private static final Object LOCK = new Object();

    private static HttpServer httpServer;
    private static HttpsServer httpsServer;
    private static ExecutorService executor;

    // Read from the data folder at start.
    private static Properties settings = new Properties();
    private static List<Spec> specs = new ArrayList<>();
    private static Map<String, String> pages = new HashMap<>();

    // In-memory state; start() after stop() begins fresh.
    private static final Map<String, User> usersByImei = new HashMap<>();
    private static final Map<String, User> usersByToken = new HashMap<>();
    private static final Map<Long, Order> orders = new LinkedHashMap<>();
    private static final Map<Long, Resume> resumes = new HashMap<>();
    private static final Map<String, byte[]> images = new HashMap<>();
    private static long lastUserId;
    private static long lastOrderId;
    private static long lastResumeId;
    private static volatile String lastFairLevel;
    private static final Map<String, String> lastRequests = new HashMap<>();

    // ------------------------------------------------------------------ public API

    /** Starts http on 127.0.0.1:80 and https on 127.0.0.1:443; does nothing when already running. */
    public static synchronized void start() {
        if (httpServer != null) {
            return;
        }
        try {
            loadData();
            AtomicInteger count = new AtomicInteger();
            executor = Executors.newFixedThreadPool(8, r -> {
                Thread t = new Thread(r, "stub-server-" + count.incrementAndGet());
                t.setDaemon(true);
                return t;
            });
            httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
            httpServer.createContext("/", StubServer::handle);
            httpServer.setExecutor(executor);
            httpServer.start();
            String keystore = System.getProperty("stub.server.keystore");
            if (keystore == null || keystore.isEmpty()) {
                System.err.println("StubServer: stub.server.keystore not set, https is off");
                return;
            }
            httpsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
            httpsServer.setHttpsConfigurator(new HttpsConfigurator(sslContext(keystore)));
            httpsServer.createContext("/", StubServer::handle);
            httpsServer.setExecutor(executor);
            httpsServer.start();
        } catch (Exception e) {
            stop();
            throw new IllegalStateException("stub server failed to start: " + e, e);
        }
    }

    /** Stops both servers and forgets all state. */
    public static synchronized void stop() {
        if (httpServer != null) {
            httpServer.stop(0);
            httpServer = null;
        }
        if (httpsServer != null) {
            httpsServer.stop(0);
            httpsServer = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        synchronized (LOCK) {
            usersByImei.clear();
            usersByToken.clear();
            orders.clear();
            resumes.clear();
            images.clear();
            lastUserId = 0;
            lastOrderId = 0;
            lastResumeId = 0;
            lastRequests.clear();
            lastFairLevel = null;
        }
    }

    /** Marks the order paid (payStatus 1), as the shop does after payment. */
    public static void markPaid(long orderId) {
        synchronized (LOCK) {
            order(orderId).payStatus = 1;
        }
    }

    /** Records the shipment of the order, as the shop does when it sends the prints. */
    public static void ship(long orderId, String shippingName, String shippingCode) {
        synchronized (LOCK) {
            Order o = order(orderId);
            o.shippingName = shippingName == null ? "" : shippingName;
            o.shippingCode = shippingCode == null ? "" : shippingCode;
        }
    }

    /** How the latest request for the path came: "https POST", "http GET ?query" and the like. */
    public static String lastRequest(String path) {
        synchronized (LOCK) {
            return lastRequests.get(path);
        }
    }

    /** The fair_level object of the latest cut request, as JSON text (null when it had none). */
    public static String lastFairLevel() {
        return lastFairLevel;
    }

    private static Order order(long orderId) {
        Order o = orders.get(orderId);
        if (o == null) {
            throw new IllegalArgumentException("no order " + orderId);
        }
        return o;
    }

    // ------------------------------------------------------------------ setup

    private static SSLContext sslContext(String keystore) throws Exception {
        // Default providers only: the JVM may run Robolectric's Conscrypt first, and asking
        // for a provider by name would break TLS for the whole JVM.
        String password = System.getProperty("stub.server.password", "");
        char[] pass = password.toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(keystore))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static void loadData() throws IOException {
        Properties p = new Properties();
        try (Reader r = Files.newBufferedReader(DATA_DIR.resolve("settings.properties"), StandardCharsets.UTF_8)) {
            p.load(r);
        }
        List<Spec> list = new ArrayList<>();
        for (String line : Files.readAllLines(DATA_DIR.resolve("specs.tsv"), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\t");
            list.add(new Spec(Long.parseLong(f[0].trim()), f[1].trim(),
                    Integer.parseInt(f[2].trim()), Integer.parseInt(f[3].trim())));
        }
        Map<String, String> html = new HashMap<>();
        try (DirectoryStream<Path> dir = Files.newDirectoryStream(DATA_DIR, "*.html")) {
            for (Path file : dir) {
                String name = file.getFileName().toString();
                html.put(name.substring(0, name.length() - 5),
                        new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
            }
        }
        settings = p;
        specs = list;
        pages = html;
    }

    // ------------------------------------------------------------------ dispatch

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            String query = ex.getRequestURI().getRawQuery();
            synchronized (LOCK) {
                lastRequests.put(path, (ex instanceof HttpsExchange ? "https " : "http ") + ex.getRequestMethod()
                        + (query == null ? "" : " ?" + query));
            }
            if ("/api/cut".equals(path)) {
                cut(ex);
                return;
            }
            if (path.startsWith("/image/")) {
                byte[] img;
                synchronized (LOCK) {
                    img = images.get(path.substring("/image/".length()));
                }
                send(ex, img == null ? 404 : 200, img == null ? "text/plain; charset=utf-8" : "image/jpeg",
                        img == null ? "not found".getBytes(StandardCharsets.UTF_8) : img);
                return;
            }
            if (path.matches("/resume_\\d+\\.png")) {
                resumeImage(ex, path);
                return;
            }
            Map<String, String> p = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            if ("POST".equals(ex.getRequestMethod())) {
                parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
            }
            if ("/index.php".equals(path)) {
                indexPage(ex, p);
            } else if ("/Api/SystemInfo/get_system_info".equals(path)) {
                json(ex, systemInfo());
            } else if ("/Api/User/login_or_register_by_imei".equals(path)) {
                json(ex, login(p.get("imei")));
            } else if ("/Api/Photo/search_spec".equals(path)) {
                json(ex, searchSpec(p.get("keyword"), p.get("page")));
            } else if ("/Api/Photo/create_order".equals(path)) {
                json(ex, createOrder(p));
            } else if ("/Api/Photo/get_order_info".equals(path)) {
                json(ex, orderInfo(p.get("id")));
            } else if ("/Api/Photo/cancel_order".equals(path)) {
                json(ex, cancelOrder(p.get("token"), p.get("id")));
            } else {
                notFound(ex);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", ("server error: " + e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    // ------------------------------------------------------------------ app server API

    private static Map<String, Object> systemInfo() {
        return ok(map("serviceWeixin", settings.getProperty("service.weixin", ""),
                "serviceQq", settings.getProperty("service.qq", ""),
                "servicePhone", settings.getProperty("service.phone", ""),
                "serviceTime", settings.getProperty("service.time", ""),
                "appIndexUrl", settings.getProperty("app.index.url", ""),
                "appIndexTips", settings.getProperty("app.index.tips", "")));
    }

    private static Map<String, Object> login(String imei) {
        if (isEmpty(imei)) {
            return fail("设备标识不能为空");
        }
        synchronized (LOCK) {
            User u = usersByImei.get(imei);
            if (u == null) {
                u = new User(++lastUserId, newToken());
                usersByImei.put(imei, u);
                usersByToken.put(u.token, u);
            }
            return ok(map("token", u.token));
        }
    }

    private static Map<String, Object> searchSpec(String keyword, String pageText) {
        String[] terms = keyword == null || keyword.trim().isEmpty()
                ? new String[0] : keyword.trim().toLowerCase(Locale.ROOT).split("\\s+");
        int page = Math.max(1, parseInt(pageText, 1));
        List<Map<String, Object>> found = new ArrayList<>();
        int skip = (page - 1) * PAGE_SIZE;
        for (Spec s : specs) {
            if (!s.matches(terms)) {
                continue;
            }
            if (skip > 0) {
                skip--;
            } else if (found.size() < PAGE_SIZE) {
                found.add(map("id", s.id, "name", s.name));
            }
        }
        return ok(found.isEmpty() ? null : found);
    }

    private static Map<String, Object> createOrder(Map<String, String> p) {
        synchronized (LOCK) {
            User u = user(p.get("token"));
            if (u == null) {
                return fail("用户未登录或登录已失效");
            }
            int type = parseInt(p.get("type"), -1);
            String[] required;
            if (type == 1) {
                required = new String[] {"spec", "photo_name", "photo_name_wm"};
            } else if (type == 2) {
                required = new String[] {"spec", "photo_name", "print_name", "photo_name_wm", "print_name_wm",
                    "quantity", "receiver", "address", "link_phone", "is_urgent"};
            } else if (type == 3) {
                required = new String[] {"resume"};
            } else {
                return fail("订单类型不正确");
            }
            for (String name : required) {
                if (isEmpty(p.get(name))) {
                    return fail("缺少参数：" + name);
                }
            }
            Order o = new Order();
            o.type = type;
            o.userId = u.id;
            o.quantity = 1;
            if (type == 3) {
                Resume r = resumes.get(parseLong(p.get("resume"), -1));
                if (r == null || r.userId != u.id) {
                    return fail("简历不存在");
                }
                o.amount = price("price.resume");
            } else {
                o.amount = price("price.photo");
            }
            if (type == 2) {
                o.quantity = parseInt(p.get("quantity"), 0);
                if (o.quantity < 1) {
                    return fail("冲印数量不正确");
                }
                String urgent = p.get("is_urgent");
                if (!"0".equals(urgent) && !"1".equals(urgent)) {
                    return fail("加急参数不正确");
                }
                o.urgent = "1".equals(urgent);
                o.receiver = p.get("receiver");
                o.address = p.get("address");
                o.linkPhone = p.get("link_phone");
                double amount = price("price.print.first") + (o.quantity - 1) * price("price.print.more")
                        + (o.urgent ? price("price.print.urgent") : 0);
                o.amount = Math.round(amount * 100) / 100.0;
            }
            o.id = ++lastOrderId;
            o.orderSn = "P" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + o.id;
            orders.put(o.id, o);
            return ok(GSON.toJsonTree(o));
        }
    }

    private static Map<String, Object> orderInfo(String id) {
        synchronized (LOCK) {
            Order o = orders.get(parseLong(id, -1));
            // Serialize under the lock: tests may change the order at the same time.
            return o == null ? fail("订单不存在") : ok(GSON.toJsonTree(o));
        }
    }

    private static Map<String, Object> cancelOrder(String token, String id) {
        synchronized (LOCK) {
            User u = user(token);
            if (u == null) {
                return fail("用户未登录或登录已失效");
            }
            Order o = orders.get(parseLong(id, -1));
            if (o == null || o.userId != u.id) {
                return fail("订单不存在");
            }
            if (o.cancelled) {
                return fail("订单已取消，请勿重复操作");
            }
            if (o.payStatus != 0) {
                return fail("订单已支付，不能取消");
            }
            o.cancelled = true;
            return map("code", 1, "msg", "订单已取消");
        }
    }

    // ------------------------------------------------------------------ cutting service

    private static void cut(HttpExchange ex) throws IOException {
        JsonObject body;
        try {
            body = JsonParser.parseString(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8))
                    .getAsJsonObject();
        } catch (RuntimeException e) {
            cutError(ex, 400, "请求格式错误");
            return;
        }
        if (!settings.getProperty("cut.app_key", "").equals(text(body, "app_key"))) {
            cutError(ex, 403, "app_key无效");
            return;
        }
        Spec spec = null;
        long specId = parseLong(text(body, "spec_id"), -1);
        for (Spec s : specs) {
            if (s.id == specId) {
                spec = s;
            }
        }
        if (spec == null) {
            cutError(ex, 400, "规格不存在");
            return;
        }
        BufferedImage src = Imaging.decode(text(body, "file"));
        if (src == null) {
            cutError(ex, 400, "无法识别的图片");
            return;
        }
        // Only skinwhite is rendered; without fair_level, is_fair "1" means a default level.
        double white = 0;
        JsonElement fair = body.get("fair_level");
        lastFairLevel = fair == null ? null : fair.toString();
        if (fair != null && fair.isJsonObject()) {
            String level = text(fair.getAsJsonObject(), "skinwhite");
            white = level == null ? 0 : parseDouble(level, 0);
        } else if ("1".equals(text(body, "is_fair"))) {
            white = 0.4;
        }
        BufferedImage photo = Imaging.cropAndScale(src, spec.width, spec.height);
        Imaging.lighten(photo, white);
        BufferedImage sheet = Imaging.printSheet(photo);
        json(ex, map("code", 200, "result", map("file_name", store(photo),
                "file_name_wm", store(Imaging.watermark(photo)),
                "file_name_print", store(sheet),
                "file_name_print_wm", store(Imaging.watermark(sheet)),
                "size", new int[] {spec.width, spec.height},
                "size_print", new int[] {sheet.getWidth(), sheet.getHeight()},
                "is_print", 1, "check", 1)));
    }

    /** Stores the image as a JPEG under a new unique name; returns a one-element name list. */
    private static String[] store(BufferedImage img) {
        byte[] jpeg = Imaging.encode(img, "jpg");
        String name = UUID.randomUUID().toString().replace("-", "") + ".jpg";
        synchronized (LOCK) {
            images.put(name, jpeg);
        }
        return new String[] {name};
    }

    private static void cutError(HttpExchange ex, int code, String reason) throws IOException {
        json(ex, map("code", code, "result", reason));
    }

    // ------------------------------------------------------------------ pages

    private static void indexPage(HttpExchange ex, Map<String, String> p) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = (ex instanceof HttpsExchange ? "https://" : "http://") + (isEmpty(host) ? "localhost" : host)
                + "/index.php?";
        String a = p.get("a");
        String html;
        if (a == null) {
            html = resumePage(base, p.get("token"));
        } else if ("order_list".equals(a)) {
            html = orderListPage(base, p.get("token"), parseInt(p.get("type"), -1));
        } else if ("questions".equals(a)) {
            html = pages.get("questions");
        } else if ("shows".equals(a)) {
            html = pages.get("shows_" + digits(p.get("catid")) + "_" + digits(p.get("id")));
        } else if ("login".equals(a)) {
            html = page("登录", "<p>请在应用中登录后再查看。</p>\n");
        } else if ("buy".equals(a)) {
            html = page("购买简历", "<p>正在前往购买简历 " + esc(p.get("id")) + "。</p>\n");
        } else {
            html = null;
        }
        if (html == null) {
            notFound(ex);
        } else {
            send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String loginPage(String base) {
        return page("请先登录", "<p>登录信息已失效，请先登录。</p>\n<p><a href=\"" + esc(base) + "a=login\">登录</a></p>\n");
    }

    private static String resumePage(String base, String token) {
        synchronized (LOCK) {
            User u = user(token);
            if (u == null) {
                return loginPage(base);
            }
            if (u.resume == null) {
                u.resume = new Resume(++lastResumeId, u.id);
                resumes.put(u.resume.id, u.resume);
            }
            long id = u.resume.id;
            return page("我的简历", "<div class=\"resume\">\n<h4>求职简历 " + id + "</h4>\n"
                    + "<p>姓名：（未填写）</p>\n<p>求职意向：（未填写）</p>\n<p>教育经历：（未填写）</p>\n"
                    + "<p>工作经历：（未填写）</p>\n</div>\n"
                    + "<p><a href=\"http://" + RESUME_IMAGE_HOST + "/resume_" + id + ".png\">"
                    + "<img src=\"http://" + RESUME_IMAGE_HOST + "/resume_" + id + ".png\" width=\"300\" alt=\"简历预览\"></a></p>\n"
                    + "<p><a href=\"" + esc(base) + "a=buy&id=" + id + "\">购买简历</a></p>\n");
        }
    }

    private static String orderListPage(String base, String token, int type) {
        synchronized (LOCK) {
            User u = user(token);
            if (u == null) {
                return loginPage(base);
            }
            StringBuilder list = new StringBuilder();
            for (Order o : orders.values()) {
                if (o.userId == u.id && o.type == type && !o.cancelled) {
                    list.append("<li><a href=\"").append(esc(base)).append("a=order_details&id=").append(o.id)
                            .append("\">订单号 ").append(esc(o.orderSn)).append("，金额 ").append(o.amount)
                            .append(" 元，").append(o.payStatus == 1 ? "已支付" : "待支付").append("</a></li>\n");
                }
            }
            return page("我的订单", list.length() == 0 ? "<p>暂无订单</p>\n" : "<ul>\n" + list + "</ul>\n");
        }
    }

    private static void resumeImage(HttpExchange ex, String path) throws IOException {
        long id = parseLong(path.substring("/resume_".length(), path.length() - ".png".length()), -1);
        boolean known;
        synchronized (LOCK) {
            known = resumes.containsKey(id);
        }
        if (!known) {
            notFound(ex);
            return;
        }
        send(ex, 200, "image/png", Imaging.encode(Imaging.resumePicture(id), "png"));
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + esc(title)
                + "</title></head>\n<body>\n<h3>" + esc(title) + "</h3>\n" + body + "</body></html>\n";
    }

    // ------------------------------------------------------------------ helpers

    private static User user(String token) {
        return isEmpty(token) ? null : usersByToken.get(token);
    }

    private static String newToken() {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    private static double price(String key) {
        return parseDouble(settings.getProperty(key), 0);
    }

    /** An ordered JSON object from name, value pairs. */
    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            m.put((String) pairs[i], pairs[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> ok(Object data) {
        return map("code", 1, "data", data);
    }

    private static Map<String, Object> fail(String msg) {
        return map("code", 0, "msg", msg);
    }

    private static void json(HttpExchange ex, Object body) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, "text/html; charset=utf-8", page("404", "<p>页面不存在</p>\n").getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            ex.getResponseBody().write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Adds the pairs of a url-encoded string (UTF-8); a later value of the same name wins. */
    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            into.put(urlDecode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : urlDecode(pair.substring(eq + 1)));
        }
    }

    private static String urlDecode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return s;
        }
    }

    /** A JSON member as text (numbers and strings alike); null when absent or not a plain value. */
    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e != null && e.isJsonPrimitive() ? e.getAsString().trim() : null;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String digits(String s) {
        return s != null && s.matches("\\d+") ? s : "x";
    }

    private static int parseInt(String s, int fallback) {
        return (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, parseLong(s, fallback)));
    }

    private static long parseLong(String s, long fallback) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static double parseDouble(String s, double fallback) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static String esc(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ------------------------------------------------------------------ state types

    /** A photo spec from specs.tsv. */
    private static final class Spec {
        final long id;
        final String name;
        final int width;
        final int height;

        Spec(long id, String name, int width, int height) {
            this.id = id;
            this.name = name;
            this.width = width;
            this.height = height;
        }

        /** True when every (lower-case) term occurs in the name or in the size text "W*H". */
        boolean matches(String[] terms) {
            String hay = name.toLowerCase(Locale.ROOT) + "\n" + width + "*" + height;
            for (String t : terms) {
                if (!hay.contains(t)) {
                    return false;
                }
            }
            return true;
        }
    }

    private static final class User {
        final long id;
        final String token;
        Resume resume;

        User(long id, String token) {
            this.id = id;
            this.token = token;
        }
    }

    private static final class Resume {
        final long id;
        final long userId;

        Resume(long id, long userId) {
            this.id = id;
            this.userId = userId;
        }
    }

    /** An order; the non-transient fields are exactly the app's OrderInfo JSON. */
    private static final class Order {
        long id;
        int type;
        String orderSn;
        double amount;
        int quantity;
        String receiver = "";
        String linkPhone = "";
        String address = "";
        boolean urgent;
        String shippingName = "";
        String shippingCode = "";
        int payStatus;
        transient long userId;
        transient boolean cancelled;
    }
}
