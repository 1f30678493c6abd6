/*
 * Receives an options load outcome with the loader, a nullable result and an error.
 */
package options

import eu.fenrifen.core.models.options.ModelOptionResults

interface OptionsLoadListener {
    fun onOptionsLoaded(service: OptionsLoader, optionsResult: ModelOptionResults?, error: Error?)
}
