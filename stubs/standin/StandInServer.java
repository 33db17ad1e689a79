// Stands in for the app's API servers (identity, gateway, legacy REST, sales, clients, content, dynamic pricing, pick-a-spot, Fitbit/Strava, the link service) on loopback.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * One HTTP server on 127.0.0.1 that answers every API the app calls. Requests are routed by the
 * marker in their path (connect/, V2/Users, api/v1/, v1/, reviews/, ...), so one base URL serves all.
 * It also serves the gift card designs' images that the sales catalog names (stubs/standin/giftcard-designs).
 */
public class StandInServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer server;
    private final ServerSocket port;
    final StandInData data;
    private final IdentityStandIn identity;
    private final GatewayStandIn gateway;
    private final LegacyStandIn legacy;
    private final SalesStandIn sales;
    private final PickASpotStandIn pickASpot;
    private final ReviewsStandIn reviews;
    private final ClientsStandIn clients;
    private final ConnV3StandIn connV3;
    private final FitnessStandIn fitness;
    private final PlacesStandIn places;
    private final ExperimentsStandIn experiments;
    private final BrazeStandIn braze;
    private final BranchStandIn branch;

    private StandInServer(HttpServer server, ServerSocket port, StandInData data) {
        this.server = server;
        this.port = port;
        this.data = data;
        this.identity = new IdentityStandIn(this);
        this.gateway = new GatewayStandIn(data);
        this.legacy = new LegacyStandIn(data);
        this.sales = new SalesStandIn(data);
        this.pickASpot = new PickASpotStandIn(data);
        this.reviews = new ReviewsStandIn(data);
        this.clients = new ClientsStandIn(data);
        this.connV3 = new ConnV3StandIn(data);
        this.fitness = new FitnessStandIn(data);
        this.places = new PlacesStandIn(data);
        this.experiments = new ExperimentsStandIn(data);
        this.braze = new BrazeStandIn(data);
        this.branch = new BranchStandIn(data);
    }

    public static StandInServer start(int port) {
        try {
            // the HTTP server takes the connections that the one port passes on (BranchStandIn.acceptTlsToo)
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            ServerSocket shared = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
            StandInServer standIn = new StandInServer(http, shared, StandInData.load());
            http.createContext("/", standIn::handle);
            http.setExecutor(Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "standin-http");
                t.setDaemon(true);
                return t;
            }));
            http.start();
            BranchStandIn.acceptTlsToo(shared, http.getAddress().getPort());
            return standIn;
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server could not start on port " + port, e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port.getLocalPort() + "/";
    }

    public void stop() {
        server.stop(0);
        try {
            port.close();
        } catch (IOException e) {
            // already closed
        }
    }

    public static void main(String[] args) throws InterruptedException {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("stand-in servers at " + s.baseUrl());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Req req = new Req(exchange);
            // the account the call names (its userId), else its token's
            JsonObject caller = data.userForToken(req.bearer());
            for (JsonObject a : data.accounts.values()) if (StandInData.str(a, "id").equals(req.param("userId"))) caller = a;
            data.caller.set(caller);
            reply = route(req);
            if (reply == null) reply = Reply.error(404, "no stand-in for " + req.method + " " + req.fullPath);
        } catch (RuntimeException e) {
            reply = Reply.error(500, String.valueOf(e));
        }
        reply.send(exchange);
    }

    private Reply route(Req req) {
        // Routing here looks at the path alone, and the Host header is consulted only inside the
        // Branch check, unlike the real services, which sit on separate hosts. As a result, one
        // path such as /v1/... reaches the same handlers whichever service the app meant to call,
        // and the order of the checks below decides which handler answers.
        String p = req.fullPath;
        int i;
        if (p.equals("/api/v3/data") || p.equals("/api/v3/content_cards/sync")) return braze.handle(req.tail(8));
        if (BranchStandIn.isBranchCall(req)) return branch.handle(req.tail(1));
        Reply f = fitness.handle(req);
        if (f != null) return f;
        if (p.startsWith("/datafiles/")) return experiments.handle(req.tail(1));
        if (p.startsWith("/giftcard-designs/")) return Reply.png(Paths.get("stubs/standin" + p));
        if ((i = p.indexOf("/connect/")) >= 0) return identity.handle(req.tail(i + 1));
        if (p.endsWith("/oauth/token") || p.endsWith("/issue/oauth2/token")) return identity.handle(req.asTokenCall());
        if ((i = indexOfIgnoreCase(p, "/V2/Users")) >= 0 && p.contains("/gateway/")) return identity.handle(req.tail(i + 1));
        if ((i = p.indexOf("/legacy/v2/")) >= 0) return identity.handle(req.tail(i + 8));
        if ((i = p.indexOf("/api/v1/")) >= 0) return legacy.handle(req.tail(i + 8));
        if ((i = p.indexOf("/sales/")) >= 0) return sales.handle(req.tail(i + 7));
        if ((i = p.indexOf("/pick-a-spot/")) >= 0) return pickASpot.handle(req.tail(i + 1));
        if ((i = p.indexOf("/reviews/review")) >= 0) return reviews.handle(req.tail(i + 1));
        if ((i = p.indexOf("/clients/")) >= 0) return clients.handle(req.tail(i + 1));
        if ((i = p.indexOf("/rest/v3/")) >= 0) return connV3.handle(req.tail(i + 1));
        if (p.endsWith("/v1/places:autocomplete") || p.equals("/geocode")) return places.handle(req);
        if (p.equals("/account/contracts") || p.startsWith("/privacy/")) return gateway.page(req);
        for (String marker : new String[]{"/v1/", "/reviews/"}) {
            if ((i = p.indexOf(marker)) >= 0) {
                Reply r = gateway.handle(req.tail(i + 1));
                if (r != null) return r;
            }
        }
        Reply r = sales.handle(req.tail(1));
        return r != null ? r : legacy.handle(req.tail(1));
    }

    private static int indexOfIgnoreCase(String s, String part) {
        return s.toLowerCase().indexOf(part.toLowerCase());
    }

    /** One request: method, the path from the API's marker on, query and body. */
    static final class Req {
        final String method;
        final String fullPath;
        final String path;
        final Map<String, List<String>> query;
        final String body;
        final String authorization;
        final String siteId;
        final String host;

        Req(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            fullPath = exchange.getRequestURI().getRawPath();
            path = fullPath;
            query = parseForm(exchange.getRequestURI().getRawQuery());
            body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            authorization = exchange.getRequestHeaders().getFirst("Authorization");
            siteId = exchange.getRequestHeaders().getFirst("SiteID");
            host = exchange.getRequestHeaders().getFirst("Host");
        }

        private Req(Req from, String path) {
            method = from.method;
            fullPath = from.fullPath;
            this.path = path;
            query = from.query;
            body = from.body;
            authorization = from.authorization;
            siteId = from.siteId;
            host = from.host;
        }

        Req asTokenCall() {
            return new Req(this, "connect/token");
        }

        Req tail(int from) {
            String p = fullPath.substring(from);
            while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
            return new Req(this, p);
        }

        boolean is(String m, String p) {
            return method.equalsIgnoreCase(m) && path.equalsIgnoreCase(p);
        }

        String[] segments() {
            return path.split("/");
        }

        String param(String name) {
            List<String> values = query.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        Map<String, List<String>> form() {
            return parseForm(body);
        }

        JsonObject json() {
            if (body == null || body.isBlank()) return new JsonObject();
            JsonElement e = JsonParser.parseString(body);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        JsonElement jsonElement() {
            return body == null || body.isBlank() ? new JsonObject() : JsonParser.parseString(body);
        }

        String bearer() {
            if (authorization == null) return null;
            int i = authorization.indexOf(' ');
            return i < 0 ? authorization : authorization.substring(i + 1).trim();
        }

        static Map<String, List<String>> parseForm(String raw) {
            Map<String, List<String>> out = new LinkedHashMap<>();
            if (raw == null || raw.isEmpty()) return out;
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                out.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
            }
            return out;
        }
    }

    /** One answer: status, JSON body and headers. */
    static final class Reply {
        final int status;
        final String body;
        byte[] bytes;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }

        static Reply json(Object body) {
            return new Reply(200, body instanceof JsonElement ? body.toString() : GSON.toJson(body));
        }

        static Reply json(int status, Object body) {
            return new Reply(status, body instanceof JsonElement ? body.toString() : GSON.toJson(body));
        }

        /** The image file of a gift card design that the sales catalog names, or none. */
        static Reply png(Path file) {
            if (!Files.isRegularFile(file)) return null;
            try {
                Reply r = new Reply(200, null);
                r.bytes = Files.readAllBytes(file);
                r.headers.put("Content-Type", "image/png");
                return r;
            } catch (IOException e) {
                return error(500, String.valueOf(e));
            }
        }

        static Reply noContent() {
            return new Reply(204, null);
        }

        static Reply redirect(String location) {
            Reply r = new Reply(302, null);
            r.headers.put("Location", location);
            return r;
        }

        static Reply error(int status, String detail) {
            JsonObject problem = new JsonObject();
            problem.addProperty("Code", status);
            problem.addProperty("Title", status == 404 ? "Not Found" : status == 401 ? "Unauthorized" : "Error");
            problem.addProperty("Detail", detail);
            JsonObject error = new JsonObject();
            error.addProperty("status", String.valueOf(status));
            error.addProperty("detail", detail);
            com.google.gson.JsonArray errors = new com.google.gson.JsonArray();
            errors.add(error);
            problem.add("errors", errors);
            return json(status, problem);
        }

        void send(HttpExchange exchange) throws IOException {
            headers.forEach((k, v) -> exchange.getResponseHeaders().add(k, v));
            if (body == null && this.bytes == null) {
                exchange.sendResponseHeaders(status, -1);
                exchange.close();
                return;
            }
            byte[] bytes = this.bytes != null ? this.bytes : body.getBytes(StandardCharsets.UTF_8);
            if (this.bytes == null) exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
