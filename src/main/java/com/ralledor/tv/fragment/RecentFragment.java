/*
 * Shows the watch history of movies or TV shows in a grid, taken from Trakt when a Trakt token is
 * stored and from the local database otherwise. loadView binds the views, then loadData builds the
 * adapter around the shared recents list and calls getHistory. Swipe refresh, changeType and the
 * delete dialog all empty recents and load it again through getHistory. On the Trakt path each
 * loaded item then gets a detail lookup that fills its cover, thumbnail and year. cancelRequest
 * disposes the history, remove and detail requests still pending.
 */
package com.ralledor.tv.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralledor.tv.DetailActivity;
import com.ralledor.tv.R;
import com.ralledor.tv.adapter.ListRecentAdapter;
import com.ralledor.tv.base.BaseFragment;
import com.ralledor.tv.commons.Constants;
import com.ralledor.tv.commons.TinDB;
import com.ralledor.tv.database.DatabaseHelper;
import com.ralledor.tv.model.Recent;
import com.ralledor.tv.network.RetryWhen;
import com.ralledor.tv.network.TraktMovieApi;
import com.ralledor.tv.utils.AnalyticsUlti;
import com.ralledor.tv.utils.JsonUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class RecentFragment extends BaseFragment {
    private GridView gridView;
    private ProgressBar vLoadMore, vLoading;
    private TextView tvEmpty;
    /**
     * The same instance is handed to the adapter, and loads only append to it, so every reload
     * clears it first.
     */
    private ArrayList<Recent> recents;
    private ListRecentAdapter recentAdapter;
    /**
     * Holds every detail lookup started by requestDetail so they can be disposed together.
     */
    private CompositeDisposable multiRequestDetails;
    private SwipeRefreshLayout refreshLayout;
    private DatabaseHelper databaseHelper;
    private TinDB tinDB;
    // type = 0 :  movie
    // type = 1 : TV show
    private int mType;
    private Disposable requestGetHistory, requestRemoveHistory;

    public RecentFragment() {
        // Required empty public constructor
    }


    /**
     * The stored token picks the source, and mType 1 maps to "shows" while any other value maps to
     * "movies". Results are appended to recents rather than replacing it, so callers clear the
     * list first.
     */
    private void getHistory() {
        String token = tinDB.getString(Constants.TOKEN_TRAKT);
        String type = mType == 1 ? "shows" : "movies";
        if (!TextUtils.isEmpty(token)) {
            // A load still running is dropped, so two answers can't both append to recents.
            if (requestGetHistory != null) {
                requestGetHistory.dispose();
            }
            requestGetHistory = TraktMovieApi.getHistory(token, type)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<JsonElement>() {
                        @Override
                        public void accept(@NonNull JsonElement response) throws Exception {
                            // A null parse result shows "Empty" and leaves recents as it was, but
                            // the loop below still runs over whatever the list holds.
                            ArrayList<Recent> recentServers = JsonUtils.parseDataRecent(response, mType);
                            if (recentServers != null) {
                                tvEmpty.setVisibility(View.GONE);
                                recents.addAll(recentServers);
                                recentAdapter.notifyDataSetChanged();
                            } else {
                                tvEmpty.setVisibility(View.VISIBLE);
                                tvEmpty.setText("Empty");
                            }
                            if (vLoading != null)
                                vLoading.setVisibility(View.GONE);
                            if (refreshLayout != null)
                                refreshLayout.setRefreshing(false);

                            // Callers cleared recents before this load, so the loop covers exactly
                            // the items just appended, one lookup per index.
                            for (int i = 0; i < recents.size(); i++) {
                                requestDetail(i);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            // On failure only the loading spinner is hidden; the empty text and
                            // the refresh indicator keep their state.
                            if (vLoading != null)
                                vLoading.setVisibility(View.GONE);
                        }
                    });

        } else {
            //Get data from db
            ArrayList<Recent> recentList = databaseHelper.getRecentFromType(mType);
            // The database path starts no detail lookups, so cover, thumbnail and year come from
            // the stored rows, and the helper is closed after the read.
            recents.addAll(recentList);
            recentAdapter.notifyDataSetChanged();
            databaseHelper.close();
            if (vLoading != null)
                vLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Items without a movie id are ignored; the id is parsed as a long for DetailActivity, and the
     * overview extra is sent empty.
     */
    private void handClickItemRecent(Recent recent) {
        if (!TextUtils.isEmpty(recent.getMovieId())) {
            AnalyticsUlti.sendEventWithLabel("Detail",getActivity(),"click",recent.getName());
            Intent intent = new Intent();
            intent.setClass(getmContext(), DetailActivity.class);
            intent.putExtra(Constants.MOVIE_ID, Long.parseLong(recent.getMovieId()));
            intent.putExtra(Constants.MOVIE_TITLE, recent.getName());
            intent.putExtra(Constants.MOVIE_OVERVIEW, "");
            intent.putExtra(Constants.MOVIE_TYPE, recent.getType());
            intent.putExtra(Constants.MOVIE_YEAR, recent.getYear());
            intent.putExtra(Constants.MOVIE_THUMB, recent.getThumbnail());
            intent.putExtra(Constants.MOVIE_COVER, recent.getCover());
            getmContext().startActivity(intent);
        }

    }

    /**
     * The bundle is empty, so loadData reads the default 0 for MOVIE_TYPE and the fragment starts
     * in movie mode.
     */
    public static RecentFragment newInstance() {
        Bundle args = new Bundle();
        RecentFragment fragment = new RecentFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_grid;
    }

    /**
     * A null list is ignored; otherwise the selection goes to removeWatched, which acts only when
     * a token exists.
     */
    private void removeRecent(ArrayList<Recent> recentList) {
        if (recentList != null) {
            removeWatched(recentList);
        }
    }

    /**
     * Remote removal happens only when a Trakt token exists. Each entry is sent as
     * {"ids":{"tmdb":id}}. Once Trakt has answered, success or failure, the history is reloaded,
     * so the list shows what Trakt holds then.
     */
    private void removeWatched(ArrayList<Recent> recentList) {
        String token = tinDB.getString(Constants.TOKEN_TRAKT);
        if (!TextUtils.isEmpty(token)) {
            JsonArray array = new JsonArray();
            for (int i = 0; i < recentList.size(); i++) {
                JsonObject item = new JsonObject();
                JsonObject id = new JsonObject();
                id.addProperty("tmdb", recentList.get(i).getMovieId());
                item.add("ids", id);
                array.add(item);
            }
            // Uses the same type mapping as getHistory, so the removal targets the list that was
            // loaded.
            String type = mType == 1 ? "shows" : "movies";
            requestRemoveHistory = TraktMovieApi.removeHistory(array,  type, token)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<JsonElement>() {
                        @Override
                        public void accept(@NonNull JsonElement response) throws Exception {
                            getHistory();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            getHistory();
                        }
                    });
        }
    }


    /**
     * Starts one detail lookup for the item at posItem, reached only from the getHistory success
     * loop. Each result writes back to that item, wherever a clear, refresh or sort has moved it
     * meanwhile. Lookups join multiRequestDetails, which cancelRequest disposes.
     */
    private void requestDetail(final int posItem) {
        final Recent recent = recents.get(posItem);
        // Here 0 maps to "movie" and anything else to "tv"; for the values 0 and 1 this agrees
        // with the "movies"/"shows" choice in getHistory.
        String type = mType == 0 ? "movie" : "tv";
        // The id is parsed from the item's string id, the same way the click handler does it.
        multiRequestDetails.add(TraktMovieApi.getDetails(getmContext(),type, Long.parseLong(recent.getMovieId()))
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWhen(50, 10000))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonElement>() {
                    @Override
                    public void accept(@NonNull JsonElement response) throws Exception {
                        String year;
                        if (response != null) {
                            JsonObject json = response.getAsJsonObject();
                            // A missing or JSON-null path leaves the item's existing cover; a
                            // present one is joined to the TMDB image base at width w780, and
                            // posters at w342.
                            if (json.has("backdrop_path") && !json.get("backdrop_path").isJsonNull()) {
                                String cover = json.get("backdrop_path").getAsString();
                                recent.setCover("http://image.tmdb.org/t/p/w780/" + cover);
                            }
                            if (json.has("poster_path") && !json.get("poster_path").isJsonNull()) {
                                String thumb = json.get("poster_path").getAsString();
                                recent.setThumbnail("http://image.tmdb.org/t/p/w342/" + thumb);
                            }

                            String date;
                            // Movies take release_date and shows take first_air_date, matching the
                            // field each detail type returns.
                            if(mType == 0){
                                date = json.get("release_date").getAsString();
                            }else{
                                date =  json.get("first_air_date").getAsString();
                            }
                            // The year is the part before the first dash, so "2019-05-01" gives
                            // "2019"; an empty date or one without a dash leaves the year
                            // unchanged.
                            if(!TextUtils.isEmpty(date) && date.contains("-")){
                                year = date.split("-")[0];
                                recent.setYear(year);
                            }

                        }
                        // The grid is redrawn for each lookup, since the adapter reads the mutated
                        // Recent objects directly.
                        recentAdapter.notifyDataSetChanged();

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // A final failure still redraws the grid, so the item keeps whatever
                        // fields it already had.
                        recentAdapter.notifyDataSetChanged();
                    }
                }));
    }

    private void showDialogDeleteRecent() {
        // No dialog appears when the list is empty or not yet created.
        if (recents != null && recents.size() > 0) {
            AlertDialog.Builder builder;
            // The dialog theme is chosen by API level: ExitPlayer_theme from Lollipop on,
            // Dialog_Dark below it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(getActivity(), R.style.ExitPlayer_theme);
            } else {
                builder = new AlertDialog.Builder(getActivity(), R.style.Dialog_Dark);
            }
            builder.setMessage("Do you want to delete recents?")
                    .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            if (recents != null) {
                                // Only items flagged selected are taken; each is deleted from the
                                // local database by movie id and also collected for the remote
                                // removal.
                                ArrayList<Recent> recentList = new ArrayList<>();
                                for (int i = 0; i < recents.size(); i++) {
                                    if (recents.get(i).isSelected()) {
                                        Recent recent = recents.get(i);
                                        databaseHelper.deleteRecent(recent.getMovieId());
                                        recentList.add(recent);
                                    }
                                }

                                removeRecent(recentList);

                                // Clears and reloads instead of removing rows, so the list matches
                                // the source. With a token, removeWatched reloads once Trakt has
                                // answered the remove.
                                recents.clear();
                                recentAdapter.notifyDataSetChanged();
                                if (TextUtils.isEmpty(tinDB.getString(Constants.TOKEN_TRAKT))) {
                                    getHistory();
                                }
                            }

                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }

    }

    @Override
    public void cancelRequest() {
        // Null checks cover a call made before loadData has created these objects.
        if (multiRequestDetails != null) {
            multiRequestDetails.dispose();
        }
        if (requestRemoveHistory != null) {
            requestRemoveHistory.dispose();
        }
        if (requestGetHistory != null) {
            requestGetHistory.dispose();
        }
    }

    /**
     * Clears the old type's items before loading the new one; vLoading is used without a check, so
     * loadView must already have run.
     */
    public void changeType(int type) {
        mType = type;
        if (recents != null) {
            recents.clear();
        }
        if (recentAdapter != null) {
            recentAdapter.notifyDataSetChanged();
        }
        // The spinner is hidden again by whichever path getHistory takes, or by its error
        // consumer.
        vLoading.setVisibility(View.VISIBLE);
        getHistory();
    }

    public void deleteRecent() {
        showDialogDeleteRecent();
    }

    /**
     * Moves the selection to the first cell and gives the grid focus; nothing happens before
     * loadView.
     */
    public void focusListView() {
        if (gridView != null) {
            gridView.setSelection(0);
            gridView.requestFocus();
        }
    }

    public int getType() {
        return mType;
    }

    @Override
    public void loadData() {
        if (getArguments() != null) {
            // A missing MOVIE_TYPE argument reads as 0, so movie mode is the default.
            mType = getArguments().getInt(Constants.MOVIE_TYPE);
        }
        // A fresh composite is made on every load, so lookups added after loadData join a set that
        // has not been disposed.
        multiRequestDetails = new CompositeDisposable();
        // Keeps an existing list when the view is recreated, so the adapter wraps the same
        // instance, emptied for getHistory to fill again.
        if (recents == null) {
            recents = new ArrayList<>();
        }
        recents.clear();
        databaseHelper = new DatabaseHelper(getmContext());
        vLoadMore.setVisibility(View.GONE);
        tinDB = new TinDB(getmContext());
        vLoading.setVisibility(View.VISIBLE);
        // Poster size 0, 1 and 2 pick the small, normal and large column counts, with 1 as the
        // default; any other value leaves the layout's own column count.
        int sizePoster = tinDB.getInt(Constants.MEDIA_POSTER_SIZE, 1);
        if (sizePoster == 1) {
            gridView.setNumColumns(getResources().getInteger(R.integer.colum_movie_normal));
        } else if (sizePoster == 0) {
            gridView.setNumColumns(getResources().getInteger(R.integer.colum_movie_small));
        } else if (sizePoster == 2) {
            gridView.setNumColumns(getResources().getInteger(R.integer.colum_movie_large));
        }

        // The adapter wraps recents directly, so every change to the list needs
        // notifyDataSetChanged to show.
        recentAdapter = new ListRecentAdapter(recents, getmContext(), requestManager, sizePoster);
        gridView.setAdapter(recentAdapter);


        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                recents.clear();
                recentAdapter.notifyDataSetChanged();
                // The pull indicator is stopped at once instead of staying up until getHistory's
                // success path stops it.
                refreshLayout.setRefreshing(false);
                getHistory();

            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bounds check skips a click on a position that a clear has already removed.
                if (recents != null && recents.size() > position) {
                    Recent recent = recents.get(position);
                    handClickItemRecent(recent);
                }

            }
        });

        getHistory();
    }

    @Override
    public void loadView(View rootView) {
        // Must run before loadData, which uses these views without null checks.
        vLoadMore = (ProgressBar) rootView.findViewById(R.id.loadmore);
        vLoading = (ProgressBar) rootView.findViewById(R.id.loading);
        gridView = (GridView) rootView.findViewById(R.id.gridview);
        tvEmpty = (TextView) rootView.findViewById(R.id.tvEmpty);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout);
    }

    /**
     * Clears every selection flag, so a later delete takes no items until some are selected again.
     */
    public void removeSelect() {
        if (recents != null) {
            for (int i = 0; i < recents.size(); i++) {
                recents.get(i).setSelected(false);
            }
            if (recentAdapter != null) {
                recentAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Sorts in place, so the grid order changes and any detail lookup still running writes to its
     * item wherever it has moved.
     */
    public void sortData() {
        if (recents != null && recents.size() > 0) {
            Collections.sort(recents, new Comparator<Recent>() {
                @Override
                public int compare(Recent recent, Recent t1) {
                    // Compares names ignoring case, so "alien" sorts before "Batman".
                    return recent.getName().compareToIgnoreCase(t1.getName());
                }
            });
            if (recentAdapter != null) {
                recentAdapter.notifyDataSetChanged();
            }
        }
    }
}
