/*
 * A single callback, invoked when the item is clicked.
 */
package app.quotation.transporter

interface TransporterItem {
    fun onClicked()
}
