package com.ralledor.tv.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralledor.tv.model.Recent;

import java.util.ArrayList;

public class JsonUtils {
    /**
     * A Trakt history or watchlist array to rows of the given type (0 movies, 1 TV shows), read
     * from each entry's "movie" or "show". Null when the response is not an array.
     */
    public static ArrayList<Recent> parseDataRecent(JsonElement response, int type) {
        if (response == null || !response.isJsonArray()) {
            return null;
        }
        // Any type other than 1 reads "movie".
        String key = type == 1 ? "show" : "movie";
        ArrayList<Recent> recents = new ArrayList<>();
        JsonArray array = response.getAsJsonArray();
        for (int i = 0; i < array.size(); i++) {
            // Every entry must be a JSON object, or this throws. Entries without the key are
            // skipped.
            JsonObject entry = array.get(i).getAsJsonObject();
            if (entry.has(key)) {
                JsonObject item = entry.getAsJsonObject(key);
                Recent recent = new Recent();
                // Each kept item must carry ids.tmdb and title, or this throws. A null or missing
                // year leaves the year unset.
                recent.setMovieId(item.getAsJsonObject("ids").get("tmdb").getAsString());
                recent.setName(item.get("title").getAsString());
                if (item.has("year") && !item.get("year").isJsonNull()) {
                    recent.setYear(item.get("year").getAsString());
                }
                recent.setType(type);
                recents.add(recent);
            }
        }
        return recents;
    }
}
