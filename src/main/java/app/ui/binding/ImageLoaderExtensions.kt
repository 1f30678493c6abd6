/*
 * Glide helpers that start image requests from a URL string or an ImageDescriptor, and attach
 * listeners that set the scale type of the receiving ImageView once a drawable is ready.
 * withAdaptiveScale picks the scale type from the drawable's proportions, while withScaleType
 * applies a fixed one. Both leave the loaded drawable and any failure to Glide's normal handling.
 * Because each uses addListener, they add to any listeners already on the request rather than
 * replacing them.
 */
package app.ui.binding

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.request.target.Target
import eu.fenrifen.core.models.ImageDescriptor

fun RequestBuilder<Drawable>.withAdaptiveScale(): RequestBuilder<Drawable> {
    return addListener(
        object : RequestListener<Drawable> {
            // Returning false leaves the failure to Glide's default handling and to other
            // listeners.
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean,
            ): Boolean = false

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean,
            ): Boolean {
                val imageHeight = resource?.intrinsicHeight
                val maxImageWidth = resource?.intrinsicWidth
                // Only ImageView targets are adjusted; for any other target the cast yields null
                // and the scale type is left alone.
                val imageTarget = target as? ImageViewTarget<*>

                // Only resources that have both intrinsic sizes change the scale type.
                if (imageHeight != null && maxImageWidth != null) {
                    // Only height above width fits the whole image. For example, 300 high by 200
                    // wide gives FIT_CENTER, while 200 by 200 or 200 high by 300 wide gives
                    // CENTER_CROP.
                    if (imageHeight > maxImageWidth) {
                        imageTarget?.view?.scaleType = ImageView.ScaleType.FIT_CENTER
                    } else {
                        imageTarget?.view?.scaleType = ImageView.ScaleType.CENTER_CROP
                    }
                }
                // Returning false lets Glide still place the drawable into the target, after the
                // scale type has been set.
                return false
            }
        },
    )
}

/**
 * A URL descriptor is passed in its string form, so Glide gets the same kind of input as from
 * loadUrl.
 */
fun RequestManager.loadDescriptor(descriptor: ImageDescriptor): RequestBuilder<Drawable> =
    when (descriptor) {
        is ImageDescriptor.IntDescriptor -> load(descriptor.id)
        is ImageDescriptor.UrlDescriptor -> load(descriptor.url.toExternalForm())
        is ImageDescriptor.UriDescriptor -> load(descriptor.uri)
    }

fun RequestManager.loadUrl(url: String): RequestBuilder<Drawable> = load(url)

fun RequestBuilder<Drawable>.withScaleType(scaleType: ImageView.ScaleType): RequestBuilder<Drawable> {
    return addListener(
        object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean,
            ): Boolean = false

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean,
            ): Boolean {
                // As in withAdaptiveScale, the fixed scale type is set before Glide shows the
                // drawable, and non-ImageView targets are skipped.
                val imageTarget = target as? ImageViewTarget<*>
                imageTarget?.view?.scaleType = scaleType
                return false
            }
        },
    )
}
