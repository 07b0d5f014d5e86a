// Stands in for the app's backend server (which can't be had): the HTTP API on loopback, its routing,
// the session and app-version checks, and the QR and coin images it serves.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class BackendStandIn {
    static final String VERSION = "2.7";

    /** A POST endpoint: the parsed body, its payload ("request"/"Request", else the body) and the signed-in user. */
    interface Route { JsonObject handle(JsonObject body, JsonObject req, Store.User user) throws Exception; }

    /** A GET page: the path after its prefix and the query parameters. */
    interface Page { Reply serve(String rest, Map<String, String> query) throws Exception; }

    record Reply(int code, String type, byte[] body) {
        static Reply text(int code, String text) { return new Reply(code, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8)); }
    }

    final Store store;
    private final HttpServer server;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Page> pages = new LinkedHashMap<>();

    private BackendStandIn(int port) throws IOException {
        store = Store.load(Path.of("stubs", "seed.json"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::serve);
        Accounts.register(this);
        Wallets.register(this);
        Chain.register(this);
        Team.register(this);
        page("qr", (rest, q) -> qr(q.get("chl"), q.getOrDefault("chs", "250x250")));
        page("icon/", (rest, q) -> icon(rest.replaceFirst("\\.png$", "")));
    }

    public static BackendStandIn start(int port) throws IOException {
        BackendStandIn b = new BackendStandIn(port);
        b.server.start();
        return b;
    }

    public String url() { return "http://127.0.0.1:" + server.getAddress().getPort() + "/"; }

    public void stop() { server.stop(0); }

    /** The last OTP "emailed" to the user (as the user would read it from the mail), or null. */
    public String lastOtp(String userID) {
        synchronized (store) { return store.lastOtp.get(userID); }
    }

    public static void main(String[] args) throws Exception {
        BackendStandIn b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in listening on " + b.url());
        Thread.currentThread().join();
    }

    void route(String path, Route route) { routes.put(path, route); }

    void page(String prefix, Page page) { pages.put(prefix, page); }

    private void serve(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            Reply reply;
            try {
                if ("GET".equals(ex.getRequestMethod())) reply = get(path, query(ex.getRequestURI().getRawQuery()));
                else if ("POST".equals(ex.getRequestMethod())) reply = post(path, new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                else reply = Reply.text(405, "Method not allowed");
            } catch (Exception e) {
                e.printStackTrace();
                reply = json(500, reply(-1, "Server error: " + e));
            }
            ex.getResponseHeaders().set("Content-Type", reply.type());
            ex.sendResponseHeaders(reply.code(), reply.body().length == 0 ? -1 : reply.body().length);
            ex.getResponseBody().write(reply.body());
        }
    }

    private Reply get(String path, Map<String, String> query) throws Exception {
        for (Map.Entry<String, Page> p : pages.entrySet()) {
            if (path.startsWith(p.getKey())) {
                synchronized (store) { return p.getValue().serve(path.substring(p.getKey().length()), query); }
            }
        }
        return Reply.text(404, "Not found");
    }

    private Reply post(String path, String text) throws Exception {
        Route route = routes.get(path);
        if (route == null) return json(404, reply(-1, "Unknown endpoint " + path));
        JsonObject body;
        try {
            body = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return json(400, reply(-1, "Invalid request"));
        }
        JsonObject session = member(body, "appSession") != null ? member(body, "appSession") : body;
        JsonObject req = member(body, "request") != null ? member(body, "request") : body;
        synchronized (store) {
            Store.User user = null;
            if (!path.startsWith("Chain/")) {
                if (!VERSION.equals(str(session, "version"))) {
                    JsonObject out = reply(-1, "Please update your app");
                    out.addProperty("isVersionValid", false);
                    return json(200, out);
                }
                if (!path.equals("Fintech/Login")) {
                    if (!store.sessionValid(str(session, "userID"), num(session, "sessionID"), str(session, "session"))) {
                        return json(200, reply(-1, "Session expired, please login again"));
                    }
                    user = store.user(str(session, "userID"));
                }
            }
            return json(200, route.handle(body, req, user));
        }
    }

    private static Reply json(int code, JsonObject o) {
        return new Reply(code, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    /** GET qr?chs=WxH&chl=text: the text as a QR code PNG. */
    private static Reply qr(String text, String size) throws Exception {
        if (text == null || text.isEmpty()) return Reply.text(400, "chl is required");
        int side;
        try {
            side = Math.max(32, Math.min(1000, Integer.parseInt(size.split("x")[0].trim())));
        } catch (NumberFormatException e) {
            return Reply.text(400, "chs must look like 250x250");
        }
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side, Map.of(EncodeHintType.MARGIN, 1));
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++) {
            for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
        }
        return png(img);
    }

    /** GET icon/SYMBOL.png: a coin's icon, a disc in a colour taken from its symbol. */
    private Reply icon(String symbol) throws IOException {
        if (store.seed.currencies.stream().noneMatch(c -> c.symbol.equalsIgnoreCase(symbol))) return Reply.text(404, "Unknown coin");
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.getHSBColor((symbol.toUpperCase().hashCode() & 0xFFFF) / 65535f, 0.7f, 0.85f));
        g.fillOval(2, 2, 60, 60);
        g.dispose();
        return png(img);
    }

    private static Reply png(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Reply(200, "image/png", out.toByteArray());
    }

    // ---- JSON helpers shared by the endpoint files ----

    /** A response carrying statuscode, msg and isVersionValid (true: the version was checked before). */
    static JsonObject reply(int statuscode, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("statuscode", statuscode);
        o.addProperty("msg", msg);
        o.addProperty("isVersionValid", true);
        return o;
    }

    /** The member named key, matched ignoring case (the app's request classes mix "Request" and "request"). */
    static JsonElement find(JsonObject o, String key) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getKey().equalsIgnoreCase(key) && !e.getValue().isJsonNull()) return e.getValue();
        }
        return null;
    }

    static JsonObject member(JsonObject o, String key) {
        JsonElement e = find(o, key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = find(o, key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    /** An int member, sent as a number or as text; 0 when absent or not a whole number. */
    static int num(JsonObject o, String key) {
        String s = str(o, key);
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
