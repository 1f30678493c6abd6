/*
 * Callbacks that carry the adapter position of a tapped carrier row.
 */
package app.shipping

interface TransporterListingAdapterListener {
  fun onContactClicked(position: Int)
  fun onWebsiteClicked(position: Int)
}
