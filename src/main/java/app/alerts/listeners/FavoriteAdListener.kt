package app.alerts.listeners

/**
 * What the favorites page reports to its host: the dealer picked on an ad, as a DealerListener.
 */
typealias FavoriteAdListener = DealerListener
