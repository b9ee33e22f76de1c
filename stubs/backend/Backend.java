/*
 * Stand-in for the app's backend, which cannot be had here: one loopback HTTP server for the VOD
 * API (POST <path>/mac/api/<name>). Every answer is computed from the request and catalogue.json
 * beside this file; a request without credentials or a valid signed time gets an error object.
 * Start it with the README's command (java with Gson on the class path, this file as the
 * program); tests start it in-process with Backend.start(0, folder).
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;
import java.util.function.Predicate;

public class Backend {
    private final JsonObject catalogue;
    private final HttpServer server;

    private Backend(int port, File folder) throws IOException {
        catalogue = JsonParser.parseString(new String(Files.readAllBytes(new File(folder, "catalogue.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public static Backend start(int port, File folder) throws IOException {
        Backend backend = new Backend(port, folder);
        backend.server.start();
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        File folder = args.length > 1 ? new File(args[1]) : new File("stubs/backend");
        Backend backend = start(port, folder);
        System.out.println("backend listening on " + backend.url());
    }

    private static void send(HttpExchange exchange, int status, String body, String type) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            int api = path.indexOf("/mac/api/");
            if (api >= 0 && "POST".equals(exchange.getRequestMethod())) {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                send(exchange, 200, vodApi(path.substring(api + 9), JsonParser.parseString(body).getAsJsonObject()).toString(),
                        "application/json; charset=utf-8");
                return;
            }
            send(exchange, 404, "{\"code\":404,\"msg\":\"not found\"}", "application/json");
        } catch (Exception e) {
            send(exchange, 400, "{\"code\":400,\"msg\":\"" + e.getClass().getSimpleName() + "\"}", "application/json");
        }
    }

    static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject error(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.add("data", data);
        return o;
    }

    private List<JsonObject> movies(Predicate<JsonObject> keep) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : catalogue.getAsJsonArray("movies")) {
            if (keep.test(e.getAsJsonObject())) list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static boolean contains(String text, String part) {
        return !part.isEmpty() && text.toLowerCase(Locale.ROOT).contains(part.toLowerCase(Locale.ROOT));
    }

    private static JsonObject page(List<JsonObject> all, JsonObject params) {
        int number = params.has("number") ? params.get("number").getAsInt() : 20;
        int page = Math.max(1, params.has("page") ? params.get("page").getAsInt() : 1);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * number; i < Math.min(all.size(), page * number); i++) list.add(all.get(i));
        JsonObject data = new JsonObject();
        data.addProperty("total", all.size());
        data.addProperty("page", page);
        data.add("list", list);
        return data;
    }

    JsonObject vodApi(String name, JsonObject request) throws Exception {
        JsonObject params = request.has("params") ? request.getAsJsonObject("params") : new JsonObject();
        JsonObject system = request.has("system") ? request.getAsJsonObject("system") : new JsonObject();
        if (str(params, "client_id").isEmpty() || str(params, "device_id").isEmpty()) {
            return error(401, "missing credentials");
        }
        String time = str(system, "time");
        if (time.isEmpty() || !md5(str(request, "method") + time).equals(str(system, "sign"))) {
            return error(403, "bad signature");
        }
        String typeId = str(params, "type_id");
        Predicate<JsonObject> ofType = m -> typeId.isEmpty() || typeId.equals(str(m, "type_id"));
        switch (name) {
            case "getVideoList":
                return ok(page(movies(m -> ofType.test(m)
                        && (str(params, "year").isEmpty() || str(params, "year").equals(str(m, "year")))
                        && (str(params, "earlier_year").isEmpty() || str(m, "year").compareTo(str(params, "earlier_year")) < 0)
                        && (str(params, "area").isEmpty() || str(params, "area").equals(str(m, "area")))
                        && (str(params, "vod_language").isEmpty() || str(params, "vod_language").equals(str(m, "lang")))
                        && (str(params, "type_class").isEmpty() || contains(str(m, "class"), str(params, "type_class")))), params));
            case "videoSearch":
                return ok(page(movies(m -> ofType.test(m) && contains(str(m, "name"), str(params, "searchValue"))), params));
            case "voiceSearch":
                return ok(page(movies(m -> ofType.test(m) && (contains(str(m, "name"), str(params, "search_name"))
                        || contains(str(m, "director") + " " + str(m, "actor"), str(params, "search_name_director_actor")))), params));
            case "getTypeTags": {
                TreeSet<String> classes = new TreeSet<>(), areas = new TreeSet<>(), years = new TreeSet<>();
                for (JsonObject m : movies(ofType)) {
                    for (String c : str(m, "class").split(",")) classes.add(c);
                    areas.add(str(m, "area"));
                    years.add(str(m, "year"));
                }
                JsonObject data = new JsonObject();
                data.add("class", new Gson().toJsonTree(classes));
                data.add("area", new Gson().toJsonTree(areas));
                data.add("year", new Gson().toJsonTree(years));
                return ok(data);
            }
            case "videoTopic": {
                String topicId = str(params, "topic_id");
                JsonArray topics = new JsonArray();
                for (JsonElement e : catalogue.getAsJsonArray("topics")) {
                    JsonObject t = e.getAsJsonObject();
                    if (!topicId.isEmpty()) {
                        if (!topicId.equals(str(t, "topic_id"))) continue;
                        List<String> ids = new ArrayList<>();
                        for (JsonElement id : t.getAsJsonArray("vod_ids")) ids.add(id.getAsString());
                        return ok(page(movies(m -> ids.contains(str(m, "vod_id"))), params));
                    }
                    if ((str(params, "topic_type").isEmpty() || str(params, "topic_type").equals(str(t, "topic_type")))
                            && (str(params, "topic_remarks").isEmpty() || str(params, "topic_remarks").equals(str(t, "topic_remarks")))) {
                        topics.add(t);
                    }
                }
                return topicId.isEmpty() ? ok(topics) : error(404, "no such topic");
            }
            case "getVideoDetails": {
                List<JsonObject> found = movies(m -> str(m, "vod_id").equals(str(params, "vod_id")));
                return found.isEmpty() ? error(404, "no such video") : ok(found.get(0));
            }
            default:
                return error(404, "no such api: " + name);
        }
    }
}
