// Stand-in for Google Mobile Ads (com.google.android.gms.ads): see README.md in this folder. No ad is ever
// served: every load reports no fill.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NoFill;

/** A banner slot: it stays empty, and each load tells its listener there is no fill. */
public final class AdManagerAdView extends FrameLayout {
    private String adUnitId;
    private AdSize[] adSizes = new AdSize[0];
    private AdListener adListener;

    public AdManagerAdView(Context context) {
        super(context);
    }

    public AdManagerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdSize[] getAdSizes() {
        return adSizes.clone();
    }

    public void setAdSizes(AdSize... adSizes) {
        this.adSizes = adSizes.clone();
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdManagerAdRequest request) {
        NoFill.post(() -> {
            if (adListener != null) adListener.onAdFailedToLoad(NoFill.error());
        });
    }

    public void destroy() {
        adListener = null;
    }
}
