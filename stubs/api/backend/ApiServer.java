// Stand-in for the app's backend API, which can't be had here: a small HTTP server on the loopback
// address that answers the app's calls from the videos of a JSON data file and serves their files.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public class ApiServer {
    private final Path dir;
    private final JsonArray videos;
    private final HttpServer server;

    /** Serves dir/videos.json, file paths made URLs, and dir/files on the port (0: any). */
    public ApiServer(Path dir, int port) throws IOException {
        this.dir = dir;
        videos = new Gson().fromJson(Files.readString(dir.resolve("videos.json")), JsonArray.class);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        for (JsonElement video : videos) {
            video.getAsJsonObject().addProperty("url", url() + video.getAsJsonObject().get("url").getAsString());
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** How many times the action ("like" or "download") was counted on the video. */
    public synchronized int count(String id, String action) {
        JsonElement count = find(id).get(action + "s");
        return count == null ? 0 : count.getAsInt();
    }

    private JsonObject find(String id) {
        for (JsonElement video : videos) {
            if (video.getAsJsonObject().get("id").getAsString().equals(id)) return video.getAsJsonObject();
        }
        return null;
    }

    /** GET videos?category=C&after=ID: C's next three; POST videos/ID/ACTION; GET files/NAME. */
    private synchronized void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        String query = exchange.getRequestURI().getQuery() + "&";
        Path file = dir.resolve("files").resolve(path[path.length - 1]);
        JsonElement json = null;
        if (path[1].equals("videos") && path.length == 2) {
            JsonObject after = find(query.replaceAll(".*after=([^&]*)&.*", "$1"));
            String category = query.replaceAll(".*category=([^&]*)&.*", "$1");
            JsonArray page = new JsonArray();
            for (JsonElement video : videos) {
                JsonObject v = video.getAsJsonObject();
                if (after == null && page.size() < 3 && v.getAsJsonObject("category").get("id").getAsString().equals(category))
                    page.add(v);
                if (v == after) after = null;
            }
            json = page;
        } else if (path[1].equals("videos") && path.length == 4 && find(path[2]) != null) {
            find(path[2]).addProperty(path[3] + "s", count(path[2], path[3]) + 1);
            json = find(path[2]);
        }
        byte[] body = json != null ? json.toString().getBytes("UTF-8")
                : path[1].equals("files") && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) exchange.getResponseBody().write(body);
        exchange.close();
    }
}
