/*
 * Reads, writes and clears a consent string held in SharedPreferences, and callers supply the
 * preferences instance on every call.
 */
package consent.ui;

import android.content.SharedPreferences;

import io.didomi.sdk.ConsentToken;

import java.util.List;

import consent.config.AppConfiguration;

public interface ConsentStringStore {
    void clearConsent(SharedPreferences sharedPreferences);

    String readConsentString(SharedPreferences sharedPreferences);

    void setConsentStatus(SharedPreferences sharedPreferences, boolean partialDisagree);

    /**
     * Takes all the inputs for the stored string in one call, including restrictions and
     * configuration objects.
     */
    void writeConsent(SharedPreferences sharedPreferences, int purposesConsentValue, int specialFeaturesOptInsValue, ConsentToken tokenContent, AppConfiguration appConfiguration, ConsentConfig consentConfig, List<PublisherRestriction> publisherRestrictions, String publisherLIValue);

    int getVersion();
}
