package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Small working replacement of the shop's HTTP server (AppUrl.BASE_ID), written from the app's callers:
 * state in memory, seeded from seed.json.
 *
 * A request to /shop4.0/<group>/<action>[;jsessionid=<session>][?query] goes to the handler registered for
 * <group>, with action = the rest of the path, params = query and form body in one map, the session id
 * (or null) and the State. Adding a path group: write one class
 *     class Foo implements StubServer.Handler { public Object handle(String action, Map<String, String> p, String session, State s) {...} }
 * that switches on action, computes the reply from s (Json.obj("success", 1, "data", ...)) and returns null
 * for an action it does not know (404); then register it below with one line: handlers.put("foo", new Foo());
 * Handlers run one at a time under the State's lock.
 */
public class StubServer {

    /** One path group (login, yggl, ...). Returns the reply object (Gson-serialised; a byte[] is sent as is), or null for 404. */
    public interface Handler {
        Object handle(String action, Map<String, String> params, String session, State state);
    }

    private final Map<String, Handler> handlers = new HashMap<String, Handler>();
    private final State state = new State();
    private HttpServer server;

    public StubServer() {
        handlers.put("login", new Login());
        handlers.put("yggl", new Yggl());
        handlers.put("xtgg", new Xtgg());
        handlers.put("qx", new Qx());
        handlers.put("hygl", new Hygl());
        handlers.put("goods", new Goods());
        handlers.put("ywgl", new Ywgl());
        handlers.put("kjgl", new Kjgl());
        handlers.put("hyk", new Hyk());
        handlers.put("mdsz", new Mdsz());
        handlers.put("ddgl", new Ddgl());
        handlers.put("tcgl", new Tcgl());
        handlers.put("file", new FileUpload());
        handlers.put("cwgl", new Cwgl());
        handlers.put("zckj", new Zckj());
    }

    public static void main(String[] a) throws IOException {
        StubServer s = new StubServer();
        s.start(a.length > 0 ? Integer.parseInt(a[0]) : 8080);
        System.out.println(s.baseUrl());
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        server.start();
        state.baseUrl = baseUrl();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/shop4.0/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Back to the seed; sessions and codes are dropped. */
    public void reset() {
        synchronized (state) {
            state.reset();
        }
    }

    public State state() {
        return state;
    }

    /** The SMS code last sent to this phone, or null. */
    public String lastCode(String phone) {
        synchronized (state) {
            return state.codes.get(phone);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String session = null;
            int semi = path.indexOf(';');
            if (semi >= 0) {
                String pp = path.substring(semi + 1);
                path = path.substring(0, semi);
                if (pp.startsWith("jsessionid=")) session = pp.substring("jsessionid=".length());
            }
            if (Boolean.getBoolean("stub.log")) System.out.println(ex.getRequestMethod() + " " + path);
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> params = new HashMap<String, String>();
            readForm(ex.getRequestURI().getRawQuery(), params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
                readForm(new String(body, StandardCharsets.UTF_8), params);
            } else if (body.length > 0) {
                // other bodies (multipart uploads) go to the handler as they came
                params.put("_contentType", type);
                params.put("_body", new String(body, StandardCharsets.ISO_8859_1));
            }
            Object reply = null;
            String prefix = "/shop4.0/";
            if (path.startsWith(prefix)) {
                String rest = path.substring(prefix.length());
                int slash = rest.indexOf('/');
                Handler h = handlers.get(slash < 0 ? rest : rest.substring(0, slash));
                if (h != null) {
                    synchronized (state) {
                        reply = h.handle(slash < 0 ? "" : rest.substring(slash + 1), params, session, state);
                    }
                }
            }
            if (reply == null) {
                send(ex, 404, Json.obj("success", 0, "msg", "没有这个接口: " + path));
            } else {
                send(ex, 200, reply);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, Json.obj("success", 0, "msg", String.valueOf(e)));
        }
    }

    private static void send(HttpExchange ex, int code, Object reply) throws IOException {
        byte[] out;
        if (reply instanceof byte[]) {
            out = (byte[]) reply;
            ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        } else {
            out = Json.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        }
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) > 0) buf.write(b, 0, n);
        in.close();
        return buf.toByteArray();
    }

    private static void readForm(String s, Map<String, String> params) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }
}
