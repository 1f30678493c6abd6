package app.util

/**
 * @suppress
 */
object UnknownError : Error("Unknown error")
