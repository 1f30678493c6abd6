/*
 * A single callback that reports the id of the chosen dealer.
 */
package app.alerts.listeners

interface DealerListener {
    fun onDealerSelected(dealerId: Int)
}
