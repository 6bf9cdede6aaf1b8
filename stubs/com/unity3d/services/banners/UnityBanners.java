// Stand-in for the Unity services SDK banners: loads nothing, as no ad is served here.
package com.unity3d.services.banners;

import android.app.Activity;

public class UnityBanners {
    public static void setBannerListener(IUnityBannerListener listener) {
    }

    public static void loadBanner(Activity activity, String placementId) {
    }
}
