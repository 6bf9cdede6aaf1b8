package com.ralledor.tv;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralledor.tv.commons.Constants;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import standin.TraktTmdbServer;

/** Test helpers: the stand-in server behind the app's settings, and waiting for Rx answers. */
class TestSupport {
    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Starts the stand-in server and points the app at it; token "" means signed out of Trakt. */
    static TraktTmdbServer startServer(String token) throws Exception {
        TraktTmdbServer server = new TraktTmdbServer();
        // commit writes synchronously, so the URLs and the token are in place before any activity
        // reads them.
        prefs().edit().putString(Constants.CONFIG_KEY_TRAKT_URL, server.traktUrl())
                .putString(Constants.CONFIG_KEY_TMDB_URL, server.tmdbUrl())
                .putString(Constants.TOKEN_TRAKT, token).commit();
        return server;
    }

    /** Runs the main looper until done holds (background requests answer on it). */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Polls for at most 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idles before checking, so answers already posted are delivered before done is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // The sleep gives background request threads time to post their answers.
            Thread.sleep(10);
        }
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** What the rows of an adapter view show, one value each. */
    static <T> List<String> rows(AdapterView<?> view, Function<T, String> value) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            // Unchecked cast: a wrong T shows up as a ClassCastException inside value.
            rows.add(value.apply((T) view.getAdapter().getItem(i)));
        }
        return rows;
    }

    /** Clicks an item of the popup menu on screen. */
    static void pickPopupItem(int position) {
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's content is either the ListView itself or a group whose first child is the
        // ListView.
        ListView list = content instanceof ListView ? (ListView) content : (ListView) ((ViewGroup) content).getChildAt(0);
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
