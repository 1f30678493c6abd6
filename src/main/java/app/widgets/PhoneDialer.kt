/*
 * Builds a dial intent from digits only, with each plus turned into 00, so "+33 1" gives
 * tel:00331.
 */
package app.widgets

import android.content.Intent
import android.net.Uri

object PhoneDialer {

    fun createDialIntent(number: String): Intent {
        val sanitizedNumber = number
            .replace("+", "00")
            .replace(Regex("[^0-9]"), "")
        return Intent(Intent.ACTION_DIAL).apply { data = Uri.parse("tel:$sanitizedNumber") }
    }
}
