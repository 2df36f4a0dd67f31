/*
 * Stand-in for the app's backend, which can't be had: a small HTTP server (JDK only) on 127.0.0.1 that
 * serves every API path the app calls under /meav/, with real logic over in-memory state seeded from
 * the files in stubs/backend/data (system property backend.data). Verification codes are printed to
 * this server's log (the SMS stand-in), rendering is a plain stand-in that finishes a job after a
 * short delay, media are generated placeholders, and WeChat/Alipay/recharge/VIP/bill-point payments
 * stay unpaid unless a test calls markPaid.
 *
 * Alone: java -cp target/test-classes backend.BackendServer [port]   (default 2000)
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {
    private final HttpServer server;
    private final ExecutorService pool;
    private final Api api;

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        int bound = server.getAddress().getPort();
        String dataDir = System.getProperty("backend.data", "stubs/backend/data");
        long delay = Long.getLong("backend.renderDelayMs", 5000L);
        try {
            api = new Api(Paths.get(dataDir), "http://127.0.0.1:" + bound + "/meav/", delay);
        } catch (RuntimeException e) {
            server.stop(0);
            throw e;
        }
        pool = Executors.newFixedThreadPool(8);
        server.setExecutor(pool);
        server.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1:port (0 picks a free port). */
    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer(port);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The base URL the app points R.string.url at: http://127.0.0.1:PORT/meav/ */
    public String getBaseUrl() {
        return api.base;
    }

    /** Test-only: marks a payment (payment_id, or bill-point order id) paid and applies its effect. */
    public boolean markPaid(String orderId) {
        return api.markPaid(orderId);
    }

    /** Test-only: moves a VIP user's end time (a past one makes the VIP expired). */
    public boolean setVipEnd(String userId, long endMillis) {
        return api.setVipEnd(userId, endMillis);
    }

    /** Test-only: makes a job that is still rendering fail (the renderer stand-in never fails by itself). */
    public boolean markFailed(String orderId) {
        return api.markFailed(orderId);
    }

    /** Test-only: how long a render job takes, in milliseconds (also -Dbackend.renderDelayMs). */
    public void setRenderDelayMillis(long ms) {
        api.renderDelayMs = ms;
    }

    /** Test-only: the last verification code sent to a phone (the same one printed to the log). */
    public String lastCode(String phone) {
        return api.lastCode(phone);
    }

    /** Test-only: serves json (may hold {base}) in place of pop.json (whole), banners.json or categories.json (key by key); null restores the file. */
    public void serve(String file, String json) {
        api.serve(file, json);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 2000;
        BackendServer s = start(port);
        System.out.println("backend stand-in listening on " + s.getBaseUrl());
    }

    /** One parsed request: parameters from the query, an urlencoded/multipart form or a JSON body. */
    static final class Req {
        String method;
        String path;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> headers = new HashMap<>();
        byte[] body = new byte[0];

        String param(String... names) {
            for (String n : names) {
                String v = params.get(n);
                if (v != null) return v;
            }
            return null;
        }

        String paramOr(String name, String def) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? def : v;
        }

        int intParam(String name, int def) {
            try {
                return Integer.parseInt(params.get(name).trim());
            } catch (RuntimeException e) {
                return def;
            }
        }
    }

    /** What a handler answers: a body and its type. */
    static final class Resp {
        final int status;
        final String type;
        final byte[] body;

        Resp(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Resp json(Object o) {
            return new Resp(200, "application/json;charset=utf-8", Json.write(o).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI());
        Resp resp;
        try {
            Req r = parse(ex);
            resp = api.dispatch(r);
        } catch (RuntimeException e) {
            e.printStackTrace(System.out);
            resp = Resp.json(Json.obj("code", "999999", "desc", "服务器错误", "result", null, "userDesc", String.valueOf(e)));
        }
        if (resp == null) {
            resp = new Resp(404, "text/plain;charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", resp.type);
        ex.sendResponseHeaders(resp.status, resp.body.length == 0 ? -1 : resp.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(resp.body);
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getRawPath();
        for (Map.Entry<String, java.util.List<String>> h : ex.getRequestHeaders().entrySet()) {
            if (!h.getValue().isEmpty()) r.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
        }
        form(r.params, ex.getRequestURI().getRawQuery());
        r.body = readAll(ex.getRequestBody());
        String ct = r.headers.getOrDefault("content-type", "").toLowerCase();
        if (r.body.length == 0 || r.path.contains("/tts/")) return r;
        if (ct.startsWith("multipart/form-data")) {
            multipart(r, ex.getRequestHeaders().getFirst("Content-Type"));
        } else if (ct.contains("json") || (r.body[0] == '{' && !ct.contains("urlencoded"))) {
            Object o = Json.parse(new String(r.body, StandardCharsets.UTF_8).trim());
            if (o instanceof Map) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                    Object v = e.getValue();
                    r.params.put(String.valueOf(e.getKey()), v == null ? null : (v instanceof String ? (String) v : Json.write(v)));
                }
            }
        } else {
            form(r.params, new String(r.body, StandardCharsets.UTF_8));
        }
        return r;
    }

    private static void form(Map<String, String> into, String raw) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    /** Percent-decoding (UTF-8, '+' as space) that keeps a malformed '%' as it is. */
    static String decode(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        for (int k = 0; k < b.length; k++) {
            if (b[k] == '+') {
                out.write(' ');
            } else if (b[k] == '%' && k + 2 < b.length && hex(b[k + 1]) >= 0 && hex(b[k + 2]) >= 0) {
                out.write(hex(b[k + 1]) * 16 + hex(b[k + 2]));
                k += 2;
            } else {
                out.write(b[k]);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static int hex(byte c) {
        return Character.digit((char) c, 16);
    }

    private static void multipart(Req r, String contentType) {
        String boundary = null;
        for (String part : contentType.split(";")) {
            part = part.trim();
            if (part.toLowerCase().startsWith("boundary=")) boundary = part.substring(9).replace("\"", "");
        }
        if (boundary == null) return;
        Charset latin = StandardCharsets.ISO_8859_1;
        String all = new String(r.body, latin);
        String delim = "--" + boundary;
        int pos = all.indexOf(delim);
        while (pos >= 0) {
            int start = pos + delim.length();
            if (all.startsWith("--", start)) break;
            int next = all.indexOf("\r\n" + delim, start);
            if (next < 0) break;
            String part = all.substring(start, next);
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd >= 0) {
                String head = part.substring(0, headEnd);
                String content = part.substring(headEnd + 4);
                String name = attr(head, "name");
                if (name != null) {
                    if (attr(head, "filename") != null) r.files.put(name, content.getBytes(latin));
                    else r.params.put(name, new String(content.getBytes(latin), StandardCharsets.UTF_8));
                }
            }
            pos = next + 2;
        }
    }

    private static String attr(String head, String key) {
        String lower = head.toLowerCase();
        int k = lower.indexOf("; " + key + "=\"");
        if (k < 0) k = lower.indexOf(";" + key + "=\"");
        if (k < 0) return null;
        int s = head.indexOf('"', k) + 1;
        int e = head.indexOf('"', s);
        return e < 0 ? null : head.substring(s, e);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[16384];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
