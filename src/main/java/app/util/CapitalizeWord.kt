/*
 * Function object that titlecases a word's first character when it is lowercase and keeps the
 * rest; empty words pass through unchanged.
 */
package app.util

import java.util.Locale

internal object CapitalizeWord: (String) -> CharSequence {
    override fun invoke(word: String): CharSequence =
        if (word.isNotEmpty()) word.first()
            .let { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
            .plus(word.substring(1))
        else word
}
