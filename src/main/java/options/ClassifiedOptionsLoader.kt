/*
 * Loads option results for a classified draft by building the request with the route provider and
 * sending it through ApiClient.callWithCallback. It then hands the result and error, with itself
 * as the source, to the optional listener.
 */
package options

import eu.fenrifen.core.models.classified.insertion.ModelClassifiedDraft
import eu.fenrifen.core.models.options.ModelOptionResults
import app.loader.ApiClient
import app.loader.callWithCallback

class ClassifiedOptionsLoader(
    private val routeProvider: DraftRouteProvider,
    private val dataLoader: ApiClient
) : OptionsLoader {

    override fun load(draft: ModelClassifiedDraft, listener: OptionsLoadListener?) {
        dataLoader.callWithCallback(
            routeProvider.getOptionsRoute(draft),
            ModelOptionResults::class.java
        ) { result, error ->
            listener?.onOptionsLoaded(this@ClassifiedOptionsLoader, result, error)
        }
    }
}
