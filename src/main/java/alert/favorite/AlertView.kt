/*
 * Receives each AlertState change together with the presenter that produced it.
 */
package alert.favorite

interface AlertView {
    fun onStateChanged(controller: AlertPresenter, state: AlertState)
}
