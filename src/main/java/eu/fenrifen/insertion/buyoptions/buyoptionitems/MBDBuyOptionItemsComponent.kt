/*
 * Renders a ChoiceItem as a vertical list of radio rows and reuses child views across calls:
 * bindModel inflates only the rows still missing, then rebinds every child and hides surplus ones
 * with GONE instead of removing them. In property mode, rows show titles only and are joined by
 * dividers inside one container background. In item mode, each row shows a label, discount, price
 * and struck-through old price, with its own background and 15 dp gaps. A row click reports a
 * PropertyChange or an OptionSelected through onSelect, but only while the model is enabled.
 */
package eu.fenrifen.insertion.buyoptions.buyoptionitems

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import app.databinding.BuyOptionItemBinding
import app.extensions.dpToPxInt
import app.options.OptionChange
import app.options.OptionDescriptor
import app.options3.ColorResources
import app.options3.DrawableResources

class MBDBuyOptionItemsComponent(context: Context, attrs: AttributeSet?) : LinearLayoutCompat(context, attrs) {

    fun bindModel(model: OptionDescriptor.ChoiceItem, onSelect: (OptionChange) -> Unit) {
        // When the first property has a propertyValues list, rows come from those values instead of from
        // items.
        val property = model.option.properties?.firstOrNull()
        val values = property?.propertyValues
        val isPropertyValues = values != null
        val options = model.option.items
        val firstOption = options?.firstOrNull()
        // A null items list returns before any view is touched, even in property mode, so the rows
        // from the previous bind stay as they were.
        options ?: return
        // Property mode with an empty items list still draws rows but gets no container
        // background.
        if (isPropertyValues && firstOption != null) {
            setBackgroundResource(DrawableResources.itemBackground)
        } else {
            background = null
        }

        // lacks goes negative when earlier binds left more rows: 3 values over 5 children gives
        // -2, so nothing is inflated and rows 3 and 4 become GONE.
        val itemsCount = if (isPropertyValues && values != null) values.size else options.size
        val lacks = itemsCount - childCount
        var textColor: Int

        if (lacks > 0) {

            repeat(lacks) {

                // Attaching to this layout appends the row as a child, so the loop below reaches
                // it through getChildAt.
                BuyOptionItemBinding.inflate(LayoutInflater.from(context), this, true).apply {
                    // The strike-through flag is set only once, at inflation, and reused rows keep
                    // it.
                    oldPriceText.paintFlags = oldPriceText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                }
            }
        }

        for (i in 0 until childCount) {
            val itemView = getChildAt(i)
            var isSelected: Boolean
            BuyOptionItemBinding.bind(itemView).apply {

                root.visibility = if (i < itemsCount) View.VISIBLE else View.GONE
                if (root.visibility == View.VISIBLE) {

                    // Selection keys have the form "<optionId>-<valueOrItemId>"
                    if (isPropertyValues && values != null) {

                        val propertyValue = values[i]
                        title.text = propertyValue.title

                        discountText.visibility = View.GONE
                        priceText.visibility = View.GONE
                        oldPriceText.visibility = View.GONE

                        root.setOnClickListener {
                            // Every property value is applied to the first item, and the click
                            // does nothing when there is no first item.
                            if (model.isEnabled && firstOption != null) {
                                onSelect(
                                    OptionChange.PropertyChange(
                                        optionItem = firstOption,
                                        property = property,
                                        model = propertyValue
                                    )
                                )
                            }
                        }
                        // A null value gives the key with an empty suffix after the dash.
                        isSelected = model.selectedItemsIds.contains("${model.option.id}-${propertyValue.value.orEmpty()}")
                    } else {

                        val item = options[i]
                        title.text = item.label
                        discountText.text = item.reductionRate
                        discountText.visibility = if (item.reductionRate.isNullOrBlank()) View.GONE else View.VISIBLE

                        priceText.text = item.cost
                        priceText.visibility = if (item.cost.isNullOrBlank()) View.GONE else View.VISIBLE

                        oldPriceText.text = item.costInit
                        oldPriceText.visibility = if (item.costInit.isNullOrBlank()) View.GONE else View.VISIBLE

                        root.setOnClickListener {
                            if (model.isEnabled) {
                                onSelect(OptionChange.OptionSelected(item))
                            }
                        }
                        isSelected = model.selectedItemsIds.contains("${model.option.id}-${item.id}")
                    }

                    // Property rows hide the discount and old price, so their price color is
                    // always the regular one.
                    textColor =
                        ContextCompat.getColor(
                            context,
                            if (discountText.visibility == View.VISIBLE || oldPriceText.visibility == View.VISIBLE) {
                                ColorResources.priceHighlighted
                            } else {
                                ColorResources.priceRegular
                            }
                        )
                    priceText.setTextColor(textColor)

                    // In property mode the container carries the background (set above) and rows
                    // have none. Item rows each get their own.
                    if (isPropertyValues) {
                        root.background = null
                    } else {
                        root.setBackgroundResource(DrawableResources.itemBackground)
                    }

                    // Item rows are spaced 15 dp apart with no gap after the last one; property
                    // rows touch and rely on the divider instead.
                    val bottomMarginPx = if (isPropertyValues || i == itemsCount - 1) {
                        0
                    } else {
                        context.dpToPxInt(15)
                    }
                    (root.layoutParams as LinearLayout.LayoutParams).setMargins(0, 0, 0, bottomMarginPx)

                    // With 3 values the divider shows under rows 0 and 1 only.
                    bottomDivider.visibility = if (isPropertyValues && i < itemsCount - 1) View.VISIBLE else View.GONE

                    if (isSelected) {
                        selectionIcon.setImageResource(DrawableResources.radioSelected)
                    } else {
                        selectionIcon.setImageResource(DrawableResources.radioUnselected)
                    }

                } else {
                    // Hidden rows drop their listener, which would otherwise keep the previous
                    // model and onSelect alive.
                    root.setOnClickListener(null)
                }
            }
        }
    }

}
