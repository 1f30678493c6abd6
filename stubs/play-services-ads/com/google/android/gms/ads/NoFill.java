// Stand-in for Google Mobile Ads (com.google.android.gms.ads): see README.md in this folder. No ad is ever
// served: every load reports no fill.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** The answer to every load: no fill, reported on the main thread as the SDK reports its callbacks. */
public final class NoFill {
    private NoFill() {
    }

    public static void post(Runnable report) {
        new Handler(Looper.getMainLooper()).post(report);
    }

    public static LoadAdError error() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", MobileAds.ERROR_DOMAIN, null, new ResponseInfo());
    }
}
