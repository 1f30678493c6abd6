/*
 * An entry in a choice list: optional display text plus an integer id.
 */
package app.classified.price

interface SelectableItem {
    val text: String?
    val itemId: Int
}
