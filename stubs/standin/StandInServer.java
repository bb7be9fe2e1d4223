// Stand-in for the game servers this app talks to (the SL API, and the channel servers added beside it):
// one small local HTTP server on 127.0.0.1 that keeps real state in memory and answers the fields the
// app reads. Payments are never completed: an order it is asked about stays unpaid.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StandInServer {

    /** One answer: a content type and a body. */
    public static final class Reply {
        final String type;
        final byte[] body;

        Reply(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }

        public static Reply json(Object json) {
            return new Reply("application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }

        public static Reply html(String html) {
            return new Reply("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply png(byte[] png) {
            return new Reply("image/png", png);
        }
    }

    /** Answers the requests under one path prefix; path is what follows the prefix, form the posted fields. */
    public interface Route {
        Reply handle(String path, Map<String, String> query, Map<String, String> form) throws Exception;
    }

    /** The H5 game's page as the game server would serve it: it answers the app through the FJWLSDK bridge. */
    private static final String GAME_PAGE = "<!doctype html><html><head><meta charset='utf-8'><title>game</title></head>"
            + "<body><button onclick='FJWLSDK.Login()'>登录</button><pre id='log'></pre><script>"
            + "function log(t){document.getElementById('log').textContent+=t+'\\n';}"
            + "window.FJWLASCallJSMsg=function(m){log(JSON.stringify(m));};"
            + "window._startLoading=function(t){log(t);};"
            + "FJWLSDK.LoadOver();</script></body></html>";

    private static StandInServer instance;

    private final HttpServer server;
    public final SlApi sl;
    public final MaiyApi maiy;
    public final HuoApi huo;
    public final CalviFenApi calvifen;

    private StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        route("/game/", (path, query, form) -> path.equals("index.html") ? Reply.html(GAME_PAGE) : null);
        sl = new SlApi(this);
        maiy = new MaiyApi(this);
        huo = new HuoApi(this);
        calvifen = new CalviFenApi(this);
        server.start();
    }

    /** The running server, started on first use (port 0 picks a free one). */
    public static synchronized StandInServer get(int port) throws IOException {
        if (instance == null) {
            instance = new StandInServer(port);
        }
        return instance;
    }

    public static StandInServer get() throws IOException {
        return get(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    void route(String prefix, Route route) {
        server.createContext(prefix, exchange -> answer(exchange, prefix, route));
    }

    private static void answer(HttpExchange exchange, String prefix, Route route) throws IOException {
        Reply reply;
        int status = 200;
        try {
            Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
            Map<String, String> form = parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            reply = route.handle(exchange.getRequestURI().getPath().substring(prefix.length()), query, form);
            if (reply == null) {
                status = 404;
                reply = Reply.html("not found");
            }
        } catch (Exception e) {
            status = 500;
            reply = Reply.html(String.valueOf(e));
        }
        byte[] body = reply.body;
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> form = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return form;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
