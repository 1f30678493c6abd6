/*
 * Creates the SDK's helper objects, with one open method per type so a subclass can override any
 * single construction. Each method returns a new instance built only from its arguments, and
 * callers wire them together, for example passing the connectivity and HTTP helpers into the
 * remote data source.
 */
package consent.ui

import android.content.Context
import io.didomi.sdk.DidomiInitializeParameters
import kotlinx.coroutines.CoroutineDispatcher

open class ServiceFactory {
    open fun createConnectivityHelper(context: Context): ConnectivityReceiver = ConnectivityReceiver(context)

    open fun createHttpRequestHelper(userAgentRepository: UserAgent): HttpRequestHelper = HttpRequestHelper(
        userAgentRepository
    )

    open fun createRemoteDataSource(
        context: Context,
        connectivityHelper: ConnectivityReceiver,
        httpRequestHelper: HttpRequestHelper,
        coroutineDispatcher: CoroutineDispatcher
    ): RemoteFileCache = RemoteFileCache(
        context,
        connectivityHelper,
        httpRequestHelper,
        coroutineDispatcher
    )

    open fun createContextHelper(context: Context, parameters: DidomiInitializeParameters): SdkConfig =
        SdkConfig(context, parameters)

    open fun createStorageHelper(context: Context): LocalizedResources = LocalizedResources(context)
}
