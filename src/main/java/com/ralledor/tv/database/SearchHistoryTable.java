/*
 * Appends a searched keyword to search_history, opening a DatabaseHelper for each call and closing
 * it after the insert. The same keyword is stored again on each call, because the table has no
 * unique constraint.
 */
package com.ralledor.tv.database;

import android.content.ContentValues;
import android.content.Context;

/**
 * The searched keywords, in DatabaseHelper's search_history table.
 */
public class SearchHistoryTable {
    private final Context context;

    public SearchHistoryTable(Context context) {
        this.context = context;
    }

    public void insertKeyword(String keyword) {
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.COLUMN_KEYWORD, keyword);
        databaseHelper.getWritableDatabase().insert(DatabaseHelper.TABLE_SEARCH_HISTORY, null, values);
        databaseHelper.close();
    }
}
