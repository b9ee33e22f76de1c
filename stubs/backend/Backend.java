/*
 * Stand-in for the app's backend, which cannot be had here: one loopback HTTP server for the VOD
 * API (POST <path>/mac/api/<name>), the route endpoint (GET /Oget_asnurl?type=n3|n4: asn_url names
 * an origin on this machine, plain or "v1:" encrypted with the route secret when one is set), the
 * remote settings (GET /info/info.json, AES/ECB of {"userId","password"} under the config key) and
 * media files (GET /media/<file> from the media folder). Every answer is computed from the request
 * and the files beside this file; a VOD API request without credentials or a valid signed time
 * gets an error object.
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
    private final File folder;
    /** The route URL secret; null sends asn_url in plain text. */
    public volatile String routeSecret;
    /** The 16-byte key of the remote settings, and what they hold. */
    public volatile String configKey = "YOUR_AES_KEY_16B";
    public volatile String configUserId = "user-from-settings";
    public volatile String configPassword = "password-from-settings";
    /** A status code the route endpoint answers instead, when set. */
    public volatile int routeFailure;

    private Backend(int port, File folder) throws IOException {
        catalogue = JsonParser.parseString(new String(Files.readAllBytes(new File(folder, "catalogue.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        this.folder = folder;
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
            if (path.endsWith("/Oget_asnurl")) {
                if (routeFailure != 0) {
                    send(exchange, routeFailure, "{\"error\":\"route unavailable\"}", "application/json");
                    return;
                }
                send(exchange, 200, route(exchange.getRequestURI().getQuery()).toString(), "application/json");
                return;
            }
            if (path.equals("/info/info.json")) {
                JsonObject settings = new JsonObject();
                settings.addProperty("userId", configUserId);
                settings.addProperty("password", configPassword);
                javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(javax.crypto.Cipher.ENCRYPT_MODE,
                        new javax.crypto.spec.SecretKeySpec(configKey.getBytes(StandardCharsets.UTF_8), "AES"));
                send(exchange, 200, java.util.Base64.getEncoder().encodeToString(
                        cipher.doFinal(settings.toString().getBytes(StandardCharsets.UTF_8))), "text/plain");
                return;
            }
            File media = new File(new File(folder, "media"), path.replaceFirst("^/media/", ""));
            if (path.startsWith("/media/") && !path.contains("..") && media.isFile()) {
                byte[] bytes = Files.readAllBytes(media.toPath());
                exchange.getResponseHeaders().set("Content-Type",
                        path.endsWith(".m3u8") ? "application/vnd.apple.mpegurl" : "video/mp2t");
                exchange.sendResponseHeaders(200, bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
                return;
            }
            send(exchange, 404, "{\"code\":404,\"msg\":\"not found\"}", "application/json");
        } catch (Exception e) {
            send(exchange, 400, "{\"code\":400,\"msg\":\"" + e.getClass().getSimpleName() + "\"}", "application/json");
        }
    }

    private static byte[] sha256(byte[]... chunks) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        for (byte[] chunk : chunks) digest.update(chunk);
        return digest.digest();
    }

    /** "v1:" + Base64url(nonce | plaintext xor SHA-256(key|nonce|counter) stream | tag), key = SHA-256(secret). */
    static String encryptRoute(String plain, String secret) throws Exception {
        byte[] key = sha256(secret.getBytes(StandardCharsets.UTF_8));
        byte[] nonce = new byte[12];
        new java.security.SecureRandom().nextBytes(nonce);
        byte[] input = plain.getBytes(StandardCharsets.UTF_8);
        byte[] cipher = new byte[input.length];
        for (int offset = 0, counter = 0; offset < input.length; counter++) {
            byte[] block = sha256(key, nonce, java.nio.ByteBuffer.allocate(8).putLong(counter).array());
            for (int i = 0; i < block.length && offset < input.length; i++, offset++) cipher[offset] = (byte) (input[offset] ^ block[i]);
        }
        byte[] tag = sha256("asn-route-url-v1".getBytes(StandardCharsets.UTF_8), key, nonce, cipher);
        java.io.ByteArrayOutputStream blob = new java.io.ByteArrayOutputStream();
        blob.write(nonce);
        blob.write(cipher);
        blob.write(tag);
        return "v1:" + java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(blob.toByteArray());
    }

    /** n3 routes to http://127.0.0.1:<port>, any other type to http://localhost:<port>. */
    private JsonObject route(String query) throws Exception {
        String type = "n3";
        for (String pair : (query == null ? "" : query).split("&")) {
            if (pair.startsWith("type=")) type = pair.substring(5);
        }
        String origin = ("n3".equals(type) ? "http://127.0.0.1:" : "http://localhost:") + port() + "/media/";
        JsonObject o = new JsonObject();
        o.addProperty("asn_url", routeSecret == null ? origin : encryptRoute(origin, routeSecret));
        o.addProperty("hy", "hy-" + type);
        o.addProperty("port", 20000 + Math.abs(type.hashCode() % 1000));
        o.addProperty("level", "n3".equals(type) ? "1" : "2");
        o.addProperty("country", "ZZ");
        o.addProperty("asn", 64512);
        return o;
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
