/*
 * Receives an adapter position; OptionsAdapter gives it to deactivation rows.
 */
package app.options3

fun interface PositionListener {
    fun onPositionSelected(position: Int)
}
