package com.ralledor.tv;

import static com.ralledor.tv.TestSupport.rows;
import static com.ralledor.tv.TestSupport.text;
import static com.ralledor.tv.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

import com.ralledor.tv.commons.Constants;
import com.ralledor.tv.model.Recent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.TraktTmdbServer;

@RunWith(RobolectricTestRunner.class)
public class WatchListTest {

    private WatchListActivity open() {
        return Robolectric.buildActivity(WatchListActivity.class).setup().get();
    }

    @Test
    public void watchlistOfEachTypeAndSort() throws Exception {
        TraktTmdbServer server = TestSupport.startServer("token");
        try {
            WatchListActivity activity = open();
            GridView grid = activity.findViewById(R.id.gridview);
            assertEquals("Watchlist", text(activity.findViewById(R.id.tvTitle)));
            waitUntil(() -> grid.getCount() == 2);
            assertEquals(List.of("The Matrix Reloaded", "Interstellar"), rows(grid, (Recent recent) -> recent.getName()));
            // After the sort click, the two entries appear in the opposite order from how the
            // server listed them.
            activity.findViewById(R.id.imgSort).performClick();
            assertEquals(List.of("Interstellar", "The Matrix Reloaded"), rows(grid, (Recent recent) -> recent.getName()));

            activity.findViewById(R.id.vType).performClick();
            // Item 1 of the type popup is the TV Show choice; picking it reloads the grid with the
            // show watchlist.
            TestSupport.pickPopupItem(1);
            assertEquals("TV Show", text(activity.findViewById(R.id.tvType)));
            waitUntil(() -> grid.getCount() == 2);
            assertEquals(List.of("Stranger Things", "Game of Thrones"), rows(grid, (Recent recent) -> recent.getName()));
        } finally {
            server.stop();
        }
    }

    @Test
    public void withoutTokenShowsTheEmptyLabel() {
        // No server is started and no token is stored, so the screen shows its empty label.
        View empty = open().findViewById(R.id.tvEmpty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("Empty", text(empty));
    }

    @Test
    public void backPressesCountToSixThenResetAndFinishWithoutAnAd() {
        // The count starts at 5, so one back press takes it to 6.
        TestSupport.prefs().edit().putInt(Constants.COUNT_SHOW_ADS_WATCHLIST, 5).commit();
        WatchListActivity activity = open();
        activity.onBackPressed();
        assertEquals(6, TestSupport.prefs().getInt(Constants.COUNT_SHOW_ADS_WATCHLIST, 0));
        assertTrue(activity.isFinishing());

        // A new activity at count 6 does not finish on opening; its back press resets the count to
        // 0 and still finishes.
        WatchListActivity atSix = open();
        assertFalse(atSix.isFinishing());
        atSix.onBackPressed();
        assertEquals(0, TestSupport.prefs().getInt(Constants.COUNT_SHOW_ADS_WATCHLIST, -1));
        assertTrue(atSix.isFinishing());
    }
}
