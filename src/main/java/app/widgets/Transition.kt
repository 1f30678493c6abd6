package app.widgets

/**
 * Holds a value together with the one it replaced (null for the first value), both read-only.
 */
class Transition<T>(val previous: T?, val current: T)
