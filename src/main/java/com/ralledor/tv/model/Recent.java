/*
 * Holds one watched title's fields, as DatabaseHelper stores them in the recent table and
 * ListRecentAdapter binds them. movieId is text, matching the table column, and WatchListFragment
 * parses it to long for the detail intent. selected is not written by DatabaseHelper; it lives
 * only in memory and is toggled by the adapter's check box.
 */
package com.ralledor.tv.model;

/**
 * A watched title, from the local history or Trakt. type is 0 for movies and 1 for TV shows.
 */
public class Recent {
    private String movieId;
    private String name;
    private int type;
    private String year;
    private String thumbnail;
    private String cover;
    /**
     * Starts false on each new object, so rows read again from the database come back unselected.
     */
    private boolean selected;

    public String getMovieId() {
        return movieId;
    }

    public void setMovieId(String movieId) {
        this.movieId = movieId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
