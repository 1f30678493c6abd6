/*
 * Shows one image inside a full-width layout that wraps the image's height. bind() first applies
 * the key's properties to the image through bindProperties. It then positions the image with the
 * key's margins and horizontal alignment. The view takes no input, so value, listener and the
 * warning methods are left alone.
 */
package app.ui.fields

import android.content.Context
import android.widget.ImageView
import android.view.Gravity
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import app.classified.price.FormValue
import app.classified.price.ParameterItem2
import app.classified.price.ParameterItemAlign
import app.extensions.dpToPx
import app.extensions.dpToPxInt
import app.ui.binding.bindProperties

class ImageParameterView(context: Context) : RelativeLayout(context), ParameterItem {
    override var value: FormValue? = null
    override var listener: ParameterListener? = null
    override var key: ParameterItem2? = null
    private val imageView: ImageView = AppCompatImageView(context)

    init {
        addView(imageView.apply {
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
        })
        init()
    }

    fun init() {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
    }

    override fun bind() {
        key?.properties?.let {
            imageView.bindProperties(it)
        }
        (imageView.layoutParams as? MarginLayoutParams)?.apply {
            key?.margins?.let { margins ->
                setMargins(
                    context.dpToPxInt(margins.left),
                    context.dpToPxInt(margins.top),
                    context.dpToPxInt(margins.right),
                    context.dpToPxInt(margins.bottom)
                )
            }
            // gravity here resolves to this layout's own gravity, since MarginLayoutParams has no
            // such member, so alignment moves the image inside the layout. Left and Right map to
            // START and END, so the sides swap in a right-to-left layout.
            key?.properties?.align?.let { align ->
                gravity = when (align) {
                    ParameterItemAlign.Left -> Gravity.START
                    ParameterItemAlign.Center -> Gravity.CENTER
                    ParameterItemAlign.Right -> Gravity.END
                }
            }
        }
    }

    override fun hideWarning() {
        // do nothing
    }

    override fun showWarning(warning: String) {
        // do nothing
    }
}
