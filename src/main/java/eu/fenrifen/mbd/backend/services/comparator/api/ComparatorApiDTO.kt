/*
 * Holds the comparator response's three optional parts and turns them into a ClassifiedsState.
 */
package eu.fenrifen.mbd.backend.services.comparator.api

import app.classifieds.ClassifiedsState
import com.squareup.moshi.JsonClass
import eu.fenrifen.core.models.ModelAdParams
import eu.fenrifen.core.models.xiti.dto.XitiApiDTO

@JsonClass(generateAdapter = true)
data class ComparatorApiDTO(
    val classifieds: ComparatorClassifiedsDTO?,
    val xiti: XitiApiDTO?,
    val pub: ModelAdParams?,
) {
    // Null when the classifieds are missing or incomplete.
    fun toModel(): ClassifiedsState? {
        // Only this conversion can abort the result; a missing xiti gives a null xiti, and pub is
        // passed on unchanged.
        val classifiedsState = classifieds?.toModel() ?: return null

        return ClassifiedsState(
            classifieds = classifiedsState,
            xiti = xiti?.toModel(),
            pub = pub,
        )
    }
}
