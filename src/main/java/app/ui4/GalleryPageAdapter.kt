/*
 * Supplies ViewPager pages, one per image descriptor. Each page is inflated from a layout chosen
 * by a feature toggle and the display mode, then Glide loads the image into its galleryImage view.
 * The page view itself serves as the page's key, which isViewFromObject and destroyItem rely on.
 * Loading the first page also records its bitmap, and a click on any page reports that page's
 * index to the listener.
 */
package app.ui4

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import app.util.weakRef
import app.core.ServiceLocator
import app.featuretoggles.FeatureKey
import app.ui.binding.loadDescriptor
import app.ui.binding.withAdaptiveScale
import comparator.state.DisplayMode
import com.bumptech.glide.Glide
import com.mbdiffusion.machineryzone.R
import eu.fenrifen.core.models.ImageDescriptor
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.load.DataSource

class GalleryPageAdapter(
    private var images: List<ImageDescriptor>?,
    private val mode: DisplayMode?
) : PagerAdapter() {

    interface Listener {
        fun onPhotoClick(index: Int)
    }

    var listener: Listener? by weakRef<Listener>()
    /**
     * Stays null until page 0 finishes loading a BitmapDrawable, and only this adapter can set it.
     */
    var bitmap: Bitmap? = null
        private set

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        if (obj is View) container.removeView(obj)
    }

    override fun getCount(): Int = images?.size ?: 0

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The zoom layout is used only when the toggle is on and the mode is not Embedded; a null
        // mode also gets it. With the toggle off, or in Embedded mode, the page uses gallery_item.
        val view: View = if (ServiceLocator.featureToggles.isEnabled(FeatureKey.GalleryZoomable)) {
            if (mode == DisplayMode.Embedded) {
                LayoutInflater.from(container.context).inflate(R.layout.gallery_item, container, false)
            } else {
                LayoutInflater.from(container.context).inflate(R.layout.gallery_item_zoom, container, false)
            }
        } else {
            LayoutInflater.from(container.context).inflate(R.layout.gallery_item, container, false)
        }

        // Both layouts must contain a galleryImage view, or the !! throws.
        val image = view.findViewById<ImageView>(R.id.galleryImage)!!

        images?.let {
            val requestManager = Glide.with(container.context)
            var request = requestManager.loadDescriptor(it[position])

            if (position == 0) {

                // Keeps the first page's bitmap once it has loaded
                request = request.listener(object : RequestListener<Drawable> {
                    override fun onResourceReady(
                        resource: Drawable, model: Any, target: Target<Drawable>?,
                        dataSource: DataSource, isFirstResource: Boolean,
                    ): Boolean {
                        if (resource is BitmapDrawable) {
                            if (resource.bitmap != null) bitmap = resource.bitmap
                        }
                        // Returning false lets Glide set the drawable into the target as usual,
                        // and the failure handler below does the same for errors.
                        return false
                    }

                    override fun onLoadFailed(
                        e: GlideException?, model: Any?,
                        target: Target<Drawable>, isFirstResource: Boolean,
                    ): Boolean = false
                })

            }

            // A null mode changes nothing, so the scale type from the layout stays.
            when (mode) {
                DisplayMode.Embedded -> request.withAdaptiveScale()
                DisplayMode.Fullscreen -> image.scaleType = ImageView.ScaleType.FIT_CENTER
                else -> {}
            }

            request.into(image)
        }

        // The listener is read at click time, so a listener set after the page was built still
        // gets the click.
        view.setOnClickListener { listener?.onPhotoClick(position) }

        container.addView(view)
        return view
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    // Lets the pager recreate every page when the data set changes
    override fun getItemPosition(obj: Any): Int = PagerAdapter.POSITION_NONE

}
