// Stand-in for Google Mobile Ads (com.google.android.gms.ads): see README.md in this folder. No ad is ever
// served: every load reports no fill.
package com.google.android.gms.ads;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    private final Map<String, List<String>> customTargeting;
    private final String contentUrl;

    protected AdRequest(Map<String, List<String>> customTargeting, String contentUrl) {
        this.customTargeting = Collections.unmodifiableMap(new LinkedHashMap<>(customTargeting));
        this.contentUrl = contentUrl;
    }

    public Map<String, List<String>> getCustomTargeting() {
        return customTargeting;
    }

    public String getContentUrl() {
        return contentUrl;
    }
}
