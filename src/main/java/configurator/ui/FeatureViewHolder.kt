/*
 * Fills one checkable row from a feature item, using its code as the title, its description as the
 * subtitle, and a start icon when the feature is selected by default.
 */
package configurator.ui

import androidx.recyclerview.widget.RecyclerView
import app.binding.list.CheckableRowBinding
import app.feature.ConfiguratorFeatureUIItem
import app.feature.IconResources

class FeatureViewHolder(
    private val binding: CheckableRowBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: ConfiguratorFeatureUIItem) {
        // `isSelected` may be null; null and false both leave the box unchecked.
        binding.checkBox.isChecked = item.isSelected == true
        binding.titleText.text = item.feature.code
        binding.subtitleText.text = item.feature.description

        // A 0 in any slot means no drawable, so rebinding a recycled row also clears an icon left
        // over from an earlier item.
        binding.titleText.setCompoundDrawablesWithIntrinsicBounds(
            if (item.feature.defaultSelected) IconResources.icon else 0,
            0,
            0,
            0
        )
        // compoundDrawablePadding is measured in pixels, not dp.
        binding.titleText.compoundDrawablePadding = 10
    }
}
