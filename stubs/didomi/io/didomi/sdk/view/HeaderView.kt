// Stand-in for io.didomi.sdk.view.HeaderView of the consent SDK (not served by the Maven registry): the header
// of the phone screens (logo, title, close button).
package io.didomi.sdk.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

class HeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    val logoImage = ImageView(context)
    val titleView = TextView(context)
    val closeButton = ImageButton(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(logoImage, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
        closeButton.contentDescription = "close"
        addView(closeButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    /** Shows the logo (none for 0) and the title; the close button calls onDismiss and is hidden without it. */
    fun bind(logoResId: Int, title: String?, onDismiss: (() -> Unit)? = null) {
        if (logoResId != 0) logoImage.setImageResource(logoResId)
        logoImage.visibility = if (logoResId != 0) VISIBLE else GONE
        titleView.text = title
        closeButton.visibility = if (onDismiss != null) VISIBLE else GONE
        closeButton.setOnClickListener { onDismiss?.invoke() }
    }
}
