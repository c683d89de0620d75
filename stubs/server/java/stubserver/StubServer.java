// Part of the server stand-in (stubs/server): it replaces the app's servers for the tests and the start example.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's servers (the placeholder hosts the code names): HTTPS on 127.0.0.1:443 and
 * HTTP on 127.0.0.1:80 (another loopback address with -Dstubserver.ip and a hosts file naming it), started in-process by the tests and the start example. The app's JVM finds
 * it through -Djdk.net.hosts.file=stubs/server/hosts and trusts it through
 * -Djavax.net.ssl.trustStore=<the keystore below> -Djavax.net.ssl.trustStorePassword=changeit (without
 * the password that JVM sees no certificate in the file).
 * <p>
 * API calls ".../api.php?s=/Ctrl/action[/k/v...]" are routed on s (any host, any prefix) to the
 * handler registered under "Ctrl/action"; other paths (static JSON files) to the first path pattern
 * that matches. Query and body parameters are merged. Replies are computed from the data in Store.
 * <p>
 * Keystore: system property stubserver.keystore (default target/stubserver.p12), password
 * stubserver.storepass (default changeit), made at build time by make-keystore.sh, which runs
 * <pre>
 * keytool -genkeypair -alias stubserver -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stubserver
 *   -storetype PKCS12 -keystore OUT.p12 -storepass changeit -keypass changeit
 *   -ext "SAN=ip:127.0.0.1,dns:localhost,dns:ad-center.example,dns:android.myapp.com,dns:api.example,
 *     dns:api.news.example,dns:api.newsapp.example,dns:app-api.example,dns:app.example,
 *     dns:app.news-portal.example,dns:app.news.example,dns:app2.newsapp.example,
 *     dns:beian.miit.gov.cn,dns:board.example,dns:cms.app.example,dns:community.example,
 *     dns:dpapp.example,dns:dpapp.news.example,dns:dpapp.newsapp.example,
 *     dns:dpapp.portal.example,dns:files.example,dns:forum.example,dns:live.example,
 *     dns:live.newsportal.example,dns:news-api.example,dns:news-app.example,dns:news.example,
 *     dns:newsapp.example,dns:portal.example,dns:sort.example,dns:ssl.app.example,
 *     dns:static.newsapp.example,dns:upload.video-portal.example,dns:upload.video.example,
 *     dns:v1.portal.example,dns:video-api.example"
 * </pre>
 */
public final class StubServer {

    /** One request as received: its parameters are query and body merged, groups the path match. */
    public record Call(String method, String host, String path, Map<String, String> params, List<String> groups, Store data) {
        public String p(String key) {
            return params.get(key);
        }

        public int num(String key, int otherwise) {
            try {
                return Integer.parseInt(params.get(key).trim());
            } catch (RuntimeException e) {
                return otherwise;
            }
        }

        /** The page asked for ("Page" or "page"), 1 when absent. */
        public int page() {
            return Math.max(1, num("Page", num("page", 1)));
        }

        /** The page size asked for ("PageSize" or "pageSize"), 15 when absent. */
        public int pageSize() {
            return Math.max(1, num("PageSize", num("pageSize", 15)));
        }

        @Override
        public String toString() {
            return method + " " + host + path + " " + params;
        }
    }

    /** Computes a reply: a Map or List is sent as JSON, a String as HTML, byte[] as is, null as 404. */
    public interface Handler {
        Object handle(Call call);
    }

    private static final Map<String, Handler> API = new LinkedHashMap<>();
    private static final Map<Pattern, Handler> FILES = new LinkedHashMap<>();
    private static final List<Call> LOG = Collections.synchronizedList(new ArrayList<>());
    /** The exchange being answered on this thread: a handler may read its cookies and set some. */
    static final ThreadLocal<HttpExchange> EXCHANGE = new ThreadLocal<>();
    private static StubServer running;
    private static Store store;

    static {
        StartApi.register();
        NewsApi.register();
        WriterApi.register();
        MainApi.register();
        UserApi.register();
        ArticleApi.register();
        WebApi.register();
        ItemApi.register();
        MeApi.register();
        AdApi.register();
        FullAdApi.register();
        VideoApi.register(); // last: it joins the news side of Commentcheck/setComment registered before it
    }

    /** Registers the handler of "Ctrl/action" (the s parameter without the leading slash). */
    static void api(String action, Handler handler) {
        API.put(action, handler);
    }

    /** The handler registered for "Ctrl/action", or null. */
    static Handler handler(String action) {
        return API.get(action);
    }

    /** Registers the handler of the paths matching the pattern; its groups are passed in Call. */
    static void file(String pathPattern, Handler handler) {
        FILES.put(Pattern.compile(pathPattern), handler);
    }

    /** The envelope {"code":code,"msg":msg,"data":data} that the app reads. */
    public static Map<String, Object> reply(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", data);
        return m;
    }

    public static Map<String, Object> ok(Object data) {
        return reply(200, "成功", data);
    }

    /** One page of the rows; 209 when there are none at all, 202 past the last page. */
    static Map<String, Object> page(List<?> rows, Call call) {
        int from = (call.page() - 1) * call.pageSize();
        if (rows.isEmpty()) return reply(209, "暂无数据", new ArrayList<>());
        if (from >= rows.size()) return reply(202, "已到最后", new ArrayList<>());
        return ok(new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + call.pageSize()))));
    }

    private final HttpsServer https;
    private final HttpServer http;

    private StubServer() throws Exception {
        char[] pass = System.getProperty("stubserver.storepass", "changeit").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("stubserver.keystore", "target/stubserver.p12")))) {
            keys.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pass);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        https = HttpsServer.create(new InetSocketAddress(System.getProperty("stubserver.ip", "127.0.0.1"), 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        http = HttpServer.create(new InetSocketAddress(System.getProperty("stubserver.ip", "127.0.0.1"), 80), 0);
        for (HttpServer server : new HttpServer[]{https, http}) {
            server.createContext("/", this::exchange);
            server.setExecutor(pool);
        }
        // Started from a daemon thread, so that their dispatcher threads are daemons too and never
        // keep the JVM alive.
        Thread starter = new Thread(() -> {
            https.start();
            http.start();
        });
        starter.setDaemon(true);
        starter.start();
        starter.join();
    }

    /** Starts the server once (seed data loaded fresh); later calls return the running one. */
    public static synchronized StubServer start() {
        if (running == null) {
            try {
                store = new Store();
                running = new StubServer();
            } catch (Exception e) {
                throw new IllegalStateException("server stand-in did not start", e);
            }
        }
        return running;
    }

    public synchronized void stop() {
        https.stop(0);
        http.stop(0);
        synchronized (StubServer.class) {
            if (running == this) running = null;
        }
    }

    /** Reloads the seed data and forgets the requests seen, dropping what earlier calls posted. */
    public static synchronized void reset() {
        store = new Store();
        LOG.clear();
    }

    /** Every request received so far, oldest first. */
    public static List<Call> requests() {
        synchronized (LOG) {
            return new ArrayList<>(LOG);
        }
    }

    private static void form(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            if (!k.isEmpty()) into.put(decode(k), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private void exchange(HttpExchange ex) {
        EXCHANGE.set(ex);
        try {
            Map<String, String> params = new LinkedHashMap<>();
            form(ex.getRequestURI().getRawQuery(), params);
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            if (body.startsWith("{")) {
                try {
                    ((Map<?, ?>) Json.parse(body)).forEach((k, v) -> params.put(k.toString(), String.valueOf(v)));
                } catch (RuntimeException notJson) {
                    // a body that is not a JSON object adds no parameters
                }
            } else {
                form(body, params);
            }
            String path = ex.getRequestURI().getPath();
            Handler handler = null;
            List<String> groups = new ArrayList<>();
            String s = params.get("s");
            if (s != null) {
                String[] seg = s.replaceFirst("^/+", "").split("/");
                if (seg.length >= 2) handler = API.get(seg[0] + "/" + seg[1]);
                for (int k = 2; k + 1 < seg.length; k += 2) params.putIfAbsent(seg[k], seg[k + 1]);
            } else {
                for (Map.Entry<Pattern, Handler> e : FILES.entrySet()) {
                    Matcher m = e.getKey().matcher(path);
                    if (m.matches()) {
                        handler = e.getValue();
                        for (int g = 1; g <= m.groupCount(); g++) groups.add(m.group(g));
                        break;
                    }
                }
            }
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            Store data = store;
            Call call = new Call(ex.getRequestMethod(), host, path, params, groups, data);
            LOG.add(call);
            Object out;
            String type = "application/json;charset=utf-8";
            synchronized (data) {
                out = handler == null ? null : handler.handle(call);
                if (out instanceof String) type = "text/html;charset=utf-8";
                else if (out instanceof byte[]) type = "application/octet-stream";
                else if (out != null) out = Json.write(out);
            }
            byte[] bytes = out == null ? "not found".getBytes(StandardCharsets.UTF_8)
                    : out instanceof byte[] ? (byte[]) out : ((String) out).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", out == null ? "text/plain" : type);
            // A file asked for from an offset ("Range: bytes=N-") is sent from there (206), 416 past its end.
            String range = ex.getRequestHeaders().getFirst("Range");
            if (out instanceof byte[] && range != null && range.matches("bytes=\\d+-")) {
                int from = Integer.parseInt(range.substring(6, range.length() - 1));
                if (from >= bytes.length) {
                    ex.sendResponseHeaders(416, -1);
                    return;
                }
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
                bytes = java.util.Arrays.copyOfRange(bytes, from, bytes.length);
                ex.sendResponseHeaders(206, bytes.length);
            } else {
                ex.sendResponseHeaders(out == null ? 404 : 200, bytes.length);
            }
            ex.getResponseBody().write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
                // headers were already sent
            }
        } finally {
            ex.close();
        }
    }
}
