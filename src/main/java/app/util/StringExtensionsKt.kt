/*
 * String helpers for capitalization, number and format checks, blank handling, and wrapping a
 * string as a selectable value.
 */
package app.util

import app.classified.category.SelectableValue
import java.util.Locale
import java.util.regex.Pattern

fun String.capitalize(): String =
    if (isNotEmpty()) first()
        .let { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
        .plus(substring(1))
    else this

/**
 * Splits on single spaces only, so runs of spaces are kept as empty words.
 */
fun String.titleCase(): String =
    split(" ").joinToString(" ", transform = CapitalizeWord)

fun String.isFloat(): Boolean =
    toFloatOrNull() != null

fun String.isLong(): Boolean =
    toLongOrNull() != null

fun String.isUrl(): Boolean =
    Pattern.compile("^(https?://)?(www\\.)?([-a-z0-9]{1,63}\\.)*?[a-z0-9][-a-z0-9]{0,61}[a-z0-9]\\.[a-z]{2,6}(/[-\\w@+.~#?&/=%]*)?$",
        Pattern.CASE_INSENSITIVE
    ).let { it.matcher(this).matches() }

/**
 * Returns null for empty or whitespace-only strings and the string itself otherwise.
 */
fun String.blankToNull(): String? =
    takeIf { it.isNotEmpty() && it.isNotBlank() }

/**
 * Uses the string as both code and text, with no label.
 */
fun String.toTextHolder(): SelectableValue =
    object : SelectableValue {
        override val code: String
            get() = this@toTextHolder
        override val label: String?
            get() = null
        override val text: String
            get() = this@toTextHolder
    }

fun String.isEmail(): Boolean =
    Pattern.compile("^[\\w.-]+@([\\w\\-]+\\.)+[A-Z]+$",
        Pattern.CASE_INSENSITIVE
    ).let { it.matcher(this).matches() }
