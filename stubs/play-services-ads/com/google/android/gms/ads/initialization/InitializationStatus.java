// Stand-in for Google Mobile Ads (com.google.android.gms.ads): see README.md in this folder. No ad is ever
// served: every load reports no fill.
package com.google.android.gms.ads.initialization;

import java.util.Collections;
import java.util.Map;

public class InitializationStatus {
    /** No mediation adapters here. */
    public Map<String, Object> getAdapterStatusMap() {
        return Collections.emptyMap();
    }
}
