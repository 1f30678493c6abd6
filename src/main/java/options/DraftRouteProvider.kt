package options

import dn.e0_2
import eu.fenrifen.core.models.classified.insertion.ModelClassifiedDraft

/**
 * Turns a classified draft into the value ClassifiedOptionsLoader sends to fetch its options.
 */
interface DraftRouteProvider {
    fun getOptionsRoute(draft: ModelClassifiedDraft): e0_2
}
