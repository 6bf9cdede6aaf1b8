package com.ralledor.tv.commons;

public class Constants {
    // Intent extras of the detail screen, and the fragments' type argument (0 movies, 1 TV shows)
    public static final String MOVIE_ID = "movie_id";
    public static final String MOVIE_TITLE = "movie_title";
    public static final String MOVIE_OVERVIEW = "movie_overview";
    /**
     * WatchListFragment reads its type argument under this key. SearchDetailFragment reads the
     * literal key "type".
     */
    public static final String MOVIE_TYPE = "movie_type";
    public static final String MOVIE_YEAR = "movie_year";
    public static final String MOVIE_THUMB = "movie_thumb";
    public static final String MOVIE_COVER = "movie_cover";
    /**
     * Search fragment argument. When empty or absent, no search runs on creation.
     */
    public static final String SEARCH_KEY = "search_key";

    // Stored settings (TinDB)
    public static final String TOKEN_TRAKT = "token_trakt";
    /**
     * Read with a default of 1 when the watchlist adapter is built.
     */
    public static final String MEDIA_POSTER_SIZE = "media_poster_size";
    public static final String COUNT_SHOW_ADS_WATCHLIST = "count_show_ads_watchlist";
    public static final String CONFIG_KEY_AMZ = "config_key_amz";
    // Base URLs of the Trakt and TMDB services, the real ones when not stored
    public static final String CONFIG_KEY_TRAKT_URL = "config_key_trakt_url";
    public static final String CONFIG_KEY_TMDB_URL = "config_key_tmdb_url";

    /**
     * Host roots with no trailing slash. The TMDB root includes its version path.
     */
    public static final String TRAKT_URL = "https://api.trakt.tv";
    public static final String TMDB_URL = "https://api.themoviedb.org/3";
    public static final String TRAKT_CLIENT_ID = "YOUR_TRAKT_CLIENT_ID";
    public static final String TMDB_API_KEY = "YOUR_TMDB_API_KEY";
    public static final String UNTKEY = "YOUR_UNITY_GAME_ID";
}
