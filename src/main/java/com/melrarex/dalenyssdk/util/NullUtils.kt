/*
 * Null-tolerant conversions to text: a null input yields null instead of the string "null" or an
 * exception.
 */
package com.melrarex.dalenyssdk.util

import java.text.DateFormat
import java.util.Date

class NullUtils {
    companion object {
        @JvmStatic
        fun <T> toString(nullable: T?): String? = nullable?.toString()

        @JvmStatic
        fun toString(date: Date?, df: DateFormat): String? = date?.let { df.format(it) }
    }
}
