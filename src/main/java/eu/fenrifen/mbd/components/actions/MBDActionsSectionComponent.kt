/*
 * Shows a horizontal row of buttons built from a ButtonConfig and reports taps to a weakly held
 * ButtonListener. Construction sets the background and orientation, then renders an empty config.
 * Callers then pass a real config to render, which discards the previous buttons and builds one
 * per map entry, styled by that entry's ButtonType. A click hands the entry's key back to the
 * listener.
 */
package eu.fenrifen.mbd.components.actions

import app.buttons.ButtonConfig
import app.buttons.ButtonListener
import app.buttons.ButtonType
import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import com.mbdiffusion.machineryzone.R
import app.util.weakRef
import app.extensions.dpToPx

class MBDActionsSectionComponent @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet?
) : LinearLayout(context, attrs) {
	/**
	 * The listener is held weakly, so this view does not keep it alive. The click handlers read
	 * the property at click time, so a listener set after render still gets the clicks.
	 */
	private val listenerDelegate = weakRef<ButtonListener>()
	var listener: ButtonListener? by listenerDelegate

	init {
		setup(ButtonConfig.createEmpty())
	}

	private fun setup(model: ButtonConfig) {
		background = ContextCompat.getDrawable(context, R.drawable.ad_background_material)
		orientation = HORIZONTAL

		render(model)
	}

	fun render(model: ButtonConfig) {
		// Clearing first makes a repeated render replace the row instead of appending to it.
		removeAllViews()

		model.buttons.forEach { entry ->
			val button = Button(context)
			// Every button gets the same weight of 1, so the row's width is split equally among
			// the entries.
			button.layoutParams = LayoutParams(-1, -1, 1.0f)

			val leftPadding = context.dpToPx(20.0f).toInt()
			val topPadding = context.dpToPx(6.0f).toInt()
			val rightPadding = context.dpToPx(20.0f).toInt()
			val bottomPadding = context.dpToPx(6.0f).toInt()
			button.setPadding(leftPadding, topPadding, rightPadding, bottomPadding)

			button.text = entry.key
			button.textSize = 14.0f
			button.maxLines = 2
			button.ellipsize = TextUtils.TruncateAt.END
			button.setTypeface(button.typeface, Typeface.BOLD)
			TextViewCompat.setTextAppearance(button, R.style.FontStyle_SemiBold)

			// Primary and Secondary margins mirror each other: 10dp on the outer side and 7dp on
			// the inner side. A Primary followed by a Secondary therefore has 14dp between them
			// and 10dp at each edge. Any other type keeps the default button background and has no
			// margins set.
			when(entry.value) {
				ButtonType.Primary -> {
					(button.layoutParams as? LayoutParams)?.setMargins(
						context.dpToPx(10.0f).toInt(), /* left */
						context.dpToPx(8.0f).toInt(), /* top */
						context.dpToPx(7.0f).toInt(), /* right */
						context.dpToPx(10.0f).toInt() /* bottom */
					)
					button.background = ContextCompat.getDrawable(context, R.drawable.login_register_button_format)
					button.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
				}
				ButtonType.Secondary -> {
					(button.layoutParams as? LayoutParams)?.setMargins(
						context.dpToPx(7.0f).toInt(), /* left */
						context.dpToPx(8.0f).toInt(), /* top */
						context.dpToPx(10.0f).toInt(), /* right */
						context.dpToPx(10.0f).toInt() /* bottom */
					)
					button.background = ContextCompat.getDrawable(context, R.drawable.home_button_format)
					button.setTextColor(ContextCompat.getColor(context, R.color.white))
				}
				else -> {
					// ignored
				}
			}

			addView(button)

			button.setOnClickListener {
				// The map key serves both as the visible label and as the value that identifies
				// the tapped button.
				listener?.onButtonClick(entry.key)
			}
		}
	}

	companion object
}
