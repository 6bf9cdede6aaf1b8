/*
 * Opens nova.db at version 1 and, on first open, creates two tables: recent, with one row per
 * watched title, and search_history, with one keyword per row. SQLiteOpenHelper opens the database
 * lazily on the first getReadableDatabase or getWritableDatabase call. Callers create a helper,
 * call one method and close it. The tables have no keys, so any uniqueness in recent comes only
 * from addRecent deleting before it inserts.
 */
package com.ralledor.tv.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralledor.tv.model.Recent;

import java.util.ArrayList;

/**
 * The app's database: the local watch history (recent) and the searched keywords.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "nova.db";
    /**
     * onCreate runs only when the file does not exist yet; while the version stays 1, onUpgrade is
     * not called.
     */
    private static final int DATABASE_VERSION = 1;

    public static final String TABLE_RECENT = "recent";
    public static final String COLUMN_MOVIE_ID = "movie_id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_YEAR = "year";
    public static final String COLUMN_THUMBNAIL = "thumbnail";
    public static final String COLUMN_COVER = "cover";

    public static final String TABLE_SEARCH_HISTORY = "search_history";
    public static final String COLUMN_KEYWORD = "keyword";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No primary key or unique constraint, and getRecentFromType gives no ORDER BY, so SQLite
        // decides the order of the returned rows.
        db.execSQL("CREATE TABLE " + TABLE_RECENT + " (" + COLUMN_MOVIE_ID + " TEXT, " + COLUMN_NAME + " TEXT, "
                + COLUMN_TYPE + " INTEGER, " + COLUMN_YEAR + " TEXT, " + COLUMN_THUMBNAIL + " TEXT, " + COLUMN_COVER + " TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_SEARCH_HISTORY + " (" + COLUMN_KEYWORD + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The rows of one type, 0 movies and 1 TV shows. */
    public ArrayList<Recent> getRecentFromType(int type) {
        ArrayList<Recent> recents = new ArrayList<>();
        // The type is bound as text, for example "1". SQLite applies the INTEGER column's affinity
        // to the bound value, so it matches rows stored as 1.
        Cursor cursor = getReadableDatabase().query(TABLE_RECENT, null, COLUMN_TYPE + " = ?",
                new String[]{String.valueOf(type)}, null, null, null);
        // An empty result gives an empty list, never null.
        while (cursor.moveToNext()) {
            Recent recent = new Recent();
            recent.setMovieId(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_MOVIE_ID)));
            recent.setName(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME)));
            recent.setType(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_TYPE)));
            recent.setYear(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_YEAR)));
            recent.setThumbnail(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_THUMBNAIL)));
            recent.setCover(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_COVER)));
            recents.add(recent);
        }
        cursor.close();
        return recents;
    }

    /** Adds a title to the local history, once: an earlier row of the same movie id and type goes. */
    public void addRecent(Recent recent) {
        SQLiteDatabase db = getWritableDatabase();
        // Delete then insert: re-adding id "42" with type 0 removes the old row first, so one row
        // per id and type remains, as the latest insert.
        db.delete(TABLE_RECENT, COLUMN_MOVIE_ID + " = ? AND " + COLUMN_TYPE + " = ?",
                new String[]{recent.getMovieId(), String.valueOf(recent.getType())});
        ContentValues values = new ContentValues();
        values.put(COLUMN_MOVIE_ID, recent.getMovieId());
        values.put(COLUMN_NAME, recent.getName());
        values.put(COLUMN_TYPE, recent.getType());
        values.put(COLUMN_YEAR, recent.getYear());
        values.put(COLUMN_THUMBNAIL, recent.getThumbnail());
        values.put(COLUMN_COVER, recent.getCover());
        db.insert(TABLE_RECENT, null, values);
    }

    public void deleteRecent(String movieId) {
        // The type is not in the clause, so this removes the id's rows of both types; a movie and
        // a show sharing an id are both deleted.
        getWritableDatabase().delete(TABLE_RECENT, COLUMN_MOVIE_ID + " = ?", new String[]{movieId});
    }
}
