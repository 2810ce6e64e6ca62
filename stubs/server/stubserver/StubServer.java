package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The replacement for the app's server: an HTTP server on 127.0.0.1 that keeps its accounts, wallets,
 * merchants, transactions and catalogue in memory, seeded from the data files stubs/server/*.json, and answers the
 * app's calls by working on that state. Each area registers its routes (see the *Routes classes).
 */
public class StubServer {

    public static final ObjectMapper JSON = new ObjectMapper();

    /** One route: answers a call. */
    public interface Route {
        Reply handle(Call call) throws Exception;
    }

    /** An incoming call: method, path (after the server's root), query, headers, body. */
    public static class Call {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> headers = new HashMap<>();
        public final String body;
        public List<String> pathArgs = new ArrayList<>();

        Call(HttpExchange exchange, String body) {
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath();
            this.query = decodeForm(exchange.getRequestURI().getRawQuery());
            exchange.getRequestHeaders().forEach((name, values) -> headers.put(name.toLowerCase(), values.get(0)));
            this.body = body;
        }

        public String header(String name) {
            String value = headers.get(name.toLowerCase());
            return value == null ? "" : value;
        }

        /** The body as JSON (an empty object when it is empty or a form). */
        public JsonNode json() throws IOException {
            String text = body.trim();
            return text.startsWith("{") || text.startsWith("[") ? JSON.readTree(text) : JSON.createObjectNode();
        }

        /** A parameter from the query, the JSON body or the form body, in that order; "" when absent. */
        public String param(String name) throws IOException {
            if (query.containsKey(name)) {
                return query.get(name);
            }
            JsonNode json = json();
            if (json.has(name)) {
                return json.get(name).asText();
            }
            String value = decodeForm(body).get(name);
            return value == null ? "" : value;
        }
    }

    /** An answer: status, JSON body, response headers. */
    public static class Reply {
        public final int status;
        public final Object body;
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Reply(int status, Object body) {
            this.status = status;
            this.body = body;
        }

        public static Reply ok(Object body) {
            return new Reply(200, body);
        }

        public Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    private static StubServer shared;

    /** The one server of this JVM, started at the first call on the given port, its state as seeded. */
    public static synchronized StubServer shared(int port) throws IOException {
        if (shared == null) {
            shared = new StubServer(port).start();
        }
        shared.reset();
        return shared;
    }

    private final HttpServer http;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    public final ObjectNode state;
    public final String base;

    public StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        state = JSON.createObjectNode();
        reset();
        http.createContext("/", this::serve);
        AppRoutes.register(this);
        ProfileRoutes.register(this);
        LoginRoutes.register(this);
        HomeRoutes.register(this);
        PartnerRoutes.register(this);
        PaymentPageRoutes.register(this);
        WalletRoutes.register(this);
        RechargeRoutes.register(this);
        PayRoutes.register(this);
        MerchantRoutes.register(this);
        DealsRoutes.register(this);
        PushRoutes.register(this);
    }

    /** Puts the state back as the data files have it: each stubs/server/*.json holds some top-level parts. */
    public synchronized void reset() throws IOException {
        state.removeAll();
        tokens.clear();
        File[] files = new File("stubs/server").listFiles((dir, name) -> name.endsWith(".json"));
        Arrays.sort(files);
        for (File file : files) {
            state.setAll((ObjectNode) JSON.readTree(file));
        }
    }

    /**
     * Adds a route for METHOD and a path; a path segment "*" matches any one segment, handed on in pathArgs.
     * A route that answers null leaves the call to the route added before it for the same METHOD and path.
     */
    public void route(String method, String path, Route route) {
        Route before = routes.get(method + " " + path);
        routes.put(method + " " + path, before == null ? route : call -> {
            Reply reply = route.handle(call);
            return reply != null ? reply : before.handle(call);
        });
    }

    public StubServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Call call = new Call(exchange, read(exchange.getRequestBody()));
            Route route = find(call);
            synchronized (this) {
                reply = route == null ? null : route.handle(call);
                if (reply == null) {
                    reply = new Reply(404, error("Not found: " + call.path));
                }
            }
        } catch (Exception e) {
            reply = new Reply(500, error(String.valueOf(e)));
        }
        byte[] bytes = reply.body instanceof String ? ((String) reply.body).getBytes(StandardCharsets.UTF_8)
                : JSON.writeValueAsBytes(reply.body);
        exchange.getResponseHeaders().set("Content-Type", reply.body instanceof String ? "text/html; charset=utf-8" : "application/json");
        reply.headers.forEach((name, value) -> exchange.getResponseHeaders().set(name, value));
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Route find(Call call) {
        String[] segments = call.path.split("/");
        for (Map.Entry<String, Route> entry : routes.entrySet()) {
            String[] key = entry.getKey().split(" ", 2);
            String[] pattern = key[1].split("/");
            if (!key[0].equals(call.method) || pattern.length != segments.length) {
                continue;
            }
            List<String> args = new ArrayList<>();
            boolean match = true;
            for (int i = 0; i < pattern.length && match; i++) {
                if (pattern[i].equals("*")) {
                    args.add(segments[i]);
                } else {
                    match = pattern[i].equals(segments[i]);
                }
            }
            if (match) {
                call.pathArgs = args;
                return entry.getValue();
            }
        }
        return null;
    }

    /** Seconds a token lives. */
    public static final long TOKEN_SECONDS = 3600;
    public static final String SESSION_EXPIRED = "Sorry! Login again to continue.";
    public static final String INVALID_TOKEN = "Invalid access token";

    /** token -> {realm, account, expires (ms)}; realms: "user" (the UA), "wallet", "merchant". */
    private final Map<String, String[]> tokens = new HashMap<>();
    private long tokenCount;

    /** Issues a new token for an account in a realm. */
    public String issueToken(String realm, String account) {
        String token = realm + "-" + (++tokenCount) + "-" + Long.toHexString(System.nanoTime());
        tokens.put(token, new String[]{realm, account, String.valueOf(System.currentTimeMillis() + TOKEN_SECONDS * 1000)});
        return token;
    }

    /** Makes every token of the realm expire now (as time passing would). */
    public synchronized void expireTokens(String realm) {
        tokens.values().removeIf(entry -> entry[0].equals(realm));
    }

    /** Ends one token (a logout). */
    public synchronized void revoke(String token) {
        tokens.remove(token);
    }

    /** A login-type answer: {status:1} with the tokens in the headers accessToken, refreshToken, expiresIn (seconds). */
    public Reply login(String realm, String account, ObjectNode body) {
        return Reply.ok(body).header("accessToken", issueToken(realm, account))
                .header("refreshToken", issueToken(realm + "-refresh", account))
                .header("expiresIn", String.valueOf(TOKEN_SECONDS));
    }

    /**
     * The account whose live token of the realm the call carries (in Authorization, Authorisation, accessToken or ua,
     * as the last word, so "ua <token>" and "Bearer <token>" serve), or null.
     */
    public String account(Call call, String realm) {
        for (String name : new String[]{"Authorization", "Authorisation", "accessToken", "ua"}) {
            String[] words = call.header(name).trim().split("\\s+");
            String[] entry = tokens.get(words[words.length - 1]);
            if (entry != null && entry[0].equals(realm) && Long.parseLong(entry[2]) > System.currentTimeMillis()) {
                return entry[1];
            }
        }
        return null;
    }

    /** {status:0, msg} as the app reads its errors. */
    public static ObjectNode error(String msg) {
        ObjectNode node = JSON.createObjectNode();
        node.put("status", 0);
        node.put("msg", msg);
        return node;
    }

    /** {status:1} to add the answer's fields to. */
    public static ObjectNode success() {
        return JSON.createObjectNode().put("status", 1);
    }

    static Map<String, String> decodeForm(String text) {
        Map<String, String> values = new LinkedHashMap<>();
        if (text == null || text.isEmpty() || text.trim().startsWith("{")) {
            return values;
        }
        for (String pair : text.split("&")) {
            String[] parts = pair.split("=", 2);
            values.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                    parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        return values;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }
}
