// Stand-in for Google Mobile Ads (com.google.android.gms.ads): see README.md in this folder. No ad is ever
// served: every load reports no fill, unless a test sets NoFill.testFill.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;

/** A full-screen ad; a load hands one only when a test sets NoFill.testFill. */
public abstract class InterstitialAd {
    public abstract String getAdUnitId();

    public abstract void show(Activity activity);
}
