/*
 * Robolectric tests of the application object and what it hands out: the ads key it logs on start,
 * its crash handler, the cookie rule of its media data sources, memory trimming, the running flag,
 * the React host, the launcher entries, download progress events, the extension job queue and two
 * plain screens. Each test drives the application instance Robolectric built from the manifest and
 * checks what can be observed from outside: log entries, shadows of system services, or requests
 * reaching a loopback HTTP server. The only state tests share inside the class is the closes
 * counter, fed by sources made in body().
 */
package com.ralledor.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.facebook.react.bridge.ReactApplicationContext;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DataSource;
import com.ralledor.tv.commons.Constants;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import fetch.progress.ProgressResponseBody;
import libs.fetchblob.ProgressConfig;
import libs.fetchblob.ProgressRegistry;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.Okio;
import okio.Source;
import okio.Timeout;
import resources.ExtensionService;
import resources.SeriesGuideExtensionReceiver;

/** The application (as the manifest names it, started by Robolectric) and what it hands out. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * The application Robolectric created for this test; the cast fails if the manifest names
     * another application class.
     */
    private final TraktApplication app = (TraktApplication) RuntimeEnvironment.getApplication();
    /**
     * Counts close() calls on the sources built by body(), so the progress test can check that
     * closing the wrapper reaches the inner source.
     */
    private int closes;

    /**
     * Collects only the message text of each log entry under a tag, in logging order, so
     * assertions can compare whole lists.
     */
    private List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * The key logged on start comes from CONFIG_KEY_AMZ in preferences; a stored empty string is
     * expected to fall back to the default just as a missing key does, so the three starts log
     * default, stored, default.
     */
    @Test
    public void startGivesTheStoredAmazonKeyOrTheDefault() {
        assertEquals(app, TraktApplication.getInstance());
        // This first entry comes from the start Robolectric already ran before any key was stored.
        assertEquals("app key YOUR_AMAZON_APP_KEY", logs("AmazonAds").get(0));
        TestSupport.prefs().edit().putString(Constants.CONFIG_KEY_AMZ, "stored-key").commit();
        app.onCreate();
        TestSupport.prefs().edit().putString(Constants.CONFIG_KEY_AMZ, "").commit();
        app.onCreate();
        assertEquals(List.of("app key YOUR_AMAZON_APP_KEY", "app key stored-key", "app key YOUR_AMAZON_APP_KEY"),
                logs("AmazonAds"));
    }

    /**
     * Thrown by the test security manager in place of exiting, carrying the exit status so the
     * test can catch and check it while the JVM keeps running.
     */
    static class ExitCalled extends SecurityException {
        final int status;

        ExitCalled(int status) {
            this.status = status;
        }
    }

    /**
     * The default uncaught-exception handler must log the crash, set an alarm that relaunches
     * SplashActivity and then exit with status 2.
     */
    @Test
    public void crashIsLoggedRestartsSplashAndExitsWith2() {
        // Allows everything except exit; checkPermission is overridden empty because the default
        // checks could refuse the handler's own work once a security manager is installed.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitCalled(status);
            }
        });
        // Taken before the crash so the alarm's trigger time can be bounded from both sides.
        long before = System.currentTimeMillis();
        RuntimeException crash = new RuntimeException("boom");
        try {
            // Called directly on the current thread; if the handler returns instead of exiting,
            // the next line fails the test.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            throw new AssertionError("did not exit");
        } catch (ExitCalled exit) {
            assertEquals(2, exit.status);
        } finally {
            // Removed in finally so a failing assertion does not leave exits blocked for later
            // tests.
            System.setSecurityManager(null);
        }
        // The first entry under the crash tag must carry the very throwable passed to the handler.
        assertEquals(crash, ShadowLog.getLogsForTag("Crashlytics").get(0).throwable);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        // The trigger must be 100 ms after some moment inside the handler's run: no earlier than
        // before + 100 and no later than now + 100.
        assertTrue(alarm.getTriggerAtMs() >= before + 100 && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 100);
        assertEquals(SplashActivity.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    /**
     * A loopback HTTP server records each request's Cookie header; the source built with
     * "session=1" must send it, and the one built with an empty cookie must send none.
     */
    @Test
    public void mediaSourcesSendTheCookieOnlyForAnAuthorization() throws Exception {
        List<String> cookies = new ArrayList<>();
        // Port 0 lets the system pick a free port, read back below to build the URI.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // String.valueOf turns a missing header into the text "null", which is what the second
            // expected entry matches.
            cookies.add(String.valueOf(exchange.getRequestHeaders().getFirst("Cookie")));
            // Length 2 matches the two bytes of "ok", so the client sees a complete body.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("ok".getBytes());
            exchange.close();
        });
        server.start();
        Uri uri = Uri.parse("http://localhost:" + server.getAddress().getPort() + "/media");
        try {
            // The two calls use different factory methods, buildDataSourceFactory and
            // buildHttpDataSourceFactory; opening each source makes exactly one request.
            DataSource withCookie = app.buildDataSourceFactory(null, "session=1").createDataSource();
            withCookie.open(new DataSpec(uri));
            withCookie.close();
            DataSource without = app.buildHttpDataSourceFactory(null, "").createDataSource();
            without.open(new DataSpec(uri));
            without.close();
        } finally {
            server.stop(0);
        }
        assertEquals(List.of("session=1", "null"), cookies);
    }

    /**
     * Glide's bitmap pool returns a stored bitmap of the same size and config; after onTrimMemory
     * at TRIM_MEMORY_COMPLETE, and again after onLowMemory, the bitmap stored just before must be
     * gone.
     */
    @Test
    public void lowAndTrimMemoryClearGlide() {
        BitmapPool pool = Glide.get(app).getBitmapPool();
        Bitmap kept = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        pool.put(kept);
        // Proves first that the pool really keeps a put bitmap, so the later assertNotSame checks
        // can only pass because a clear happened.
        assertSame(kept, pool.get(8, 8, Bitmap.Config.ARGB_8888));
        Bitmap trimmed = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        pool.put(trimmed);
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
        assertNotSame(trimmed, pool.get(8, 8, Bitmap.Config.ARGB_8888));
        Bitmap cleared = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        pool.put(cleared);
        app.onLowMemory();
        assertNotSame(cleared, pool.get(8, 8, Bitmap.Config.ARGB_8888));
    }

    /**
     * The application's own lifecycle hooks are called directly; the static isRunningApp must
     * follow them: set, cleared, then set again on resume.
     */
    @Test
    public void lifecycleSetsAndClearsRunningFlag() {
        app.onCreate((Bundle) null);
        assertTrue(TraktApplication.isRunningApp);
        app.onDestroy();
        assertFalse(TraktApplication.isRunningApp);
        app.onResume();
        assertTrue(TraktApplication.isRunningApp);
    }

    /**
     * Invokes a no-argument method declared on the host's own class, even a protected one;
     * getDeclaredMethod does not search superclasses, so the method must be declared in that very
     * class.
     */
    private Object call(Object host, String name) throws Exception {
        Method method = host.getClass().getDeclaredMethod(name);
        method.setAccessible(true);
        return method.invoke(host);
    }

    /**
     * The React host must load the "index" module, keep developer support off and list exactly
     * these four packages in this order.
     */
    @Test
    public void reactHostRunsIndexWithoutDeveloperSupportAndFourPackages() throws Exception {
        Object host = app.getReactNativeHost();
        assertEquals("index", call(host, "getJSMainModuleName"));
        assertEquals(false, call(host, "getUseDeveloperSupport"));
        List<String> names = new ArrayList<>();
        for (Object reactPackage : (List<?>) call(host, "getPackages")) {
            names.add(reactPackage.getClass().getSimpleName());
        }
        assertEquals(List.of("MainReactPackage", "ExtraReactPackage", "CommunicatePackage", "ThirdPartyReactPackage"), names);
    }

    /**
     * The package must offer three launcher activities: SplashActivity labelled TV first, then
     * History and Watchlist in any order; each screen shows its title, and the splash screen
     * forwards to SearchDetailActivity and finishes.
     */
    @Test
    public void launcherEntriesOpenSearchHistoryAndWatchlist() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<String> entries = new ArrayList<>();
        for (ResolveInfo launcher : app.getPackageManager().queryIntentActivities(main, 0)) {
            entries.add(launcher.loadLabel(app.getPackageManager()) + " " + launcher.activityInfo.name);
        }
        // Only the first entry's position is checked; the remaining two are compared as a set.
        assertEquals("TV " + SplashActivity.class.getName(), entries.remove(0));
        assertEquals(Set.of("History " + RecentActivity.class.getName(), "Watchlist " + WatchListActivity.class.getName()),
                Set.copyOf(entries));
        RecentActivity history = Robolectric.buildActivity(RecentActivity.class, main).setup().get();
        assertEquals("History", TestSupport.text(history.findViewById(R.id.tvTitle)));
        WatchListActivity watchlist = Robolectric.buildActivity(WatchListActivity.class, main).setup().get();
        assertEquals("Watchlist", TestSupport.text(watchlist.findViewById(R.id.tvTitle)));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, main).setup().get();
        assertEquals(SearchDetailActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** A body whose source gives one chunk a read. */
    private ResponseBody body(String... chunks) {
        // Each read writes the next whole chunk whatever byteCount asks for and returns its
        // length, then -1 once all are given, so progress rises one chunk per read; lengths are
        // counted in chars, which equal bytes for the ASCII chunks used here.
        Source source = new Source() {
            int next;

            @Override
            public long read(Buffer sink, long byteCount) {
                if (next == chunks.length) {
                    return -1;
                }
                sink.writeUtf8(chunks[next++]);
                return chunks[next - 1].length();
            }

            @Override
            public Timeout timeout() {
                return Timeout.NONE;
            }

            @Override
            public void close() {
                closes++;
            }
        };
        // The declared content length is the joined length, e.g. 9 for "abc", "def", "ghi", which
        // becomes the total in the progress events.
        return ResponseBody.create(MediaType.parse("text/plain"), String.join("", chunks).length(), Okio.buffer(source));
    }

    /**
     * With step 0.3, each 3-byte chunk of 9 moves progress by 1/3, so every read of "task"
     * reports: written 3, 6, 9. A task with no registered config reports nothing, and an empty
     * body ends on its first read without a report. With true as the last argument the events also
     * carry the chunk text, e.g. chunk=abc at 3 of 6.
     */
    @Test
    public void downloadProgressIsEmittedForARegisteredTaskOnly() throws Exception {
        ReactApplicationContext react = new ReactApplicationContext(app);
        ProgressRegistry.register("task", new ProgressConfig(0.3f));
        // readUtf8 drains the source to its end, so every chunk is read.
        new ProgressResponseBody(react, "task", body("abc", "def", "ghi"), false).source().readUtf8();
        new ProgressResponseBody(react, "other", body("abc"), false).source().readUtf8();
        ProgressRegistry.register("empty", new ProgressConfig(0.3f));
        new ProgressResponseBody(react, "empty", body(), false).source().readUtf8();
        ProgressRegistry.register("chunks", new ProgressConfig(0.3f));
        assertEquals("abcdef", new ProgressResponseBody(react, "chunks", body("abc", "def"), true).source().readUtf8());
        // The events are expected as log lines under the ReactNative tag; the exact list also
        // proves "other" and "empty" emitted nothing.
        assertEquals(List.of("RNFetchBlobProgress {taskId=task, written=3, total=9, chunk=}",
                "RNFetchBlobProgress {taskId=task, written=6, total=9, chunk=}",
                "RNFetchBlobProgress {taskId=task, written=9, total=9, chunk=}",
                "RNFetchBlobProgress {taskId=chunks, written=3, total=6, chunk=abc}",
                "RNFetchBlobProgress {taskId=chunks, written=6, total=6, chunk=def}"), logs("ReactNative"));
        // Closing the wrapper without reading must close the inner source once; this is the only
        // close in the test, since the earlier bodies are read but never closed.
        new ProgressResponseBody(react, "task", body("abc"), false).close();
        assertEquals(1, closes);
    }

    /**
     * A do-nothing extension service, so the receiver has a concrete class to enqueue work for.
     */
    public static class Extension extends ExtensionService {
        @Override
        protected void onHandleWork(Intent intent) {
        }
    }

    /**
     * Names Extension and job id 42, the id the test then looks up in the job scheduler.
     */
    public static class Receiver extends SeriesGuideExtensionReceiver {
        @Override
        protected Class<? extends ExtensionService> getExtensionClass() {
            return Extension.class;
        }

        @Override
        protected int getJobId() {
            return 42;
        }
    }

    @Test
    public void extensionBroadcastIsEnqueuedForTheExtensionService() {
        app.registerReceiver(new Receiver(), new IntentFilter(SeriesGuideExtensionReceiver.ACTION_SERIESGUIDE_EXTENSION));
        app.sendBroadcast(new Intent(SeriesGuideExtensionReceiver.ACTION_SERIESGUIDE_EXTENSION));
        // Idles the main looper so the broadcast is delivered before the scheduler is queried.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // JobIntentService enqueues through JobScheduler on newer API levels, so the work shows up
        // as a pending job with the receiver's id.
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(42);
        assertEquals(Extension.class.getName(), job.getService().getClassName());
    }

    /**
     * SearchNovaActivity must set a single content view, and DetailActivity must show the title,
     * year and overview taken from its intent extras.
     */
    @Test
    public void searchNovaAndDetailScreensShowTheirLayouts() {
        SearchNovaActivity nova = Robolectric.buildActivity(SearchNovaActivity.class).setup().get();
        assertEquals(1, ((android.view.ViewGroup) nova.findViewById(android.R.id.content)).getChildCount());
        Intent intent = new Intent(app, DetailActivity.class).putExtra(Constants.MOVIE_TITLE, "Inception")
                .putExtra(Constants.MOVIE_YEAR, "2010").putExtra(Constants.MOVIE_OVERVIEW, "Dreams");
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        assertEquals("Inception", ((android.widget.TextView) detail.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("2010", ((android.widget.TextView) detail.findViewById(R.id.tvYear)).getText().toString());
        assertEquals("Dreams", ((android.widget.TextView) detail.findViewById(R.id.tvOverview)).getText().toString());
    }
}
