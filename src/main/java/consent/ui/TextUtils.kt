/*
 * Text helpers for rendering HTML on each Android version, changing case by locale and leniently
 * parsing a leading whole number.
 */
package consent.ui

import android.os.Build
import android.text.Html
import android.text.Spanned
import java.util.Locale

fun String.fromHtml(): Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
  Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
} else {
  @Suppress("DEPRECATION")
  Html.fromHtml(this)
}

/**
 * Null or blank text, including whitespace only, gives an empty string; other TextCase values
 * return the text unchanged.
 */
fun changeCase(text: String?, textCase: TextCase, locale: Locale) = if (text.isNullOrBlank()) {
  ""
} else when (textCase) {
  TextCase.UPPER_CASE -> text.toString().uppercase(locale)
  TextCase.LOWER_CASE -> text.toString().lowercase(locale)
  else -> text.toString()
}

/**
 * Keeps the part before the first '.', then before the first ','. "12.5" gives 12, "7,9" gives 7,
 * and null or non-numeric text gives fallback.
 */
fun parseLeadingLong(value: String?, fallback: Long): Long {
  return try {
    value?.substringBefore(".")?.substringBefore(",")?.toLong() ?: fallback
  } catch (ex: NumberFormatException) {
    fallback
  }
}
