package app.banner

import com.mbdiffusion.machineryzone.R

/**
 * What an info banner shows: its message (simple HTML), its background colour (a colour resource
 * id) and its icon (a drawable resource id, none when null).
 */
data class InfoBannerUiModel(
    val message: String,
    val backgroundColor: Int = R.color.info,
    val iconRes: Int? = null,
) {
    companion object {
        fun default() = InfoBannerUiModel("")
    }
}
