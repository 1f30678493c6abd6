/*
 * Single-method callback fired when a set of options changes.
 */
package option

fun interface OptionsListener {
    fun onOptionsChanged()
}
