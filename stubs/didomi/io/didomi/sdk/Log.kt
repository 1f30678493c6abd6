// Stand-in for io.didomi.sdk.Log of the consent SDK (not served by the Maven registry): the members that consent/ calls.
package io.didomi.sdk

/**
 * The SDK's logger: writes to android.util.Log under the tag "Didomi".
 */
object Log {
    private const val TAG = "Didomi"

    @JvmStatic
    @JvmOverloads
    fun e(message: String, throwable: Throwable? = null) {
        android.util.Log.e(TAG, message, throwable)
    }

    @JvmStatic
    @JvmOverloads
    fun w(message: String, throwable: Throwable? = null) {
        android.util.Log.w(TAG, message, throwable)
    }

    @JvmStatic
    @JvmOverloads
    fun i(message: String, throwable: Throwable? = null) {
        android.util.Log.i(TAG, message, throwable)
    }

    @JvmStatic
    fun v(message: String) {
        android.util.Log.v(TAG, message)
    }

    @JvmStatic
    fun d(message: String) {
        android.util.Log.d(TAG, message)
    }
}
