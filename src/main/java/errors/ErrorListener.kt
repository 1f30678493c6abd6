package errors

/**
 * A fun interface, so callers may pass a lambda taking the Throwable.
 */
fun interface ErrorListener {
    fun onError(throwable: Throwable)
}
