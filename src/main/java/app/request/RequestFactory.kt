/*
 * Declares how OkHttp request builders are produced, either from an absolute URL or from a path
 * resolved against a base URL source. BaseUrlSource chooses that base: the default derives it from
 * user settings plus an API version picked by a feature toggle, while the custom variant returns a
 * fixed URL. Parameters are placed according to ParameterDestination, which is MethodDependent
 * unless the caller picks otherwise.
 */
package app.request

import app.featuretoggles.FeatureKey
import app.featuretoggles.FeatureToggles
import okhttp3.HttpUrl
import okhttp3.Request
import settings.UserSettings

interface RequestFactory {

    fun applyDefaults(request: Request.Builder): Request.Builder
    fun applyAuth(request: Request.Builder): Request.Builder

    @Deprecated(
        "Building a request using url is deprecated. Use path instead.",
        replaceWith = ReplaceWith("create(method, \"\", urlParameters)"),
    )
    fun createWithUrl(
        method: String,
        url: HttpUrl,
        urlParameters: Map<String, Any>?,
        urlParametersDestination: ParameterDestination = ParameterDestination.MethodDependent
    ): Request.Builder

    fun createWithPath(
        method: String,
        path: String,
        urlParameters: Map<String, Any>?,
        urlParametersDestination: ParameterDestination = ParameterDestination.MethodDependent,
        api: BaseUrlSource = BaseUrlSource.DefaultBaseUrl,
    ): Request.Builder

    fun withNoStore(request: Request.Builder, setNoStore: Boolean): Request.Builder

    sealed class BaseUrlSource {

        abstract fun resolveBaseUrl(
            configuration: UserSettings,
            features: FeatureToggles,
        ): HttpUrl

        object DefaultBaseUrl : BaseUrlSource() {
            override fun resolveBaseUrl(configuration: UserSettings, features: FeatureToggles): HttpUrl {
                // For example, with the toggle on the result is apiUrl followed by the segments
                // v3.0/rs/api; with it off, v2.0/rs/api.
                val apiVersion =
                    if (features.isEnabled(FeatureKey.NewBuyOptionsForNonPros)) "v3.0" else "v2.0"

                // addPathSegments splits the string on slashes, appending three segments after
                // apiUrl's existing path.
                return configuration.apiUrl.newBuilder()
                    .addPathSegments("$apiVersion/rs/api")
                    .build()
            }
        }

        class CustomBaseUrl(private val baseUrl: HttpUrl) : BaseUrlSource() {
            override fun resolveBaseUrl(configuration: UserSettings, features: FeatureToggles): HttpUrl {
                // Settings and toggles are ignored here, so the toggle-driven API version does not
                // apply to custom bases.
                return baseUrl
            }
        }
    }
}
