/*
 * Builds an ApiEventQueue from the given factory, helpers and dispatcher, then registers it as a
 * listener on the connectivity receiver before returning it.
 */
package consent.ui

import kotlinx.coroutines.CoroutineDispatcher

open class ConnectivityAwareEventsFactory {

    open fun create(apiEventsFactory: ApiEventFactory, connectivityHelper: ConnectivityReceiver, contextHelper: SdkConfig, httpRequestHelper: HttpRequestHelper, coroutineDispatcher: CoroutineDispatcher): ApiEventQueue =
        ApiEventQueue(apiEventsFactory, connectivityHelper, contextHelper, httpRequestHelper, coroutineDispatcher).also {
            connectivityHelper.addListener(it)
        }
}
