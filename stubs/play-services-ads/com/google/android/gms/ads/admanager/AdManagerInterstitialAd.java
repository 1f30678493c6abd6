// Stand-in for Google Mobile Ads (com.google.android.gms.ads): see README.md in this folder. No ad is ever
// served: every load reports no fill.
package com.google.android.gms.ads.admanager;

import android.content.Context;

import com.google.android.gms.ads.NoFill;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public abstract class AdManagerInterstitialAd extends InterstitialAd {
    /** Reports no fill to the callback. */
    public static void load(Context context, String adUnitId, AdManagerAdRequest request,
                            AdManagerInterstitialAdLoadCallback callback) {
        NoFill.post(() -> callback.onAdFailedToLoad(NoFill.error()));
    }
}
