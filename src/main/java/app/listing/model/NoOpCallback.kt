package app.listing.model

import callbacks.Callback

/**
 * Declares no overrides, so every Callback member keeps its inherited behaviour.
 */
class NoOpCallback : Callback
