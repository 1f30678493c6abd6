/*
 * Builds a side-by-side comparison: a strip of listing cards across the top, a grid of spec cells
 * with one row per parameter and one column per header, and a last row of contact buttons.
 * bindModel creates all of these views from a ComparatorUIModel. It sizes every column with
 * calculateAdWidth so that cards, cells and buttons line up. One touch listener on the root pans
 * the card strip and both spec scroll views together. Card and button taps become Listener calls
 * that carry the id stored in each view's tag.
 */
package eu.fenrifen.mbd.frontend.controllers.comparator

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.core.ServiceLocator
import button.ButtonComponentUiModel
import com.mbdiffusion.machineryzone.R
import app.ui.binding2.ComparatorGridBinding
import eu.fenrifen.uicomponents.button.MBDButtonComponent
import app.extensions.dpToPx
import keyed.codes.CodeKey
import listing.card.ListingCardListener
import listing.card.ListingCardUiModel
import listing.card.ListingCardView
import app.spec.SpecUiModel
import app.spec.SpecView
import ui.ComparatorUIModel
import app.util.weakRef

class ComparatorGridView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs),
    ListingCardListener {
    var listener: Listener? by weakRef()
    val binding: ComparatorGridBinding = ComparatorGridBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Last touch position, already scaled by 1.2, used to work out the scroll delta between
     * consecutive events.
     */
    private var lastX: Float = 0F
    private var lastY: Float = 0F

    init {
        setupScrolling()
    }

    /**
     * Column width in pixels. Before layout the root width is 0, so the screen width is used
     * instead. Tablets get a third of the width, capped at dpToPx(166), minus dpToPx(5). Phones
     * get half the width minus dpToPx(10). For example, with an 1800 px tablet width and
     * dpToPx(166) giving 498, the third (600) exceeds the cap, so the result is 498 minus the 5 dp
     * value.
     */
    private fun calculateAdWidth(): Int {
        val width = if(binding.root.width == 0) Resources.getSystem().displayMetrics.widthPixels else binding.root.width
        if(ServiceLocator.services.settings.isTablet) {
            val maxAdWidth = context.dpToPx(166f).toInt()
            val baseAdWidth = width / 3
            return if(baseAdWidth > maxAdWidth) (maxAdWidth - context.dpToPx(5F).toInt()) else (baseAdWidth - context.dpToPx(5F).toInt())
        } else {
            val baseAdWidth = width / 2
            return (baseAdWidth - context.dpToPx(10F)).toInt()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupScrolling() {
        binding.adComparatorScrollView.isHorizontalScrollBarEnabled = false
        binding.specsVerticalScrollView.isVerticalScrollBarEnabled = false
        // Positions are scaled by 1.2, so content moves slightly faster than the finger. Each
        // delta goes to all three scroll views so the card strip and the spec grid stay aligned.
        // If x goes from 100 to 90, lastX 120 minus currentX 108 scrolls by 12 px.
        binding.root.setOnTouchListener { _, event ->
            when (event.action) {
                (MotionEvent.ACTION_DOWN) -> {
                    lastX = event.x * 1.2F
                    lastY = event.y * 1.2F
                }
                (MotionEvent.ACTION_MOVE) -> {
                    val currentX: Float = event.x * 1.2F
                    val currentY: Float = event.y * 1.2F
                    binding.specsVerticalScrollView.scrollBy((lastX - currentX).toInt(), (lastY - currentY).toInt())
                    binding.specsHorizontalScrollView.scrollBy((lastX - currentX).toInt(), (lastY - currentY).toInt())
                    binding.adComparatorScrollView.scrollBy((lastX - currentX).toInt(), (lastY - currentY).toInt())
                    lastX = currentX
                    lastY = currentY
                }
                // The final delta is applied but the position is not stored, because the next
                // ACTION_DOWN resets it.
                MotionEvent.ACTION_UP -> {
                    val currentX = event.x * 1.2F
                    val currentY = event.y * 1.2F
                    binding.specsVerticalScrollView.scrollBy((lastX - currentX).toInt(), (lastY - currentY).toInt())
                    binding.specsHorizontalScrollView.scrollBy((lastX - currentX).toInt(), (lastY - currentY).toInt())
                    binding.adComparatorScrollView.scrollBy((lastX - currentX).toInt(), (lastY - currentY).toInt())
                }

            }
            // Returning true consumes the gesture, so this listener also receives the MOVE and UP
            // events that follow the DOWN.
            return@setOnTouchListener true
        }
    }

    /**
     * Rebuilds the whole grid. Both containers are cleared first, so calling this again replaces
     * the views rather than appending to them.
     */
    fun bindModel(uiModel: ComparatorUIModel) {
        val adWidth = calculateAdWidth()
        binding.adComparatorLayout.removeAllViews()
        binding.specsComparatorLayout.removeAllViews()
        for (uiModelItem in uiModel.headers) {
            val adView = ListingCardView(context)
            val uiModelAd = ListingCardUiModel(
                uiModelItem.name,
                uiModelItem.price,
                uiModelItem.imageAsURL,
                uiModelItem.isPrivateChecked)
            adView.render(uiModelAd, this@ComparatorGridView)
            adView.tag = uiModelItem.id
            adView.layoutParams = LayoutParams(adWidth, LayoutParams.WRAP_CONTENT)
            binding.adComparatorLayout.addView(adView)
        }

        for (row in uiModel.parameters) {
            var rowLayout = LinearLayout(context)
            rowLayout.orientation = LinearLayout.HORIZONTAL
            rowLayout.layoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT )
            // Columns follow the header count, so each row's data must hold at least headers.size
            // entries or the indexing throws.
            for (i in 0 until uiModel.headers.size) {
                val cell = SpecView(context)
                val uiModelSpec = SpecUiModel(
                    row.data[i],
                    row.type)
                cell.bind(uiModelSpec)
                cell.layoutParams = LayoutParams(adWidth, LayoutParams.MATCH_PARENT)
                rowLayout.addView(cell)
            }
            binding.specsComparatorLayout.addView(rowLayout)
        }

        // Contact row: one button per contact, added after the parameter rows in the same
        // container.
        var rowLayout = LinearLayout(context)
        rowLayout.orientation = LinearLayout.HORIZONTAL
        rowLayout.layoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT )
        for (contact in uiModel.contacts) {
            val button = MBDButtonComponent(context)
            // Every button gets the same label, resolved from CodeKey.AppLocalizationKey.
            val uiModelButton = ButtonComponentUiModel(
                ServiceLocator.authProvider.language.resolve(CodeKey.AppLocalizationKey.key),
                R.color.colorPrimary,
                R.color.colorPrimary_alpha_50
            )

            button.bind(uiModelButton)
            val marginDp = (context.dpToPx(30f).toInt())
            // The button width plus both side margins equals adWidth, so each button fills exactly
            // one column.
            val params = LinearLayout.LayoutParams(adWidth - marginDp * 2, LayoutParams.WRAP_CONTENT)
            val marginHorizontal = marginDp
            val marginVertical = context.dpToPx(15f).toInt()
            params.setMargins(marginHorizontal, marginVertical, marginHorizontal, marginVertical)
            button.layoutParams = params
            button.maxLines = 2
            button.ellipsize = TextUtils.TruncateAt.END
            button.tag = contact.classifiedID
            // The tag must hold an Int classifiedID for this cast to succeed.
            button.setOnClickListener { listener?.onAdClicked(this, it.tag as Int) }
            rowLayout.addView(button)

        }
        rowLayout.setBackgroundColor(ContextCompat.getColor(
            context,
            R.color.mbd_grey_3
        ))

        binding.specsComparatorLayout.addView(rowLayout)
    }

    /**
     * Favorite taps report onAdSelected with the card's tag id. Nothing is called when no listener
     * is set.
     */
    override fun onFavoriteClick(view: ListingCardView) {
        listener?.onAdSelected(this, view.tag as Int)
    }

    /**
     * A plain item click is reported through onAdLongClicked.
     */
    override fun onItemClick(view: ListingCardView) {
        listener?.onAdLongClicked(this, view.tag as Int)
    }

    interface Listener {
        fun onAdSelected(view: ComparatorGridView, adId: Int)
        fun onAdClicked(view: ComparatorGridView, adId: Int)
        fun onAdLongClicked(view: ComparatorGridView, adId: Int)
    }

    companion object
}
