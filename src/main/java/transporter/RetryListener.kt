/*
 * Single-method callback, usable as a lambda, that OptionsView takes for retries.
 */
package transporter

fun interface RetryListener {
    fun onRetry()
}
