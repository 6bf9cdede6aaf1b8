/*
 * Robolectric tests of the history screen, RecentActivity hosting RecentFragment: the local
 * history when no server runs, the Trakt history with TMDB artwork and pull to refresh, detail
 * answers landing on the right rows and stopping when the screen closes, select and delete, and
 * the spinner after an error. A local server started through TestSupport answers both Trakt and
 * TMDB. Some tests route the RxJava io scheduler to a TestScheduler to decide when requests run,
 * and stop() undoes that and stops the server after each test.
 */
package com.ralledor.tv;

import static com.ralledor.tv.TestSupport.rows;
import static com.ralledor.tv.TestSupport.text;
import static com.ralledor.tv.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.amazon.device.ads.AdLayout;
import com.applovin.adview.AppLovinAdView;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.ralledor.tv.commons.Constants;
import com.ralledor.tv.database.DatabaseHelper;
import com.ralledor.tv.fragment.RecentFragment;
import com.ralledor.tv.model.Recent;
import com.ralledor.tv.network.TraktMovieApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import standin.TraktTmdbServer;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    private TraktTmdbServer server;
    private ActivityController<RecentActivity> controller;
    private RecentActivity activity;
    /**
     * Set by open(); must be looked up again whenever the fragment's view is rebuilt.
     */
    private GridView grid;

    @After
    public void stop() {
        // Resets the io scheduler hook first so a TestScheduler from one test cannot hold back
        // requests of the next.
        RxJavaPlugins.reset();
        // Null in tests that never start the server.
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Each call builds a new activity and replaces the fields, so a test may open the screen
     * twice.
     */
    private void open() {
        controller = Robolectric.buildActivity(RecentActivity.class).setup();
        activity = controller.get();
        grid = activity.findViewById(R.id.gridview);
    }

    private List<String> names() {
        return rows(grid, (Recent recent) -> recent.getName());
    }

    /** Opens the detail screen as a search click sends it, which adds the title to the local history. */
    private void openDetail(long id, String name, int type, String year) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra(Constants.MOVIE_ID, id)
                .putExtra(Constants.MOVIE_TITLE, name).putExtra(Constants.MOVIE_TYPE, type).putExtra(Constants.MOVIE_YEAR, year);
        // The controller is dropped; only the entry the detail screen leaves in the local history
        // matters.
        Robolectric.buildActivity(DetailActivity.class, intent).setup();
    }

    /**
     * Four detail opens give three titles, The Matrix twice; the movie tab must list it once,
     * after Inception, and leave out the TV show.
     */
    @Test
    public void localHistoryWithoutTokenByTypeWithColumnsClickAndBannerFallback() {
        openDetail(603, "The Matrix", 0, "1999");
        openDetail(27205, "Inception", 0, "2010");
        openDetail(1396, "Breaking Bad", 1, "2008");
        openDetail(603, "The Matrix", 0, "1999");
        // With MEDIA_POSTER_SIZE stored as 0 before opening, the grid is expected to have 6
        // columns.
        TestSupport.prefs().edit().putInt(Constants.MEDIA_POSTER_SIZE, 0).commit();
        open();
        assertEquals("History", text(activity.findViewById(R.id.tvTitle)));
        assertEquals(List.of("Inception", "The Matrix"), names());
        assertEquals(List.of("2010", "1999"), rows(grid, (Recent recent) -> recent.getYear()));
        assertEquals(6, grid.getNumColumns());
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // Detaching and reattaching rebuilds the fragment's view; the rows must come back, and
        // grid is looked up again because the old view is gone.
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        grid = activity.findViewById(R.id.gridview);
        assertEquals(List.of("Inception", "The Matrix"), names());
        LinearLayout banner = activity.findViewById(R.id.bannerContainer);
        assertTrue(banner.getChildAt(0) instanceof AdLayout && banner.getChildAt(1) instanceof AppLovinAdView);

        // A click on the first row must start DetailActivity with that row's TMDB id, title and
        // year as extras.
        grid.performItemClick(null, 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(27205L, detail.getLongExtra(Constants.MOVIE_ID, 0));
        assertEquals("Inception", detail.getStringExtra(Constants.MOVIE_TITLE));
        assertEquals("2010", detail.getStringExtra(Constants.MOVIE_YEAR));

        // The type picker refilters the local rows: item 1 shows TV shows only, item 0 returns to
        // movies.
        activity.findViewById(R.id.vType).performClick();
        TestSupport.pickPopupItem(1);
        assertEquals("TV Show", text(activity.findViewById(R.id.tvType)));
        assertEquals(List.of("Breaking Bad"), names());
        activity.findViewById(R.id.vType).performClick();
        TestSupport.pickPopupItem(0);
        assertEquals(List.of("Inception", "The Matrix"), names());
    }

    /**
     * With a token the screen loads the Trakt history and then fills each row's poster and cover
     * from TMDB details; the wait covers both steps by waiting for the last row's thumbnail too.
     */
    @Test
    public void traktHistoryWithTmdbDetailsAndPullToRefresh() throws Exception {
        server = TestSupport.startServer("token");
        open();
        waitUntil(() -> grid.getCount() == 3 && ((Recent) grid.getItemAtPosition(2)).getThumbnail() != null);
        assertEquals(List.of("The Matrix", "Inception", "Fight Club"), names());
        assertEquals(List.of("1999", "2010", "1999"), rows(grid, (Recent recent) -> recent.getYear()));
        assertEquals("http://image.tmdb.org/t/p/w342//matrix-poster.jpg", ((Recent) grid.getItemAtPosition(0)).getThumbnail());
        assertEquals("http://image.tmdb.org/t/p/w780//matrix-backdrop.jpg", ((Recent) grid.getItemAtPosition(0)).getCover());

        // Removes TMDB id 550 on the server directly, so only a refresh can bring the grid down to
        // the two rows expected below.
        TraktMovieApi.removeHistory((JsonArray) JsonParser.parseString("[{\"ids\":{\"tmdb\":550}}]"), "movies", "token")
                .blockingFirst();
        // The refresh listener is read from SwipeRefreshLayout's private mListener field to
        // trigger a pull without a gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        SwipeRefreshLayout.OnRefreshListener refresh = (SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.refresh_layout));
        // Two refreshes back to back must still settle at exactly two rows, without duplicates.
        refresh.onRefresh();
        refresh.onRefresh();
        Thread.sleep(500);
        waitUntil(() -> grid.getCount() == 2);
        assertEquals(List.of("The Matrix", "Inception"), names());
    }

    /**
     * Reduces each thumbnail to its file name, keeping null for rows whose details have not
     * arrived.
     */
    private List<String> posters() {
        return rows(grid, (Recent recent) -> recent.getThumbnail() == null ? null : recent.getThumbnail().replaceAll(".*/", ""));
    }

    /**
     * With io work held on a TestScheduler, the history arrives first, sortData reorders the rows,
     * and only then do the detail answers run; each poster must land on its own title, not on the
     * position the request started from. A second screen destroyed while its details are still
     * queued must keep every poster null.
     */
    @Test
    public void detailsLandOnTheirOwnRowsAndStopWhenTheScreenCloses() throws Exception {
        server = TestSupport.startServer("token");
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        open();
        // Runs the queued history request; work subscribed later waits for the next
        // triggerActions.
        io.triggerActions();
        waitUntil(() -> grid.getCount() == 3);
        ((RecentFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container)).sortData();
        io.triggerActions();
        waitUntil(() -> !posters().contains(null));
        // Alphabetical after sorting, each poster matching its row's title.
        assertEquals(List.of("fightclub-poster.jpg", "inception-poster.jpg", "matrix-poster.jpg"), posters());

        open();
        io.triggerActions();
        waitUntil(() -> grid.getCount() == 3);
        // The screen is destroyed while its detail requests are still queued; running them
        // afterwards and idling the main looper must change no row.
        controller.pause().stop().destroy();
        io.triggerActions();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(null, null, null), posters());
    }

    /** The check box of a row on screen. */
    private CheckBox checkBox(int position) {
        // Runs pending main-thread work first so the grid has laid out its child views before one
        // is looked up.
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        return grid.getChildAt(position).findViewById(R.id.cbSelect);
    }

    /**
     * A local Matrix entry plus the Trakt history gives three rows; checking the first row and
     * confirming the delete must remove it from the grid, from the local movie history and from
     * the server's history.
     */
    @Test
    public void selectModeAndDeleteRemoveCheckedRowsLocallyAndOnTrakt() throws Exception {
        openDetail(603, "The Matrix", 0, "1999");
        server = TestSupport.startServer("token");
        open();
        waitUntil(() -> grid.getCount() == 3);
        View delete = activity.findViewById(R.id.imgDelete);
        assertEquals(View.GONE, checkBox(0).getVisibility());

        // imgSelected toggles select mode: on shows the delete button and the check boxes, off
        // hides delete and clears the check on row 0.
        activity.findViewById(R.id.imgSelected).performClick();
        assertEquals(View.VISIBLE, delete.getVisibility());
        assertEquals(View.VISIBLE, checkBox(0).getVisibility());
        checkBox(0).performClick();
        activity.findViewById(R.id.imgSelected).performClick();
        assertEquals(View.GONE, delete.getVisibility());
        assertFalse(((Recent) grid.getItemAtPosition(0)).isSelected());

        activity.findViewById(R.id.imgSelected).performClick();
        checkBox(0).performClick();
        delete.performClick();
        // The delete only happens after the positive button of the confirm dialog is clicked.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> grid.getCount() == 2);
        assertEquals(List.of("Inception", "Fight Club"), names());
        assertTrue(new DatabaseHelper(activity).getRecentFromType(0).isEmpty());
        // Asks the server directly: its movie history must have lost one of its three entries.
        assertEquals(2, TraktMovieApi.getHistory("token", "movies").blockingFirst().getAsJsonArray().size());
    }

    /**
     * The server is stopped before the screen opens, so the history request fails; the spinner
     * must go away and the grid stay empty.
     */
    @Test
    public void traktErrorHidesTheSpinner() throws Exception {
        server = TestSupport.startServer("token");
        server.stop();
        open();
        View loading = activity.findViewById(R.id.loading);
        waitUntil(() -> loading.getVisibility() == View.GONE);
        assertEquals(0, grid.getCount());
    }
}
