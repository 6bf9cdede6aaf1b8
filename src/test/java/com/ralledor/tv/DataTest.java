/*
 * Error paths of the data the screens rest on: a Trakt call and a TMDB lookup answered with errors
 * by the local server, RetryWhen giving up, and the parser's answer to a non-array. Each failure
 * is read through materialize, so a failing observable yields an error notification instead of
 * throwing.
 */
package com.ralledor.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParser;
import com.ralledor.tv.network.RetryWhen;
import com.ralledor.tv.network.TraktMovieApi;
import com.ralledor.tv.utils.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;
import standin.TraktTmdbServer;

/** The error paths of the data the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class DataTest {

    /**
     * TraktMovieApi reports a non-2xx answer as an IOException whose message ends with the status
     * code, so only that suffix is checked: 401 for the history, 404 for TMDB id 1.
     */
    @Test
    public void traktWithoutTokenAndUnknownTmdbIdAreErrors() throws Exception {
        TraktTmdbServer server = TestSupport.startServer("");
        try {
            assertTrue(TraktMovieApi.getHistory("", "movies").materialize().blockingFirst().getError().getMessage().endsWith("401"));
            assertTrue(TraktMovieApi.getDetails(RuntimeEnvironment.getApplication(), "movie", 1).materialize()
                    .blockingFirst().getError().getMessage().endsWith("404"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void retryWhenGivesUpWithTheErrorAfterMaxRetries() {
        // Counts subscriptions: the first one plus two retries must make three.
        AtomicInteger subscriptions = new AtomicInteger();
        IOException failure = new IOException("down");
        // RetryWhen(2, 1) must resubscribe twice and then pass on the original exception itself,
        // not a wrapper.
        Throwable end = Observable.error(failure).doOnSubscribe(d -> subscriptions.incrementAndGet())
                .retryWhen(new RetryWhen(2, 1)).materialize().blockingFirst().getError();
        assertEquals(failure, end);
        assertEquals(3, subscriptions.get());
    }

    @Test
    public void parseDataRecentIsNullForANonArray() {
        // An object answer, such as an error body, gives null rather than an empty list.
        assertNull(JsonUtils.parseDataRecent(JsonParser.parseString("{\"error\":\"x\"}"), 0));
    }
}
