/*
 * Shows the watchlist fragment under a title bar with a movie/TV type picker and a sort button,
 * plus a banner and full-screen ads drawn from several ad SDKs. loadData uses the views found in
 * initView, so initView must run first. A counter in TinDB goes up on each back press until it
 * reaches 6. A visit that starts with the counter at 6 preloads interstitials, and its back press
 * resets the counter to 0 and tries an ad before closing. Ad dismiss and finish callbacks call
 * finish(), so the screen closes once the ad ends.
 */
package com.ralledor.tv;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.PinkiePie;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdSize;
import com.amazon.device.ads.Ad;
import com.amazon.device.ads.InterstitialAd;
import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.ralledor.tv.base.BaseActivity;
import com.ralledor.tv.commons.Constants;
import com.ralledor.tv.commons.TinDB;
import com.ralledor.tv.commons.Utils;
import com.ralledor.tv.fragment.WatchListFragment;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.UnityServices;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;
import com.unity3d.services.monetization.IUnityMonetizationListener;
import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

public class WatchListActivity extends BaseActivity {

    private TinDB tinDB;
    private TextView tvTitle, tvType;
    private View vType;
    private ImageView imgBack, imgSort;
    private InterstitialAd interstitialAd;
    private LinearLayout bannerContainer;
    private AdLayout adView;
    private AppLovinAd loadedAd;
    private AppLovinInterstitialAdDialog interstitialAdDialog;
    private AppLovinAdView bannerApplovin;
    private Fragment fragment;
    /**
     * Dispatches by view id: the back image, the type selector and the sort image. Any other id is
     * ignored.
     */
    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.imgBackWatchList) {
                onBackPressed();
            } else if (id == R.id.vType) {
                showPopupType();
            }
            else if (id == R.id.imgSort) {
                sortData();
            }
        }
    };

    /**
     * Holds the Unity banner view while it is loaded and is cleared when it unloads.
     */
    private View bannerView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_watchlist;
    }

    @Override
    public void initView() {
        tinDB = new TinDB(getApplicationContext());
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        imgBack = (ImageView) findViewById(R.id.imgBackWatchList);
        bannerContainer = (LinearLayout) findViewById(R.id.bannerContainer);
        vType = findViewById(R.id.vType);
        tvType = (TextView) findViewById(R.id.tvType);
        imgSort = (ImageView) findViewById(R.id.imgSort);
    }

    @Override
    public void loadData() {
        vType.setOnClickListener(onClick);
        imgBack.setOnClickListener(onClick);
        imgSort.setOnClickListener(onClick);
        tvTitle.setText("Watchlist");

        String amz = tinDB.getStringDefaultValue(Constants.CONFIG_KEY_AMZ, "YOUR_AMAZON_APP_KEY");
        if (TextUtils.isEmpty(amz)) {
            amz = "YOUR_AMAZON_APP_KEY";
        }
        AdRegistration.setAppKey(amz);
        // The banner is requested on every visit; interstitials are requested only when the
        // counter is already 6.
        loadBanner();
        int countRandomAds = tinDB.getInt(Constants.COUNT_SHOW_ADS_WATCHLIST, 0);
        // Example: six earlier back presses take the counter from 0 to 6, so this seventh visit
        // preloads ads. The AppLovin interstitial is skipped when Utils.isDirectTv is true.
        if (countRandomAds == 6) {
            loadIntertitialAds();
            boolean isDirectTv = Utils.isDirectTv(getApplicationContext());
            if (!isDirectTv) {
                loadFullApplovin();
            }
        }
        initFragment();
    }

    /**
     * The movies item selects type 0 and any other item id selects type 1. changeType is called
     * only when the type actually differs, so picking the current type again does nothing. A null
     * or non-WatchListFragment fragment makes this a no-op.
     */
    private void checkType(int itemId) {
        if (fragment != null && fragment instanceof WatchListFragment) {
            int type = ((WatchListFragment) fragment).getmType();
            if (itemId == R.id.movies) {
                if (type != 0) {
                    tvType.setText("Movies");
                    ((WatchListFragment) fragment).changeType(0);
                }

            } else {
                if (type != 1) {
                    tvType.setText("TV Show");
                    ((WatchListFragment) fragment).changeType(1);
                }

            }
        }
    }

    /**
     * The fragment starts on type 0 (movies), replacing whatever is in watchlist_container, and
     * the transaction goes onto the back stack.
     */
    private void initFragment() {
        fragment = WatchListFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.MOVIE_TYPE, 0);
        fragment.setArguments(bundle);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.watchlist_container, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Casts without a check, so this relies on initFragment having already set fragment to a
     * WatchListFragment.
     */
    private void sortData() {
        ((WatchListFragment) fragment).sortData();
    }

    private void showPopupType() {
        // The theme wrapper applies the PopupMenu style to the menu, which is anchored under the
        // type selector.
        ContextThemeWrapper ctw = new ContextThemeWrapper(this, R.style.PopupMenu);
        PopupMenu popup = new PopupMenu(ctw, vType);
        popup.getMenuInflater().inflate(R.menu.popup_type, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                checkType(item.getItemId());
                return true;
            }
        });

        // Show the menu
        popup.show();
    }


    @Override
    public void onBackPressed() {
        // At 6, the counter resets and an ad is tried in this order: the Amazon interstitial if
        // ready, then a loaded AppLovin ad, then showAdsBack. On these ad paths the activity is
        // not finished here; the ad's dismiss or finish callback closes it. Below 6, the counter
        // is incremented and the activity closes at once.
        int countRandomAds = tinDB.getInt(Constants.COUNT_SHOW_ADS_WATCHLIST, 0);
        if (countRandomAds == 6) {
            tinDB.putInt(Constants.COUNT_SHOW_ADS_WATCHLIST, 0);
            if (interstitialAd != null && interstitialAd.isReady()) {
                interstitialAd.show();
            } else if (loadedAd != null && interstitialAdDialog != null && PinkiePie.DianePieNull()) {
                interstitialAdDialog.showAndRender(loadedAd);
            } else {
                showAdsBack();
            }
        } else {
            countRandomAds = countRandomAds + 1;
            tinDB.putInt(Constants.COUNT_SHOW_ADS_WATCHLIST, countRandomAds);
            finish();
        }
    }

    /**
     * Finishes immediately when the Unity "video" placement is not ready, so the back press is
     * never swallowed.
     */
    private void showAdsBack() {
        if (UnityAds.isReady("video")) {
            PinkiePie.DianePie();
        } else {
            finish();

        }
    }

    /**
     * If the Amazon interstitial fails to load, Unity Ads is initialised so that showAdsBack has a
     * video to fall back on. Dismissing the interstitial closes the activity.
     */
    private void loadIntertitialAds() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad, AdProperties adProperties) {

            }

            @Override
            public void onAdFailedToLoad(Ad ad, AdError adError) {
                loadFullUnity();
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
    }

    /**
     * Stores the received ad in loadedAd, which onBackPressed checks. A failed load leaves
     * loadedAd null, so that branch is skipped.
     */
    private AppLovinAdLoadListener interstitialLoadListener = new AppLovinAdLoadListener() {
        @Override
        public void adReceived(AppLovinAd ad) {
            WatchListActivity.this.loadedAd = ad;
        }

        @Override
        public void failedToReceiveAd(int i) {
        }
    };

    /**
     * The dialog's adHidden callback finishes the activity, so closing the AppLovin interstitial
     * also leaves the screen.
     */
    private void loadFullApplovin() {
        AppLovinSdk sdk = AppLovinSdk.getInstance(this);
        sdk.getAdService();
        AppLovinAdSize appLovinAdSize = AppLovinAdSize.INTERSTITIAL;
        PinkiePie.DianePie();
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
     * onUnityAdsFinish closes the activity whatever the finish state is: completed, skipped or
     * errored.
     */
    private void loadFullUnity() {
        IUnityAdsListener mUnityAdsListener = new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(final String zoneId) {
            }

            @Override
            public void onUnityAdsStart(final String zoneId) {
            }

            @Override
            public void onUnityAdsFinish(final String zoneId, final UnityAds.FinishState result) {
                finish();
            }

            @Override
            public void onUnityAdsError(final UnityAds.UnityAdsError error, final String message) {
            }
        };

        // Initialize UnityAds!
        UnityAds.initialize(this, Constants.UNTKEY, mUnityAdsListener);
    }

    /**
     * The banner listener is registered before loadBanner is called so the loaded view reaches
     * bannerContainer.
     */
    private void loadBannerUnity() {
        UnityBannerListener unityBannerListener = new UnityBannerListener();
        UnityMonetizationListener unityMonetizationListener = new UnityMonetizationListener();
        UnityMonetization.initialize(this, Constants.UNTKEY, unityMonetizationListener, false);
        UnityBanners.setBannerListener(unityBannerListener);
        UnityBanners.loadBanner(this, "bannerAds");
    }

    /**
     * Adds each loaded Unity banner to the container and keeps a reference to it until it unloads.
     */
    private class UnityBannerListener implements IUnityBannerListener {
        @Override
        public void onUnityBannerLoaded(String placementId, View view) {
            bannerView = view;
            bannerContainer.addView(view);
        }

        @Override
        public void onUnityBannerUnloaded(String placementId) {
            bannerView = null;
        }

        @Override
        public void onUnityBannerShow(String placementId) {
        }

        @Override
        public void onUnityBannerClick(String placementId) {
        }

        @Override
        public void onUnityBannerHide(String placementId) {
        }

        @Override
        public void onUnityBannerError(String message) {
        }
    }

    private class UnityMonetizationListener implements IUnityMonetizationListener {
        @Override
        public void onPlacementContentReady(String s, PlacementContent placementContent) {
        }

        @Override
        public void onPlacementContentStateChange(String s, PlacementContent placementContent, UnityMonetization.PlacementContentState placementContentState, UnityMonetization.PlacementContentState placementContentState1) {
        }

        @Override
        public void onUnityServicesError(UnityServices.UnityServicesError unityServicesError, String s) {
        }
    }

    /**
     * The last banner fallback: it removes every view in the container, including the failed
     * banners, and shows the banner_startapp layout instead.
     */
    private void loadBannerStartApp() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.banner_startapp, null);
        if (bannerContainer != null) {
            this.bannerContainer.removeAllViews();
            this.bannerContainer.addView(view);
        }
    }

    /**
     * Used after the Amazon banner fails. A failed AppLovin load falls through to
     * loadBannerStartApp. A NullPointerException during setup is caught and leaves the screen
     * without this banner.
     */
    private void loadbannerApplovin() {

        try {
            bannerApplovin = new AppLovinAdView(AppLovinAdSize.BANNER, this);
            bannerApplovin.setAdLoadListener(new AppLovinAdLoadListener() {
                @Override
                public void adReceived(AppLovinAd appLovinAd) {

                }

                @Override
                public void failedToReceiveAd(int i) {
                    loadBannerStartApp();
                }
            });
            if (bannerContainer != null) {
                bannerContainer.addView(bannerApplovin);
            }
            PinkiePie.DianePie();
        } catch (NullPointerException e) {

        }

    }

    /**
     * Each ad object exists only if its load path ran, hence the null checks before destroying
     * banners and dismissing the AppLovin dialog.
     */
    @Override
    public void cancelRequest() {
        if (bannerApplovin != null) {
            bannerApplovin.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
        if (interstitialAdDialog != null) {
            interstitialAdDialog.dismiss();
        }
    }

    /**
     * The banner is 320x50, or 600x90 when Utils.isDirectTv is true. It is added to the container
     * before loading, and a failed load chains to the AppLovin banner and then to the
     * banner_startapp layout.
     */
    private void loadBanner() {
        AdSize size = AdSize.SIZE_320x50;
        boolean isDirec = Utils.isDirectTv(getApplicationContext());
        if (isDirec) {
            size = AdSize.SIZE_600x90;
        }
        adView = new AdLayout(this, size);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        adView.setLayoutParams(params);

        bannerContainer.addView(adView);
        adView.setListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad, AdProperties adProperties) {

            }

            @Override
            public void onAdFailedToLoad(Ad ad, AdError adError) {
                loadbannerApplovin();
            }

            @Override
            public void onAdExpanded(Ad ad) {

            }

            @Override
            public void onAdCollapsed(Ad ad) {

            }

            @Override
            public void onAdDismissed(Ad ad) {

            }
        });
        adView.loadAd();
    }

}
