/*
 * Logs verbose timing checkpoints. start resets both timestamps. Each measure call logs the
 * milliseconds since the previous measure and since start, then moves the previous mark to now.
 * Before any start both marks are 0, so the logged differences equal the current epoch
 * milliseconds.
 */
package consent.ui

import io.didomi.sdk.Log

object TimeMeasure {

    private var startTime: Long = 0L
    private var lastMeasureTime: Long = 0L

    fun measure(message: String) {
        val currentTime = System.currentTimeMillis()
        val timeSinceLastMeasure = currentTime - lastMeasureTime
        val timeSinceStart = currentTime - startTime
        Log.v(
            "TIME MEASUREMENT - ${timeSinceLastMeasure}ms since last measure " +
                    "- ${timeSinceStart}ms since start -- Log : $message"
        )
        lastMeasureTime = currentTime
    }

    fun start(message: String = "Starting time measure") {
        startTime = System.currentTimeMillis()
        lastMeasureTime = startTime
        Log.v("TIME MEASUREMENT - $message")
    }
}
