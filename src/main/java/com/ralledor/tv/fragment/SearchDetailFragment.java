/*
 * Reads the search key and type from its arguments, sets up an empty grid, and runs a search
 * through TraktMovieApi when the key is not empty. performSearch disposes the running request and
 * clears the shared movies list. It then fetches on the io scheduler and appends the parsed
 * results on the main thread, where the adapter reads the same list. Clicking a cell sends that
 * result, with this tab's type, to DetailActivity. performSearch and focusGridview are public, and
 * performSearch depends on loadData having created the list and adapter first.
 */
package com.ralledor.tv.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.ralledor.tv.DetailActivity;
import com.ralledor.tv.R;
import com.ralledor.tv.adapter.SearchSuggestAdapter;
import com.ralledor.tv.base.BaseFragment;
import com.ralledor.tv.commons.Constants;
import com.ralledor.tv.model.Movies;
import com.ralledor.tv.network.TraktMovieApi;
import com.ralledor.tv.utils.AnalyticsUlti;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * One tab of the search screen: the TMDB results of its type for the searched key, in a grid.
 */
public class SearchDetailFragment extends BaseFragment {
    private GridView gridView;
    private ProgressBar vLoadMore, vLoading;
    private TextView tvEmpty;
    private ArrayList<Movies> movies;
    private SearchSuggestAdapter adapter;
    /**
     * The running search. Disposing it drops a late result, so that result cannot append to a list
     * the next search has cleared.
     */
    private Disposable requestSearch;
    // type = 0 :  movie
    // type = 1 : TV show
    private int mType;

    /**
     * The arguments are empty. If the caller adds nothing, loadData sees a null key, so no search
     * runs, and type 0, so the tab is for movies.
     */
    public static SearchDetailFragment newInstance() {
        Bundle args = new Bundle();
        SearchDetailFragment fragment = new SearchDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_grid;
    }

    @Override
    public void loadView(View rootView) {
        vLoadMore = (ProgressBar) rootView.findViewById(R.id.loadmore);
        vLoading = (ProgressBar) rootView.findViewById(R.id.loading);
        gridView = (GridView) rootView.findViewById(R.id.gridview);
        tvEmpty = (TextView) rootView.findViewById(R.id.tvEmpty);
        // Pull-to-refresh is disabled here; results change only through performSearch.
        rootView.findViewById(R.id.refresh_layout).setEnabled(false);
    }

    @Override
    public void loadData() {
        String searchKey = getArguments().getString(Constants.SEARCH_KEY);
        mType = getArguments().getInt("type");
        movies = new ArrayList<>();
        adapter = new SearchSuggestAdapter(movies, getmContext());
        gridView.setAdapter(adapter);
        vLoadMore.setVisibility(View.GONE);
        vLoading.setVisibility(View.GONE);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openDetail(movies.get(position));
            }
        });
        // TextUtils.isEmpty covers both a null key and "".
        if (!TextUtils.isEmpty(searchKey)) {
            performSearch(searchKey);
        }
    }

    /** Replaces the results with those of the key. */
    public void performSearch(String key) {
        // Dispose first, so the old request's result cannot arrive after the clear.
        cancelRequest();
        movies.clear();
        adapter.notifyDataSetChanged();
        tvEmpty.setVisibility(View.GONE);
        vLoading.setVisibility(View.VISIBLE);
        // Type 1 asks for "tv"; any other value asks for "movie".
        requestSearch = TraktMovieApi.search(getmContext(), mType == 1 ? "tv" : "movie", key)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonElement>() {
                    @Override
                    public void accept(@NonNull JsonElement result) throws Exception {
                        // Gson maps the response's "results" array into Movies objects, which are
                        // then appended to the emptied list.
                        ArrayList<Movies> found = new Gson().fromJson(result.getAsJsonObject().get("results"),
                                new TypeToken<ArrayList<Movies>>() {}.getType());
                        movies.addAll(found);
                        adapter.notifyDataSetChanged();
                        vLoading.setVisibility(View.GONE);
                        // The empty label appears only when the results array is empty.
                        if (movies.isEmpty()) {
                            tvEmpty.setVisibility(View.VISIBLE);
                            tvEmpty.setText("Empty");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // On error only the spinner is hidden; the grid stays empty and the empty
                        // label does not appear.
                        vLoading.setVisibility(View.GONE);
                    }
                });
    }

    /** Opens the detail screen with the extras the suggestion click sends, the type being this tab's. */
    private void openDetail(Movies movie) {
        AnalyticsUlti.sendEventWithLabel("Detail", getActivity(), "click", movie.getTitle());
        Intent intent = new Intent();
        intent.setClass(getmContext(), DetailActivity.class);
        // Sent as a long, which DetailActivity reads with getLongExtra.
        intent.putExtra(Constants.MOVIE_ID, movie.getId());
        intent.putExtra(Constants.MOVIE_TITLE, movie.getTitle());
        intent.putExtra(Constants.MOVIE_OVERVIEW, movie.getOverview());
        // Uses the tab's type, not the result's media_type.
        intent.putExtra(Constants.MOVIE_TYPE, mType);
        intent.putExtra(Constants.MOVIE_YEAR, movie.getYearSplit());
        intent.putExtra(Constants.MOVIE_THUMB, movie.getThumb());
        intent.putExtra(Constants.MOVIE_COVER, movie.getCover());
        startActivity(intent);
    }

    public void focusGridview() {
        if (gridView != null) {
            // Selecting the first cell before requesting focus puts D-pad focus at the start of
            // the grid.
            gridView.setSelection(0);
            gridView.requestFocus();
        }
    }

    @Override
    public void cancelRequest() {
        if (requestSearch != null) {
            requestSearch.dispose();
        }
    }
}
