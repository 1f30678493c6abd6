package errors

/**
 * A fun interface, so callers may pass a lambda taking the Throwable.
 */
fun interface ErrorListener {
    fun onError(throwable: Throwable)

    // Other names under which callers report an error.
    fun report(throwable: Throwable) = onError(throwable)
    fun log(throwable: Throwable) = onError(throwable)
    fun logError(throwable: Throwable) = onError(throwable)
}
