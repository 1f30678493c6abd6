// Stand-in for the app's backend API (the server behind the configured endpoint plus v2.0/rs/api or
// v3.0/rs/api): a small HTTP server on the loopback that answers the app's calls from an in-memory
// store seeded from stubs/server/seed.json. Tests start it with StubServer.start(0); main starts it
// by hand and prints its base URL.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/** The loopback HTTP server and its routing table. */
public final class StubServer {
    private static final Pattern API = Pattern.compile("^/v[23]\\.0/rs/api/(.*)$");

    /** A handler of one route. */
    interface Handler {
        Reply handle(Call call) throws Exception;
    }

    private record Route(String method, Pattern pattern, boolean auth, Handler handler) {
    }

    private final HttpServer server;
    private final List<Route> routes = new ArrayList<>();
    final Store store;
    final Views views;
    final Search search;

    private StubServer(HttpServer server, Store store) {
        this.server = server;
        this.store = store;
        this.views = new Views(store, baseUrl());
        this.search = new Search(store, views);
        new CatalogRoutes(this).register();
        new ListingRoutes(this).register();
        new AdRoutes(this).register();
        new AccountRoutes(this).register();
        new PostRoutes(this).register();
        new UserRoutes(this).register();
        server.createContext("/", this::exchange);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
    }

    /** Starts the server on the loopback; port 0 takes a free port. */
    public static StubServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StubServer stub = new StubServer(http, Store.load());
        http.start();
        return stub;
    }

    /** For example "http://127.0.0.1:PORT/"; the app's API base is this plus "v2.0/rs/api/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StubServer stub = start(port);
        System.out.println(stub.baseUrl());
        Thread.currentThread().join();
    }

    /** Adds a route; the pattern matches the path under the API base, e.g. "classified/(\\d+)\\.json". */
    void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, Pattern.compile(pattern), false, handler));
    }

    /** Adds a route that needs a valid X-User-Token (401 otherwise). */
    void authRoute(String method, String pattern, Handler handler) {
        routes.add(new Route(method, Pattern.compile(pattern), true, handler));
    }

    private void exchange(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = dispatch(ex);
        } catch (Exception e) {
            reply = Reply.error(500, String.valueOf(e), null);
        }
        ex.getResponseHeaders().putAll(toHeaders(reply));
        if (reply.body.length == 0) {
            ex.sendResponseHeaders(reply.status, -1);
        } else {
            ex.sendResponseHeaders(reply.status, reply.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        }
        ex.close();
    }

    private static Map<String, List<String>> toHeaders(Reply reply) {
        Map<String, List<String>> h = new HashMap<>();
        if (reply.contentType != null) h.put("Content-Type", List.of(reply.contentType));
        reply.headers.forEach((k, v) -> h.put(k, List.of(v)));
        return h;
    }

    private Reply dispatch(HttpExchange ex) throws Exception {
        String rawPath = ex.getRequestURI().getPath();
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        Map<String, String> headers = new HashMap<>();
        ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
        if (rawPath.startsWith("/img/")) return image(rawPath.substring(5));
        if (rawPath.startsWith("/web/")) {
            return new Reply(200, ("<html><body>" + rawPath + "</body></html>").getBytes(StandardCharsets.UTF_8), "text/html");
        }
        Matcher api = API.matcher(rawPath);
        if (!api.matches()) return Reply.notFound();
        Call call = new Call(ex.getRequestMethod(), api.group(1), ex.getRequestURI().getRawQuery(), headers, body);
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(call.path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!route.method.equals(call.method)) continue;
            call.match = m;
            synchronized (store) {
                call.user = store.userForToken(call.header("X-User-Token"));
                if (route.auth && call.user == null) return Reply.unauthorized();
                return route.handler.handle(call);
            }
        }
        return pathKnown ? Reply.error(405, "Method not allowed", null) : Reply.notFound();
    }

    /** An uploaded image, or a placeholder PNG in a colour taken from the name. */
    private Reply image(String name) throws IOException {
        byte[] uploaded;
        synchronized (store) {
            uploaded = store.uploads.get(name);
        }
        if (uploaded != null) return new Reply(200, uploaded, "image/jpeg");
        int h = name.hashCode();
        // Each channel 0x30..0xC0: no placeholder comes out near the app's white and light grey backgrounds.
        return new Reply(200, png(64, 48, 0x30 + (h & 0xff) * 0x90 / 0xff, 0x30 + ((h >> 8) & 0xff) * 0x90 / 0xff,
                0x30 + ((h >> 16) & 0xff) * 0x90 / 0xff), "image/png");
    }

    /** A PNG of one colour, written by hand (signature, IHDR, IDAT, IEND) so that no AWT is needed. */
    static byte[] png(int width, int height, int r, int g, int b) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0);
            for (int x = 0; x < width; x++) {
                raw.write(r);
                raw.write(g);
                raw.write(b);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteBuffer header = ByteBuffer.allocate(13).putInt(width).putInt(height).put((byte) 8).put((byte) 2);
        chunk(out, "IHDR", header.put((byte) 0).put((byte) 0).put((byte) 0).array());
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(packed)) {
            z.write(raw.toByteArray());
        }
        chunk(out, "IDAT", packed.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
