/*
 * Applies a ParameterItemProperties cell to an ImageView. It sizes the view from the cell size,
 * shows either remote content through Glide or a local drawable, and maps the alignment to a scale
 * type. Layout parameters are changed in place, so the view must already have them.
 */
package app.ui.binding

import android.view.ViewGroup
import android.widget.ImageView
import app.classified.price.CellSize
import app.classified.price.ParameterItemAlign
import app.classified.price.ParameterItemProperties
import app.extensions.dpToPx
import com.bumptech.glide.Glide
import resources.DrawableIds

fun ImageView.bindProperties(properties: ParameterItemProperties) {
    val density = context

    // Sizes are turned into pixels with dpToPx and truncated by toInt. A uniform size sets both
    // sides alike, and any other size kind wraps the content.
    when (val size = properties.size) {
        is CellSize.UniformSize -> {
            layoutParams.width = density.dpToPx(size.size.toFloat()
            ).toInt()
            layoutParams.height = density.dpToPx(size.size.toFloat()
            ).toInt()
        }
        is CellSize.RectSize -> {
            layoutParams.width = density.dpToPx(size.width.toFloat()
            ).toInt()
            layoutParams.height = density.dpToPx(size.height.toFloat()
            ).toInt()
        }
        else -> {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }
    // Remote content shows the placeholder until Glide finishes. Without content, the local
    // resource is shown, or the placeholder when that is null as well.
    properties.content?.let {
        Glide.with(density).load(it)
            .placeholder(DrawableIds.placeholder).into(this)
    } ?: run {
        setImageResource(properties.localResource ?: DrawableIds.placeholder)
    }
    scaleType = when (properties.align) {
        ParameterItemAlign.Left -> ImageView.ScaleType.FIT_START
        ParameterItemAlign.Center -> ImageView.ScaleType.FIT_CENTER
        ParameterItemAlign.Right -> ImageView.ScaleType.FIT_END
    }
}
