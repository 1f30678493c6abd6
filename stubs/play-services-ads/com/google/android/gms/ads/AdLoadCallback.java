// Stand-in for Google Mobile Ads (com.google.android.gms.ads): see README.md in this folder. No ad is ever
// served: every load reports no fill.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
