/*
 * Lets a holder forward dismissal, as NavigationFragment does for its root.
 */
package app.base

interface Dismissible {
    fun onDismiss()
}
