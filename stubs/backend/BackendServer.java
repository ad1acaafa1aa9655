package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the company's API server, which can't be had here: a JDK HttpServer on loopback answering
 * {@code /api/<name>.json}. Its data lives in memory, seeded from {@code backend/seed.json}; each module's
 * endpoints ({@code *Endpoints.register}) compute their answers from that data and the request, and writes are
 * kept so later reads show them. Start it on its own with {@code java backend.BackendServer [port]}.
 */
public class BackendServer {
    /** One endpoint: the answer (any object, serialized with Gson) to a request. */
    public interface Endpoint {
        Object answer(Request request);
    }

    /** An answer that is a page of text rather than JSON. */
    public static final class Html {
        final String text;

        public Html(String text) {
            this.text = text;
        }
    }

    /** A refused request: the status and the message the app shows. */
    public static class Failure extends RuntimeException {
        final int status;

        public Failure(int status, String message) {
            super(message);
            this.status = status;
        }

        public Failure(String message) {
            this(400, message);
        }
    }

    /** The parameters of a request (query and form body) and the member its token belongs to. */
    public final class Request {
        public final Map<String, String> params;

        Request(Map<String, String> params) {
            this.params = params;
        }

        public String get(String key) {
            return params.get(key);
        }

        public String require(String key) {
            String value = params.get(key);
            if (value == null || value.isEmpty()) throw new Failure("missing " + key);
            return value;
        }

        public int getInt(String key, int def) {
            String value = params.get(key);
            return value == null || value.isEmpty() ? def : Integer.parseInt(value);
        }

        /** The signed-in member, or null. */
        public JsonObject member() {
            String token = params.get("token");
            if (token == null) return null;
            for (JsonElement m : data.getAsJsonArray("members")) {
                if (token.equals(str(m.getAsJsonObject(), "accessToken"))) return m.getAsJsonObject();
            }
            return null;
        }

        /** The signed-in member; a request without one is refused. */
        public JsonObject requireMember() {
            JsonObject member = member();
            if (member == null) throw new Failure(401, "请先登录");
            return member;
        }
    }

    private static final Gson GSON = new Gson();

    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private HttpServer server;
    private JsonObject data;

    public BackendServer() {
        reset();
        FrameworkEndpoints.register(this);
        WashEndpoints.register(this);
        HaircutEndpoints.register(this);
        GiftEndpoints.register(this);
        ImEndpoints.register(this);
        FriendEndpoints.register(this);
        StartEndpoints.register(this);
    }

    /** Puts the data back as the seed file has it. */
    public synchronized void reset() {
        InputStream in = BackendServer.class.getResourceAsStream("/backend/seed.json");
        try {
            data = JsonParser.parseReader(new InputStreamReader(in, "UTF-8")).getAsJsonObject();
            in.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** All the data; a module keeps its own under its section's name. */
    public JsonObject data() {
        return data;
    }

    public JsonObject section(String name) {
        return data.getAsJsonObject(name);
    }

    public void register(String name, Endpoint endpoint) {
        endpoints.put(name, endpoint);
    }

    public BackendServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return this;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring("/api/".length()).replaceAll("\\.json$", "");
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(readAll(exchange.getRequestBody()), "UTF-8"), params);
        int status = 200;
        String type = "application/json; charset=UTF-8";
        String body;
        Endpoint endpoint = endpoints.get(name);
        try {
            if (endpoint == null) throw new Failure(404, "no such endpoint: " + name);
            Object answer;
            synchronized (this) {
                answer = endpoint.answer(new Request(params));
            }
            if (answer instanceof Html) {
                type = "text/html; charset=UTF-8";
                body = ((Html) answer).text;
            } else {
                body = answer == null ? "" : GSON.toJson(answer);
            }
        } catch (Failure f) {
            status = f.status;
            JsonObject error = new JsonObject();
            error.addProperty("message", f.getMessage());
            body = error.toString();
        } catch (RuntimeException e) {
            status = 500;
            JsonObject error = new JsonObject();
            error.addProperty("message", String.valueOf(e));
            body = error.toString();
        }
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static void parse(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    // ---- helpers for the endpoints ----

    /** A page of a list as the app's DataSet reads it: {data, paging: {page, size, records}}; no page asked, all of it. */
    public static JsonObject page(List<? extends JsonElement> all, Request request) {
        if (request.get("page") == null) return all(all);
        int page = request.getInt("page", 1);
        int size = request.getInt("size", 20);
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < all.size() && i < page * size; i++) items.add(all.get(i));
        return dataSet(items, page, size, all.size());
    }

    /** The whole list as one DataSet. */
    public static JsonObject all(List<? extends JsonElement> all) {
        JsonArray items = new JsonArray();
        for (JsonElement e : all) items.add(e);
        return dataSet(items, 1, all.size(), all.size());
    }

    private static JsonObject dataSet(JsonArray items, int page, int size, int records) {
        JsonObject paging = new JsonObject();
        paging.addProperty("page", page);
        paging.addProperty("size", size);
        paging.addProperty("records", records);
        JsonObject set = new JsonObject();
        set.add("data", items);
        set.add("paging", paging);
        return set;
    }

    public static List<JsonObject> list(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array) list.add(e.getAsJsonObject());
        return list;
    }

    public static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            if (value != null && value.equals(str(o, key))) return o;
        }
        return null;
    }

    public static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer backend = new BackendServer().start(port);
        System.out.println("backend stand-in listening on " + backend.getBaseUrl());
    }
}
