/*
 * Wraps either a value or a failure, and it can only be built through the two factory methods.
 */
package com.melrarex.dalenyssdk.util

class ResultCompat<T> private constructor(private val obj: T?, val error: Throwable?) {

    fun get(): T? {
        return obj
    }

    /**
     * Success depends on the value alone, so success(null) reports false while error stays null.
     */
    fun isSuccess(): Boolean {
        return obj != null
    }

    companion object {

        @JvmStatic
        fun <T> failure(t: Throwable): ResultCompat<T> {
            return ResultCompat(null, t)
        }

        @JvmStatic
        fun <T> success(obj: T?): ResultCompat<T> {
            return ResultCompat(obj, null)
        }

    }

}
