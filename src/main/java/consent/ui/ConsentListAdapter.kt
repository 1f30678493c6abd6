/*
 * Feeds a RecyclerView a fixed three-row list built from the view model: a header, a title and
 * description row for the selected purpose, and the legal description text. refreshItems rebuilds
 * the list in that order. getItemViewType maps each row class to a negative view type, and
 * onCreateViewHolder turns that type back into a holder. Stable ids come from hashing each row's
 * id.
 */
package consent.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.Purpose

class ConsentListAdapter(
		private val model: PurposesPreferencesViewModel
) :
		RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	private val items = mutableListOf<ListItem>()

	init {
		refreshItems()

		setHasStableIds(true)
	}

	fun refreshItems() {
		items.clear()
		items += ListItem.HeaderItem()
		// The selected purpose is cast to a non-null Purpose, so this throws if
		// selectedPurposeData holds null or another type when the list is built.
		items += ListItem.TitleDescriptionItem(model.getPurposeName(model.selectedPurposeData.value as Purpose), model.purposeLegalDescriptionLabel)
		items += ListItem.TextItem(model.getLegalDescription())
	}

	override fun getItemCount(): Int {
		return items.size
	}

	override fun getItemId(position: Int): Long {
		return items[position].id.hashCode().toLong()
	}

	// View types are fixed negative ids, resolved back in onCreateViewHolder
	override fun getItemViewType(position: Int): Int {
		return when (items[position]) {
			is ListItem.TitleDescriptionItem -> -1
			is ListItem.TextItem -> -2
			is ListItem.HeaderItem -> -3
		}
	}

	override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
		super.onAttachedToRecyclerView(recyclerView)
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		// Header rows match neither branch and keep their inflated content.
		when (holder) {
			is LegalDescriptionViewHolder -> {
				val item = items[position] as ListItem.TextItem
				holder.setLegalText(item.text)
			}
			is ReadMoreViewHolder -> {
				val item = items[position] as ListItem.TitleDescriptionItem
				holder.bind(item.title, item.description)
			}
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		return when (viewType) {
			-1 -> ReadMoreViewHolder.create(parent)
			-2 -> LegalDescriptionViewHolder.create(parent)
			-3 -> ButtonHolder.create(parent)
			else -> {
				// Any view type other than the three returned by getItemViewType fails here.
				throw ClassCastException("Unknown viewType $viewType")
			}
		}
	}
}
