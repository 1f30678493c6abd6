package app.options3

import eu.fenrifen.core.models.options.ModelOption

/**
 * Return true to keep the option; a lambda can implement it.
 */
fun interface OptionFilter {
    fun accepts(option: ModelOption): Boolean
}
