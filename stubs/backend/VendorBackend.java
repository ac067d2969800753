/*
 * Stand-in for the SDK's own server at https://sdk.vendor.example (not the real server, which
 * can't be had here). A small HTTPS server on 127.0.0.1:443; the JVM maps the name to this
 * machine (-Djdk.net.hosts.file) and trusts its certificate (the trust-store properties).
 *   /api/userv3.php?act=login    guest uids minted and kept; a Google (ltype 2) or Facebook
 *                                (ltype 1) id bound to one uid
 *   /api/checkv2.php?act=entry   the app's entry config from the settings file
 *   /api/ggorder.php?act=add     records purchase tokens: consume 0 the first time, 1 after
 *   /getdata.html?act=currency   the app's cash-out tiers from the data file
 *   /gdpr.html                   a plain page
 * The settings file (entry.json) and the data file (currency.json) lie beside this file and map
 * each app's package name to its data; an app missing there is unknown to the server.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class VendorBackend {

    public static final String DEFAULT_ENTRY_FILE = "stubs/backend/entry.json";
    public static final String DEFAULT_CURRENCY_FILE = "stubs/backend/currency.json";

    private static VendorBackend running = null;

    private final HttpsServer server;
    private String entryFile = DEFAULT_ENTRY_FILE;
    private final Set<String> uids = new HashSet<>();
    private final Map<String, String> accounts = new HashMap<>();
    private final Set<String> tokens = new HashSet<>();
    private final AtomicLong nextUid = new AtomicLong(System.currentTimeMillis() % 1000000L * 1000L);
    /** Each request's path and query, oldest first. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Starts the server once for this JVM, with the key store named by the system properties
     * test.tls.keystore and test.tls.password; later calls return the running one.
     */
    public static synchronized VendorBackend start() throws Exception {
        if (running == null) running = new VendorBackend();
        return running;
    }

    private VendorBackend() throws Exception {
        char[] pass = System.getProperty("test.tls.password").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("test.tls.keystore"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ctx));
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                handleRequest(exchange);
            }
        });
        server.start();
    }

    /** Serves the entry config from another settings file. */
    public synchronized void setEntryFile(String path) {
        entryFile = path;
    }

    public void stop() {
        synchronized (VendorBackend.class) {
            server.stop(0);
            running = null;
        }
    }

    private void handleRequest(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            String raw = exchange.getRequestURI().getRawQuery();
            requests.add(path + (raw == null ? "" : "?" + raw));
            Map<String, String> q = parseQuery(raw);
            String body;
            String type = "application/json";
            if (path.equals("/api/userv3.php") && "login".equals(q.get("act"))) {
                body = login(q);
            } else if (path.equals("/api/checkv2.php") && "entry".equals(q.get("act"))) {
                body = entry(q.get("app"));
            } else if (path.equals("/api/ggorder.php") && "add".equals(q.get("act"))) {
                body = addOrder(q);
            } else if (path.equals("/getdata.html") && "currency".equals(q.get("act"))) {
                body = currency(q.get("package"));
            } else if (path.equals("/gdpr.html")) {
                type = "text/html";
                body = "<html><head><title>Privacy</title></head><body><h1>Privacy policy</h1>"
                        + "<p>The app and its partners use device ids to show ads and measure them.</p></body></html>";
            } else {
                send(exchange, 404, "text/plain", "not found");
                return;
            }
            send(exchange, 200, type, body);
        } catch (Exception e) {
            try {
                send(exchange, 500, "text/plain", e.toString());
            } catch (Exception ignored) {
            }
        }
    }

    private static void send(HttpExchange exchange, int code, String type, String body) throws Exception {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static Map<String, String> parseQuery(String raw) throws Exception {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) q.put(URLDecoder.decode(pair, "UTF-8"), "");
            else q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty() || s.equals("null");
    }

    private static String error(int code, String message) {
        JSONObject json = new JSONObject();
        json.put("code", code);
        json.put("error", message);
        return json.toJSONString();
    }

    private synchronized JSONObject appData(String file, String app) throws Exception {
        JSONObject all = JSON.parseObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        return all == null || app == null ? null : all.getJSONObject(app);
    }

    /**
     * A guest keeps the uid it sends if the server knows it, else gets a new one; a Google or
     * Facebook account gets the uid it was first bound to, which is the sender's uid if known.
     */
    private synchronized String login(Map<String, String> q) throws Exception {
        if (appData(entryFile, q.get("app")) == null) return error(-1, "unknown app");
        String uid = q.get("uid");
        if (isEmpty(uid) || !uids.contains(uid)) uid = null;
        int ltype = isEmpty(q.get("ltype")) ? 0 : Integer.parseInt(q.get("ltype"));
        if (ltype == 1 || ltype == 2) {
            String aid = q.get("aid");
            if (isEmpty(aid) || isEmpty(q.get("token"))) return error(-2, "account id and token required");
            String bound = accounts.get(ltype + ":" + aid);
            if (bound != null) {
                uid = bound;
            } else {
                if (uid == null) uid = mint();
                accounts.put(ltype + ":" + aid, uid);
            }
        } else if (uid == null) {
            uid = mint();
        }
        JSONObject json = new JSONObject();
        json.put("code", 1);
        json.put("uid", uid);
        return json.toJSONString();
    }

    private String mint() {
        String uid = String.valueOf(nextUid.incrementAndGet());
        uids.add(uid);
        return uid;
    }

    private String entry(String app) throws Exception {
        JSONObject entry = appData(entryFile, app);
        return entry == null ? error(-1, "unknown app") : entry.toJSONString();
    }

    private synchronized String addOrder(Map<String, String> q) {
        String token = q.get("token");
        if (isEmpty(token) || isEmpty(q.get("pid"))) return error(-2, "product and token required");
        JSONObject json = new JSONObject();
        json.put("code", 1);
        json.put("consume", tokens.add(token) ? 0 : 1);
        return json.toJSONString();
    }

    private String currency(String app) throws Exception {
        JSONObject data = appData(DEFAULT_CURRENCY_FILE, app);
        return data == null || data.getJSONArray("tiers") == null ? "[]" : data.getJSONArray("tiers").toJSONString();
    }
}
