// Stand-in for Google Mobile Ads (com.google.android.gms.ads): see README.md in this folder. No ad is ever
// served: every load reports no fill, unless a test sets NoFill.testFill.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NoFill;

/** A banner slot: each load tells its listener there is no fill, unless a test sets NoFill.testFill: then the slot takes its first ad size and reports loaded. */
public final class AdManagerAdView extends FrameLayout {
    private String adUnitId;
    private AdSize[] adSizes = new AdSize[0];
    private AdListener adListener;
    private AdSize adSize;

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
            if (NoFill.testFill) {
                adSize = adSizes.length > 0 ? adSizes[0] : AdSize.BANNER;
                requestLayout();
            }
            if (adListener == null) return;
            if (adSize != null) adListener.onAdLoaded();
            else adListener.onAdFailedToLoad(NoFill.error());
        });
    }

    /** The size of the loaded ad, or null while none is loaded. */
    public AdSize getAdSize() {
        return adSize;
    }

    /** A loaded ad takes its size (in dp), as the SDK's view does. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adSize == null || adSize.getWidth() < 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (adSize.getWidth() * density), widthMeasureSpec),
                resolveSize((int) (adSize.getHeight() * density), heightMeasureSpec));
    }

    public void destroy() {
        adListener = null;
    }
}
