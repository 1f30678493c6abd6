package app.catalog

/**
 * Always reports the session as active.
 */
fun SessionStore.isSessionActive() = true
