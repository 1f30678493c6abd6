// Stand-in for PhotoView (com.github.chrisbanes.photoview), which no registry here serves: an ImageView with
// the zoom members that the gallery (MBDGallerySectionComponent) calls. The scale is applied to the view itself,
// kept between minimumScale and maximumScale.
package com.github.chrisbanes.photoview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

open class PhotoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : AppCompatImageView(context, attrs, defStyle) {

    var minimumScale = 1.0f
    var mediumScale = 1.75f
    var maximumScale = 3.0f

    /** The current zoom, 1 when the image is shown whole. */
    fun getScale(): Float = scaleX

    fun setScale(scale: Float) {
        val clamped = scale.coerceIn(minimumScale, maximumScale)
        scaleX = clamped
        scaleY = clamped
    }
}
