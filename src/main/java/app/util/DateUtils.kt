/*
 * Parses and formats dates in ISO, slash and medium styles; the ISO helpers fix UTC and the root
 * locale, while the slash and medium ones use the default locale.
 */
package app.util

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * @suppress
 */
object DateUtils {
    /**
     * Returns null for an empty string; any other input that does not match the ISO pattern with a
     * numeric offset throws ParseException.
     */
    fun parseIsoDate(dateStr: String): Date? {
        if (dateStr.isEmpty()) {
            return null
        }

        val timeZone = TimeZone.getTimeZone("UTC")
        val formatter = SimpleDateFormat(isoPattern(false), Locale.ROOT)
        formatter.timeZone = timeZone
        return formatter.parse(dateStr)
    }

    @Throws(ParseException::class)
    fun parseDate(date: String, format: String): Date? =
        SimpleDateFormat(format, Locale.ROOT).parse(date)

    @Throws(ParseException::class)
    fun parseSlashDate(date: String): Date? {
        val formatter = SimpleDateFormat("dd/MM/yyyy")
        return formatter.parse(date)
    }

    fun formatDate(date: Date): String {
        val dateInstance = DateFormat.getDateInstance(DateFormat.MEDIUM)
        return dateInstance.format(date)
    }

    fun formatIso(date: Date): String {
        val timeZone = TimeZone.getTimeZone("UTC")
        val formatter = SimpleDateFormat(isoPattern(false), Locale.ROOT)
        formatter.timeZone = timeZone
        return formatter.format(date)
    }

    /**
     * Z expects a numeric offset such as +0000; milliseconds are never requested here.
     */
    private fun isoPattern(withMillis: Boolean) =
        "yyyy-MM-dd'T'HH:mm:ss" + (if (withMillis) ".SSS" else "") + "Z"
}
