// Stand-in for Google Mobile Ads (com.google.android.gms.ads): see README.md in this folder. No ad is ever
// served: every load reports no fill, unless a test sets NoFill.testFill.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** The answer to every load: no fill, reported on the main thread as the SDK reports its callbacks. */
public final class NoFill {
    /** Set by a test's own call: every load is then filled (banners report loaded, native loads hand a plain ad). */
    public static volatile boolean testFill;

    private NoFill() {
    }

    public static void post(Runnable report) {
        new Handler(Looper.getMainLooper()).post(report);
    }

    public static LoadAdError error() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", MobileAds.ERROR_DOMAIN, null, new ResponseInfo());
    }
}
