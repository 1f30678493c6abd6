/*
 * Adapter for the transporter quotation request list. It shows the caller's ListItems as headline
 * text, numbered body text or checkbox rows, then adds two fixed rows at the end: a privacy block
 * and a submit button. A SelectionListener receives terms toggles, tagged with the row position
 * and an id, and clicks on the submit button. The validation flag controls whether the button is
 * enabled. setNumberOfCarriers rewrites the number shown by the item at index 1.
 */
package app.quotation.transporter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.classifieds.ListItem
import app.extensions.dpToPx
import app.ui.checkbox.CheckUiModel
import app.ui.checkbox.CheckableView
import app.ui.checkbox.CheckListener
import app.ui.fields.PlainViewHolder
import app.util.weakRef
import app.catalog.LabelProvider
import app.core.ServiceLocator
import button.ButtonComponentUiModel
import com.mbdiffusion.machineryzone.R
import eu.fenrifen.uicomponents.button.MBDButtonComponent
import eu.fenrifen.uicomponents.text.MBDTextComponent
import keyed.codes.CodeKey
import textcomponent.TextStyle
import textcomponent.TextComponentUiModel

class RequestQuotationAdapter(
    val items: List<ListItem>,
    validationIsEnabled: Boolean,
    listener: SelectionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A constructor parameter cannot take a property delegate, so the weakRef() property is filled
     * in init instead.
     */
    private var listener: SelectionListener? by weakRef()

    /**
     * Every change rebinds all rows, so the button picks up the new enabled state and alpha even
     * when the value is unchanged.
     */
    private var validationEnabled: Boolean = validationIsEnabled
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    init {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        // Two rows follow the items. For example, with 3 items the count is 5, the privacy row is
        // at 3 and the button is at 4.
        return items.size + 2
    }

    /**
     * The footer positions are matched first, so items is only indexed below items.size. The inner
     * when compiles only because it covers every ListItem subtype.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            itemCount - 2 -> VIEW_TYPE_PRIVACY
            itemCount - 1 -> VIEW_TYPE_BUTTON
            else -> when (items[position]) {
                is ListItem.TextItem -> VIEW_TYPE_TEXT
                is ListItem.NumberedText -> VIEW_TYPE_NUMBERED
                is ListItem.CheckableItem -> VIEW_TYPE_CHECKABLE
            }
        }
    }

    /**
     * The casts in each branch rely on onCreateViewHolder creating the matching view class for
     * that view type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            VIEW_TYPE_TEXT -> {
                (items[position] as ListItem.TextItem).also {
                    ((holder as PlainViewHolder).itemView as MBDTextComponent).bindUiModel(
                        TextComponentUiModel(
                            it.text,
                            TextStyle.Headline3
                        )
                    )
                }
                return
            }
            // The "%countCarriers%" placeholder is replaced with the item's number. For example,
            // number 4 turns "%countCarriers% carriers" into "4 carriers".
            VIEW_TYPE_NUMBERED -> {
                (items[position] as ListItem.NumberedText).also {
                    ((holder as PlainViewHolder).itemView as MBDTextComponent).bindUiModel(
                        TextComponentUiModel(
                            it.text.replace("%countCarriers%", it.number.toString()),
                            TextStyle.Body1
                        )
                    )
                }
                return
            }
            VIEW_TYPE_CHECKABLE -> {
                (items[position] as ListItem.CheckableItem).also {
                    // Captures the bound position. The listener is told first, with a null
                    // termsId, and the item is updated afterwards, so a listener reading the item
                    // still sees the old checked value. Storing isChecked in the item keeps the
                    // state when the row is rebound.
                    val checkListener = object : CheckListener {
                        override fun onCheckedChanged(isChecked: Boolean) {
                            listener?.onTermsToggled(position, null)
                            (items[position] as ListItem.CheckableItem).isChecked = isChecked
                        }
                    }
                    ((holder as PlainViewHolder).itemView as CheckableView).bind(
                        CheckUiModel(it.name, it.isChecked),
                        checkListener
                    )
                }
                return
            }
            VIEW_TYPE_PRIVACY -> {
                (holder as PrivacyViewHolder).also {
                    // Labels are looked up again on every bind.
                    it.privacyMessage.text = LabelProvider.getLabel(CodeKey.TRANSPORTER_QUOTATION_PRIVACY_LABELS_MESSAGE.key)
                    it.firstMessage.text = LabelProvider.getLabel(CodeKey.TRANSPORTER_QUOTATION_PRIVACY_LABELS_FIRST_SUGGESTION.key)
                    it.secondMessage.text = LabelProvider.getLabel(CodeKey.TRANSPORTER_QUOTATION_PRIVACY_LABELS_SECOND_SUGGESTION.key)
                    // Both layouts report the privacy row's position, with id 10 for the first
                    // layout and 11 for the second.
                    it.firstLayout.setOnClickListener { view -> onFirstTermsClicked(position, view) }
                    it.secondLayout.setOnClickListener { view -> onSecondTermsClicked(position, view) }
                }
            }
            VIEW_TYPE_BUTTON -> {
                (holder as PlainViewHolder).also {
                    (it.itemView as MBDButtonComponent)
                        .bind(ButtonComponentUiModel(
                            LabelProvider.getLabel(CodeKey.POPUP_LABELS_PROPOSAL_ASK.key),
                            R.color.colorPrimary,
                            R.color.colorPrimary_alpha_50))
                    // When validation is off, the button is disabled and drawn at half opacity.
                    it.itemView.isEnabled = validationEnabled
                    it.itemView.alpha = if (validationEnabled) 1F else 0.5F
                    // A local copy gives a non-null snapshot of the listener. With no listener,
                    // the old click handler is removed and binding stops, so a recycled button
                    // does not keep a stale handler.
                    val listener = listener
                        ?: run {
                            it.itemView.setOnClickListener(null)
                            return
                        }
                    it.itemView.setOnClickListener(this.onButtonClicked(holder, position, listener))
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Text and numbered rows share the same view, with 20dp side margins and a 15dp top
            // margin.
            VIEW_TYPE_TEXT, VIEW_TYPE_NUMBERED ->
                PlainViewHolder(
                    MBDTextComponent(parent.context).apply {
                        layoutParams = ConstraintLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                            .apply { setMargins(parent.context.dpToPx(20F).toInt(), parent.context.dpToPx(15F).toInt(), parent.context.dpToPx(20F).toInt(), 0) }
                    }
                )
            // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
            VIEW_TYPE_PRIVACY -> PrivacyViewHolder(
                TransporterQuotationPrivacyBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            // The button has side margins only, with no top margin.
            VIEW_TYPE_BUTTON -> PlainViewHolder(
                MBDButtonComponent(parent.context).apply {
                    layoutParams = ConstraintLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                        .apply { setMargins(parent.context.dpToPx(20F).toInt(), 0, parent.context.dpToPx(20F).toInt(), 0) }
                })
            else ->
                PlainViewHolder(
                    CheckableView(parent.context).apply {
                        // Any other view type, including VIEW_TYPE_CHECKABLE, gets a CheckableView
                        // with the same margins as the text rows.
                        layoutParams = ConstraintLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                            .apply { setMargins(parent.context.dpToPx(20F).toInt(), parent.context.dpToPx(15F).toInt(), parent.context.dpToPx(20F).toInt(), 0) }
                    }
                )
        }
    }

    /**
     * items must hold at least two entries. If index 1 is not a NumberedText, nothing changes.
     */
    fun setNumberOfCarriers(count: Int) {
        (items[1] as? ListItem.NumberedText)?.also {
            it.number = count
            // Only that row is rebound.
            notifyItemChanged(1)
        }
    }

    fun setValidationEnabledFlag(isEnabled: Boolean) {
        validationEnabled = isEnabled
    }

    private fun onFirstTermsClicked(position: Int, view: View) {
        listener?.onTermsToggled(position, 10)
    }

    private fun onSecondTermsClicked(position: Int, view: View) {
        listener?.onTermsToggled(position, 11)
    }

    /**
     * Clicks are ignored when the holder's current adapter position no longer equals the position
     * it was bound at, for example after the list shifted.
     */
    private fun onButtonClicked(
        holder: RecyclerView.ViewHolder,
        position: Int,
        listener: SelectionListener
    ): (view: View) -> Unit {
        return { view ->
            if ((holder as PlainViewHolder).absoluteAdapterPosition == position) listener.onNextClicked()
        }
    }

    /**
     * Each view type needs a distinct value, because getItemViewType and onCreateViewHolder both
     * match on them.
     */
    companion object {
        private const val VIEW_TYPE_TEXT = 1
        private const val VIEW_TYPE_NUMBERED = 2
        private const val VIEW_TYPE_PRIVACY = 3
        private const val VIEW_TYPE_BUTTON = 4
        private const val VIEW_TYPE_CHECKABLE = 5
    }

    interface SelectionListener {
        /**
         * termsId is null from checkbox rows, and 10 or 11 from the privacy row's layouts.
         */
        fun onTermsToggled(position: Int, termsId: Int?)
        fun onNextClicked()
    }

    /**
     * Keeps references to the privacy row's text views and its two clickable layouts, taken from
     * the binding, so bind does not look them up again.
     */
    class PrivacyViewHolder(
        itemBinding: TransporterQuotationPrivacyBinding
    ) : RecyclerView.ViewHolder(itemBinding.root) {
        val privacyMessage: TextView = itemBinding.tvPrivacyMessage
        val firstLayout: ConstraintLayout = itemBinding.layoutFirstSelectableMessage
        val firstMessage: TextView = itemBinding.tvFirstSelectableMessage
        val secondLayout: ConstraintLayout = itemBinding.layoutSecondSelectableMessage
        val secondMessage: TextView = itemBinding.tvSecondSelectableMessage
    }
}
