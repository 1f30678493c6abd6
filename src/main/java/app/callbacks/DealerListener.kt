/*
 * Callback through which a dealer choice is reported by integer id.
 */
package app.callbacks

interface DealerListener {
    fun onDealerSelected(dealerId: Int)
}
