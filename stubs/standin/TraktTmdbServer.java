// Stand-in for the Trakt and TMDB web services, which can't be reached here: an HTTP server on a
// loopback port that answers the calls TraktMovieApi makes, each computed from the data file
// trakt-tmdb.json beside this class. Point the app's CONFIG_KEY_TMDB_URL at tmdbUrl() and
// CONFIG_KEY_TRAKT_URL at traktUrl().
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class TraktTmdbServer {
    private final HttpServer server;
    private final JsonObject data;

    public TraktTmdbServer() throws IOException {
        data = JsonParser.parseReader(new InputStreamReader(
                TraktTmdbServer.class.getResourceAsStream("trakt-tmdb.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String traktUrl() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public String tmdbUrl() {
        return traktUrl() + "/3";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
        int status = 200;
        JsonElement answer;
        if (path[0].equals("3")) {
            // Unlike TMDB, which rejects calls without an api_key or bearer token, every /3 path
            // is answered here with no key checked.
            answer = tmdb(path, query(exchange.getRequestURI().getRawQuery()));
        } else {
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            // Only the Bearer header is checked; Trakt also requires trakt-api-key and
            // trakt-api-version headers, which are ignored here.
            if (authorization == null || !authorization.startsWith("Bearer ") || authorization.length() == 7) {
                status = 401;
                answer = error("no bearer token");
            } else {
                answer = trakt(path, exchange);
            }
        }
        if (answer == null) {
            status = 404;
            answer = error("not found");
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** search/multi|movie|tv?query=, movie/{id}, tv/{id} */
    private JsonElement tmdb(String[] path, String query) {
        if (path.length == 3 && path[1].equals("search")) {
            JsonArray results = new JsonArray();
            if (!path[2].equals("tv")) {
                find(results, "movies", "title", query, path[2].equals("multi") ? "movie" : null);
            }
            if (!path[2].equals("movie")) {
                find(results, "shows", "name", query, path[2].equals("multi") ? "tv" : null);
            }
            // The answer holds only results, without the page, total_pages and total_results
            // fields TMDB returns, and is never split into pages.
            JsonObject answer = new JsonObject();
            answer.add("results", results);
            return answer;
        }
        if (path.length == 3 && (path[1].equals("movie") || path[1].equals("tv"))) {
            return byId(path[1].equals("movie") ? "movies" : "shows", path[2]);
        }
        return null;
    }

    private void find(JsonArray results, String kind, String titleKey, String query, String mediaType) {
        for (JsonElement element : data.getAsJsonArray(kind)) {
            JsonObject item = element.getAsJsonObject();
            if (query != null && item.get(titleKey).getAsString().toLowerCase().contains(query.toLowerCase())) {
                JsonObject result = item.deepCopy();
                if (mediaType != null) {
                    result.addProperty("media_type", mediaType);
                }
                results.add(result);
            }
        }
    }

    private JsonObject byId(String kind, String id) {
        for (JsonElement element : data.getAsJsonArray(kind)) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** GET sync/history/{movies|shows}, GET sync/watchlist/{movies|shows}, POST sync/history/remove */
    private JsonElement trakt(String[] path, HttpExchange exchange) throws IOException {
        if (path.length != 3 || !path[0].equals("sync")) {
            return null;
        }
        if (path[1].equals("history") && path[2].equals("remove")) {
            JsonObject posted = JsonParser.parseReader(new InputStreamReader(
                    exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject deleted = new JsonObject();
            for (String kind : new String[]{"movies", "shows"}) {
                int count = 0;
                if (posted.has(kind)) {
                    JsonArray ids = data.getAsJsonObject("history").getAsJsonArray(kind);
                    for (JsonElement item : posted.getAsJsonArray(kind)) {
                        // ids.tmdb may be posted as a string or a number
                        String tmdb = item.getAsJsonObject().getAsJsonObject("ids").get("tmdb").getAsString();
                        for (int i = ids.size() - 1; i >= 0; i--) {
                            if (ids.get(i).getAsString().equals(tmdb)) {
                                ids.remove(i);
                                count++;
                            }
                        }
                    }
                }
                deleted.addProperty(kind, count);
            }
            JsonObject answer = new JsonObject();
            answer.add("deleted", deleted);
            return answer;
        }
        if ((path[1].equals("history") || path[1].equals("watchlist"))
                && (path[2].equals("movies") || path[2].equals("shows"))) {
            boolean movies = path[2].equals("movies");
            JsonArray entries = new JsonArray();
            for (JsonElement id : data.getAsJsonObject(path[1]).getAsJsonArray(path[2])) {
                JsonObject item = byId(path[2], id.getAsString());
                JsonObject ids = new JsonObject();
                ids.add("tmdb", item.get("id"));
                JsonObject media = new JsonObject();
                media.add("title", item.get(movies ? "title" : "name"));
                media.addProperty("year", Integer.parseInt(item.get(movies ? "release_date" : "first_air_date").getAsString().substring(0, 4)));
                media.add("ids", ids);
                // Trakt's history and watchlist entries carry more fields, such as watched_at or
                // listed_at, which are absent here.
                JsonObject entry = new JsonObject();
                entry.addProperty("type", movies ? "movie" : "show");
                entry.add(movies ? "movie" : "show", media);
                entries.add(entry);
            }
            return entries;
        }
        return null;
    }

    private static String query(String rawQuery) {
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                if (pair.startsWith("query=")) {
                    return URLDecoder.decode(pair.substring(6), StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error;
    }
}
