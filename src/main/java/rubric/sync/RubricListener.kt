/*
 * Receives rubric and brands results from a RubricService, together with the service that produced
 * them.
 */
package rubric.sync

import eu.fenrifen.mbd.backend.models.ModelSyncBrands
import eu.fenrifen.mbd.backend.models.publish.ModelPublishRubric

interface RubricListener {
    fun onRubricLoaded(service: RubricService, rubric: ModelPublishRubric?, error: Error?)

    fun onBrandsLoaded(service: RubricService, brands: ModelSyncBrands?, error: Error?)
}
