/*
 * Navigation events; the one case carries the ad id to quote.
 */
package app.quotation.request

sealed class AdNavigation {
    class NavigateToQuotation(val adId: Int) : AdNavigation()
}
