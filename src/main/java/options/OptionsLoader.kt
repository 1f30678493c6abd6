/*
 * Starts loading options for a draft and reports the outcome to an optional listener.
 */
package options

import eu.fenrifen.core.models.classified.insertion.ModelClassifiedDraft

interface OptionsLoader {
    fun load(draft: ModelClassifiedDraft, listener: OptionsLoadListener?)
}
