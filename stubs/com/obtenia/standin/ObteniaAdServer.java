/*
 * Stand-in for the Obtenia ad server (dsp.adserver.example and ip.adserver.example), which no
 * registry serves: a plain local HTTP server that answers the SDK's config, template, ad and IP
 * requests in the SDK's own format and encryption, with the ads of its data file
 * (stubs/data/obtenia_ads.json, one per ad format), and serves the templates, tracking links and
 * APK downloads those ads point at. Point the SDK at it with the setting
 * -Dobtenia.dsp.host=http://127.0.0.1:PORT. Run: java com.obtenia.standin.ObteniaAdServer [port].
 */
package com.obtenia.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import standin.LocalAdServer;

public class ObteniaAdServer extends LocalAdServer {
    /** The SDK's body cipher: AES/CBC/PKCS5, random IV first, Base64. */
    private static final byte[] KEY = "obtenia-sdk-v3-k".getBytes(StandardCharsets.UTF_8);

    private final File dataDir;

    public ObteniaAdServer(int port, File dataDir) throws IOException {
        super(port, new File(dataDir, "obtenia_ads.json"));
        this.dataDir = dataDir;
    }

    public static void main(String[] args) throws IOException {
        ObteniaAdServer s = new ObteniaAdServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090, new File("stubs/data"));
        s.start();
        System.out.println("Obtenia ad server stand-in on " + s.host());
    }

    @Override
    protected void handle(HttpExchange ex, String path) throws IOException {
        String body = read(ex.getRequestBody());
        try {
            if (path.equals("/api/v3/sdk/config")) {
                JsonObject req = JsonParser.parseString(decrypt(body)).getAsJsonObject();
                if (!req.has("appId")) {
                    send(ex, 400, "text/plain", "appId missing".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                sendText(ex, encrypt(data.get("config").toString()));
            } else if (path.equals("/api/v3/sdk/template")) {
                JsonArray templates = new JsonArray();
                for (JsonElement name : data.getAsJsonArray("templates")) {
                    JsonObject t = new JsonObject();
                    t.addProperty("tmplUrl", host() + "/template/" + name.getAsString());
                    templates.add(t);
                }
                sendText(ex, encrypt(templates.toString()));
            } else if (path.equals("/api/v3/sdk/ads") || path.equals("/api/v3/sdk/ads/test")) {
                lastAdRequest = decrypt(body);
                sendText(ex, encrypt(answerAd(JsonParser.parseString(lastAdRequest).getAsJsonObject())));
            } else if (path.equals("/ip")) {
                sendText(ex, "127.0.0.1\n");
            } else if (path.startsWith("/template/") || path.startsWith("/download/")) {
                File file = new File(dataDir, path.substring(path.lastIndexOf('/') + 1));
                if (!file.isFile()) {
                    send(ex, 404, "text/plain", new byte[0]);
                    return;
                }
                send(ex, 200, path.endsWith(".html") ? "text/html" : "application/vnd.android.package-archive", Files.readAllBytes(file.toPath()));
            } else if (path.startsWith("/track/")) {
                sendText(ex, "ok");
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The ad of the first slot's format, or code 1 "no ad" for a format the data file lacks. */
    private String answerAd(JsonObject request) {
        JsonObject slot = request.getAsJsonArray("slots").get(0).getAsJsonObject();
        String format = slot.get("adFormat").getAsString();
        JsonObject response = new JsonObject();
        JsonElement item = data.getAsJsonObject("ads").get(format);
        if (item == null) {
            response.addProperty("code", 1);
            response.addProperty("message", "no ad");
            return response.toString();
        }
        response.addProperty("code", 0);
        response.addProperty("message", "ok");
        response.addProperty("bidId", slot.get("slotId").getAsString() + "-" + System.currentTimeMillis());
        JsonArray items = new JsonArray();
        items.add(JsonParser.parseString(item.toString().replace("{host}", host())));
        response.add("items", items);
        return response.toString();
    }

    static String encrypt(String plain) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[16 + body.length];
            System.arraycopy(iv, 0, out, 0, 16);
            System.arraycopy(body, 0, out, 16, body.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String decrypt(String text) {
        try {
            byte[] in = Base64.getDecoder().decode(text.trim());
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(in, 0, 16));
            return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException("body is not an SDK cipher text", e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void sendText(HttpExchange ex, String text) throws IOException {
        send(ex, 200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }
}
