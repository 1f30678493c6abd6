package app.dealer

/**
 * The state a screen shows; each screen's own states derive from it.
 */
abstract class ScreenState
