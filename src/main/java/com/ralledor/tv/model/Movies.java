package com.ralledor.tv.model;

import android.text.TextUtils;

/**
 * A TMDB search result, filled by Gson. Movies carry title and release_date, TV shows name and
 * first_air_date.
 */
public class Movies {
    private long id;
    private String title;
    private String name;
    private String overview;
    private String media_type;
    private String release_date;
    private String first_air_date;
    private String poster_path;
    private String backdrop_path;

    public long getId() {
        return id;
    }

    public String getTitle() {
        // TV results carry name instead of title.
        return title != null ? title : name;
    }

    public String getOverview() {
        return overview;
    }

    public String getMedia_type() {
        return media_type;
    }

    /** The year part of the date, e.g. "2019-05-03" gives "2019"; "" without a date. */
    public String getYearSplit() {
        String date = release_date != null ? release_date : first_air_date;
        return TextUtils.isEmpty(date) ? "" : date.split("-")[0];
    }

    public String getThumb() {
        // Gives an empty string, never null, when there is no poster. The w342 path segment sets
        // the image width.
        return poster_path == null ? "" : "http://image.tmdb.org/t/p/w342/" + poster_path;
    }

    public String getCover() {
        // Gives an empty string when there is no backdrop. w780 is the width of the larger cover
        // image.
        return backdrop_path == null ? "" : "http://image.tmdb.org/t/p/w780/" + backdrop_path;
    }
}
