// Stand-in for the Amazon ads SDK banner: an empty view; no ad is served here, so a load
// reports failure to its listener.
package com.amazon.device.ads;

import android.app.Activity;
import android.widget.FrameLayout;

public class AdLayout extends FrameLayout implements Ad {
    private AdListener listener;

    public AdLayout(Activity activity, AdSize adSize) {
        super(activity);
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        listener.onAdFailedToLoad(this, new AdError());
    }

    public void destroy() {
    }
}
