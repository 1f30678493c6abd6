// Stand-in for Google Mobile Ads (com.google.android.gms.ads): see README.md in this folder. The plain interstitial
// that loads hand over when a test sets NoFill.testFill.
package com.google.android.gms.ads.admanager;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/** A full-screen ad that names its ad unit; a tap or back closes it. */
public final class FilledInterstitialAd extends AdManagerInterstitialAd {
    private final String adUnitId;

    public FilledInterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public void show(Activity activity) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView text = new TextView(activity);
        text.setText("Ad " + adUnitId);
        text.setTextColor(Color.WHITE);
        text.setTextSize(24);
        text.setGravity(Gravity.CENTER);
        text.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(text);
        dialog.show();
    }
}
