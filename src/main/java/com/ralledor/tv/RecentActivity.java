/*
 * Shows the viewing history in a RecentFragment and wires the toolbar around it: back, a
 * selection-mode toggle, delete and a movie/TV-show type popup. loadData uses the views that
 * initView looks up, so initView must run first. loadData also starts a banner chain in
 * bannerContainer, where each ad view's load failure starts the next view in the chain.
 * cancelRequest releases the two SDK ad views that the chain may have created.
 */
package com.ralledor.tv;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentTransaction;

import com.PinkiePie;
import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdSize;
import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.ralledor.tv.base.BaseActivity;
import com.ralledor.tv.commons.Constants;
import com.ralledor.tv.commons.TinDB;
import com.ralledor.tv.commons.Utils;
import com.ralledor.tv.fragment.RecentFragment;
import com.unity3d.services.UnityServices;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.monetization.IUnityMonetizationListener;
import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

public class RecentActivity extends BaseActivity{

    /**
     * Holds whichever banner views the chain added; the last fallback empties it before adding its
     * own view.
     */
    private LinearLayout bannerContainer;
    private ImageView imgBack;
    private TextView tvTitle;
    private LinearLayout container;
    private ImageView imgSelect;
    private ImageView imgDelete;
    private TinDB tinDB;
    /**
     * Null until initFragment runs, so select, deleteRecent and checkType each check it before
     * delegating.
     */
    private RecentFragment fragment;

    private View vType;
    private TextView tvType;

    /**
     * Created only after the AdLayout banner fails, so it can still be null when cancelRequest
     * runs.
     */
    private AppLovinAdView bannerApplovin;
    private View bannerView;

    private AdLayout adView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_recent;
    }

    @Override
    public void cancelRequest() {
        // Both views are null-checked because either may never have been created.
        if (adView != null) {
            adView.destroy();
        }
        if (bannerApplovin != null) {
            bannerApplovin.destroy();
        }
    }

    @Override
    public void initView() {
        bannerContainer = (LinearLayout) findViewById(R.id.bannerContainer);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        container = (LinearLayout) findViewById(R.id.container);
        imgSelect = (ImageView) findViewById(R.id.imgSelected);
        imgDelete = (ImageView) findViewById(R.id.imgDelete);

        vType = findViewById(R.id.vType);
        tvType = (TextView) findViewById(R.id.tvType);
    }

    @Override
    public void loadData() {
        tvTitle.setText("History");

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        imgSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select();
            }
        });

        tinDB = new TinDB(getApplicationContext());

        loadBanner();

        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteRecent();
            }
        });

        vType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupType();
            }
        });
        // Starts on type 0, which checkType treats as movies.
        initFragment(0);
    }

    // Amazon banner first; on failure falls back to AppLovin, then StartApp
    private void loadBanner() {
        AdSize size = AdSize.SIZE_320x50;

        // Uses the wider 600x90 size when Utils.isDirectTv returns true; otherwise it keeps
        // 320x50.
        if (Utils.isDirectTv(getApplicationContext())) {
            size = AdSize.SIZE_600x90;
        }

        adView = new AdLayout(this, size);

        // Fills the container's width and takes only the banner's height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adView.setLayoutParams(layoutParams);

        bannerContainer.addView(adView);

        adView.setListener(new AdListener() {

            @Override
            public void onAdCollapsed(Ad bannerAdView) {}

            @Override
            public void onAdDismissed(Ad bannerAdView) {}

            @Override
            public void onAdExpanded(Ad bannerAdView) {}

            @Override
            public void onAdFailedToLoad(Ad bannerAdView, AdError errorInfo) {
                // Hands over to the next banner view; that view's own failure listener starts
                // loadBannerStartApp.
                loadbannerApplovin();
            }

            @Override
            public void onAdLoaded(Ad bannerAdView, AdProperties adProperties) {}
        });

        adView.loadAd();
    }

    private class UnityBannerListener implements IUnityBannerListener {
        @Override
        public void onUnityBannerClick(String placementId) {}
        @Override
        public void onUnityBannerError(String message) {}
        @Override
        public void onUnityBannerHide(String placementId) {}
        @Override
        public void onUnityBannerLoaded(String placementId, View view) {
            bannerView = view;
            bannerContainer.addView(bannerView);
        }
        @Override
        public void onUnityBannerShow(String placementId) {}
        @Override
        public void onUnityBannerUnloaded(String placementId) {
            bannerView = null;
        }
    }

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
            // Guards against the container being null.
            if (bannerContainer != null) {
                bannerContainer.addView(bannerApplovin);
            }
            PinkiePie.DianePie();
        } catch (NullPointerException ex) {

        }
    }

    private void loadBannerStartApp() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the layout params on its XML root are not applied.
        View viewBanner = inflater.inflate(R.layout.banner_startapp, null);
        if (bannerContainer != null) {
            // Clears the banners added earlier in the chain. If both the AdLayout and the
            // AppLovinAdView are still in the container, removing them leaves only the inflated
            // layout.
            bannerContainer.removeAllViews();
            bannerContainer.addView(viewBanner);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes at once. initFragment puts its transaction on the back stack, so the default
        // back handling would first pop that entry and leave the container empty.
        finish();
    }

    /**
     * Selection mode has no flag of its own; it is the activated state of imgSelect.
     */
    public boolean isActiveSelected() {
        return imgSelect.isActivated();
    }

    /**
     * Toggles selection mode. Leaving it hides the delete button and clears any selection held in
     * the fragment, so a later delete does not act on stale picks. Either way the fragment redraws
     * its rows, so their check boxes show or hide.
     */
    public void select() {
        imgSelect.setActivated(!imgSelect.isActivated());
        if (imgSelect.isActivated()) {
            imgDelete.setVisibility(View.VISIBLE);
        } else {
            imgDelete.setVisibility(View.GONE);
        }
        if (fragment != null) {
            fragment.removeSelect();
        }
    }

    /**
     * Does nothing until the fragment exists; which rows get removed is up to the fragment.
     */
    public void deleteRecent() {
        if (fragment != null) {
            fragment.deleteRecent();
        }
    }

    private void initFragment(int type) {
        // Creates a new fragment on each call. The type goes in the argument Bundle under
        // Constants.MOVIE_TYPE rather than through a setter, so it stays with the fragment if the
        // fragment is recreated.
        fragment = RecentFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.MOVIE_TYPE, type);
        fragment.setArguments(bundle);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment);
        // Because of this entry, onBackPressed is overridden to finish the activity directly.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    private void showPopupType() {
        // Wraps the activity in the PopupMenu style so the popup takes that theme.
        ContextThemeWrapper context = new ContextThemeWrapper(this, R.style.PopupMenu);
        final PopupMenu popup = new PopupMenu(context, vType);
        popup.getMenuInflater().inflate(R.menu.popup_type, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                checkType(item.getItemId());
                // Returning true marks the click as handled.
                return true;
            }
        });

        popup.show();
    }

    /**
     * Switches the fragment's type only when the pick differs from its current type. For example,
     * with type 1 showing, picking movies sets the label to "Movies" and calls changeType(0);
     * picking movies again leaves the fragment alone. Any item other than R.id.movies counts as
     * the TV-show choice (type 1). Nothing happens while the fragment is null.
     */
    private void checkType(int id) {
        if (fragment != null) {
            int type = fragment.getType();
            if (id == R.id.movies) {
                if (type != 0) {
                    tvType.setText("Movies");
                    fragment.changeType(0);
                }
            } else {
                if (type != 1) {
                    tvType.setText("TV Show");
                    fragment.changeType(1);
                }
            }
        }
    }

    private class UnityMonetizationListener implements IUnityMonetizationListener {
        @Override
        public void onPlacementContentReady(String placementId, PlacementContent placementContent) {}
        @Override
        public void onPlacementContentStateChange(String placementId, PlacementContent placementContent, UnityMonetization.PlacementContentState previousState, UnityMonetization.PlacementContentState newState) {}
        @Override
        public void onUnityServicesError(UnityServices.UnityServicesError error, String message) {}
    }
}
