/*
 * A full-width banner that shows an HTML-formatted message on a colored background, with an icon
 * shown only when the model has one. The layout is inflated into the view itself, then init
 * renders a default model through setup, which also fixes the width to match the parent. Callers
 * call render again to show another model, and getInfoMessage reads back the shown text.
 */
package eu.fenrifen.uicomponents.infobanner

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.banner.InfoBannerUiModel
import app.databinding.ImageTextPairBinding
import androidx.core.text.HtmlCompat

class MBDInfoBannerComponent(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    private val binding: ImageTextPairBinding =
        ImageTextPairBinding.inflate(LayoutInflater.from(context), this)

    init {

        setup(InfoBannerUiModel.default())
    }

    private fun setup(uiModel: InfoBannerUiModel) {

        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT,
        )

        render(uiModel)
    }

    fun render(uiModel: InfoBannerUiModel) {
        // Parsing in legacy mode turns tags into styled spans, so getInfoMessage returns the
        // visible text without its markup.
        binding.title.text = HtmlCompat.fromHtml(uiModel.message, HtmlCompat.FROM_HTML_MODE_LEGACY)
        setBackgroundColor(ContextCompat.getColor(context,uiModel.backgroundColor))
        // A null iconRes hides the icon and leaves its old image in place.
        binding.icon.isVisible = uiModel.iconRes != null
        uiModel.iconRes?.toInt()?.let {
            binding.icon.setImageResource(it)
        }
    }

    fun getInfoMessage(): String? {
        return this.binding.title.text?.toString()
    }
}
