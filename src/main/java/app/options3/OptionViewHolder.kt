/*
 * Defines a sealed family of RecyclerView view holders for option screens, each caching its child
 * views when constructed and exposing a bind method that fills them for one row. Most holders find
 * their views with findViewById and publish their layout in a companion layoutRes.
 * OptionPropertyViewHolder uses view binding instead, and keeps one spannable subtitle buffer and
 * two spans that it reuses on every bind. Clicks go to the listener passed to bind, and several
 * holders clear their click handlers when that listener is null, so a recycled row does not keep
 * the previous row's callback.
 */
package app.options3

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.SuperscriptSpan
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.catalog.LabelProvider
import app.classified.price.CellSize
import app.classified.price.FontWeight
import app.classified.price.ParameterItemAlign
import app.classified.price.ParameterItemProperties
import app.core.ServiceLocator
import app.extensions.iconRes
import app.options.OptionChange
import app.options.OptionDescriptor
import app.ui.binding.bindProperties
import app.banner.InfoBannerUiModel
import button.ButtonComponentUiModel
import com.bumptech.glide.RequestManager
import databinding.OptionChoiceItemBinding
import eu.fenrifen.core.models.options.ModelOption
import eu.fenrifen.core.models.options.ModelOptionToDisable
import eu.fenrifen.uicomponents.button.MBDButtonComponent
import eu.fenrifen.uicomponents.infobanner.MBDInfoBannerComponent
import keyed.codes.CodeKey

/**
 * Sealed, so a when over holder types can be exhaustive.
 */
sealed class OptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * View holder for the main options list (RecyclerView).
     */
    class OptionItemViewHolder(view: View) : OptionViewHolder(view) {
        private val constraintLayout =
            itemView.findViewById<ConstraintLayout>(R.id.constraint_layout)
        private val checkboxImage = itemView.findViewById<ImageView>(R.id.checkbox_iv)
        private val iconImage = itemView.findViewById<ImageView>(R.id.icon_iv)
        private val editImage = itemView.findViewById<ImageView>(R.id.edit_option_iv)
        private val titleText = itemView.findViewById<TextView>(R.id.titleTextView)
        private val priceText = itemView.findViewById<TextView>(R.id.text_price_tv)
        private val messageText = itemView.findViewById<TextView>(R.id.text_message_tv)

        companion object {
            val layoutRes =
                LayoutResources.optionItem
        }

        fun bind(
            option: ModelOption,
            position: Int,
            clickListener: OptionClickListener?,
            isSelected: Boolean,
            enabled: Boolean,
            infoMessage: String?
        ) {
            // A disabled row looks unselected, shows the disabled checkbox and no edit icon,
            // whatever isSelected is. An enabled row takes its background, checkbox image and edit
            // icon from isSelected.
            if (enabled) {
                if (isSelected) {
                    constraintLayout.background =
                        ContextCompat.getDrawable(itemView.context, DrawableResources.optionSelectedBackground)
                    checkboxImage.setImageResource(DrawableResources.checkboxChecked)
                    editImage.visibility = View.VISIBLE
                } else {
                    constraintLayout.background =
                        ContextCompat.getDrawable(itemView.context, DrawableResources.optionBackground)
                    checkboxImage.setImageResource(DrawableResources.checkboxUnchecked)
                    editImage.visibility = View.GONE
                }
                // Falls back to subTitle when startPriceLabel is null.
                priceText.text = option.startPriceLabel ?: option.subTitle
                priceText.visibility = View.VISIBLE
                messageText.text = infoMessage
                // Derived from the text just set, so a null or blank infoMessage hides the line.
                messageText.visibility =
                    if (messageText.text.isNullOrBlank()) View.GONE else View.VISIBLE
            } else {
                constraintLayout.background =
                    ContextCompat.getDrawable(itemView.context, DrawableResources.optionBackground)
                checkboxImage.setImageResource(DrawableResources.checkboxDisabled)
                editImage.visibility = View.GONE
                // Disabled rows show noPriceLabel in the message line, and show infoMessage only
                // when noPriceLabel is null.
                messageText.text = option.noPriceLabel ?: infoMessage
                messageText.visibility =
                    if (messageText.text.isNullOrBlank()) View.GONE else View.VISIBLE
                // INVISIBLE rather than GONE keeps the price's space in the layout.
                priceText.visibility = View.INVISIBLE
            }

            option.picto?.let {
                iconImage.setImageResource(it.iconRes())
                iconImage.visibility = View.VISIBLE
            } ?: run {
                // Only visibility changes here, so the recycled previous icon stays set but is not
                // shown.
                iconImage.visibility = View.INVISIBLE
            }
            titleText.text = option.title
            if (clickListener == null) {
                // All three click targets are cleared so a recycled row fires no earlier option's
                // callback.
                checkboxImage.setOnClickListener(null)
                itemView.setOnClickListener(null)
                editImage.setOnClickListener(null)
            } else {
                // Captures option, position and isSelected as they were at bind time, and does
                // nothing on a disabled row; isSelected is passed as the state before the click.
                val listener = View.OnClickListener {
                    if (enabled) {
                        clickListener.onOptionSelectionChanged(option, position, isSelected)
                    }
                }
                if (isSelected) {
                    // A selected row can only be toggled through its checkbox, and a tap on the
                    // row body does nothing.
                    itemView.setOnClickListener(null)
                } else {
                    itemView.setOnClickListener(listener)
                }
                checkboxImage.setOnClickListener(listener)
                // The edit icon reports onOptionClicked rather than a selection change, and only
                // while enabled.
                editImage.setOnClickListener {
                    if (enabled) {
                        clickListener.onOptionClicked(option, position)
                    }
                }
            }
        }
    }

    /**
     * View holder for a selectable option card, bound through view binding.
     */
    class OptionPropertyViewHolder(
        private val binding: OptionChoiceItemBinding
    ) : OptionViewHolder(binding.root) {
        /**
         * Created once per holder and reused on every bind instead of being allocated per row.
         */
        private val superscriptSpan = SuperscriptSpan()
        /**
         * The true flag makes the size 10dp rather than 10 pixels.
         */
        private val absoluteSizeSpan = AbsoluteSizeSpan(10, true)

        init {
            // With this factory and the SPANNABLE buffer type, the TextView keeps a
            // SpannableStringBuilder as its text, which the cast in bind relies on.
            binding.subTitle.setSpannableFactory(SpannableSourceFactory())
            binding.subTitle.setText(SpannableStringBuilder(), TextView.BufferType.SPANNABLE)
        }

        class SpannableSourceFactory : Spannable.Factory() {
            override fun newSpannable(source: CharSequence?): Spannable {
                // An existing Spannable is returned as is, not copied, so the builder filled in
                // bind stays the TextView's text; any other source is wrapped, and a null source
                // becomes an empty builder.
                return source as? Spannable
                    ?: SpannableStringBuilder(source ?: "")
            }
        }

        fun bind(
            model: OptionDescriptor.ChoiceItem,
            imageLoader: RequestManager,
            onSelect: (OptionChange) -> Unit
        ) {
            // The root is tagged with the option id.
            binding.root.tag = model.option.id
            binding.title.text = model.option.title
            // The description is only re-rendered when its text changed
            if (binding.description.tag != (model.option.description?.hashCode() ?: 0)) {
                binding.description.tag = model.option.description?.hashCode() ?: 0
                binding.description.bindProperties(
                    ParameterItemProperties(
                        size = CellSize.UniformSize(15),
                        weight = FontWeight.Normal,
                        align = ParameterItemAlign.Center,
                        content = model.option.description
                    )
                )
                // Hidden when the description is null or blank.
                binding.description.isGone = model.option.description.isNullOrBlank()
            }
            // The recommended label decides both its own visibility and which card background is
            // used.
            val hasRecommendedLabel = !model.option.recommendedLabel.isNullOrBlank()
            binding.recommendedText.text = model.option.recommendedLabel
            binding.recommendedText.isVisible = hasRecommendedLabel
            imageLoader.load(
                model.option.picto?.iconRes() ?: DrawableResources.defaultOptionIcon
            ).into(binding.icon)

            imageLoader.load(model.imageResourceId).into(binding.optionImage)
            val cardBackground =
                if (hasRecommendedLabel) DrawableResources.recommendedCardBackground else DrawableResources.cardBackground

            // The banner is rendered only for a non-blank notice; otherwise only its visibility
            // changes.
            binding.dependencyNotice.isGone = model.dependencyNotice.isNullOrBlank()
            model.dependencyNotice?.takeIf { it.isNotBlank() }?.run {
                binding.dependencyNotice.render(InfoBannerUiModel(this))
            }
            // A disabled option's selector is drawn at half opacity but is still bound below.
            binding.optionSelector.alpha = if (model.isEnabled) 1.0f else 0.5f
            binding.root.setBackgroundResource(cardBackground)
            val subTitle = model.option.subTitle
            val crossReferenceLabel = model.option.crossReferenceLabel
            binding.subTitle.isGone = subTitle.isNullOrBlank()
            // The buffer is cleared and refilled on every bind rather than replaced.
            val text = binding.subTitle.text as SpannableStringBuilder
            text.clear()
            // For example, subTitle "From 20" (7 chars) and label "*" give "From 20*", and both
            // spans cover index 7 to 8, so only the label is raised and drawn at 10dp. If subTitle
            // is null, the label is not shown.
            if (subTitle != null && crossReferenceLabel != null) {
                text.insert(
                    0,
                    subTitle + crossReferenceLabel
                )
                text.setSpan(
                    superscriptSpan,
                    subTitle.length,
                    text.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                text.setSpan(
                    absoluteSizeSpan,
                    subTitle.length,
                    text.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // Assigning the same builder back makes the TextView show the new content, and the
                // factory keeps it as the same instance.
                binding.subTitle.text = text
            } else {
                // A null subTitle becomes an empty builder through the factory, and the view is
                // already hidden above.
                binding.subTitle.text = subTitle
            }
            // Only the first property is checked, and a non-null propertyValues marks sub-options.
            val property = model.option.properties?.takeIf { it.isNotEmpty() }?.get(0)
            val hasSubOptions = property?.propertyValues != null
            val subOption = model.option.items?.firstOrNull()
            binding.itemsTitleContainer.isVisible = hasSubOptions
            // Only the first item's texts are shown. bindModel leaves the selector untouched when
            // items is null, so it is hidden then rather than keep the previous option's rows.
            if (binding.itemsTitleContainer.isVisible && subOption != null) {
                binding.itemsTitle.text = subOption.label
                binding.itemsDescription.text = subOption.cost
            } else {
                binding.itemsTitle.text = null
                binding.itemsDescription.text = null
            }
            binding.optionSelector.isVisible = model.option.items != null
            binding.optionSelector.bindModel(model, onSelect)
        }
    }

    /**
     * View holder for the options list (RecyclerView) - text only
     */
    class TextViewHolder(itemView: View) : OptionViewHolder(itemView) {
        private val textView = itemView.findViewById<TextView>(R.id.text)

        companion object {
            val layoutRes =
                LayoutResources.textItem
        }

        fun bindText(text: String) {
            textView.text = text
        }
    }

    class ButtonViewHolder(itemView: View) : OptionViewHolder(itemView) {
        private val button = itemView.findViewById<MBDButtonComponent>(R.id.button)

        companion object {
            val layoutRes =
                LayoutResources.buttonItem
        }

        fun bind(
            id: String,
            uiModel: ButtonComponentUiModel,
            position: Int,
            clickListener: OptionIdListener?
        ) {
            // The click reports only the bound id to the listener.
            button.bind(uiModel)
            if (clickListener != null) {
                button.setOnClickListener {
                    clickListener.onOptionIdSelected(id)
                }
            } else {
                button.setOnClickListener(null)
            }
        }
    }

    class DeactivationViewHolder(itemView: View) : OptionViewHolder(itemView) {
        private val titleText = itemView.findViewById<TextView>(R.id.titleTextView)
        private val descriptionText = itemView.findViewById<TextView>(R.id.descriptionTextView)
        private val deactivateButton = itemView.findViewById<Button>(R.id.deactivationButton)

        companion object {
            val layoutRes = LayoutResources.deactivationItem
        }

        fun bind(
            optionToDisable: ModelOptionToDisable,
            position: Int,
            clickListener: PositionListener?
        ) {
            titleText.text = optionToDisable.title
            descriptionText.text = optionToDisable.description

            // The button label is looked up from LabelProvider on each bind.
            deactivateButton.text = LabelProvider.getLabel(CodeKey.OptionDeactivation.key)

            if (clickListener == null) {
                deactivateButton.setOnClickListener(null)
            } else {
                deactivateButton.setOnClickListener {
                    // Ignores the click if the holder now stands at a different adapter position
                    // than it was bound for, for example after the item moved or the holder was
                    // detached.
                    if (bindingAdapterPosition == position) {
                        clickListener.onPositionSelected(position)
                    }
                }
            }
        }
    }


    /**
     * Renders an info banner with the given text
     */
    class InfoBannerViewHolder(itemView: View) : OptionViewHolder(itemView) {
        private val banner = itemView.findViewById<MBDInfoBannerComponent>(R.id.info_banner)

        companion object {
            val layoutRes =
                LayoutResources.infoBannerItem
        }

        fun bind(text: String) {
            banner.render(InfoBannerUiModel(text))
        }
    }

    class DividerTextViewHolder(itemView: View) : OptionViewHolder(itemView) {
        private val titleText = itemView.findViewById<TextView>(R.id.text)
        private val dividerView = itemView.findViewById<View>(R.id.label_top_divider)

        companion object {
            val layoutRes =
                LayoutResources.dividerTextItem
        }

        fun bind(model: OptionDescriptor.DividerTextItem) {
            titleText.text = model.text
            // The extra spacing is 0, so line height depends only on the model's multiplier.
            titleText.setLineSpacing(0f, model.lineSpacingMultiplier)
            // The TextView textSize setter reads the value as sp.
            titleText.textSize = model.textSizeSp.toFloat()
            dividerView.isVisible = model.showTopDivider
        }
    }

    class CreditsViewHolder(itemView: View) : OptionViewHolder(itemView) {
        private val titleText = itemView.findViewById<TextView>(R.id.title_text_view)
        private val explanationText = itemView.findViewById<TextView>(R.id.explanation_text_view)
        private val creditsText = itemView.findViewById<TextView>(R.id.credits_text_view)

        companion object {
            val layoutRes =
                LayoutResources.creditsItem
        }

        fun bind(
            title: String?,
            explanationEnabled: Boolean = false,
            explanation: String? = null,
            credits: String? = null
        ) {
            titleText.text = title
            explanationText.text = explanation
            creditsText.text = credits

            // Only a null title hides the title; an empty string still leaves it visible.
            titleText.isVisible = title != null
            // Explanation and credits are shown or hidden together by explanationEnabled, whether
            // or not their texts are null, and the defaults hide both.
            explanationText.isVisible = explanationEnabled
            creditsText.isVisible = explanationEnabled
        }
    }
}
