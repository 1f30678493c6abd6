/*
 * Shows a list of option descriptors in a RecyclerView, with the row type chosen by each
 * descriptor's typeId. getItemViewType returns that number, onCreateViewHolder builds the holder
 * for it, and onBindViewHolder pairs the holder with the descriptor for that number and passes in
 * the listeners, the selection state and the Glide request manager. The listener and state
 * properties are set from outside after construction and read on each bind, so a change shows up
 * when rows are next bound.
 */
package app.options3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.OptionChoiceItemBinding
import app.options.OptionDescriptor
import app.options3.OptionViewHolder.ButtonViewHolder
import app.options3.OptionViewHolder.CreditsViewHolder
import app.options3.OptionViewHolder.DeactivationViewHolder
import app.options3.OptionViewHolder.DividerTextViewHolder
import app.options3.OptionViewHolder.InfoBannerViewHolder
import app.options3.OptionViewHolder.OptionItemViewHolder
import app.options3.OptionViewHolder.OptionPropertyViewHolder
import app.options3.OptionViewHolder.TextViewHolder
import app.util.weakRef
import com.bumptech.glide.RequestManager

/**
 * descriptors is read by position in every callback, and the adapter makes no notify calls, so
 * code that changes the list's contents must notify the adapter itself.
 */
class EditOptionsAdapter(
    val descriptors: List<OptionDescriptor>,
    private val imageLoader: RequestManager,
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These are held through the weakRef delegate and read at bind time, so each holder receives
     * whatever value is set when its row is bound.
     */
    var activationOptionsClickListener: OptionClickListener? by weakRef()
    var deactivationOptionsClickListener: PositionListener? by weakRef()
    /**
     * When this is unset, every OptionItem row binds as unselected through the ?: false below.
     */
    var optionSelectionState: OptionSelectionState? by weakRef()
    var buttonClickListener: OptionIdListener? by weakRef()

    override fun getItemCount(): Int = descriptors.size

    /**
     * A typeId outside 0..9 makes onCreateViewHolder throw IllegalArgumentException.
     */
    override fun getItemViewType(position: Int): Int = descriptors[position].getTypeId()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // RecyclerView only passes positions below getItemCount, so this lookup stays inside
        // descriptors as long as the list and the count agree.
        val item = descriptors[position]
        // Dispatches on the holder's view type, not the item's class. Each number must match the
        // same case in onCreateViewHolder and the item's typeId, or the casts throw
        // ClassCastException.
        when(holder.itemViewType){
            0 -> (holder as OptionViewHolder.CreditsViewHolder).bind((item as OptionDescriptor.TextItem).text)
            // Types 0 and 1 both pass only text, taken from two different descriptor classes.
            1 -> (holder as OptionViewHolder.CreditsViewHolder).bind((item as OptionDescriptor.HeadingItem).text)
            // Unlike type 9, types 2, 4 and 5 pass the listener object itself at bind time, so a
            // listener set later reaches these rows only when they are bound again.
            2 -> (holder as OptionViewHolder.DeactivationViewHolder).bind((item as OptionDescriptor.DisableOption).classifiedsToDisable, position, deactivationOptionsClickListener)
            // Type 3 uses the same holder with the four-argument bind, which adds whether the
            // explanation is on, the explanation and the credits.
            3 -> (holder as OptionViewHolder.CreditsViewHolder).bind((item as OptionDescriptor.ExplanationItem).text, item.explanationEnabled, item.explanation, item.credits)
            // Selection is false when no state is set. An option counts as enabled unless enabled
            // is exactly false: null gives true and false gives false.
            4 -> (holder as OptionViewHolder.OptionItemViewHolder).bind(
                (item as OptionDescriptor.OptionItem).option,
                position,
                activationOptionsClickListener,
                optionSelectionState?.isSelected(item.option) ?: false,
                item.option.enabled != false,
                item.infoMessage
            )
            5 -> (holder as OptionViewHolder.ButtonViewHolder).bind((item as OptionDescriptor.IconItem).id, item.uiModel, position, buttonClickListener)
            6 -> (holder as OptionViewHolder.TextViewHolder).bindText((item as OptionDescriptor.TitleItem).text)
            7 -> (holder as OptionViewHolder.InfoBannerViewHolder).bind((item as OptionDescriptor.SubtitleItem).text)
            8 -> (holder as OptionViewHolder.DividerTextViewHolder).bind(item as OptionDescriptor.DividerTextItem)
            9 -> (holder as OptionViewHolder.OptionPropertyViewHolder).bind(
                model = item as OptionDescriptor.ChoiceItem,
                imageLoader = imageLoader,
            ) {
                // The listener is read when the click happens, not at bind time, so a listener set
                // or cleared later still takes effect. If it is null, the click is dropped.
                activationOptionsClickListener?.onOptionItemClicked(item.option, it)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflating from the parent's context gives the rows the parent's theme.
        val inflater = LayoutInflater.from(parent.context)
        return when(viewType){
            // Types 0, 1 and 3 share one layout but stay separate view types, so RecyclerView
            // pools their holders separately.
            0 -> CreditsViewHolder(inflater.inflate(CreditsViewHolder.layoutRes, parent, false))
            1 -> CreditsViewHolder(inflater.inflate(CreditsViewHolder.layoutRes, parent, false))
            2 -> DeactivationViewHolder(inflater.inflate(DeactivationViewHolder.layoutRes, parent, false))
            3 -> CreditsViewHolder(inflater.inflate(CreditsViewHolder.layoutRes, parent, false))
            4 -> OptionItemViewHolder(inflater.inflate(OptionItemViewHolder.layoutRes, parent, false))
            5 -> ButtonViewHolder(inflater.inflate(ButtonViewHolder.layoutRes, parent, false))
            6 -> TextViewHolder(inflater.inflate(TextViewHolder.layoutRes, parent, false))
            7 -> InfoBannerViewHolder(inflater.inflate(InfoBannerViewHolder.layoutRes, parent, false))
            8 -> DividerTextViewHolder(inflater.inflate(DividerTextViewHolder.layoutRes, parent, false))
            // Type 9 is built from a view binding rather than a layout id.
            9 -> OptionPropertyViewHolder(OptionChoiceItemBinding.inflate(inflater, parent, false))
            else -> throw IllegalArgumentException("Invalid view type: $viewType")
        }
    }
}
