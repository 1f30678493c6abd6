/*
 * Delivers the result of fetchEditClassified as a nullable ModelEditClassified and a nullable
 * Error.
 */
package app.classified2

import eu.fenrifen.core.models.classified.ModelEditClassified

interface ClassifiedEditListener {
    fun onClassifiedEdited(service: ClassifiedService, classified: ModelEditClassified?, error: Error?)
}
