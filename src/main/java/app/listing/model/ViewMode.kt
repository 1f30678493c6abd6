/*
 * Two view modes, list and card, each paired with a private integer code.
 */
package app.listing.model

enum class ViewMode(private val code: Int) {
    LIST(0),
    CARD(1);

    companion object
}
