/*
 * Negated current epoch milliseconds when they fit in an Int, otherwise -1.
 */
package app.util

import java.util.Date

/**
 * @suppress
 */
val Int.Companion.currentTimeNegated: Int
    inline get() = (-(Date().time.let { time ->
        time.toInt().takeIf { it.toLong() == time }
    } ?: 1))
