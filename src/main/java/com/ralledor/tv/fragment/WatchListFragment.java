/*
 * Loads the Trakt watchlist of one type into a grid of Recent items. getWatchList reads the Trakt
 * token from TinDB. With no token it shows the empty label at once; otherwise it fetches on the io
 * scheduler and appends the list parsed by JsonUtils on the main thread. changeType, which
 * pull-to-refresh also calls, disposes the running request, clears the list and fetches again, so
 * each load starts from an empty grid. ListRecentAdapter shows the same recents list and is told
 * of each change through notifyDataSetChanged.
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

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonElement;
import com.ralledor.tv.DetailActivity;
import com.ralledor.tv.R;
import com.ralledor.tv.adapter.ListRecentAdapter;
import com.ralledor.tv.base.BaseFragment;
import com.ralledor.tv.commons.Constants;
import com.ralledor.tv.commons.TinDB;
import com.ralledor.tv.model.Recent;
import com.ralledor.tv.network.TraktMovieApi;
import com.ralledor.tv.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The Trakt watchlist of one type in a grid; without a Trakt token, the empty label.
 */
public class WatchListFragment extends BaseFragment {
    private GridView gridView;
    private ProgressBar vLoadMore, vLoading;
    private TextView tvEmpty;
    private SwipeRefreshLayout refreshLayout;
    /**
     * The list the adapter shows; it is cleared, filled and sorted in place and never replaced.
     */
    private ArrayList<Recent> recents;
    private ListRecentAdapter recentAdapter;
    private TinDB tinDB;
    /**
     * The running watchlist request, disposed by changeType and when the view is destroyed.
     */
    private Disposable requestWatchList;
    // type = 0 :  movie
    // type = 1 : TV show
    private int mType;

    /**
     * If the caller adds nothing to these empty arguments, loadData reads MOVIE_TYPE as 0, movies.
     */
    public static WatchListFragment newInstance() {
        Bundle args = new Bundle();
        WatchListFragment fragment = new WatchListFragment();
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
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout);
    }

    @Override
    public void loadData() {
        // Unlike SearchDetailFragment, this reads the type under Constants.MOVIE_TYPE.
        mType = getArguments().getInt(Constants.MOVIE_TYPE);
        recents = new ArrayList<>();
        tinDB = new TinDB(getmContext());
        vLoadMore.setVisibility(View.GONE);
        recentAdapter = new ListRecentAdapter(recents, getmContext(), requestManager,
                tinDB.getInt(Constants.MEDIA_POSTER_SIZE, 1));
        gridView.setAdapter(recentAdapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refreshing reloads the current type from an empty list.
                changeType(mType);
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Recent recent = recents.get(position);
                Intent intent = new Intent();
                intent.setClass(getmContext(), DetailActivity.class);
                // Parsed back to long because DetailActivity reads the id with getLongExtra; a
                // non-numeric id throws NumberFormatException. No overview, thumbnail or cover is
                // sent.
                intent.putExtra(Constants.MOVIE_ID, Long.parseLong(recent.getMovieId()));
                intent.putExtra(Constants.MOVIE_TITLE, recent.getName());
                intent.putExtra(Constants.MOVIE_TYPE, recent.getType());
                intent.putExtra(Constants.MOVIE_YEAR, recent.getYear());
                startActivity(intent);
            }
        });
        getWatchList();
    }

    private void getWatchList() {
        String token = tinDB.getString(Constants.TOKEN_TRAKT);
        // An absent token reads as "" from TinDB; the network call is skipped and any refresh
        // spinner is stopped.
        if (TextUtils.isEmpty(token)) {
            vLoading.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);
            tvEmpty.setVisibility(View.VISIBLE);
            tvEmpty.setText("Empty");
            return;
        }
        vLoading.setVisibility(View.VISIBLE);
        // Type 1 asks Trakt for "shows"; any other value asks for "movies".
        requestWatchList = TraktMovieApi.getWatchList(token, mType == 1 ? "shows" : "movies")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonElement>() {
                    @Override
                    public void accept(@NonNull JsonElement response) throws Exception {
                        ArrayList<Recent> list = JsonUtils.parseDataRecent(response, mType);
                        // A null list shows the empty label. An empty non-null list leaves the
                        // grid empty without the label.
                        if (list != null) {
                            recents.addAll(list);
                            recentAdapter.notifyDataSetChanged();
                        } else {
                            tvEmpty.setVisibility(View.VISIBLE);
                            tvEmpty.setText("Empty");
                        }
                        vLoading.setVisibility(View.GONE);
                        // The refresh spinner is stopped on both the success and the error path,
                        // so a pull always ends.
                        refreshLayout.setRefreshing(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        vLoading.setVisibility(View.GONE);
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    public int getmType() {
        return mType;
    }

    /** Switches between movie (0) and TV (1) and reloads. */
    public void changeType(int type) {
        // mType is set before getWatchList, which reads it for both the request and the parse.
        mType = type;
        // Dispose before clearing, so a late response for the old type cannot append to the new
        // list.
        cancelRequest();
        recents.clear();
        recentAdapter.notifyDataSetChanged();
        getWatchList();
    }

    /** Sorts by name, ignoring case. */
    public void sortData() {
        Collections.sort(recents, new Comparator<Recent>() {
            @Override
            public int compare(Recent recent, Recent t1) {
                // Case is ignored, so "avatar" sorts before "Batman"; a Recent with a null name
                // throws NullPointerException here.
                return recent.getName().compareToIgnoreCase(t1.getName());
            }
        });
        recentAdapter.notifyDataSetChanged();
    }

    @Override
    public void cancelRequest() {
        if (requestWatchList != null) {
            requestWatchList.dispose();
        }
    }
}
