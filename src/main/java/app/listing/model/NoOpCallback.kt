package app.listing.model

import app.text.Callback

/**
 * A Callback that does nothing when called.
 */
class NoOpCallback : Callback {
    override fun call() {}
}
