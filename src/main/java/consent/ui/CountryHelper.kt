package consent.ui

import java.util.Locale

/**
 * The user's country for the API events: from the device's last known address when the location permission
 * is granted, otherwise from the device's locale.
 */
class CountryHelper(
    private val configurationRepository: ConfigurationRepository,
    private val connectivityHelper: ConnectivityReceiver,
    private val httpRequestHelper: HttpRequestHelper,
    private val deviceLocationResolver: DeviceLocationResolver
) {
    fun getCountryCode(): String? =
        (deviceLocationResolver.getCurrentAddress()?.countryCode ?: Locale.getDefault().country)
            .takeIf { it.isNotBlank() }?.uppercase(Locale.ENGLISH)
}
