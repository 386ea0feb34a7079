// Stand-in for the app's backend API, which can't be had here: a small HTTP server on this
// machine's loopback address that answers the app's two calls from the videos of a JSON data file
// and serves their files.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class ApiServer {
    /** Videos a page. */
    static final int PAGE = 3;
    private final Path dir;
    private final JsonArray videos;
    private final HttpServer server;

    /** Serves the videos of dir/videos.json, whose files stand in dir/files, on the port (0: any). */
    public ApiServer(Path dir, int port) throws IOException {
        this.dir = dir;
        videos = new Gson().fromJson(Files.readString(dir.resolve("videos.json")), JsonArray.class);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address to give the app, ending in '/'. */
    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + port() + "/";
    }

    public int port() {
        return server.getAddress().getPort();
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

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
        String query = exchange.getRequestURI().getQuery();
        byte[] body = null;
        if (path[0].equals("files") && path.length == 2 && Files.isRegularFile(dir.resolve("files").resolve(path[1]))) {
            body = Files.readAllBytes(dir.resolve("files").resolve(path[1]));
        } else if (path[0].equals("videos") && path.length == 1 && query != null) {
            String category = query.replaceAll(".*category=([^&]*).*", "$1");
            JsonObject after = find(query.replaceAll(".*after=([^&]*).*", "$1"));
            boolean following = after == null;
            JsonArray page = new JsonArray();
            for (JsonElement video : videos) {
                JsonObject v = video.getAsJsonObject();
                if (following && page.size() < PAGE && v.getAsJsonObject("category").get("id").getAsString().equals(category)) {
                    page.add(withUrl(v));
                }
                following |= v == after;
            }
            body = page.toString().getBytes(StandardCharsets.UTF_8);
        } else if (path[0].equals("videos") && path.length == 3 && find(path[1]) != null) {
            JsonObject video = find(path[1]);
            video.addProperty(path[2] + "s", count(path[1], path[2]) + 1);
            body = withUrl(video).toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** The video with its file's path made a whole URL of this server. */
    private JsonObject withUrl(JsonObject video) {
        JsonObject copy = video.deepCopy();
        copy.addProperty("url", url() + video.get("url").getAsString());
        return copy;
    }
}
