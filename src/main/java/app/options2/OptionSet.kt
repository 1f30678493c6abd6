/*
 * Holds a list of ListAction with one enabled flag; empty() gives none, enabled.
 */
package app.options2

import listings.ListAction

class OptionSet(val options: List<ListAction>, val optionsEnabled: Boolean) {

    companion object {
        fun empty(): OptionSet = OptionSet(listOf(), true)
    }
}
