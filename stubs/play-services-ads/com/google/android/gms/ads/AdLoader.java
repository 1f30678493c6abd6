// Stand-in for Google Mobile Ads (com.google.android.gms.ads): see README.md in this folder. No ad is ever
// served: every load reports no fill, unless a test sets NoFill.testFill.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.FilledNativeAd;
import com.google.android.gms.ads.nativead.NativeAd;

/** Loads native ads: each load tells the ad listener there is no fill, and no ad reaches the native listener. */
public class AdLoader {
    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener nativeListener;
    private final AdListener adListener;
    private boolean loading;

    private AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        nativeListener = builder.nativeListener;
        adListener = builder.adListener;
    }

    public void loadAd(AdRequest request) {
        loading = true;
        NoFill.post(() -> {
            loading = false;
            if (NoFill.testFill) {
                if (nativeListener != null) nativeListener.onNativeAdLoaded(new FilledNativeAd(adUnitId));
                if (adListener != null) adListener.onAdLoaded();
            } else if (adListener != null) {
                adListener.onAdFailedToLoad(NoFill.error());
            }
        });
    }

    public boolean isLoading() {
        return loading;
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
