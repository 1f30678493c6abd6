/*
 * Loading failures as exceptions: unknown, no connection, timeout, or one that wraps another
 * exception.
 */
package app.classifieds

sealed class LoadError : Exception() {

    object Unknown : LoadError()

    object NoConnection : LoadError()

    object Timeout : LoadError()

    class Failure(private val exception: Exception) : LoadError()
}
