/*
 * Adapts RubricListener to two optional lambdas so a caller sets only the results it needs. The
 * service argument is dropped. A result that arrives while its callback is still null is ignored,
 * so set the callback before starting the load.
 */
package rubric.sync

import eu.fenrifen.mbd.backend.models.ModelSyncBrands
import eu.fenrifen.mbd.backend.models.publish.ModelPublishRubric

internal class RubricListenerHolder : RubricListener {
    var rubricCallback: ((ModelPublishRubric?, Error?) -> Unit)? = null
    var brandsCallback: ((ModelSyncBrands?, Error?) -> Unit)? = null

    override fun onRubricLoaded(
        service: RubricService,
        rubric: ModelPublishRubric?,
        error: Error?,
    ) {
        rubricCallback?.invoke(rubric, error)
    }

    override fun onBrandsLoaded(
        service: RubricService,
        brands: ModelSyncBrands?,
        error: Error?,
    ) {
        brandsCallback?.invoke(brands, error)
    }
}
