// Stand-in for io.didomi.sdk.DidomiInitializeParameters of the consent SDK (not served by the Maven registry).
package io.didomi.sdk

/**
 * Parameters of Didomi.initialize: the API key and where the configuration comes from.
 */
data class DidomiInitializeParameters @JvmOverloads constructor(
    @JvmField val apiKey: String,
    @JvmField val localConfigurationPath: String? = null,
    @JvmField val remoteConfigurationUrl: String? = null,
    @JvmField val providerId: String? = null,
    @JvmField val disableDidomiRemoteConfig: Boolean = true,
    @JvmField val languageCode: String? = null,
    @JvmField val noticeId: String? = null,
    @JvmField val tvNoticeId: String? = null,
    @JvmField val androidTvEnabled: Boolean = false,
    @JvmField val countryCode: String? = null,
    @JvmField val regionCode: String? = null,
    @JvmField val isUnderage: Boolean = false
)
