/*
 * Renders a list of OptionDescriptor rows in a RecyclerView, with one view holder class per kind
 * of row. Each descriptor reports a numeric type through getTypeId. onCreateViewHolder turns that
 * number into an inflated holder, and onBindViewHolder casts both the item and the holder back to
 * the matching classes and binds them. Clicks flow out through three listener properties set by
 * the host. List updates go through ListAdapter's submitList, where OptionDiffCallback decides
 * which rows changed.
 */
package app.options3

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.options.OptionDescriptor
import app.util.weakRef
import com.bumptech.glide.RequestManager
import databinding.OptionChoiceItemBinding

/**
 * imageLoader is handed only to choice rows (type 9).
 */
internal class OptionsAdapter constructor(
    private val imageLoader: RequestManager
) : ListAdapter<OptionDescriptor, OptionViewHolder>(OptionDiffCallback()) {

    /**
     * The three listeners are stored through the weakRef delegate and may be null; each value is
     * passed to the holder at bind time, so rows bound while a listener is null receive null.
     */
    var activationListener: OptionClickListener? by weakRef()
    var deactivationListener: PositionListener? by weakRef()
    var buttonListener: OptionIdListener? by weakRef()

    /**
     * This number picks both the holder onCreateViewHolder builds and the casts onBindViewHolder
     * performs, so getTypeId must match the branch for that descriptor class, otherwise binding
     * throws ClassCastException.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).getTypeId()
    }

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        val option = getItem(position)
        // A type with no branch binds nothing, but onCreateViewHolder has already thrown for any
        // such type.
        when (holder.itemViewType) {
            // Types 0, 1 and 3 share CreditsViewHolder; 0 and 1 bind only text, while 3 also
            // passes the explanation flag, the explanation text and the credits.
            0 -> {
                val credit = option as OptionDescriptor.TextItem
                val viewHolder = holder as OptionViewHolder.CreditsViewHolder
                viewHolder.bind(credit.text)
            }
            1 -> {
                val heading = option as OptionDescriptor.HeadingItem
                val viewHolder = holder as OptionViewHolder.CreditsViewHolder
                viewHolder.bind(heading.text)
            }
            2 -> {
                val deactivationOption = option as OptionDescriptor.DisableOption
                val viewHolder = holder as OptionViewHolder.DeactivationViewHolder
                // The row's adapter position is passed alongside the listener, matching the Int
                // that PositionListener reports.
                viewHolder.bind(
                    optionToDisable = deactivationOption.classifiedsToDisable,
                    position = position,
                    clickListener = deactivationListener
                )
            }
            3 -> {
                val explanation = option as OptionDescriptor.ExplanationItem
                val viewHolder = holder as OptionViewHolder.CreditsViewHolder
                viewHolder.bind(explanation.text, explanation.explanationEnabled, explanation.explanation, explanation.credits)
            }
            4 -> {
                val toggleItem = option as OptionDescriptor.OptionItem
                val viewHolder = holder as OptionViewHolder.OptionItemViewHolder
                viewHolder.bind(
                    option = toggleItem.option,
                    position = position,
                    clickListener = activationListener,
                    isSelected = toggleItem.isSelected,
                    enabled = toggleItem.isEnabled,
                    toggleItem.infoMessage
                )
            }
            5 -> {
                val buttonItem = option as OptionDescriptor.IconItem
                val viewHolder = holder as OptionViewHolder.ButtonViewHolder
                viewHolder.bind(
                    id = buttonItem.id,
                    uiModel = buttonItem.uiModel,
                    position = position,
                    clickListener = buttonListener
                )
            }
            6 -> {
                val titleItem = option as OptionDescriptor.TitleItem
                val viewHolder = holder as OptionViewHolder.TextViewHolder
                viewHolder.bindText(titleItem.text)
            }
            7 -> {
                val subtitleItem = option as OptionDescriptor.SubtitleItem
                val viewHolder = holder as OptionViewHolder.InfoBannerViewHolder
                viewHolder.bind(subtitleItem.text)
            }
            8 -> {
                val dividerTextItem = option as OptionDescriptor.DividerTextItem
                val viewHolder = holder as OptionViewHolder.DividerTextViewHolder
                viewHolder.bind(dividerTextItem)
            }

            9 -> {
                val choiceItem = option as OptionDescriptor.ChoiceItem
                val viewHolder = holder as OptionViewHolder.OptionPropertyViewHolder
                // Unlike the other branches, this lambda reads activationListener each time it
                // runs, so a listener set after binding still gets the OptionChange, and a cleared
                // one is skipped by the safe call.
                viewHolder.bind(choiceItem, imageLoader) {
                    activationListener?.onOptionItemClicked(choiceItem.option, it)
                }
            }
        }
    }

    /**
     * Each branch inflates with attachToRoot false because RecyclerView adds item views itself;
     * passing parent still lets the layout params resolve against it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            6 -> {
                val viewLayoutRes = OptionViewHolder.TextViewHolder.layoutRes
                val view = layoutInflater.inflate(viewLayoutRes, parent, /* attachToRoot = */ false)
                OptionViewHolder.TextViewHolder(view)
            }
            7 -> {
                val viewLayoutRes = OptionViewHolder.InfoBannerViewHolder.layoutRes
                val view = layoutInflater.inflate(viewLayoutRes, parent, /* attachToRoot = */ false)
                OptionViewHolder.InfoBannerViewHolder(view)
            }
            9 -> {
                val binding = OptionChoiceItemBinding.inflate(layoutInflater, parent, /* attachToRoot = */ false)
                OptionViewHolder.OptionPropertyViewHolder(binding)
            }
            5 -> {
                val viewLayoutRes = OptionViewHolder.ButtonViewHolder.layoutRes
                val view = layoutInflater.inflate(viewLayoutRes, parent, /* attachToRoot = */ false)
                OptionViewHolder.ButtonViewHolder(view)
            }
            4 -> {
                val viewLayoutRes = OptionViewHolder.OptionItemViewHolder.layoutRes
                val view = layoutInflater.inflate(viewLayoutRes, parent, /* attachToRoot = */ false)
                OptionViewHolder.OptionItemViewHolder(view)
            }
            // Three types share one layout and holder; onBindViewHolder tells them apart by
            // itemViewType.
            3,
            0,
            1 -> {
                val viewLayoutRes = OptionViewHolder.CreditsViewHolder.layoutRes
                val view = layoutInflater.inflate(viewLayoutRes, parent, /* attachToRoot = */ false)
                OptionViewHolder.CreditsViewHolder(view)
            }
            2 -> {
                val viewLayoutRes = OptionViewHolder.DeactivationViewHolder.layoutRes
                val view = layoutInflater.inflate(viewLayoutRes, parent, /* attachToRoot = */ false)
                OptionViewHolder.DeactivationViewHolder(view)
            }
            8 -> {
                val viewLayoutRes = OptionViewHolder.DividerTextViewHolder.layoutRes
                val view = layoutInflater.inflate(viewLayoutRes, parent, /* attachToRoot = */ false)
                OptionViewHolder.DividerTextViewHolder(view)
            }
            else -> {
                // Reached for any type outside 0 to 9, for example 10, and fails as soon as that
                // row is first created.
                throw IllegalArgumentException("Invalid view type: $viewType")
            }
        }
    }

    /**
     * Both checks go to the descriptors: isSameItem decides whether two entries are the same row,
     * and hasSameContent, asked only when that holds, returns false to make DiffUtil rebind the
     * row.
     */
    class OptionDiffCallback : DiffUtil.ItemCallback<OptionDescriptor>() {
        override fun areItemsTheSame(oldItem: OptionDescriptor, newItem: OptionDescriptor): Boolean {
            return oldItem.isSameItem(newItem)
        }

        override fun areContentsTheSame(oldItem: OptionDescriptor, newItem: OptionDescriptor): Boolean {
            return oldItem.hasSameContent(newItem)
        }
    }
}
