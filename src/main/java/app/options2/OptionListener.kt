/*
 * Declares a single callback that is handed one ListAction.
 */
package app.options2

import listings.ListAction

interface OptionListener {
    fun accept(option: ListAction)
}
