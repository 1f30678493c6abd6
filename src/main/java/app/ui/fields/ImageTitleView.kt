/*
 * Shows a form row with an image and a title, both built from the key and value that the owner
 * assigns before calling bind. bind treats the value's text as an image URL loaded through Glide,
 * or shows a placeholder drawable when that text is null. It then sets the title from the key's
 * label with the first letter capitalised. The warning methods do nothing, and the row never calls
 * its listener.
 */
package app.ui.fields

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import app.databinding.ImageTitleBinding
import app.classified.price.FormValue
import app.classified.price.ParameterItem2
import app.ui.binding.loadUrl
import resources.DrawableIds
import java.util.Locale

class ImageTitleView(context: Context) : ConstraintLayout(context), ParameterItem {
    override var listener: ParameterListener? = null
    override var key: ParameterItem2? = null
    override var value: FormValue? = null

    private val binding = ImageTitleBinding.inflate(LayoutInflater.from(context), this)

    init {
        initLayout()
    }

    private fun loadImage(image: String?) {
        if (image != null) {
            // The URL image is scaled with FIT_CENTER in both the Glide request and the ImageView,
            // so the whole picture stays visible instead of being cropped.
            val loadImage = Glide.with(context).loadUrl(image)
                .fitCenter()
            binding.ivImage.scaleType = ImageView.ScaleType.FIT_CENTER
            loadImage.into(binding.ivImage)
        } else {
            // Without an image URL, show the placeholder drawable
            binding.ivImage.scaleType = ImageView.ScaleType.CENTER_CROP
            Glide.with(context)
                .load(DrawableIds.placeholderImage)
                .into(binding.ivImage)
        }
    }

    fun initLayout() {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    override fun bind() {
        loadImage(value?.asText())
        key?.let {
            val section = it.label
            if (section != null) {
                // Only the first character changes, and only when it is lowercase, using the
                // device locale: "price list" becomes "Price list". A null key or label leaves the
                // previous title text in place.
                this.binding.tvTitle.text = section.replaceFirstChar {
                    if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
                }
            }
        }
    }

    override fun showWarning(warning: String) {
    }

    override fun hideWarning() {
    }
}
