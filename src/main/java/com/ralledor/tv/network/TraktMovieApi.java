package com.ralledor.tv.network;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralledor.tv.TraktApplication;
import com.ralledor.tv.commons.Constants;
import com.ralledor.tv.commons.TinDB;

import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * TMDB and Trakt calls. Each answers its JSON once subscribed; an answer that is not 2xx is an
 * error. A request disposed while it runs (a newer search replaced it) drops its error quietly.
 * The base URLs are stored settings (CONFIG_KEY_TMDB_URL, CONFIG_KEY_TRAKT_URL), the real services
 * when absent.
 */
public class TraktMovieApi {
    /**
     * One client for every call, so OkHttp pools its connections and threads across requests.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final MediaType JSON = MediaType.parse("application/json");

    /** TMDB multi search, movies and TV shows; the answer carries "results". */
    public static Observable<JsonElement> getSuggest(Context context, String key) {
        return tmdb(context, "search/multi", key);
    }

    /** TMDB search of one type, "movie" or "tv". */
    public static Observable<JsonElement> search(Context context, String type, String key) {
        return tmdb(context, "search/" + type, key);
    }

    /** TMDB details of a "movie" or "tv" by id. */
    public static Observable<JsonElement> getDetails(Context context, String type, long id) {
        // A details request sends no "query" parameter, only the key.
        return tmdb(context, type + "/" + id, null);
    }

    /** Trakt history of "movies" or "shows". */
    public static Observable<JsonElement> getHistory(String token, String type) {
        return call(trakt(token, "sync/history/" + type).build());
    }

    /** Trakt watchlist of "movies" or "shows". */
    public static Observable<JsonElement> getWatchList(String token, String type) {
        return call(trakt(token, "sync/watchlist/" + type).build());
    }

    /** Removes the items of the array ({"ids":{"tmdb":id}} each) from the Trakt history. */
    public static Observable<JsonElement> removeHistory(JsonArray array, String type, String token) {
        JsonObject body = new JsonObject();
        body.add(type, array);
        // The body is {"<type>": array}, e.g. {"movies":[{"ids":{"tmdb":550}}]}, sent as a POST.
        return call(trakt(token, "sync/history/remove").post(RequestBody.create(JSON, body.toString())).build());
    }

    private static Observable<JsonElement> tmdb(Context context, String path, String query) {
        String base = new TinDB(context).getStringDefaultValue(Constants.CONFIG_KEY_TMDB_URL, Constants.TMDB_URL);
        // HttpUrl.parse gives null for a stored base that is not an http or https URL, and
        // newBuilder then throws here, before any Observable exists.
        HttpUrl.Builder url = HttpUrl.parse(base).newBuilder()
                .addPathSegments(path)
                .addQueryParameter("api_key", Constants.TMDB_API_KEY);
        if (query != null) {
            url.addQueryParameter("query", query);
        }
        return call(new Request.Builder().url(url.build()).build());
    }

    private static Request.Builder trakt(String token, String path) {
        String base = new TinDB(TraktApplication.getInstance())
                .getStringDefaultValue(Constants.CONFIG_KEY_TRAKT_URL, Constants.TRAKT_URL);
        // The path is joined with a plain "/", so a stored base that ends in "/" gives "//" in the
        // URL.
        return new Request.Builder().url(base + "/" + path)
                .header("trakt-api-version", "2")
                .header("trakt-api-key", Constants.TRAKT_CLIENT_ID)
                .header("Authorization", "Bearer " + token);
    }

    private static Observable<JsonElement> call(final Request request) {
        return Observable.create(new ObservableOnSubscribe<JsonElement>() {
            @Override
            public void subscribe(ObservableEmitter<JsonElement> emitter) {
                // execute blocks the subscribing thread. The try block closes the response on
                // every path, the error paths included.
                try (Response response = client.newCall(request).execute()) {
                    if (!response.isSuccessful()) {
                        throw new IOException(request.url() + " answered " + response.code());
                    }
                    // The whole body is read into memory. A body that is not JSON throws here and
                    // becomes the error below.
                    emitter.onNext(JsonParser.parseString(response.body().string()));
                    emitter.onComplete();
                } catch (Exception e) {
                    // tryOnError rather than onError: onError on a disposed emitter would pass the
                    // error to RxJavaPlugins' global handler.
                    emitter.tryOnError(e);
                }
            }
        });
    }
}
