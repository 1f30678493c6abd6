package textcomponent

import com.mbdiffusion.machineryzone.R

/**
 * What [eu.fenrifen.uicomponents.text.MBDTextComponent] shows: the text, its style and its colour
 * (a colour resource id).
 */
data class TextComponentUiModel(
    val text: String,
    val style: TextStyle,
    val color: Int = R.color.text_primary,
) {
    companion object {
        fun defaultModel() = TextComponentUiModel("", TextStyle.Body1)
    }
}
