/*
 * Stand-in part shared by the local ad servers (com.obtenia.standin.ObteniaAdServer and
 * sponsornet.standin.SponsorNetAdServer), which stand in for ad servers no registry serves: a plain
 * HTTP server on 127.0.0.1 that loads its data file, logs every request path and hands it to the
 * server's own handler.
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class LocalAdServer {
    private final HttpServer server;
    protected final JsonObject data;
    /** Paths (with query) of every request, in order: the tracking hits among them. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** The (decrypted) body of the last ad request. */
    public volatile String lastAdRequest;

    protected LocalAdServer(int port, File dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery();
            requests.add(query == null ? path : path + "?" + query);
            handle(ex, path);
        });
    }

    /** Answers one request for the given path (already logged in {@link #requests}). */
    protected abstract void handle(HttpExchange ex, String path) throws IOException;

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String host() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }
}
