// Stand-in for the app's backend API (the server behind PurchaseApi): a small HTTP server on the
// loopback address that answers every PurchaseApi endpoint from its own data file
// (backend/data.json on the class path, or a file given to it), computing each answer from the
// request: server list, connection servers for the fastest choice or a city, version info for the
// caller's version, ad config, IP info for the caller's address, stored event uploads, and a purchase
// binding that always refuses (it cannot verify a store purchase). Answers are BaseEntity JSON:
// {"msg": ..., "ccc": code, "body": ...}, ccc 0 for success.
//
// In a test:   BackendServer server = new BackendServer(0); server.start(); server.pointAppHere();
//              ... server.receivedEvents() ... server.stop();
// From a shell: java -cp <class path> backend.BackendServer [port [data.json]]
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {

    /** The system properties the app's UrlManager reads (BASE_URL_SETTING, TELEMETRY_URL_SETTING). */
    public static final String BASE_URL_PROPERTY = "api.base.url";
    public static final String TELEMETRY_URL_PROPERTY = "telemetry.url";

    /** One request as it arrived. */
    public static final class Received {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        /** Header names in lower case. */
        public final Map<String, String> headers;
        public final String body;
        public final String remoteAddress;

        Received(String method, String path, Map<String, String> query, Map<String, String> headers,
                 String body, String remoteAddress) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
            this.remoteAddress = remoteAddress;
        }

        @Override
        public String toString() {
            return method + " " + path + " " + query;
        }
    }

    private final Gson gson = new Gson();
    private final JsonObject data;
    private final int requestedPort;
    private final List<Received> requests = Collections.synchronizedList(new ArrayList<Received>());
    private final List<JsonObject> events = Collections.synchronizedList(new ArrayList<JsonObject>());
    private HttpServer server;
    private ExecutorService executor;

    /** A server on the given port (0: a free one) answering from backend/data.json on the class path. */
    public BackendServer(int port) {
        this(port, readResource("/backend/data.json"));
    }

    /** A server on the given port (0: a free one) answering from the given data (data.json's form). */
    public BackendServer(int port, String dataJson) {
        this.requestedPort = port;
        this.data = JsonParser.parseString(dataJson).getAsJsonObject();
    }

    public synchronized BackendServer start() throws IOException {
        if (server != null) {
            return this;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "backend-server");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
        }
    }

    public int getPort() {
        if (server == null) {
            throw new IllegalStateException("not started");
        }
        return server.getAddress().getPort();
    }

    /** The base URL the app's relative API paths go under, ending in "/". */
    public String baseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + getPort() + "/";
    }

    /** Where event uploads (PurchaseApi.reportEvents) are taken. */
    public String telemetryUrl() {
        return baseUrl() + "events/";
    }

    /** Sets the app's base URL and telemetry settings to this server. */
    public void pointAppHere() {
        System.setProperty(BASE_URL_PROPERTY, baseUrl());
        System.setProperty(TELEMETRY_URL_PROPERTY, telemetryUrl());
    }

    /** Every request received so far, oldest first. */
    public List<Received> receivedRequests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** Every uploaded event entry (each element of an upload's JSON array), oldest first. */
    public List<JsonObject> receivedEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    // ---- requests

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
            String path = exchange.getRequestURI().getPath();
            while (path.length() > 1 && path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            Map<String, String> headers = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
                if (!header.getValue().isEmpty()) {
                    headers.put(header.getKey().toLowerCase(Locale.ROOT), header.getValue().get(0));
                }
            }
            String body = readAll(exchange.getRequestBody());
            String remote = exchange.getRemoteAddress().getAddress().getHostAddress();
            Received request = new Received(method, path, query, headers, body, remote);
            requests.add(request);

            JsonObject answer;
            if (path.equals("/api/server/servers") && method.equals("GET")) {
                answer = serverList();
            } else if (path.equals("/api/server/conn") && method.equals("GET")) {
                answer = connection(request, null);
            } else if (path.equals("/api/server/choice") && method.equals("GET")) {
                answer = connection(request, query.get("cid"));
            } else if (path.equals("/api/setting/ver") && method.equals("GET")) {
                answer = ok(versionInfo(request));
            } else if (path.equals("/api/setting/adsInfo") && method.equals("GET")) {
                JsonObject info = new JsonObject();
                info.add("info", data.get("adConfig"));
                answer = ok(info);
            } else if (path.equals("/api/setting/ipInfo") && method.equals("POST")) {
                answer = ok(ipInfo(remote));
            } else if (path.equals("/api/buy/p-gp") && method.equals("POST")) {
                answer = bindPurchase(body);
            } else if (path.endsWith("/events") && method.equals("POST")) {
                answer = storeEvents(body);
            } else {
                send(exchange, 404, "text/plain", "No such endpoint: " + method + " " + path);
                return;
            }
            send(exchange, 200, "application/json; charset=UTF-8", gson.toJson(answer));
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", "Server error: " + e);
        }
    }

    private JsonObject serverList() {
        JsonObject servers = data.getAsJsonObject("servers");
        JsonObject body = new JsonObject();
        body.add("basic", servers.get("basic"));
        body.add("pro", servers.get("pro"));
        return ok(body);
    }

    /**
     * The servers for a connection: of one city for a city id, or of every city the caller may use
     * for the fastest choice (the app pings them and takes the best). Cities of the "pro" list need a
     * VIP secret ("as" header) that the data lists under vipSecrets (this server issues none, so by
     * default none counts); a country in restrictedCountries gets no servers.
     */
    private JsonObject connection(Received request, String cityId) {
        String country = request.query.getOrDefault("country", "");
        if (contains(data.getAsJsonArray("restrictedCountries"), country)) {
            return error("regionRestricted", "The service is not available in your region");
        }
        String secret = request.headers.getOrDefault("as", "");
        boolean vip = contains(data.getAsJsonArray("vipSecrets"), secret);
        JsonArray servers = new JsonArray();
        if (cityId == null) {
            addCities(servers, "basic", null);
            if (vip) {
                addCities(servers, "pro", null);
            }
        } else {
            int id;
            try {
                id = Integer.parseInt(cityId.trim());
            } catch (NumberFormatException e) {
                return error("badRequest", "Bad city id: " + cityId);
            }
            if (addCities(servers, "basic", id) == 0) {
                if (findCity("pro", id) == null) {
                    return error("unknownCity", "No city with id " + id);
                }
                if (!vip) {
                    return error("vipRequired", "This city is for VIP users");
                }
                addCities(servers, "pro", id);
            }
        }
        JsonObject body = new JsonObject();
        body.add("servers", servers);
        body.add("update", versionInfo(request));
        return ok(body);
    }

    /** Adds a server per IP of the cities of a list (all, or the one with the id); returns how many. */
    private int addCities(JsonArray out, String list, Integer cityId) {
        JsonObject defaults = data.getAsJsonObject("serverDefaults");
        int added = 0;
        for (JsonElement countryElement : data.getAsJsonObject("servers").getAsJsonArray(list)) {
            JsonObject country = countryElement.getAsJsonObject();
            String code = country.getAsJsonObject("ctr").get("code").getAsString();
            for (JsonElement cityElement : country.getAsJsonArray("ct")) {
                JsonObject city = cityElement.getAsJsonObject();
                if (cityId != null && city.get("a").getAsInt() != cityId) {
                    continue;
                }
                for (JsonElement ip : city.getAsJsonArray("c")) {
                    JsonObject server = new JsonObject();
                    server.addProperty("city", city.get("b").getAsString());
                    server.addProperty("country", code);
                    server.addProperty("ip", ip.getAsString());
                    server.addProperty("method", defaults.get("method").getAsString());
                    server.addProperty("mode", defaults.get("mode").getAsString());
                    server.addProperty("port", defaults.get("port").getAsInt());
                    server.addProperty("pwd", defaults.get("pwd").getAsString());
                    server.addProperty("user", defaults.get("user").getAsString());
                    out.add(server);
                    added++;
                }
            }
        }
        return added;
    }

    private JsonObject findCity(String list, int cityId) {
        for (JsonElement country : data.getAsJsonObject("servers").getAsJsonArray(list)) {
            for (JsonElement city : country.getAsJsonObject().getAsJsonArray("ct")) {
                if (city.getAsJsonObject().get("a").getAsInt() == cityId) {
                    return city.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /**
     * Version info for the caller's version (the first word of its "client" header): way 3 (must
     * update) below the minimum version, 2 (may update) below the latest, 1 (up to date) otherwise.
     */
    private JsonObject versionInfo(Received request) {
        JsonObject version = data.getAsJsonObject("version");
        String latest = version.get("latest").getAsString();
        String client = request.headers.getOrDefault("client", "").trim();
        String clientVersion = client.isEmpty() ? "" : client.split("\\s+")[0];
        int way;
        if (compareVersions(clientVersion, version.get("minimum").getAsString()) < 0) {
            way = 3;
        } else if (compareVersions(clientVersion, latest) < 0) {
            way = 2;
        } else {
            way = 1;
        }
        JsonObject info = new JsonObject();
        info.addProperty("info", version.get("info").getAsString());
        info.addProperty("new", way != 1);
        info.addProperty("title", version.get("title").getAsString());
        info.addProperty("ver", latest);
        info.addProperty("way", way);
        return info;
    }

    static int compareVersions(String a, String b) {
        String[] pa = a.split("[^0-9]+");
        String[] pb = b.split("[^0-9]+");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long x = i < pa.length && !pa[i].isEmpty() ? Long.parseLong(pa[i]) : 0;
            long y = i < pb.length && !pb[i].isEmpty() ? Long.parseLong(pb[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    /** The country of the caller's address, from the address ranges of the data. */
    private JsonObject ipInfo(String address) {
        JsonObject ipInfo = data.getAsJsonObject("ipInfo");
        JsonObject match = ipInfo.getAsJsonObject("default");
        for (JsonElement range : ipInfo.getAsJsonArray("ranges")) {
            if (address.startsWith(range.getAsJsonObject().get("prefix").getAsString())) {
                match = range.getAsJsonObject();
                break;
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("isoCode", match.get("isoCode").getAsString());
        body.addProperty("name", match.get("name").getAsString());
        body.addProperty("ip", address);
        JsonObject location = new JsonObject();
        location.addProperty("lan", match.get("lan").getAsDouble());
        location.addProperty("lon", match.get("lon").getAsDouble());
        body.add("location", location);
        return body;
    }

    /**
     * A purchase binding: the body is the purchase JSON (t_id, p_id, r_info, device) in Base64. A
     * readable one is still refused, as there is no store here to verify the purchase with.
     */
    private JsonObject bindPurchase(String body) {
        JsonObject purchase;
        try {
            String json = new String(Base64.getDecoder().decode(body.trim()), StandardCharsets.UTF_8);
            purchase = JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {
            return error("badRequest", "Unreadable purchase");
        }
        for (String field : new String[]{"t_id", "p_id", "device"}) {
            if (!purchase.has(field) || purchase.get(field).getAsString().isEmpty()) {
                return error("badRequest", "Purchase without " + field);
            }
        }
        return error("bindRefused", "The purchase could not be verified");
    }

    private JsonObject storeEvents(String body) {
        JsonElement upload;
        try {
            upload = JsonParser.parseString(body);
        } catch (RuntimeException e) {
            return error("badRequest", "Unreadable events");
        }
        JsonArray entries;
        if (upload.isJsonArray()) {
            entries = upload.getAsJsonArray();
        } else if (upload.isJsonObject()) {
            entries = new JsonArray();
            entries.add(upload);
        } else {
            return error("badRequest", "Events must be a JSON array");
        }
        int stored = 0;
        for (JsonElement entry : entries) {
            if (entry.isJsonObject()) {
                events.add(entry.getAsJsonObject());
                stored++;
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("stored", stored);
        return ok(result);
    }

    // ---- answers

    private static JsonObject ok(JsonElement body) {
        JsonObject answer = new JsonObject();
        answer.addProperty("msg", "ok");
        answer.addProperty("ccc", 0);
        answer.add("body", body == null ? JsonNull.INSTANCE : body);
        return answer;
    }

    private JsonObject error(String codeName, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("msg", message);
        answer.addProperty("ccc", data.getAsJsonObject("codes").get(codeName).getAsInt());
        answer.add("body", JsonNull.INSTANCE);
        return answer;
    }

    private static boolean contains(JsonArray array, String value) {
        if (array == null) {
            return false;
        }
        for (JsonElement element : array) {
            if (element.getAsString().equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    private static void send(HttpExchange exchange, int status, String contentType, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(decode(name), decode(value));
        }
        return query;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String readResource(String name) {
        try (InputStream in = BackendServer.class.getResourceAsStream(name)) {
            if (in == null) {
                throw new IllegalStateException("Missing class path resource " + name);
            }
            return readAll(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the server until the process ends: [port (0: a free one) [data file]]. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        BackendServer server = args.length > 1
                ? new BackendServer(port, new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8))
                : new BackendServer(port);
        server.start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Backend listening on " + server.baseUrl());
        System.out.println("Point the app at it with -D" + BASE_URL_PROPERTY + "=" + server.baseUrl()
                + " -D" + TELEMETRY_URL_PROPERTY + "=" + server.telemetryUrl());
        Thread.currentThread().join();
    }
}
