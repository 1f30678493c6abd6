// Stand-in for the rest of the payment SDK com.melrarex.dalenyssdk (the part not in src/main/java), which no
// registry here serves: written from its callers (DPUIFragmentPaymentForm, DPUIFragmentWebView, DPServiceManager
// and app/tracking3).
package com.melrarex.dalenyssdk.param;

import android.content.Context;
import android.content.res.TypedArray;

/** The look of the SDK's screens: its primary colour, by default the colorPrimary of the context's theme. */
public class DPUiConfig {
    private int primaryColor;

    public DPUiConfig(Context context) {
        TypedArray attributes = context.obtainStyledAttributes(new int[]{android.R.attr.colorPrimary});
        primaryColor = attributes.getColor(0, 0xFF3F51B5);
        attributes.recycle();
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public DPUiConfig setPrimaryColor(int color) {
        primaryColor = color;
        return this;
    }
}
