/*
 * Stand-in for the sponsor-net ad server (ssp.sponsor-net.example and api.app.sponsor-net.example),
 * which no registry serves: a plain local HTTP server answering POST /api/v2/ads with the ad of
 * its data file (stubs/data/sponsornet_ads.json) for a known placement, 404 for an unknown one,
 * GET /ip with the caller's address, and the tracking and image links of its ad. Point the client
 * at it with the setting -Dsponsornet.host=http://127.0.0.1:PORT.
 * Run: java sponsornet.standin.SponsorNetAdServer [port].
 */
package sponsornet.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import standin.LocalAdServer;

public class SponsorNetAdServer extends LocalAdServer {
    public SponsorNetAdServer(int port, File dataDir) throws IOException {
        super(port, new File(dataDir, "sponsornet_ads.json"));
    }

    public static void main(String[] args) throws IOException {
        SponsorNetAdServer s = new SponsorNetAdServer(args.length > 0 ? Integer.parseInt(args[0]) : 8091, new File("stubs/data"));
        s.start();
        System.out.println("sponsor-net ad server stand-in on " + s.host());
    }

    @Override
    protected void handle(HttpExchange ex, String path) throws IOException {
        if (path.equals("/api/v2/ads") && "POST".equals(ex.getRequestMethod())) {
            JsonObject request = JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            lastAdRequest = request.toString();
            String placement = request.getAsJsonArray("adslots").get(0).getAsJsonObject().get("placementid").getAsString();
            JsonElement bid = data.getAsJsonObject("placements").get(placement);
            if (bid == null) {
                send(ex, 404, "unknown placement " + placement);
                return;
            }
            JsonObject response = new JsonObject();
            response.addProperty("code", 0);
            response.addProperty("msg", "ok");
            response.addProperty("requestid", request.get("requestid").getAsString());
            JsonObject seat = new JsonObject();
            com.google.gson.JsonArray bids = new com.google.gson.JsonArray();
            bids.add(JsonParser.parseString(bid.toString().replace("{host}", host())));
            seat.add("bids", bids);
            com.google.gson.JsonArray seats = new com.google.gson.JsonArray();
            seats.add(seat);
            response.add("seatbids", seats);
            send(ex, 200, response.toString());
        } else if (path.equals("/ip")) {
            send(ex, 200, ex.getRemoteAddress().getAddress().getHostAddress());
        } else if (path.startsWith("/track/") || path.startsWith("/image/")) {
            send(ex, 200, "ok");
        } else {
            send(ex, 404, "not found");
        }
    }

    private static void send(HttpExchange ex, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
