/*
 * Fills an ad header from a ClassifiedDetails: a title, an optional type image loaded through
 * Glide, an optional price, an optional finance label that opens the ad's url, and a row of tinted
 * option icons. Construction binds an empty model. Each later bind resets every part, so a view
 * can be rebound with new details. The URL listener is held weakly and read at click time.
 */
package eu.fenrifen.mbd.components.adheader

import app.classified3.ClassifiedDetails
import app.classified3.UrlListener
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import com.bumptech.glide.Glide
import com.mbdiffusion.machineryzone.R
import app.ui.binding2.AdHeaderBinding
import app.util.weakRef
import app.extensions.backgroundColorRes
import app.extensions.dpToPx
import app.extensions.iconRes
import app.ui.binding.loadDescriptor
import ui.strikeThrough

class MBDAdHeaderComponent @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {
	private val listenerDelegate = weakRef<UrlListener>()
	var listener: UrlListener? by listenerDelegate

	/**
	 * Lazy so the dp-to-pixel conversion runs once, on first use, after which the value is reused.
	 */
	private val optionImageSizeLazy: Lazy<Int> = lazy { context.dpToPx(18.0f).toInt() }
	private val optionImageSizePx by optionImageSizeLazy

	private val optionImageSpacingLazy: Lazy<Int> = lazy { context.dpToPx(10.0f).toInt() }
	private val optionImageSpacingPx by optionImageSpacingLazy

	private var _binding: AdHeaderBinding? = AdHeaderBinding.inflate(
		LayoutInflater.from(context),
		this
	)
	private val binding: AdHeaderBinding
		get() = _binding!!

	init {
		setup(ClassifiedDetails.createEmpty())
	}

	private fun setup(uiModel: ClassifiedDetails) {
		bind(uiModel)
	}

	fun bind(uiModel: ClassifiedDetails) {
		binding.adTitleText.text = uiModel.title

		// The image view is shown only when there is an image to load into it.
		binding.adTypeImage.visibility = if (uiModel.imageType != null) {
			View.VISIBLE
		} else {
			View.GONE
		}

		uiModel.imageType?.let {
			Glide.with(context).loadDescriptor(it)
				.into(binding.adTypeImage)
		}
		if (uiModel.priceLabel != null) {
			binding.adPriceText.visibility = VISIBLE
			binding.adPriceText.text = uiModel.priceLabel
		} else {
			binding.adPriceText.visibility = GONE
		}
		if (uiModel.financeTitle != null) {
			binding.adFinance.visibility = VISIBLE
			binding.adFinance.text = uiModel.financeTitle
			binding.adFinance.strikeThrough()
			binding.adFinance.setOnClickListener {
				// A missing url makes the click do nothing. The url is read from the model
				// captured at bind time.
				listener?.onUrlSelected(uiModel.url ?: return@setOnClickListener)
			}
		} else {
			binding.adFinance.visibility = GONE
		}


		// Clearing the row first keeps icons from an earlier bind from piling up.
		binding.options.removeAllViews()

		uiModel.options?.map {
			val color = it.color
			// Options without a colour are tinted grey.
			@ColorRes val adColor: Int = when {
				color == null -> R.color.ad_state_grey
				else -> color.backgroundColorRes
			}
			val resId: Int? = it.picto?.iconRes()
			// Options with no picto, or no icon resource, map to null and are dropped by
			// filterNotNull.
			resId?.let {
				AppCompatImageView(context).apply {
					layoutParams = LinearLayout.LayoutParams(
						optionImageSizePx,
						optionImageSizePx
					)
					setImageResource(resId)
					ImageViewCompat.setImageTintList(
						this,
						ColorStateList.valueOf(ContextCompat.getColor(this@MBDAdHeaderComponent.context, adColor))
					)
				}
			}
		}?.filterNotNull()?.onEach {
			binding.options.addView(it)
		}?.forEachIndexed { index, view ->
			if (index > 0) {
				val layoutParams = view.layoutParams as? LinearLayout.LayoutParams
				layoutParams?.setMargins(optionImageSpacingPx, 0, 0, 0)
			}
		}

		// The row is hidden when no icon was added, which includes the case of null options.
		binding.options.visibility =
			if (binding.options.childCount > 0) View.VISIBLE else View.GONE
	}

	companion object
}
