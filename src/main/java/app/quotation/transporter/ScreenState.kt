/*
 * The two states the screen can show: no items, or a list of items.
 */
package app.quotation.transporter

import app.classifieds.ListItem

sealed class ScreenState {
    object Empty : ScreenState()
    class Content(val items: List<ListItem>) : ScreenState()
}
