/*
 * Turns an ad server format's size string into Google Mobile Ads sizes, or null when no sizes are
 * set.
 */
package ads2

import com.google.android.gms.ads.AdSize
import eu.fenrifen.core.models.ModelAdServerFormat
import java.util.Locale

fun ModelAdServerFormat.toAdSizes(): Array<AdSize>? {
    val sizes = adFormatSizes ?: return null
    // Any case-insensitive mention of fluid outranks listed sizes.
    if (sizes.lowercase(Locale.ROOT).contains("fluid")) {
        return arrayOf(AdSize.FLUID)
    }
    // A string with no parsable entries gives an empty array rather than null.
    return parseSizes(sizes).map { (w, h) -> AdSize(w, h) }.toTypedArray()
}

// Matches size entries written as "[width, height]"
private val sizePattern by lazy { Regex("""\[(\d+, \d+)\]""") }

/**
 * Each "[w, h]" entry becomes a pair, so "[320, 50][300, 250]" yields (320, 50) and (300, 250).
 */
fun parseSizes(sizeString: String): List<Pair<Int, Int>> =
    sizePattern.findAll(sizeString)
        .mapNotNull { match ->
            match.groups
                .takeIf { it.size == 2 }
                ?.get(1)
                ?.value
                ?.split(", ")
                ?.takeIf { it.size == 2 }
                ?.let { parts ->
                    val w = parts[0].toIntOrNull()
                    // Digit runs too large for Int make toIntOrNull return null, which drops that
                    // entry.
                    val h = parts[1].toIntOrNull()
                    if (w != null && h != null) Pair(w, h) else null
                }
        }
        .toList()
