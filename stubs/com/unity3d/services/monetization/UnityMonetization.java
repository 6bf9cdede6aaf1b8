// Stand-in for the Unity services SDK monetization: starts nothing, as no ad is served here.
package com.unity3d.services.monetization;

import android.app.Activity;

public class UnityMonetization {
    public enum PlacementContentState { READY, NOT_AVAILABLE }

    public static void initialize(Activity activity, String gameId, IUnityMonetizationListener listener, boolean testMode) {
    }
}
