/*
 * Splits the time from now until the date into day, hour, minute and second strings; for example,
 * 90061 seconds gives 1, 1, 1 and 1.
 */
package app.util

import java.util.Calendar
import java.util.Date

fun Date.remainingTime(): Pair<Pair<String, String>, Pair<String, String>> {
    val now = Calendar.getInstance()
    val seconds = ((time - now.time.time) / 1000).toInt()

    val hours = (seconds / 3600)
    val days = hours / 24
    val hoursLeft = hours % 24

    val minutes = (seconds / 60 % 60)
    val secondsLeft = seconds % 60

    return Pair(
        Pair(days.toString(), hoursLeft.toString()),
        Pair(minutes.toString(), secondsLeft.toString())
    )
}
