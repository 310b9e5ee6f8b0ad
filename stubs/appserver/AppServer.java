/*
 * Stand-in for the app's own server, which can't be had: answers every path the app calls from the data file
 * beside it (data.json), in the app's envelope, encryption and signature, and serves the media the data names and
 * the app's web pages (*.html beside the data file).
 * Start (listens on the port of the app's setting wallpapers.api.host, 8080 if unset; appserver.data names another data file):
 *   mvn -q -B compile exec:java -Dexec.mainClass=appserver.AppServer -Dwallpapers.api.host=http://127.0.0.1:8080/
 */
package appserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public final class AppServer {

    // The app's keys (app.util.CryptoUtils, app.net.core.RequestSigner).
    private static final String DES_KEY = "YOUR_24_BYTE_DESEDE_KEY_";
    private static final String REQUEST_KEY_START = "YOUR_REQUEST_KEY_START";
    private static final String REQUEST_KEY_END = "YOUR_REQUEST_KEY_END";
    private static final long TOKEN_SECONDS = 30L * 24 * 3600;

    private final JsonObject mData;
    private final File mMediaDir;
    private final Map<String, String> mTokens = new ConcurrentHashMap<>();
    private final List<JsonObject> mFeedback = new CopyOnWriteArrayList<>();
    private HttpServer mServer;

    public AppServer(File dataFile) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(dataFile.toPath()), StandardCharsets.UTF_8)) {
            mData = JsonParser.parseReader(reader).getAsJsonObject();
        }
        mMediaDir = new File(dataFile.getParentFile(), "media");
    }

    /** Listens on the port (0: any free one) and returns the port. */
    public int start(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", exchange -> {
            try {
                if (exchange.getRequestURI().getPath().startsWith("/media/")) {
                    media(exchange);
                } else {
                    api(exchange);
                }
            } catch (Exception e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                exchange.close();
            }
        });
        mServer.start();
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    public static void main(String[] args) throws IOException {
        URI host = URI.create(System.getProperty("wallpapers.api.host", "http://127.0.0.1:8080/"));
        File data = new File(System.getProperty("appserver.data", "stubs/appserver/data.json"));
        int port = new AppServer(data).start(host.getPort() > 0 ? host.getPort() : 80);
        System.out.println("App server answering on http://127.0.0.1:" + port + "/ with " + data);
    }

    private void api(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        JsonObject body = new JsonObject();
        if ("POST".equals(exchange.getRequestMethod())) {
            JsonElement parsed = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
            if (parsed.isJsonObject()) {
                body = parsed.getAsJsonObject();
            }
        }
        String basicData = string(body, "basicData");
        String logicData = string(body, "logicData");
        JsonObject logic;
        try {
            logic = logicData.isEmpty() ? new JsonObject() : JsonParser.parseString(decrypt(logicData)).getAsJsonObject();
            // Calls that set no params send none, or the pair the previous call left: the pair is checked when present.
            if (!basicData.isEmpty() && !signed(JsonParser.parseString(decrypt(basicData)).getAsJsonObject(), logicData)) {
                answer(exchange, 1, "Bad signature", null);
                return;
            }
        } catch (Exception e) {
            answer(exchange, 1, "Unreadable parameters", null);
            return;
        }
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        JsonObject sorts = mData.getAsJsonObject("sorts");
        JsonObject lists = mData.getAsJsonObject("lists");
        JsonObject searches = mData.getAsJsonObject("searches");
        JsonObject answers = mData.getAsJsonObject("answers");
        if (answers.has(path)) {
            answer(exchange, 0, "ok", media(answers.get(path), base));
        } else if (sorts.has(path)) {
            answer(exchange, 0, "ok", media(sorts.get(path), base));
        } else if (lists.has(path) || searches.has(path)) {
            boolean search = searches.has(path);
            String key = search ? "searchKey" : "sortId";
            if (!logic.has(key)) {
                answer(exchange, 1, "Missing parameter " + key, null);
                return;
            }
            JsonArray all = lists.getAsJsonArray(search ? searches.get(path).getAsString() : path);
            JsonArray found = new JsonArray();
            for (JsonElement item : all) {
                JsonObject o = item.getAsJsonObject();
                if (search ? matches(o, logic.get(key).getAsString())
                        : o.get("sortId").getAsInt() == logic.get(key).getAsInt() && matches(o, string(logic, "searchKey"))) {
                    found.add(o);
                }
            }
            answer(exchange, 0, "ok", media(page(found, logic), base));
        } else if ("theme/icon/res/query".equals(path)) {
            JsonElement icons = mData.getAsJsonObject("icons").get(string(logic, "catId"));
            answer(exchange, 0, "ok", media(icons == null ? new JsonArray() : icons, base));
        } else if ("user/login".equals(path)) {
            String openId = string(logic, "openId");
            if (openId.isEmpty()) {
                answer(exchange, 1, "Missing openId", null);
                return;
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            mTokens.put(token, openId);
            JsonObject login = new JsonObject();
            login.addProperty("token", token);
            login.addProperty("expires", System.currentTimeMillis() / 1000 + TOKEN_SECONDS);
            login.addProperty("uid", md5(string(logic, "platform") + openId).substring(0, 10));
            answer(exchange, 0, "ok", login);
        } else if ("user/logoffAccount".equals(path)) {
            if (mTokens.remove(string(logic, "token")) == null) {
                answer(exchange, 1001, "Sign-in expired", null);
            } else {
                answer(exchange, 0, "ok", null);
            }
        } else if ("user/feedback".equals(path)) {
            if (string(logic, "content").isEmpty()) {
                answer(exchange, 1, "Empty feedback", null);
                return;
            }
            mFeedback.add(logic);
            System.out.println("Feedback: " + logic);
            answer(exchange, 0, "ok", null);
        } else if (path.endsWith(".html") && !path.contains("/") && new File(mMediaDir.getParentFile(), path).isFile()) {
            // The app's own web pages (agreement, privacy, tutorial, feedback, topic, share), beside the data file.
            send(exchange, 200, "text/html; charset=utf-8", Files.readAllBytes(new File(mMediaDir.getParentFile(), path).toPath()));
        } else {
            send(exchange, 404, "text/plain", ("No such path: " + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The app's signature: MD5 of key start, sid, app, channel, v, key end, os, ts and the logicData text as sent. */
    private static boolean signed(JsonObject basic, String logicData) {
        String text = REQUEST_KEY_START + field(basic, "sid") + field(basic, "app") + field(basic, "channel")
                + field(basic, "v") + REQUEST_KEY_END + field(basic, "os") + field(basic, "ts") + logicData;
        return md5(text).equals(string(basic, "sign"));
    }

    private static String field(JsonObject o, String name) {
        // The app's Gson leaves out null values, which its signer appended as "null".
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "null";
    }

    private static String string(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    private static boolean matches(JsonObject item, String keyword) {
        if (keyword.isEmpty()) {
            return true;
        }
        for (String name : new String[]{"name", "title", "tags", "label"}) {
            if (string(item, name).toLowerCase().contains(keyword.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject page(JsonArray items, JsonObject logic) {
        int size = Math.max(1, logic.has("pageSize") ? logic.get("pageSize").getAsInt() : 10);
        int num = Math.max(1, logic.has("pageNum") ? logic.get("pageNum").getAsInt() : 1);
        JsonArray resources = new JsonArray();
        for (int i = (num - 1) * size; i < Math.min(items.size(), num * size); i++) {
            resources.add(items.get(i));
        }
        JsonObject page = new JsonObject();
        page.addProperty("curPage", num);
        page.addProperty("totalPage", (items.size() + size - 1) / size);
        page.add("resources", resources);
        return page;
    }

    /** A copy in which every "media/..." value is a URL on this server, as the client reached it. */
    private static JsonElement media(JsonElement e, String base) {
        if (e.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : e.getAsJsonArray()) {
                copy.add(media(item, base));
            }
            return copy;
        } else if (e.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                copy.add(entry.getKey(), media(entry.getValue(), base));
            }
            return copy;
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("media/")) {
            return new JsonPrimitive(base + e.getAsString());
        }
        return e;
    }

    private void answer(HttpExchange exchange, int code, String msg, JsonElement payload) throws IOException {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("msg", msg);
        envelope.addProperty("data", payload == null ? "" : encrypt(new Gson().toJson(payload)));
        send(exchange, 200, "application/json; charset=utf-8", envelope.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Files in media/ as shipped; other .jpg/.png names as a picture of one colour; news pages from the news item. */
    private void media(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/media/".length());
        File file = new File(mMediaDir, name);
        if (!name.contains("/") && file.isFile()) {
            send(exchange, 200, name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream", Files.readAllBytes(file.toPath()));
        } else if (name.endsWith(".jpg") || name.endsWith(".png")) {
            boolean square = name.startsWith("icon") || name.startsWith("avatar");
            BufferedImage image = new BufferedImage(square ? 96 : 270, square ? 96 : 480, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    image.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, name.endsWith(".png") ? "png" : "jpg", out);
            send(exchange, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", out.toByteArray());
        } else if (name.endsWith(".html")) {
            for (JsonElement item : mData.getAsJsonObject("lists").getAsJsonArray("news/res/query")) {
                JsonObject news = item.getAsJsonObject();
                if (("media/" + name).equals(string(news, "webviewUrl"))) {
                    String html = "<html><head><meta charset=\"utf-8\"><title>" + string(news, "title") + "</title></head><body><h1>"
                            + string(news, "title") + "</h1><p>" + string(news, "content") + "</p></body></html>";
                    send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            send(exchange, 404, "text/plain", new byte[0]);
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static String encrypt(String plain) {
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(DES_KEY.getBytes(StandardCharsets.UTF_8), "DESede"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(DES_KEY.getBytes(StandardCharsets.UTF_8), "DESede"));
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
