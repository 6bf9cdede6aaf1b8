/*
 * Fills the title, year and overview views from the intent extras, then builds a Recent from the
 * same extras and stores it through DatabaseHelper.addRecent, which first removes any earlier row
 * with the same id and type. The helper is created and closed within loadData.
 */
package com.ralledor.tv;

import android.widget.TextView;

import com.ralledor.tv.base.BaseActivity;
import com.ralledor.tv.commons.Constants;
import com.ralledor.tv.database.DatabaseHelper;
import com.ralledor.tv.model.Recent;

/**
 * Shows the title, year and overview it is sent, and adds the title to the local history.
 */
public class DetailActivity extends BaseActivity {
    private TextView tvTitle, tvYear, tvOverview;

    @Override
    public int getLayoutId() {
        return R.layout.activity_detail;
    }

    @Override
    public void initView() {
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvYear = (TextView) findViewById(R.id.tvYear);
        tvOverview = (TextView) findViewById(R.id.tvOverview);
    }

    @Override
    public void loadData() {
        tvTitle.setText(getIntent().getStringExtra(Constants.MOVIE_TITLE));
        tvYear.setText(getIntent().getStringExtra(Constants.MOVIE_YEAR));
        tvOverview.setText(getIntent().getStringExtra(Constants.MOVIE_OVERVIEW));

        Recent recent = new Recent();
        // A missing MOVIE_ID extra gives 0, stored as "0"; the id is kept as text because the
        // recent table's movie_id column is TEXT. WatchListFragment sends no thumbnail or cover,
        // so those fields are null for its clicks.
        recent.setMovieId(String.valueOf(getIntent().getLongExtra(Constants.MOVIE_ID, 0)));
        recent.setName(getIntent().getStringExtra(Constants.MOVIE_TITLE));
        // Defaults to 0, a movie, when the extra is absent.
        recent.setType(getIntent().getIntExtra(Constants.MOVIE_TYPE, 0));
        recent.setYear(getIntent().getStringExtra(Constants.MOVIE_YEAR));
        recent.setThumbnail(getIntent().getStringExtra(Constants.MOVIE_THUMB));
        recent.setCover(getIntent().getStringExtra(Constants.MOVIE_COVER));
        DatabaseHelper databaseHelper = new DatabaseHelper(this);
        databaseHelper.addRecent(recent);
        databaseHelper.close();
    }

    @Override
    public void cancelRequest() {

    }
}
