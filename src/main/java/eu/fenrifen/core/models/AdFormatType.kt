/*
 * Lists the ad placement formats, which Moshi matches by constant name.
 */
package eu.fenrifen.core.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class AdFormatType {
    Top,
    Middle,
    Others,
    Interstitial,
    Leaderboard,
    Pave,
    Parallax
}
