// Stand-in for Google Mobile Ads (com.google.android.gms.ads): see README.md in this folder. The plain native ad
// that loads hand over when a test sets NoFill.testFill.
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.MediaContent;

/** A native ad whose assets name its ad unit; it has no media. */
public final class FilledNativeAd extends NativeAd {
    private final String adUnitId;

    public FilledNativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public String getHeadline() {
        return "Ad " + adUnitId;
    }

    @Override
    public String getBody() {
        return "Native ad of " + adUnitId;
    }

    @Override
    public String getCallToAction() {
        return "Open";
    }

    @Override
    public String getAdvertiser() {
        return "Advertiser";
    }

    @Override
    public MediaContent getMediaContent() {
        return null;
    }

    @Override
    public void destroy() {
    }
}
