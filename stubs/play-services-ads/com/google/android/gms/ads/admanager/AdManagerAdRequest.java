// Stand-in for Google Mobile Ads (com.google.android.gms.ads): see README.md in this folder. No ad is ever
// served: every load reports no fill.
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AdManagerAdRequest extends AdRequest {
    private AdManagerAdRequest(Builder builder) {
        super(builder.customTargeting, builder.contentUrl);
    }

    public static final class Builder {
        private final Map<String, List<String>> customTargeting = new LinkedHashMap<>();
        private String contentUrl;

        public Builder addCustomTargeting(String key, String value) {
            customTargeting.put(key, Collections.singletonList(value));
            return this;
        }

        public Builder addCustomTargeting(String key, List<String> values) {
            customTargeting.put(key, new ArrayList<>(values));
            return this;
        }

        /**
         * Takes any URL, null and empty included, unlike the SDK's builder, which rejects a null,
         * empty or over-long content URL.
         */
        public Builder setContentUrl(String url) {
            contentUrl = url;
            return this;
        }

        public AdManagerAdRequest build() {
            return new AdManagerAdRequest(this);
        }
    }
}
