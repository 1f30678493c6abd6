/*
 * Binds a list of feature items to checkable rows and reports row clicks to a listener.
 * ListAdapter diffs each submitted list with FeatureDiffCallback, matching rows by feature code
 * and rebinding only those rows whose items are unequal.
 */
package configurator.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.binding.list.CheckableRowBinding
import app.feature.ConfiguratorFeatureUIItem
import util.weak.weakReference

class ConfiguratorListAdapter :
    ListAdapter<ConfiguratorFeatureUIItem, FeatureViewHolder>(FeatureDiffCallback()) {
    interface Listener {
        fun onFeatureClicked(feature: ConfiguratorFeatureUIItem)
    }

    var listener: Listener? by weakReference()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeatureViewHolder {
        return FeatureViewHolder(
            CheckableRowBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: FeatureViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
        // The click lambda captures the item bound at this moment, and each rebind replaces it, so
        // a click reports the row's current item.
        holder.itemView.setOnClickListener { onItemClicked(item, it) }
    }

    private fun onItemClicked(item: ConfiguratorFeatureUIItem, view: View) {
        // With no listener set, the click is ignored; the view argument is not used.
        listener?.onFeatureClicked(item)
    }

    class FeatureDiffCallback : DiffUtil.ItemCallback<ConfiguratorFeatureUIItem>() {
        override fun areItemsTheSame(
            oldItem: ConfiguratorFeatureUIItem,
            newItem: ConfiguratorFeatureUIItem
        ): Boolean {
            // Rows are matched by code; two features with equal codes count as the same row.
            return oldItem.feature.code == newItem.feature.code
        }

        override fun areContentsTheSame(
            oldItem: ConfiguratorFeatureUIItem,
            newItem: ConfiguratorFeatureUIItem
        ): Boolean {
            // Relies on ConfiguratorFeatureUIItem's equals to decide whether a matched row must be
            // rebound.
            return oldItem == newItem
        }
    }

}
