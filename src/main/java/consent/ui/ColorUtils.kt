package consent.ui

import android.graphics.Color
import io.didomi.sdk.Log
import kotlin.text.Regex
import kotlin.text.RegexOption

object ColorUtils {

    /**
     * Only the six-digit "#rrggbb" form matches; the three-digit and alpha forms do not.
     */
    private fun isValidHexColor(colorString: String) = Regex("#[0-9a-f]{6}", RegexOption.IGNORE_CASE).matches(colorString)

    /**
     * Calculate the color that will be used as a text color on a background with the given [normalColor].
     * @param normalColor a string color that is used for a background.
     * @return a string color that can be used on top of the given background.
     */
    fun textColorFor(normalColor: String): String {

        if (!isValidHexColor(normalColor)) {
            return DEFAULT_PRIMARY_TEXT_COLOR
        }

        // After the regex check each slice is exactly two hex digits, so toInt(16) yields 0 to
        // 255.
        val red = normalColor.substring(1, 3).toInt(16)
        val green = normalColor.substring(3, 5).toInt(16)
        val blue = normalColor.substring(5, 7).toInt(16)

        // Weighted brightness: ((Red value X 299) + (Green value X 587) + (Blue value X 114)) / 1000
        val uiColor = (299 * red + 587 * green + 114 * blue) / 1000

        return if (uiColor < 133) {
            "#ffffff"
        } else DEFAULT_PRIMARY_TEXT_COLOR
    }

    /**
     * Parse [colorString] into a color [Int], expanding three-digit hex colors and falling back
     * to the default primary color.
     */
    fun parseColorOrDefault(colorString: String): Int {
        val normalizedColorString = when {
            colorString.matches(Regex("#[0-9a-f][0-9a-f][0-9a-f]", RegexOption.IGNORE_CASE)) -> {
                // For example, "#abc" becomes "#aabbcc", a form Color.parseColor accepts.
                colorString.replace(Regex("#([0-9a-fA-F])([0-9a-fA-F])([0-9a-fA-F])"), "#\$1\$1\$2\$2\$3\$3")
            }
            isValidHexColor(colorString) -> {
                colorString
            }
            else -> {
                DEFAULT_PRIMARY_COLOR
            }
        }
        // Color.parseColor throws IllegalArgumentException on input it rejects; the fallback still
        // returns the default color.
        return try {
            Color.parseColor(normalizedColorString)
        } catch (e: Exception) {
            Log.e("Error parsing color $colorString")
            Color.parseColor(DEFAULT_PRIMARY_COLOR)
        }
    }

    private const val DEFAULT_PRIMARY_COLOR = "#05687b"

    private const val DEFAULT_PRIMARY_TEXT_COLOR = "#000000"
}
