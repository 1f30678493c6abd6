package app.classifieds

import eu.fenrifen.core.models.ModelAdParams
import eu.fenrifen.core.models.xiti.ModelXiti

class ClassifiedsState(
    val classifieds: ClassifiedsResults,
    val xiti: ModelXiti?,
    private val pub: ModelAdParams?,
) {
    // Finds the header whose id matches adId and toggles it through its key
    fun removeHeader(adId: Int): ClassifiedsState {
        val index = classifieds.headers.values.indexOfFirst { it.id == adId }
        if (index >= 0) {
            // Keys and values of one map iterate in matching order, so the index carries over.
            val key = classifieds.headers.keys.toList()[index]
            classifieds.headers[key]?.toggleFavorite()
        }
        // Same instance, mutated in place.
        return this
    }
}
