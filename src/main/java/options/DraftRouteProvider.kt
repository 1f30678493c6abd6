/*
 * Turns a classified draft into the HTTP request for its options.
 */
package options

import okhttp3.Request
import eu.fenrifen.core.models.classified.insertion.ModelClassifiedDraft

interface DraftRouteProvider {
    fun getOptionsRoute(draft: ModelClassifiedDraft): Request
}
