package com.ralledor.tv;

import android.widget.TextView;

import com.ralledor.tv.base.BaseActivity;
import com.ralledor.tv.commons.Constants;

/**
 * Shows the title, year and overview it is sent.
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
    }

    @Override
    public void cancelRequest() {

    }
}
