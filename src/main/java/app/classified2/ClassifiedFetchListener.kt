/*
 * Delivers the result of fetchClassified as a nullable ModelClassified and a nullable Error.
 */
package app.classified2

import eu.fenrifen.core.models.classified.ModelClassified

interface ClassifiedFetchListener {
    fun onClassifiedFetched(service: ClassifiedService, classified: ModelClassified?, error: Error?)
}
