/*
 * Provides a search screen: the user types a query, sees live suggestions from TraktMovieApi in an
 * overlay list, and on the keyboard's search action sends the text to two pager pages, movies with
 * type 0 and TV shows with type 1. Every text change clears the shared searchs list and starts a
 * new suggestion request, and only the newest request can fill that list for the adapter to show.
 * Picking a suggestion opens DetailActivity with its fields. Back and the hide-keyboard callback
 * first close a visible suggestion overlay and end the screen only once it is hidden, while a tap
 * on the overlay's background just closes it. On devices where Utils.isDirectTv holds,
 * dispatchKeyEvent steers D-pad focus, and loadData uses the pager that initView finds, so
 * initView has to run first.
 */
package com.ralledor.tv;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.PinkiePie;
import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdProperties;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ralledor.tv.adapter.SearchSuggestAdapter;
import com.ralledor.tv.base.BaseActivity;
import com.ralledor.tv.commons.Constants;
import com.ralledor.tv.commons.TinDB;
import com.ralledor.tv.commons.Utils;
import com.ralledor.tv.custom_view.EditTextSearch;
import com.ralledor.tv.database.SearchHistoryTable;
import com.ralledor.tv.fragment.SearchDetailFragment;
import com.ralledor.tv.model.Movies;
import com.ralledor.tv.network.TraktMovieApi;
import com.ralledor.tv.utils.AnalyticsUlti;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SearchDetailActivity extends BaseActivity {
    private ImageView imgBack;
    private EditTextSearch edtSearch;
    private TextView tvMovies;
    private TextView tvTvshows;
    private ViewPager viewPager;
    private SearchViewpagerAdapter searchViewpagerAdapter;
    /**
     * Both are typed as Fragment but cast to SearchDetailFragment wherever used; they stay null
     * until the pager adapter builds or restores a page, so every use checks for null first.
     */
    private Fragment fragmentMovies;
    private Fragment fragmentTvShow;
    /**
     * Starts empty and is replaced in loadData by the SEARCH_KEY extra, then read by getItem for
     * each new page's arguments; performSearch and the search action later overwrite it with the
     * field's text.
     */
    private String searchKey = "";
    private TinDB tinDb;
    private InterstitialAd interstitialAdAdmob;
    private com.amazon.device.ads.InterstitialAd interstitialAd;

    //applovin
    private AppLovinAd loadedAd;
    private AppLovinInterstitialAdDialog interstitialAdDialog;

    private ListView lvSearchSuggest;
    private SearchSuggestAdapter searchSuggestAdapter;
    /**
     * Backs the suggestion list and is changed in place, cleared on each edit and appended when a
     * response arrives, with each change followed by notifyDataSetChanged so the list view
     * redraws.
     */
    private ArrayList<Movies> searchs;
    /**
     * Holds only the newest suggestion subscription; multiSearch disposes it before starting
     * another, and cancelRequest disposes it too.
     */
    private Disposable requestSugesst;
    private View layoutSearchSuggest;
    private View vBackgroundSearchSugges;

    /**
     * Set by every text change and cleared when the hide-keyboard callback hides the keyboard; it
     * decides which of that callback's three steps runs.
     */
    private boolean isShowKeyboard;

    /**
     * Stops the pending suggestion request and dismisses the AppLovin dialog; either field is
     * still null if no request or dialog was ever made, hence the checks.
     */
    @Override
    public void cancelRequest() {
        if (requestSugesst != null) {
            requestSugesst.dispose();
        }
        if(interstitialAdDialog != null){
            interstitialAdDialog.dismiss();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_detail;
    }

    @Override
    public void initView() {
        tinDb = new TinDB(getApplicationContext());
        imgBack = findViewById(R.id.imgBack);
        edtSearch = findViewById(R.id.edtSearch);
        viewPager = findViewById(R.id.viewpager);
        tvMovies = findViewById(R.id.tvMovies);
        tvTvshows = findViewById(R.id.tvTvShow);
        lvSearchSuggest = findViewById(R.id.listview);
        vBackgroundSearchSugges = findViewById(R.id.vbgsearch);
        layoutSearchSuggest =  findViewById(R.id.layoutSearch);
        // The null check keeps an existing list instance, so searchs stays the one list that the
        // suggestion adapter and the click handler share.
        if (searchs == null) {
            searchs = new ArrayList<Movies>();
        }
        searchSuggestAdapter = new SearchSuggestAdapter(searchs, getApplicationContext());
        lvSearchSuggest.setAdapter(searchSuggestAdapter);
        lvSearchSuggest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes searchs directly, which matches the rows because the list
                // view's adapter was built on that same list.
                Movies movies = searchs.get(position);

                if (movies != null) {
                    AnalyticsUlti.sendEventWithLabel("Detail",SearchDetailActivity.this,"click",movies.getTitle());
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), DetailActivity.class);
                    intent.putExtra(Constants.MOVIE_ID, movies.getId());
                    intent.putExtra(Constants.MOVIE_TITLE,movies.getTitle());
                    intent.putExtra(Constants.MOVIE_OVERVIEW,movies.getOverview());

                    // MOVIE_TYPE is 1 for "tv" and 0 for anything else, a missing media_type
                    // included, matching the "type" argument given to the pager fragments.
                    if("tv".equals(movies.getMedia_type())){
                        intent.putExtra(Constants.MOVIE_TYPE,1);
                    }else {
                        intent.putExtra(Constants.MOVIE_TYPE,0);
                    }
                    intent.putExtra(Constants.MOVIE_YEAR,movies.getYearSplit());
                    intent.putExtra(Constants.MOVIE_THUMB,movies.getThumb());

                    intent.putExtra(Constants.MOVIE_COVER,movies.getCover());
                    startActivity(intent);
                }
            }
        });

        // Colors the tab labels for the pager's first page before any page-change event fires; the
        // fragments are still null here, so only the colors change.
        checkActiveTab(0);
        tvTvshows.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tab labels only move the pager; the page-change listener below then recolors
                // the tabs and focuses the selected page's grid.
                viewPager.setCurrentItem(1);
            }
        });

        tvMovies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow goes through onBackPressed, so an open suggestion overlay closes
                // before the screen does.
                onBackPressed();
            }
        });

        // The dim background and the suggestion layout are hidden together, so tapping outside the
        // list closes the whole overlay.
        vBackgroundSearchSugges.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(layoutSearchSuggest != null){
                    layoutSearchSuggest.setVisibility(View.GONE);
                    vBackgroundSearchSugges.setVisibility(View.GONE);
                }

            }
        });

        // Works in three stages: with the keyboard up it only hides the keyboard; otherwise a
        // visible suggestion overlay is closed; otherwise the screen finishes. Example: after
        // typing, the first callback hides the keyboard, the second closes the suggestions and the
        // third ends the activity.
        edtSearch.addHideKeyboardListener(new EditTextSearch.HideKeyboardListener() {
            @Override
            public void onHideKeyboard() {
                if(isShowKeyboard){
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
                    isShowKeyboard = false;
                }else{
                    if(layoutSearchSuggest!= null){
                        if(layoutSearchSuggest.getVisibility() == View.VISIBLE){
                            layoutSearchSuggest.setVisibility(View.GONE);
                            vBackgroundSearchSugges.setVisibility(View.GONE);
                        }else{
                            finish();
                        }
                    }else{
                        finish();
                    }
                }

            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                checkActiveTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit counts as the keyboard being shown, so the next hide-keyboard callback
                // hides the keyboard instead of closing anything.
                isShowKeyboard = true;
                // While the field holds text, suggestions are requested for all of it, after a
                // deletion too; an empty field clears and hides them.
                if (s.length() > 0) {
                    lvSearchSuggest.setVisibility(View.VISIBLE);
                    // Clearing before the request makes the old suggestions vanish at once; after
                    // typing "ab" following "a", the "a" results are dropped and only the "ab"
                    // response fills the list.
                    searchs.clear();
                    searchSuggestAdapter.notifyDataSetChanged();
                    multiSearch(s.toString());
                } else {
                    searchs.clear();
                    searchSuggestAdapter.notifyDataSetChanged();
                    // Hides only the list view; the overlay layout and its background keep
                    // whatever visibility they had.
                    lvSearchSuggest.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the IME search action is handled; other actions return false so the view's
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchKey = edtSearch.getText().toString();
                    // The text goes into the search history before the search runs, and the
                    // overlay and its background are hidden so the result pages show.
                    insertKeySearch(searchKey);
                    if(layoutSearchSuggest.getVisibility() == View.VISIBLE){
                        layoutSearchSuggest.setVisibility(View.GONE);
                    }
                    if(vBackgroundSearchSugges.getVisibility() == View.VISIBLE){
                        vBackgroundSearchSugges.setVisibility(View.GONE);
                    }
                    // performSearch reads the field again rather than using searchKey, which at
                    // this point holds the same text.
                    performSearch();
                    return true;
                }

                return false;
            }
        });
    }

    @Override
    public void loadData() {
        // getStringExtra gives null when SEARCH_KEY is missing, so pages built from that can
        // receive a null key.
        if (getIntent() != null) {
            searchKey = getIntent().getStringExtra(Constants.SEARCH_KEY);
        }

        // The adapter is created after searchKey is read so the first pages built by getItem carry
        // the key passed in the intent.
        searchViewpagerAdapter = new SearchViewpagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(searchViewpagerAdapter);
    }

    /**
     * Position 0 is the movies page and any other position the TV page; the active label turns
     * red, the other white, and the matching fragment, once it exists, is asked to focus its grid.
     */
    private void checkActiveTab(int position) {
        if (position == 0) {
            tvMovies.setTextColor(Color.RED);
            tvTvshows.setTextColor(Color.WHITE);
            if (fragmentMovies != null) {
                ((SearchDetailFragment) fragmentMovies).focusGridview();
            }
        } else {
            tvMovies.setTextColor(Color.WHITE);
            tvTvshows.setTextColor(Color.RED);
            if (fragmentTvShow != null) {
                ((SearchDetailFragment) fragmentTvShow).focusGridview();
            }
        }
    }

    public class SearchViewpagerAdapter extends FragmentPagerAdapter {
        /**
         * Its length fixes the page count at two, which is why getItem's default branch stands for
         * position 1 and getPageTitle only ever gets 0 or 1.
         */
        private String[] titles = {"Movies", "TV Shows"};


        public SearchViewpagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        /**
         * The adapter stores each fragment it builds in the activity fields, so later searches and
         * focus changes reach the live instance; instantiateItem stores those the fragment manager
         * restores too. The searchKey captured at creation time seeds the fragment's first query.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    fragmentMovies = SearchDetailFragment.newInstance();
                    Bundle bundleMovie = new Bundle();
                    bundleMovie.putString(Constants.SEARCH_KEY, searchKey);
                    bundleMovie.putInt("type", 0);
                    fragmentMovies.setArguments(bundleMovie);
                    return fragmentMovies;

                default:
                    fragmentTvShow = SearchDetailFragment.newInstance();
                    Bundle bundleTv = new Bundle();
                    bundleTv.putInt("type", 1);
                    bundleTv.putString(Constants.SEARCH_KEY, searchKey);
                    fragmentTvShow.setArguments(bundleTv);
                    return fragmentTvShow;
            }

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == 0) {
                fragmentMovies = fragment;
            } else {
                fragmentTvShow = fragment;
            }
            return fragment;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }


    /**
     * Sends the field's text to each page that exists, movies first; an empty field shows a toast
     * and runs no search.
     */
    private void performSearch() {
        searchKey = edtSearch.getText().toString();
        if (!TextUtils.isEmpty(searchKey)) {
            if (fragmentMovies != null) {
                ((SearchDetailFragment) fragmentMovies).performSearch(searchKey);
            }

            if (fragmentTvShow != null) {
                ((SearchDetailFragment) fragmentTvShow).performSearch(searchKey);
            }
        } else {
            Toast.makeText(getApplicationContext(), "Please input search movie name!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens a fresh SearchHistoryTable for each keyword rather than keeping one in a field.
     */
    private void insertKeySearch(String keySearch) {
        SearchHistoryTable searchHistoryTable = new SearchHistoryTable(getApplicationContext());
        searchHistoryTable.insertKeyword(keySearch);
    }


    private void multiSearch(String key) {

        // Runs the suggestion request off the main thread and delivers the result on the main
        // thread, so the callback may touch views. Each keystroke disposes the previous request, so
        // an older response can no longer arrive and append to the list.
        if (requestSugesst != null) {
            requestSugesst.dispose();
        }
        requestSugesst = TraktMovieApi.getSuggest(getApplicationContext(), key).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JsonElement>() {
            @Override
            public void accept(@NonNull JsonElement result) throws Exception {

                // A null response changes nothing, leaving the list as the text change cleared it.
                if (result != null && searchs != null) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<Movies>>() {}.getType();
                    // Reads the response object's "results" member as a list of Movies; the
                    // TypeToken keeps the generic element type so Gson builds Movies objects
                    // rather than maps.
                    ArrayList<Movies> moviesList = gson.fromJson(result.getAsJsonObject().get("results"), type);
                    // Appends to the list rather than replacing it. The list was cleared when the
                    // text changed, and only the latest request can still answer.
                    searchs.addAll(moviesList);
                    searchSuggestAdapter.notifyDataSetChanged();
                    // The overlay and its background are shown only when at least one suggestion
                    // arrived; an empty response hides both.
                    if(searchs.size() > 0) {
                        if (layoutSearchSuggest.getVisibility() == View.GONE) {
                            layoutSearchSuggest.setVisibility(View.VISIBLE);
                        }
                        if (vBackgroundSearchSugges.getVisibility() == View.GONE) {
                            vBackgroundSearchSugges.setVisibility(View.VISIBLE);
                        }
                    }else{
                        layoutSearchSuggest.setVisibility(View.GONE);
                        vBackgroundSearchSugges.setVisibility(View.GONE);
                    }
                }

            }
        }, new Consumer<Throwable>() {
            // Errors are swallowed, so the list stays as the text change left it; supplying this
            // consumer also keeps RxJava from raising its missing-error-handler exception.
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
            }
        });
    }


    /**
     * Only ACTION_DOWN events on devices where Utils.isDirectTv is true are rerouted; returning
     * true consumes the key, and anything not matched below falls through to the default handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (Utils.isDirectTv(getApplicationContext())) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (edtSearch.isFocused()) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // Down from the search field enters the suggestion list when the overlay
                        // is showing, and otherwise goes to the Movies tab.
                        if (layoutSearchSuggest.getVisibility() == View.VISIBLE) {
                            if (lvSearchSuggest != null) {
                                lvSearchSuggest.requestFocus();
                                return true;
                            }
                        } else {
                            if(tvMovies != null){
                                tvMovies.requestFocus();
                                return true;
                            }
                        }
                    }
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        imgBack.requestFocus();
                        return true;
                    }
                    // Right is consumed so focus cannot leave the search field that way.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        return true;
                    }

                } else if (tvMovies.isFocused()) {
                    // On the Movies tab, left is consumed so focus stays on the tab, and up
                    // returns to the search field.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        edtSearch.requestFocus();
                        return true;
                    }

                } else if (tvTvshows.isFocused()) {

                    // On the TV tab, right is consumed and up returns to the search field,
                    // mirroring the Movies tab.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        edtSearch.requestFocus();
                        return true;
                    }

                }
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Prepares two interstitial sources: the Amazon ad is loaded with a listener that finishes the
     * screen when the ad is dismissed, and Unity Ads is initialized with a listener that finishes
     * it when an ad ends.
     */
    private void loadIntertitialAds() {
        interstitialAd = new com.amazon.device.ads.InterstitialAd(this);
        interstitialAd.setListener(new com.amazon.device.ads.AdListener() {
            @Override
            public void onAdLoaded(Ad ad, AdProperties properties) {

            }

            @Override
            public void onAdFailedToLoad(Ad ad, AdError error) {

            }

            @Override
            public void onAdExpanded(Ad ad) {

            }

            @Override
            public void onAdCollapsed(Ad ad) {

            }

            @Override
            public void onAdDismissed(Ad ad) {
                finish();
            }
        });

        interstitialAd.load();
        IUnityAdsListener unityAdsListener = new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String s) {
            }

            @Override
            public void onUnityAdsStart(String s) {

            }

            @Override
            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                finish();
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

            }
        };

        UnityAds.initialize(this, Constants.UNTKEY, unityAdsListener);
    }

    private void showBack() {
        // When the Unity "video" placement is not ready, the screen finishes at once.
        if (UnityAds.isReady("video")) {
            PinkiePie.DianePie();
        }else{
            finish();
        }
    }

    // Admob


    private void loadFullAdmob() {
        // The listener's only action is in onAdClosed, which finishes the screen, so dismissing
        // this ad ends the activity.
        interstitialAdAdmob = new InterstitialAd(this);
        interstitialAdAdmob.setAdUnitId("");
        interstitialAdAdmob.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

                // Code to be executed when an ad request fails.
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
            }

            @Override
            public void onAdClicked() {

                // Code to be executed when the user clicks on an ad.
            }

            @Override
            public void onAdLeftApplication() {

                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {

                finish();
            }
        });

        new AdRequest.Builder().build();
        PinkiePie.DianePie();
    }


    // Applovin

    private void loadFullApplovin() {
        // Create the ad loading listener
        AppLovinSdk sdk = AppLovinSdk.getInstance(this);

        sdk.getAdService();
        AppLovinAdSize size = AppLovinAdSize.INTERSTITIAL;
        final AppLovinAdLoadListener adListener = new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                // Keeps the delivered ad in the loadedAd field.
                loadedAd = ad;
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
            }
        };
        PinkiePie.DianePie();
        // The dialog is kept in a field so cancelRequest can dismiss it; hiding its ad finishes
        // the screen.
        interstitialAdDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this), this);
        interstitialAdDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {

            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {

                finish();
            }
        });
    }

    /**
     * Ends the screen straight away; onBackPressed routes its finishing path through here.
     */
    private void checkAdsAndFinish(){
        finish();
    }

    /**
     * The first back press closes a visible suggestion overlay and the next one finishes;
     * super.onBackPressed is not called, so both finishing paths go through checkAdsAndFinish.
     */
    @Override
    public void onBackPressed() {
        if(layoutSearchSuggest != null){
            if(layoutSearchSuggest.getVisibility() == View.VISIBLE){
                layoutSearchSuggest.setVisibility(View.GONE);
                vBackgroundSearchSugges.setVisibility(View.GONE);
            }else{
                checkAdsAndFinish();
            }
        }else{
            checkAdsAndFinish();
        }
    }
}
