// Stand-in for the app's backend (http://api.teamapp.example/ and the other *.example hosts the app
// names): a small HTTP server for tests, state in memory, seeded from seed.json. Routes come from Routes.
package com.selvobex.xietong.stub.server;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StubServer {

    /** Answers one call: a Map is sent as the JSON object; null means the handler wrote its own answer. */
    public interface Handler {
        Object handle(Call call) throws IOException;
    }

    private final Map<String, Handler> routes = new HashMap<>();
    /** Every call served, as "path m=..." in arrival order. */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    private State state;
    private HttpServer server;

    public StubServer() {
        state = State.fromSeed();
        Routes.registerAll(this);
    }

    public State state() {
        return state;
    }

    /** Back to the seeded state, as a fresh server would start. */
    public void reset() {
        state = State.fromSeed();
        calls.clear();
        ImHandlers.syncTribes(state);
        ImHandlers.syncUsers(state);
    }

    /** The calls so far, as a copy: the server's thread adds to them while a test reads them. */
    public List<String> calls() {
        return new ArrayList<>(calls);
    }

    /**
     * path is "work/checkIn.htm" (any host) or "host/path" (that host only); m is the form field
     * m (or method), null for any.
     */
    public void route(String path, String m, Handler handler) {
        routes.put(path + "#" + (m == null ? "*" : m), handler);
    }

    /** Starts on a free port; returns the port. */
    public int start() throws IOException {
        return start(0);
    }

    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
        return server.getAddress().getPort();
    }

    /**
     * Starts the server and sends the JVM's HTTP traffic (all hosts) through it as a proxy. HTTPS goes to it
     * too, so that no call leaves this machine; it answers no CONNECT, so such a call fails at once.
     */
    public static StubServer startForApp() throws IOException {
        StubServer stub = new StubServer();
        int port = stub.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.clearProperty("http.nonProxyHosts");
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(port));
        return stub;
    }

    public static void main(String[] args) throws IOException {
        int port = new StubServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stub server on 127.0.0.1:" + port);
    }

    private void serve(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost()
                : exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        String path = uri.getPath().substring(1);
        Map<String, String> params = new HashMap<>();
        Call.parseForm(uri.getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            // other bodies (e.g. multipart uploads) are left unread for the handler
            Call.parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        }
        Call call = new Call(exchange, state, path, params);
        calls.add(path + " m=" + call.m());

        Handler handler = find(host + "/" + path, path, call.m());
        Object answer;
        int status = 200;
        if (handler == null) {
            status = 404;
            answer = Call.error("404", "no route: " + host + "/" + path + " m=" + call.m());
        } else {
            try {
                answer = handler.handle(call);
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = 500;
                answer = Call.error("500", String.valueOf(e));
            }
        }
        System.out.println("stub: " + exchange.getRequestMethod() + " " + host + "/" + path + " m=" + call.m()
                + " -> " + (answer instanceof Map ? ((Map<?, ?>) answer).get("errorCode") : "raw"));
        if (answer != null) {
            call.send(status, "application/json; charset=UTF-8", JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Handler find(String hostPath, String path, String m) {
        // last, a route for a whole host ("files.example/")
        String[] keys = {hostPath + "#" + m, path + "#" + m, hostPath + "#*", path + "#*",
                hostPath.substring(0, hostPath.indexOf('/') + 1) + "#*"};
        for (String key : keys) {
            if (routes.containsKey(key)) {
                return routes.get(key);
            }
        }
        return null;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
