// Stand-in for Google Mobile Ads (com.google.android.gms.ads): see README.md in this folder. No ad is ever
// served: every load reports no fill.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;

/** A full-screen ad; none is ever loaded here, so no instance comes to the app. */
public abstract class InterstitialAd {
    public abstract String getAdUnitId();

    public abstract void show(Activity activity);
}
