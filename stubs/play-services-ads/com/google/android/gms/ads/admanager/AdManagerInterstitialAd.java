// Stand-in for Google Mobile Ads (com.google.android.gms.ads): see README.md in this folder. No ad is ever
// served: every load reports no fill, unless a test sets NoFill.testFill.
package com.google.android.gms.ads.admanager;

import android.content.Context;

import com.google.android.gms.ads.NoFill;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public abstract class AdManagerInterstitialAd extends InterstitialAd {
    /** Reports no fill to the callback, unless a test sets NoFill.testFill: then it hands a plain full-screen ad. */
    public static void load(Context context, String adUnitId, AdManagerAdRequest request,
                            AdManagerInterstitialAdLoadCallback callback) {
        NoFill.post(() -> {
            if (NoFill.testFill) callback.onAdLoaded(new FilledInterstitialAd(adUnitId));
            else callback.onAdFailedToLoad(NoFill.error());
        });
    }
}
