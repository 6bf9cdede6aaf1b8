package com.ralledor.tv;

import static com.ralledor.tv.TestSupport.rows;
import static com.ralledor.tv.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ralledor.tv.commons.Constants;
import com.ralledor.tv.custom_view.EditTextSearch;
import com.ralledor.tv.database.DatabaseHelper;
import com.ralledor.tv.model.Movies;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import standin.TraktTmdbServer;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private TraktTmdbServer server;
    private SearchDetailActivity activity;
    private EditTextSearch edtSearch;
    private ListView suggestions;
    private View overlay;

    @Before
    public void start() throws Exception {
        // The server URLs and the empty token go into default preferences here, before any
        // activity is built, so the screen reads them when it is created.
        server = TestSupport.startServer("");
    }

    @After
    public void stop() {
        // Each test starts its own server on a fresh loopback port, so it must be stopped here or
        // the port and its thread stay open.
        server.stop();
    }

    /**
     * setup() takes the activity through create, start and resume; the three view fields are
     * reassigned on each call, so a test may call open() again after finishing the first activity.
     */
    private void open() {
        activity = Robolectric.buildActivity(SearchDetailActivity.class).setup().get();
        edtSearch = activity.findViewById(R.id.edtSearch);
        suggestions = activity.findViewById(R.id.listview);
        overlay = activity.findViewById(R.id.layoutSearch);
    }

    /** Types the word a key at a time, as a keyboard does. */
    private void type(String word) throws Exception {
        for (char key : word.toCharArray()) {
            edtSearch.append(String.valueOf(key));
        }
        // waitUntil returns as soon as the overlay is visible, so the pause and the extra idle
        // below let later main-looper work run before callers read the list.
        waitUntil(() -> overlay.getVisibility() == View.VISIBLE);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each adapter item is cast to Movies through rows(); an adapter holding another type fails
     * with ClassCastException.
     */
    private List<String> titles(android.widget.AdapterView<?> view) {
        return rows(view, (Movies movie) -> movie.getTitle());
    }

    @Test
    public void typingSuggestsTheWordsMatchesAndAClickOpensDetail() throws Exception {
        open();
        type("matrix");
        assertEquals(List.of("The Matrix", "The Matrix Reloaded"), titles(suggestions));
        // A null view with position 0 and id 0 is enough for the item-click listener to pick the
        // first suggestion.
        suggestions.performItemClick(null, 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(603L, detail.getLongExtra(Constants.MOVIE_ID, 0));
        assertEquals("The Matrix", detail.getStringExtra(Constants.MOVIE_TITLE));
        // MOVIE_TYPE 0 is what a movie opens with; a show opens with 1, as the second test checks.
        assertEquals(0, detail.getIntExtra(Constants.MOVIE_TYPE, -1));
        assertEquals("1999", detail.getStringExtra(Constants.MOVIE_YEAR));
        assertEquals("http://image.tmdb.org/t/p/w342//matrix-poster.jpg", detail.getStringExtra(Constants.MOVIE_THUMB));

        // A suggestion whose response gave no media_type opens as a movie.
        Field mediaType = Movies.class.getDeclaredField("media_type");
        // The field is private, so setAccessible is needed before it can be set to null on the
        // adapter's own item.
        mediaType.setAccessible(true);
        mediaType.set(suggestions.getAdapter().getItem(1), null);
        suggestions.performItemClick(null, 1, 1);
        assertEquals(0, shadowOf(activity).getNextStartedActivity().getIntExtra(Constants.MOVIE_TYPE, -1));
        // The text becomes "matrixx", which matches no title, so the suggestion list must empty.
        edtSearch.append("x");
        assertEquals(0, suggestions.getCount());
    }

    /**
     * Fragments are taken by their index in the fragment manager: 0 holds the movies grid and 1
     * the TV-show grid; getView() is null until the fragment has made its view.
     */
    private GridView tab(int position) {
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(position);
        return fragment.getView().findViewById(R.id.gridview);
    }

    @Test
    public void searchActionStoresKeywordAndFillsBothTabs() throws Exception {
        open();
        // "in" matches case-insensitively inside "Inception", "Interstellar", "Breaking" and
        // "Things", which gives two results for each tab.
        type("in");
        edtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.vbgsearch).getVisibility());
        // The keyword is read back from the search_history table; column 0 of the first row must
        // hold the searched text.
        Cursor keywords = new DatabaseHelper(activity).getReadableDatabase().query("search_history", null, null, null, null, null, null);
        assertTrue(keywords.moveToFirst());
        assertEquals("in", keywords.getString(0));
        // The tabs fill asynchronously, so the wait lasts until each grid holds both of its
        // results.
        waitUntil(() -> tab(0).getCount() == 2 && tab(1).getCount() == 2);
        assertEquals(List.of("Inception", "Interstellar"), titles(tab(0)));
        assertEquals(List.of("Breaking Bad", "Stranger Things"), titles(tab(1)));
        tab(1).performItemClick(null, 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(1396L, detail.getLongExtra(Constants.MOVIE_ID, 0));
        assertEquals(1, detail.getIntExtra(Constants.MOVIE_TYPE, -1));

        // Searching with empty text must not start a search; a toast asks for a name instead.
        edtSearch.setText("");
        edtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Please input search movie name!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchFillsBothTabsAfterTheScreenIsRecreated() throws Exception {
        // recreate() destroys the first activity and builds a new one, so this checks that the
        // search still reaches the tab fragments after recreation; only edtSearch is looked up, as
        // the other fields are not used here.
        activity = Robolectric.buildActivity(SearchDetailActivity.class).setup().recreate().get();
        edtSearch = activity.findViewById(R.id.edtSearch);
        edtSearch.setText("in");
        edtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> tab(0).getCount() == 2 && tab(1).getCount() == 2);
    }

    @Test
    public void tabsSwitchPagesAndColours() {
        open();
        TextView movies = activity.findViewById(R.id.tvMovies);
        TextView shows = activity.findViewById(R.id.tvTvShow);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // The movies tab starts selected, shown red; selecting one tab turns the other white.
        assertEquals(Color.RED, movies.getCurrentTextColor());
        shows.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Color.RED, shows.getCurrentTextColor());
        assertEquals(Color.WHITE, movies.getCurrentTextColor());
        movies.performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(Color.RED, movies.getCurrentTextColor());
    }

    /**
     * The down and up events go to onKeyPreIme, the path a back key takes while the keyboard is
     * up, before the activity sees it.
     */
    private void pressBackInField() {
        edtSearch.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        edtSearch.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backHidesKeyboardThenOverlayThenFinishes() throws Exception {
        open();
        type("matrix");
        // Going by the test name, the first back only closes the keyboard, so the overlay stays;
        // the second hides the overlay and the third finishes.
        pressBackInField();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        pressBackInField();
        assertEquals(View.GONE, overlay.getVisibility());
        assertFalse(activity.isFinishing());
        pressBackInField();
        assertTrue(activity.isFinishing());

        // The first activity is finishing, so a new one is opened to test the activity's own back
        // handling.
        open();
        type("matrix");
        // Here one back hides the overlay and a second finishes the screen.
        activity.onBackPressed();
        assertEquals(View.GONE, overlay.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Only an ACTION_DOWN is sent; the result tells whether the activity consumed the key.
     */
    private boolean press(int keyCode) {
        return activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void dpadRoutesFocusOnTelevision() {
        UiModeManager uiMode = (UiModeManager) RuntimeEnvironment.getApplication().getSystemService(Context.UI_MODE_SERVICE);
        // Television mode must be set before open() so the activity sees it when it is created.
        shadowOf(uiMode).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        open();
        edtSearch.requestFocus();
        // The key is consumed even though focus stays on the field, so moving right from it has no
        // target.
        assertTrue(press(KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(edtSearch.isFocused());
        assertTrue(press(KeyEvent.KEYCODE_DPAD_DOWN));
        assertTrue(activity.findViewById(R.id.tvMovies).isFocused());
        assertTrue(press(KeyEvent.KEYCODE_DPAD_LEFT));
        assertTrue(activity.findViewById(R.id.tvMovies).isFocused());
        assertTrue(press(KeyEvent.KEYCODE_DPAD_UP));
        assertTrue(edtSearch.isFocused());
        assertTrue(press(KeyEvent.KEYCODE_DPAD_LEFT));
        assertTrue(activity.findViewById(R.id.imgBack).isFocused());
    }
}
