/*
 * Provides RecyclerView row holders for a list of the user's own classifieds: a sealed base with
 * one holder for a classified row and one for a loading row. ClassifiedItemViewHolder.bind copies
 * a ModelMyClassified into every view of its binding. Each value it shows is either set or
 * explicitly cleared, so a recycled holder never shows data left over from an earlier item. Click
 * callbacks capture the position passed to bind and forward to the listener only while
 * bindingAdapterPosition still equals it. A feature toggle read when the holder is created decides
 * whether a clicked row gets a highlight background.
 */
package account.adlisting

import android.content.res.ColorStateList
import android.graphics.Paint
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.catalog.LabelProvider
import app.core.ServiceLocator
import app.account.databinding.ItemProgressBinding
import app.extensions.dpToPx
import app.extensions.backgroundColorRes
import app.extensions.iconRes
import app.extensions.statusIconRes
import eu.fenrifen.core.models.classified.ModelMyClassified
import app.ui.binding.loadDescriptor
import app.ui.binding.withAdaptiveScale
import app.ui.binding.withScaleType
import com.bumptech.glide.Glide
import eu.fenrifen.core.models.CatalogType
import keyed.codes.CodeKey
import resources.AppDrawables
import resources.ColorIds
import app.account.databinding.ClassifiedItemBinding
import kotlin.collections.joinToString

/**
 * Being sealed, the two subclasses below are the only holder kinds, so a when over a
 * ClassifiedViewHolder can be exhaustive.
 */
sealed class ClassifiedViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    class ClassifiedItemViewHolder(
        itemBinding: ClassifiedItemBinding,
    ) : ClassifiedViewHolder(itemBinding.root) {

        /**
         * Read once per holder at construction, so a later change of the toggle only affects
         * holders created afterwards.
         */
        private val clickHighlightEnabled =
            ServiceLocator.features.isEnabled(app.featuretoggles.FeatureKey.NavigationBehaviour)

        private val title = itemBinding.tvTitle
        private val rubric = itemBinding.tvRubric

        private val creation = itemBinding.tvCreation
        private val expiration = itemBinding.tvExpiration

        private val price = itemBinding.tvPriceNormal

        private val calls = itemBinding.tvCalls
        private val msgs = itemBinding.tvMsgs
        private val views = itemBinding.tvViews

        private val nbImageLayout = itemBinding.clImagesNumberNormal
        private val nbImage = itemBinding.tvNumberImagesNormal

        private val ad = itemBinding.ivAdNormal

        private val stateLabel = itemBinding.tvState
        private val stateImage = itemBinding.ivState
        private val selectedImage = itemBinding.selected

        private val optionsLayout = itemBinding.optionsLL

        private val oldPriceTextView = itemBinding.oldPriceFlashTextView

        private val checkbox = itemBinding.checkbox
        private val top_layout = itemBinding.topCL

        init {
            // Paint flags persist across rebinds, so the strike-through is added once here and
            // bind only changes the text.
            oldPriceTextView.paintFlags =
                oldPriceTextView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }

        private fun onItemClick(
            holder: ClassifiedItemViewHolder,
            position: Int,
            listener: AccountAdListingAdapterListener,
            classified: ModelMyClassified,
            view: View,
        ) {
            // The row may have moved since bind, for example bound at 3 but now at 4 after an
            // insert; in that case the click is dropped instead of reporting the wrong position.
            if (holder.bindingAdapterPosition == position) {
                listener.onItemClicked(classified)
            }
        }

        private fun onCheckboxClick(
            holder: ClassifiedItemViewHolder,
            position: Int,
            listener: AccountAdListingAdapterListener,
            classified: ModelMyClassified,
            selected: Boolean,
            view: View,
        ) {
            // Passes the selected value captured at bind time, the state before this click,
            // together with the bind-time position.
            if (holder.bindingAdapterPosition == position) {
                listener.onItemSelectionChanged(
                    classified,
                    position,
                    selected,
                )
            }
        }

        /**
         * Must be called on every bind of a recycled holder; listener may be null, in which case
         * both click listeners are removed.
         */
        fun bind(
            classified: ModelMyClassified,
            selected: Boolean,
            clicked: Boolean,
            position: Int,
            listener: AccountAdListingAdapterListener?,
        ) {

            if (selected) {
                selectedImage.visibility = View.VISIBLE
                checkbox.setImageResource(AppDrawables.checkboxChecked)
            } else {
                selectedImage.visibility = View.GONE
                checkbox.setImageResource(AppDrawables.checkboxUnchecked)
            }

            // The highlight needs both the clicked flag and the toggle; the else branch sets the
            // normal color explicitly to undo a highlight left from an earlier bind.
            if (clicked && clickHighlightEnabled) {
                top_layout.setBackgroundColor(
                    ContextCompat.getColor(
                        top_layout.context,
                        ColorIds.highlightedItemBackground
                    )
                )

            } else {
                top_layout.setBackgroundColor(
                    ContextCompat.getColor(
                        top_layout.context,
                        ColorIds.itemBackground
                    )
                )
            }

            title.text = classified.title
            // listOfNotNull drops null parts: rubric "Cars" with properties "Diesel" gives "Cars -
            // Diesel", rubric alone gives "Cars", and both null gives an empty string.
            rubric.text = listOfNotNull(
                classified.rubric,
                classified.properties
            ).joinToString(separator = " - ")

            // Builds "<label>: <date>" with only the date bold; SPAN_EXCLUSIVE_EXCLUSIVE keeps the
            // bold from spreading to text inserted at either edge.
            creation.text = classified.creationDate?.let { creationDate ->
                val prefix = LabelProvider.getLabel(CodeKey.LabelKeys.key)
                val boldSpan = StyleSpan(Typeface.BOLD)
                SpannableStringBuilder()
                    .append(prefix)
                    .append(": ")
                    .append(creationDate, boldSpan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
                ?: " " // empty but same size for a consistent display

            // Yields text only when both the date and its title are present; otherwise the result
            // is null and the view is cleared.
            expiration.text = classified.expirationDate?.let { expirationDate ->
                classified.expirationDateTitle?.let { expirationDateTitle ->
                    val boldSpanExpiration = StyleSpan(
                        Typeface.BOLD
                    )
                    SpannableStringBuilder()
                        .append(expirationDateTitle)
                        .append(" ")
                        .append(
                            expirationDate,
                            boldSpanExpiration,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                }
            }

            // Cleared first so the struck-through old price stays empty unless a discount is
            // present.
            oldPriceTextView.text = null
            // With a discount, the discounted price is the main price and strPrice appears struck
            // through; without one, strPrice is shown alone; with neither, the price view is
            // hidden. The let block ends in an assignment and so returns Unit, which means the
            // later branches run only when discountedPrice is null.
            classified.discountedPrice?.let { discountedPrice ->
                price.text = discountedPrice
                price.visibility = View.VISIBLE
                oldPriceTextView.text = classified.strPrice
            }
                ?: classified.strPrice?.let { price ->
                    this.price.text = price
                    this.price.visibility = View.VISIBLE
                }
                ?: run {
                    this.price.visibility = View.GONE
                }

            // Each count goes through toInt before display; a missing count, or a missing
            // indicators object, shows "0".
            classified.indicators?.let { indicators ->
                calls.text = indicators.clickPhoneCount?.toInt()?.toString() ?: "0"
                msgs.text = indicators.messageCount?.toInt()?.toString() ?: "0"
                views.text = indicators.viewCount?.toInt()?.toString() ?: "0"

            } ?: run {
                calls.text = "0"
                msgs.text = "0"
                views.text = "0"
            }

            classified.nbImages?.let { nbImages ->
                val intNbImages = nbImages.toInt()
                // The badge is shown only for a count above zero, but its text is set in both
                // cases.
                if (intNbImages > 0) {
                    nbImageLayout.visibility = View.VISIBLE
                } else {
                    nbImageLayout.visibility = View.GONE
                }
                nbImage.text = intNbImages.toString()

            }
                                ?: run {
                                    nbImageLayout.visibility = View.GONE
                                    nbImage.text = "0"
                                }

            // Glide's into returns a non-null target, so imageTarget is null only when there is no
            // thumbnail.
            val imageTarget = classified.thumbnail?.let { imageDescriptor ->
                Glide.with(title.context).loadDescriptor(imageDescriptor).withAdaptiveScale()
                    .into(ad)
            }

            // No thumbnail: show a placeholder picked from the catalog type
            imageTarget ?: run {
                // A SEARCH catalog type picks the search placeholder; any other type, or a null
                // type, picks the classified placeholder.
                val defaultRes =
                    classified.catalogType?.takeIf {
                        it == CatalogType.SEARCH
                    }?.let { AppDrawables.searchPlaceholder }
                        ?: AppDrawables.classifiedPlaceholder

                Glide
                    .with(title.context)
                    .load(defaultRes)
                    .withScaleType(ImageView.ScaleType.CENTER_CROP)
                    .into(ad)
            }

            // Cleared first so a classified without status doesn't keep the icon and label of a
            // previous item.
            stateImage.setImageDrawable(null)
            stateLabel.text = null
            classified.status?.let {
                // One resolved color is used both to tint the status icon and to color the label.
                val color = ContextCompat.getColor(
                    title.context,
                    it.color.backgroundColorRes,
                )
                stateImage.setImageResource(it.icon.statusIconRes())
                ImageViewCompat.setImageTintList(
                    stateImage,
                    ColorStateList.valueOf(
                        color
                    )
                )
                stateLabel.setTextColor(color)
                stateLabel.text = it.label
            }

            // Icons from an earlier bind are removed, since options are rebuilt as new views on
            // each bind.
            optionsLayout.removeAllViews()
            classified.options?.let { options ->
                options.forEach { optionInfo ->

                    val picto = optionInfo.picto ?: return@forEach

                    // An option is drawn only if it has both a picto and a color; options missing
                    // either add no view.
                    optionInfo.color?.let { color ->
                        val colorInt = ContextCompat.getColor(
                            title.context,
                            color.backgroundColorRes,
                        )
                        val imageView = AppCompatImageView(
                            title.context,
                        )
                        imageView.setImageResource(picto.iconRes())
                        ImageViewCompat.setImageTintList(
                            imageView,
                            ColorStateList.valueOf(colorInt)
                        )
                        // Each option icon is an 18dp square, converted to pixels for this
                        // context.
                        val layoutParams = LinearLayout.LayoutParams(
                            title.context
                                .dpToPx(
                                    valueInDp = 18f
                                )
                                .toInt(),
                            title.context
                                .dpToPx(
                                    valueInDp = 18f
                                )
                                .toInt()
                        ).apply {
                            // Since childCount counts only the icons actually added, the 10dp left
                            // gap appears only between icons, never before the first one, even
                            // when earlier options were skipped.
                            if (optionsLayout.childCount != 0) {
                                setMargins(
                                    title.context
                                        .dpToPx(
                                            valueInDp = 10f
                                        ).toInt(),
                                    0,
                                    0,
                                    0
                                )
                            }
                        }
                        imageView.layoutParams = layoutParams
                        optionsLayout.addView(imageView)
                    }
                }
            }

            // New lambdas are set on every bind so they capture the current classified, position
            // and selection; with no listener, both are set to null so callbacks from an earlier
            // bind can't fire.
            listener?.let { l ->
                itemView.setOnClickListener { view ->
                    onItemClick(
                        holder = this,
                        position = position,
                        listener = l,
                        classified = classified,
                        view = view,
                    )
                }
                checkbox.setOnClickListener { view ->
                    onCheckboxClick(
                        holder = this,
                        position = position,
                        listener = l,
                        classified = classified,
                        selected = selected,
                        view = view,
                    )
                }
            }
                ?: run {
                    itemView.setOnClickListener(null)
                    checkbox.setOnClickListener(null)
                }
        }
    }

    class LoadingViewHolder(
        itemBinding: ItemProgressBinding,
    ) : ClassifiedViewHolder(itemBinding.root) {

        /**
         * Public so code outside the holder can reach the bottom loading indicator.
         */
        val progressBar = itemBinding.bottomLoadingIndicator

    }

}
