package consent.ui

import java.text.NumberFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object TimeUtils {

    private var calendar: Calendar? = null
    /** The object itself, for callers that reach it as TimeUtils.instance. */
    val instance: TimeUtils get() = this


    /**
     * Approximates a month as 30 days and a year as 365 days, and shows at most two units.
     * Example: 90061 seconds gives 1 day, 1 hour and 1 minute, which is rendered as "1 day and 1
     * hour".
     */
    private fun formatElapsed(languagesHelper: LocalizedTexts, seconds: Long): String = with(languagesHelper) {
        val secondsPerMinute = 60L
        val secondsPerHour = 60 * secondsPerMinute
        val secondsPerDay = 24 * secondsPerHour
        val secondsPerMonth = 30 * secondsPerDay
        val secondsPerYear = 365 * secondsPerDay

        var yearPart = (seconds / secondsPerYear).toInt()
        var monthPart: Long
        var dayPart: Long
        var hourPart: Long
        var minutePart: Long
        var secondPart: Long
        val remainingSeconds = (seconds % secondsPerYear).toInt()


        // An exact number of years is shown as years only.
        if (remainingSeconds == 0 && yearPart > 0) {
            return formatUnits(this, yearPart.toLong(), "year", 0, null, 0, null)
        } else if (remainingSeconds > 12 * secondsPerMonth) {
            // > 12 months => we round up directly to "a year"
            yearPart += 1
            // More than 360 days past a whole year, for example 362 days, is shown as the next
            // whole year.
            return formatUnits(this, yearPart.toLong(), "year", 0, null, 0, null)
        } else {
            // remainingSeconds is already below one year, so monthPart is 0 to 12. It is 12 only
            // at exactly 360 days, because the check above is strict.
            monthPart = (remainingSeconds % secondsPerYear / secondsPerMonth)
        }

        // At this point remainingSeconds is at most 12 months
        if (monthPart == 12L) {
            // Exactly 360 days carries over into one more year with zero months.
            yearPart += 1
            monthPart = 0
        }

        dayPart = (remainingSeconds % secondsPerMonth / secondsPerDay)

        if (yearPart <= 0) {
            hourPart = (remainingSeconds % secondsPerDay / secondsPerHour).toLong()
            if (monthPart > 0) {
                return formatUnits(this, monthPart.toLong(), "month", dayPart, "day", hourPart, "hour")
            }
        } else {
            // Once there are years, hours and smaller units are never shown.
            return formatUnits(this, yearPart.toLong(), "year", monthPart, "month", dayPart, "day")
        }

        // At this point remainingSeconds is less than 1 month
        hourPart = (remainingSeconds % secondsPerDay / secondsPerHour).toLong()
        if (dayPart > 0) {
            return formatUnits(this, dayPart.toLong(), "day", hourPart, "hour", (remainingSeconds % secondsPerHour / secondsPerMinute).toLong(), "minute")
        }

        // At this point remainingSeconds is less than 1 day
        minutePart = remainingSeconds % secondsPerHour / secondsPerMinute
        secondPart = remainingSeconds % secondsPerMinute
        if (hourPart > 0) {
            return formatUnits(this, hourPart.toLong(), "hour", minutePart, "minute", secondPart.toLong(), "second")
        }

        // Less than 1 hour
        if (minutePart > 0) {
            return formatUnits(this, minutePart, "minute", secondPart.toLong(), "second", 0, null)
        } else {
            return formatQuantity(languagesHelper, secondPart.toLong(), "second")
        }
    }

    /**
     * Formats a 2 units duration. Example: "2 years and 5 months"
     */
    private fun formatUnits(
            languagesHelper: LocalizedTexts,
            amount1: Long,
            unit1: String,
            amount2: Long,
            unit2: String?,
            amount3: Long,
            unit3: String?
    ): String {
        // The third unit is used only when the second amount is zero. Example: 1 year, 0 months, 3
        // days gives "1 year and 3 days".
        var result = formatQuantity(languagesHelper, amount1, unit1)
        if (amount2 > 0) {
            result = composeDuration(languagesHelper, result, formatQuantity(languagesHelper, amount2, unit2))
        } else if (amount3 > 0) {
            result = composeDuration(languagesHelper, result, formatQuantity(languagesHelper, amount3, unit3))
        }
        return result
    }

    /**
     * Composes two formatted durations, for example "2 years" and "5 months" into "2 years and 5 months"
     */
    private fun composeDuration(
            languagesHelper: LocalizedTexts,
            firstDuration: String,
            secondDuration: String): String = with(languagesHelper) {
        val map = mapOf(
                "{unit1}" to firstDuration,
                "{unit2}" to secondDuration
        )
        // The "composed_duration" translation must contain the {unit1} and {unit2} placeholders.
        return this.getTranslation("composed_duration", TextCase.NONE, map)
    }

    /**
     * Integer division truncates, so less than 24 hours gives 0. A future date gives 0 or a
     * negative value.
     */
    fun daysSince(date: Date): Int =
            ((currentTimeMillis() - date.time) / (1000 * 60 * 60 * 24)).toInt()

    /**
     * Builds a http date from [timeInMillis]
     * Example: Thu, 19 Jul 2018 13:05:52 GMT
     */
    fun toHttpDate(timeInMillis: Long): String {
        val fmt = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss", Locale.ENGLISH)
        fmt.timeZone = TimeZone.getTimeZone("GMT")
        // format(Object) accepts the Long as epoch milliseconds. Locale.ENGLISH keeps day and
        // month names English whatever the device language.
        return fmt.format(timeInMillis) + " GMT"
    }

    /**
     * Formats a quantity of time items
     * @param languagesHelper : the translations provider
     * @param seconds : the quantity to format
     * @param key : the translation key prefix used to identify the translation;
     * when null the quantity is formatted as an elapsed duration
     * @param numberOnly : when true the quantity is formatted with the number format of the current language
     */
    fun formatQuantity(
            languagesHelper: LocalizedTexts,
            seconds: Long,
            key: String? = null,
            numberOnly: Boolean = false
    ): String {
        // formatElapsed calls back in with a unit key, so the recursion stops after one level.
        key ?: return formatElapsed(languagesHelper, seconds)
        // Exactly 1 uses the "_singular" text without a number, and numberOnly is ignored. 0 and
        // every other value use "_plural" with {nb}.
        if (seconds == 1L) {
            return languagesHelper.getTranslation(String.format("%s_singular", key))
        }
        val quantity = when {
            // Applies the language's digit grouping, for example 3600 becomes "3,600" in English.
            numberOnly -> NumberFormat.getNumberInstance(Locale(languagesHelper.languageCode)).format(seconds)
            else -> seconds.toString()
        }
        return languagesHelper.getTranslation(String.format("%s_plural", key), TextCase.NONE, mapOf("{nb}" to quantity))
    }

    fun now(): Date {
        return (calendar ?: Calendar.getInstance()).time
    }

    fun parseIsoDate(isoDate: String?): Date? {
        // The pattern expects a literal Z and no other offset. Unparseable input returns null, and
        // so does null input.
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH)
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        return try {
            isoDate?.let { sdf.parse(isoDate) }
        } catch (e: ParseException) {
            null
        }

    }

    /**
     * Truncates to whole seconds. The Int overflows past about 68 years (2147483647 seconds).
     */
    fun secondsSince(date: Date) = ((currentTimeMillis() - date.time) / 1000).toInt()

    fun currentTimeMillis(): Long {
        return (calendar ?: Calendar.getInstance()).timeInMillis
    }

    /**
     * Formats the current duration with a detail of its value as seconds only when the value is
     * more than 1 minute.
     */
    fun formatDurationWithDetail(languagesHelper: LocalizedTexts, seconds: Long): String {
        val result = formatQuantity(languagesHelper, seconds)
        return when {
            // Example: 90 seconds gives "1 minute and 30 seconds (90 seconds)".
            seconds < 60 -> result
            else -> "$result (${formatQuantity(languagesHelper, seconds, "second", numberOnly = true)})"
        }
    }

    fun isoDateFormat(): SimpleDateFormat {
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH)
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        return sdf
    }

    fun isPast(date: Date?): Boolean {
        // A null date is never considered past.
        return date != null && date.time < currentTimeMillis()
    }

    /**
     * Formats a date as an ISO string
     * @return null when input is null
     */
    fun formatIsoDate(date: Date?): String? = when {
        date == null -> null
        else -> isoDateFormat().format(date)
    }
}
