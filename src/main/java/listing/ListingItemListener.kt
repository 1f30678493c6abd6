package listing

/**
 * Taps on a transporter card's buttons: contact by e-mail and the transporter's website.
 */
interface ListingItemListener {
    fun onContactClick()

    fun onWebsiteClick()
}
