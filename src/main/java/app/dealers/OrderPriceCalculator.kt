/*
 * Sums the prices of the selected option items across all option maps, then adds the credit
 * option's price.
 */
package app.dealers

import app.option.OptionParameter
import app.option.OptionValue
import eu.fenrifen.core.models.options.ModelOptionCredit
import eu.fenrifen.core.models.options.ModelOptionItem

class OrderPriceCalculator {
    fun calculateTotalPrice(
        values: Collection<LinkedHashMap<OptionParameter, OptionValue>>,
        creditOption: ModelOptionCredit?
    ): Double {
        // For example, items priced 10.0 and 5.5 with a credit of 2.0 give 17.5; with no values,
        // only the credit price or 0.0 remains.
        return values.sumOf { orderOption ->
            orderOption.entries.sumOf { entry ->
                val param = entry.key
                val value = entry.value
                // Only IntValue entries count, priced by the item whose itemId matches; anything
                // else adds 0.0.
                when (value) {
                    is OptionValue.IntValue -> {
                        (param.values?.find { optionValue -> optionValue.itemId == value.value } as? ModelOptionItem)?.price ?: 0.0
                    }
                    else -> null
                }?:0.0
            }
        }.plus(creditOption?.price ?: 0.0)
    }
}
