package com.ralledor.tv;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.ralledor.tv.commons.Constants;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import standin.TraktTmdbServer;

/** Test helpers: the stand-in server behind the app's settings, and waiting for Rx answers. */
class TestSupport {
    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Starts the stand-in server and points the app at it; token "" means signed out of Trakt. */
    static TraktTmdbServer startServer(String token) throws Exception {
        TraktTmdbServer server = new TraktTmdbServer();
        prefs().edit().putString(Constants.CONFIG_KEY_TRAKT_URL, server.traktUrl())
                .putString(Constants.CONFIG_KEY_TMDB_URL, server.tmdbUrl())
                .putString(Constants.TOKEN_TRAKT, token).commit();
        return server;
    }

    /** Runs the main looper until done holds (background requests answer on it). */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
        }
    }
}
