/*
 * Loads and holds three configuration objects: the app configuration from a remote, cached or
 * local JSON file, the master configuration from assets, and the IAB vendor list, all parsed with
 * Gson. load must run before any getter, because each getter throws IllegalStateException while
 * its field is null. load reads the app configuration first, uses its flag for ID 2 to choose the
 * v1 or v2 format of the master config and the vendor list, and then merges the master config into
 * the vendor list. The constructor decides which configuration sources are allowed, and on TV
 * devices it drops the local and custom remote options.
 */
package consent.ui

import android.content.Context
import com.google.gson.Gson
import consent.config.AppConfiguration
import io.didomi.sdk.DidomiInitializeParameters
import io.didomi.sdk.Log
import io.didomi.sdk.Vendor
import io.didomi.sdk.models.DeviceStorageDisclosures

class ConfigurationRepository
constructor(
    private val remoteFilesHelper: RemoteFileCache,
    private val contextHelper: SdkConfig,
    parameters: DidomiInitializeParameters
) {
    // Each of these is filled by load and stays null until then. The loaders reuse a non-null
    // value instead of reading it again.
    private var iabVendorsConfig: ConsentConfig? = null
    private var masterConfig: ConsentConfig2? = null
    private var appConfiguration: AppConfiguration? = null

    // Set to true only when the configuration is requested from the URL built from apiKey and
    // noticeId. Its value is then copied into the IAB section of the loaded configuration.
    private var remoteConfigUsed: Boolean = false

    private val gson: Gson = Gson()

    val apiKey: String
    // These are decided once in init from the parameters and the device type, and they steer the
    // branch taken in loadAppConfiguration.
    private var localConfigPath: String?
    private var remoteConfigUrl: String?
    private var disableRemoteConfig: Boolean?
    private val noticeId: String?

    init {
        apiKey = parameters.apiKey

        // On TV, all three overrides are ignored, and the warning is logged only if any of them
        // was given. With the URL null and remote config not disabled, loadAppConfiguration always
        // takes its apiKey branch.
        if (contextHelper.isTv()) {
            if (parameters.localConfigurationPath != null ||
                parameters.remoteConfigurationUrl != null ||
                parameters.disableDidomiRemoteConfig
            ) {
                Log.w("TV device detected: Only remote console configuration is allowed")
            }
            localConfigPath = null
            remoteConfigUrl = null
            disableRemoteConfig = false
        } else {
            // Without an explicit path, the local fallback file is didomi_config.json.
            localConfigPath =
                (parameters.localConfigurationPath ?: "didomi_config.json")
            remoteConfigUrl = parameters.remoteConfigurationUrl
            disableRemoteConfig = parameters.disableDidomiRemoteConfig
        }
        // TV devices use tvNoticeId and other devices use noticeId, which feeds the configuration
        // URL.
        noticeId =
            if (contextHelper.isTv()) parameters.tvNoticeId else parameters.noticeId
    }

    // The timeout is updateGVLTimeout times 1000, so 2 becomes 2000 and is passed on as a Long.
    // The cache lives for 604800 seconds, which is 7 days. When requireUpdatedGVL is set, no local
    // file path is passed, and failFirst is true only if the timeout is also 0. A null result is
    // logged and thrown, and load wraps that exception.
    @Throws(Exception::class)
    private fun downloadIabVendors(minimumVersion: String, fileSuffix: String, allSuffix: String): String {
        val remoteCachingEnabled = getAppConfiguration().app.vendors.iab.requireUpdatedGVL
        val timeout = getAppConfiguration().app.vendors.iab.updateGVLTimeout * 1000

        val options = RemoteFetchRequest(
            url = contextHelper.getVendorListUrl(minimumVersion),
            shouldClearCache = true,
            urlSuffixIdentifier = fileSuffix,
            cacheTtlInSeconds = 604800,
            absolutePath = if (remoteCachingEnabled) null else allSuffix,
            forceDownload = false,
            timeout = timeout.toLong(),
            failFirst = timeout == 0 && remoteCachingEnabled
        )

        return remoteFilesHelper.loadContent(options) ?: run {
            Log.e("Unable to download the IAB vendors list")
            throw Exception("Unable to download the IAB vendors list")
        }
    }

    // Throws until load has set the configuration, and so does every method that reads it, such as
    // the flag checks.
    fun getAppConfiguration(): AppConfiguration {
        return appConfiguration
            ?: throw (IllegalStateException("Configuration was not loaded"))
    }

    fun getConfigurationVersion(): String {
        return getAppConfiguration().app.version
    }

    fun getIabVendorsConfig(): ConsentConfig {
        return iabVendorsConfig
            ?: throw (IllegalStateException("Configuration was not loaded"))
    }

    fun getMasterConfig(): ConsentConfig2 {
        return masterConfig
            ?: throw (IllegalStateException("Configuration was not loaded"))
    }

    // True when the IAB section's matchesId accepts 1.
    fun isFlagOneEnabled(): Boolean {
        return getAppConfiguration().app.vendors.iab.matchesId(
            1
        )
    }

    /** Legitimate interest exists from TCF v2 on. */
    fun isLegIntSupported(): Boolean = isFlagTwoEnabled()

    /** Without legitimate interest choices, every legitimate interest counts as given. */
    fun isLegIntAlwaysEnabled(): Boolean = !isLegIntSupported()

    // True when the IAB section's matchesId accepts 2. This result picks the v1 or v2 classes and
    // file names during load.
    fun isFlagTwoEnabled(): Boolean {
        return getAppConfiguration().app.vendors.iab.matchesId(
            2
        )
    }

    // The order matters. The flag is read from the app configuration just stored, and
    // loadIabConfig calls getMasterConfig, so the master config must be set first. If a step
    // fails, the fields set before it stay set, and the error is logged and rethrown wrapped in a
    // plain Exception.
    fun load(context: Context) {
        try {
            appConfiguration = loadAppConfiguration()
            val isFlagTwoEnabled = isFlagTwoEnabled()
            masterConfig = loadMasterConfig(context, isFlagTwoEnabled)
            iabVendorsConfig = loadIabConfig(isFlagTwoEnabled)
        } catch (exception: Exception) {
            Log.e("Unable to load the configuration for the Didomi SDK", exception)
            throw Exception(
                "Unable to load the configuration for the Didomi SDK",
                exception
            )
        }
    }

    // Returns without touching the vendor if it has no disclosure URL. With a TTL of 0 the file is
    // fetched again each time. A parse error is logged and becomes null, as do disclosures whose
    // isValid is false, and the vendor then receives null.
    fun loadDeviceStorageDisclosures(vendor: Vendor) {
        val url = vendor.deviceStorageDisclosureUrl ?: return

        val options = RemoteFetchRequest(
            url = url,
            shouldClearCache = true,
            urlSuffixIdentifier = null,
            cacheTtlInSeconds = 0,
            absolutePath = null
        )

        val raw = remoteFilesHelper.loadContent(options)

        val disclosures = try {
            gson.fromJson(raw, DeviceStorageDisclosures::class.java)
        } catch (e: Exception) {
            Log.e("Error while loading vendor device storage disclosures : $e")
            null
        }

        val validDisclosures = disclosures?.takeIf { it.isValid }
        vendor.applyStorageDisclosures(validDisclosures)
    }

    // The sources are tried in order of precedence. An explicit remote URL comes first, then the
    // URL built from the API key unless remote config is disabled, and otherwise only the cache
    // and local file, with the url left null. The return inside run exits the whole function, so
    // the outer apply runs only when a configuration was already loaded. In that case the current
    // remoteConfigUsed value is written again.
    private fun loadAppConfiguration(): AppConfiguration {
        return this.appConfiguration ?: run {
            remoteConfigUsed = false

            val options = when {
                remoteConfigUrl != null -> {
                    RemoteFetchRequest(
                        url = remoteConfigUrl!!,
                        shouldClearCache = true,
                        urlSuffixIdentifier = "didomi_config_cache.json",
                        cacheTtlInSeconds = 3600,
                        absolutePath = localConfigPath
                    )
                }

                disableRemoteConfig == false -> {
                    remoteConfigUsed = true
                    RemoteFetchRequest(
                        url = contextHelper.getConfigUrl(apiKey, noticeId),
                        shouldClearCache = true,
                        urlSuffixIdentifier = "didomi_config_cache.json",
                        cacheTtlInSeconds = 3600,
                        absolutePath = localConfigPath
                    )
                }

                else -> {
                    RemoteFetchRequest(
                        url = null,
                        shouldClearCache = false,
                        urlSuffixIdentifier = "didomi_config_cache.json",
                        cacheTtlInSeconds = 3600,
                        absolutePath = localConfigPath
                    )
                }
            }

            val rawJson = remoteFilesHelper.loadContent(options)
            return gson
                .fromJson(rawJson, AppConfiguration::class.java)
                .apply { applyRemoteConfigFlag(this) }
        }.apply { applyRemoteConfigFlag(this) }
    }

    // Records in the IAB section whether the configuration came from the API key URL.
    private fun applyRemoteConfigFlag(configuration: AppConfiguration) {
        configuration.app.vendors.iab.remoteConfigUsed = remoteConfigUsed
    }

    // Reuses a stored master config. Otherwise the flag picks which class parses the same asset
    // file.
    private fun loadMasterConfig(context: Context, isFlagTwoEnabled: Boolean): ConsentConfig2 {
        return this.masterConfig ?: run {
            if (isFlagTwoEnabled) {
                loadMasterConfigV2(context)
            } else {
                loadMasterConfigV1(context)
            }
        }

    }

    // Parses the asset file into the TCF v2 class.
    private fun loadMasterConfigV2(context: Context): ConsentConfig2 {
        val rawConfig = context.readAssetText("didomi_master_config.json")
        return gson.fromJson(rawConfig, TcfV2Configuration::class.java)
    }

    // Parses the same asset file into the TCF v1 class.
    private fun loadMasterConfigV1(context: Context): ConsentConfig2 {
        val rawConfig = context.readAssetText("didomi_master_config.json")
        return gson.fromJson(rawConfig, SDKConfigurationTCFV1::class.java)
    }

    // Requires the master config to be set already, because getMasterConfig throws otherwise. The
    // vendor config is updated in place and then returned.
    private fun loadIabConfig(isFlagTwoEnabled: Boolean): ConsentConfig {
        val config = getOrDownloadIabConfiguration(isFlagTwoEnabled)
        config.updateIabVendors(getMasterConfig(), isFlagTwoEnabled)
        return config
    }

    // The flag selects the URL version, the cache suffix, the local file name and the parser. A
    // stored config skips the download.
    private fun getOrDownloadIabConfiguration(flagTwoEnabled: Boolean): ConsentConfig {
        return this.iabVendorsConfig ?: run {
            val content = downloadIabVendors(
                    minimumVersion = if (flagTwoEnabled) "v2" else "v1",
                    fileSuffix = if (flagTwoEnabled) "didomi_iab_config_v2" else "didomi_iab_config",
                    allSuffix = if (flagTwoEnabled) "didomi_iab_config_v2.json" else "didomi_iab_config.json"
            )
            if (flagTwoEnabled) parseIabConfigV2(content) else parseIabConfigV1(content)
        }
    }

    private fun parseIabConfigV2(iabConfig: String): ConsentConfig {
        return gson.fromJson(iabConfig, IABConfigurationTCFV2::class.java)
    }

    private fun parseIabConfigV1(iabConfig: String): ConsentConfig {
        return gson.fromJson(iabConfig, IABConfigurationTCFV1::class.java)
    }
}
