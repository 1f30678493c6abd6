/*
 * Builds and binds the four row layouts of an information list: contact, address, title and
 * button. The sealed parent's factory maps a view type number to one subclass factory. That
 * factory inflates its binding without attaching it to the parent. It also wires a click handler
 * that passes the holder itself back, so the caller finds the clicked row from the holder's
 * position. Address and contact holders take a selection flag and swap the row background between
 * a selected and a plain drawable. Title and button holders only set text.
 */
package insertion.information

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.core.ServiceLocator
import app.ui.binding.loadDescriptor
import com.bumptech.glide.RequestManager
import com.google.android.material.chip.ChipGroup
import eu.fenrifen.core.models.ModelAddress
import eu.fenrifen.core.models.ModelUserWrapper
import databinding.AddressItemBinding
import databinding.ButtonItemBinding
import databinding.ContactItemBinding
import databinding.TitleItemBinding
import com.mbdiffusion.machineryzone.R
import keyed.codes.CodeKey
import ui.chip.ChipFactory
import com.bumptech.glide.request.RequestOptions

sealed class InformationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    companion object ViewHolderFactory {

        /**
         * Type numbers 0 to 3 must match the adapter's getItemViewType mapping. For example, 2
         * gives a TitleViewHolder.
         */
        fun create(viewType: Int, parent: ViewGroup, clickListener: (InformationViewHolder) -> Unit): InformationViewHolder {
            when (viewType) {
                0 -> {
                    return ContactViewHolder.create(parent, clickListener)
                }
                1 -> {
                    return AddressViewHolder.create(parent, clickListener)
                }
                2 -> {
                    return TitleViewHolder.create(parent, clickListener)
                }
                3 -> {
                    return ButtonViewHolder.create(parent, clickListener)
                }
            }
            // Reached only when no branch returned, so an unmapped type such as 4 fails at
            // creation with "View holder not available for view type: 4" instead of producing a
            // holder.
            throw IllegalStateException("View holder not available for view type: $viewType")
        }
    }

    class AddressViewHolder(itemBinding: AddressItemBinding) : InformationViewHolder(itemBinding.root) {

        private val streetView: TextView = itemBinding.addressStreet
        private val street2View: TextView = itemBinding.addressStreet2
        private val postalCodeView: TextView = itemBinding.addressPostalCode
        private val stateCountryView: TextView = itemBinding.addressStateCountry

        /**
         * Street, postal code and the combined line are set on every bind; for example, city Lyon
         * and country France give "Lyon - France".
         */
        fun bind(item: ModelAddress, isSelected: Boolean) {

            streetView.text = item.street
            postalCodeView.text = item.zipCode
            stateCountryView.text = "${item.city} - ${item.country}"

            // The second street line is hidden when null or empty. The else branch must set
            // VISIBLE again because a recycled holder may still carry GONE from an earlier row.
            if (item.street2.isNullOrEmpty())
                street2View.visibility = View.GONE
            else {
                street2View.visibility = View.VISIBLE
                street2View.text = item.street2
            }

            // The background is chosen on every bind, so a recycled row never keeps another row's
            // selection highlight.
            itemView.background = ContextCompat.getDrawable(itemView.context, if (isSelected) R.drawable.background_selected else R.drawable.background)

        }

        companion object AddressHolderFactory {
            fun create(parent: ViewGroup, clickListener: (InformationViewHolder) -> Unit): AddressViewHolder {
                val binding = AddressItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                // The listener is attached once at creation, not per bind, and receives the holder
                // so the row is looked up at click time.
                return AddressViewHolder(binding).apply {
                    this.itemView.setOnClickListener {
                        clickListener.invoke(this)
                    }
                }
            }
        }
    }


    class ContactViewHolder(itemBinding: ContactItemBinding) : InformationViewHolder(itemBinding.root) {
        private val contactNameView : TextView = itemBinding.tvInsertionAdContactName
        private val phoneView : TextView = itemBinding.tvInsertionAdContactPhone
        private val mobileView : TextView = itemBinding.tvInsertionAdContactMobile
        private val emailView : TextView = itemBinding.tvInsertionAdContactEmail
        private val languageGroup : ChipGroup = itemBinding.chipGroup
        private val languagesContainer : ViewGroup = itemBinding.llInsertionAdContactLanguages
        private val avatarView : ImageView = itemBinding.ivInsertionAdContact


        /**
         * loader may be null; then no photo request is made and the placeholder is shown.
         */
        fun bind(item: ModelUserWrapper, isSelected: Boolean, loader: RequestManager?) {
            contactNameView.text = "${item.user.firstName} ${item.user.lastName}"

            // The chain yields null when the user has no photo, the loader is null or
            // loadDescriptor gives null, which leads to the placeholder fallback. A non-null
            // result only means a Glide request was started, not that the image has arrived.
            val loadedImageSuccessfully = item.user.photo?.let { image ->
                loader?.loadDescriptor(image)?.placeholder(R.drawable.placeholder)?.apply(RequestOptions())?.into(avatarView)
            }

            if(loadedImageSuccessfully == null){
                avatarView.setImageResource(R.drawable.placeholder)
            }

            // Phone and mobile lines each show only when the value is non-null, prefixed by a
            // label from the service locator; for example, label "Tel" and number 0123 give "Tel.
            // : 0123". A null value hides the line.
            item.user.phone?.let {phone ->
                phoneView.visibility = View.VISIBLE
                val phoneLabel = ServiceLocator.repos.labelProvider.getLabel(CodeKey.phoneLabel.key)
                phoneView.text = "$phoneLabel. : ${item.user.phone}"
            } ?: run {
                phoneView.visibility = View.GONE
            }

            item.user.mobile?.let {mobile ->
                mobileView.visibility = View.VISIBLE
                val mobileLabel = ServiceLocator.repos.labelProvider.getLabel(CodeKey.mobileLabel.key)
                mobileView.text = "$mobileLabel. : ${item.user.mobile}"
            } ?: run {
                mobileView.visibility = View.GONE
            }

            emailView.text = item.user.email
            //populate languages
            val languages = item.user.languages
            // Chips are cleared first so a recycled holder does not pile up languages from earlier
            // rows; a null list counts as empty.
            languageGroup.removeAllViews()
            languages.orEmpty().forEach {modelCodesLanguage ->
                val chip = ChipFactory.createChip(itemView.context,modelCodesLanguage.name.capitalize())
                languageGroup.addView(chip)
            }

            // The languages section is hidden when no chip was added, that is, for a null or empty
            // language list.
            languagesContainer.visibility = if(languageGroup.childCount > 0) View.VISIBLE else View.GONE

            itemView.background = ContextCompat.getDrawable(itemView.context, if (isSelected) R.drawable.background_selected else R.drawable.background)

        }

        companion object ContactHolderFactory {
            fun create(parent: ViewGroup, clickListener: (InformationViewHolder) -> Unit): ContactViewHolder {
                val binding = ContactItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return ContactViewHolder(binding).apply {
                    this.itemView.setOnClickListener {
                        clickListener.invoke(this)
                    }
                }
            }
        }

    }

    /**
     * Title rows also get a click handler at creation, but the adapter ignores clicks on text
     * rows.
     */
    class TitleViewHolder(itemBinding: TitleItemBinding) : InformationViewHolder(itemBinding.root) {
        private val titleView : TextView = itemBinding.titleTextView
        fun bindTitle(text: String) {
            this.titleView.text = text
        }

        companion object TitleHolderFactory {
            fun create(parent: ViewGroup, clickListener: (InformationViewHolder) -> Unit): TitleViewHolder {
                val binding = TitleItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return TitleViewHolder(binding).apply {
                    this.itemView.setOnClickListener {
                        clickListener.invoke(this)
                    }
                }
            }
        }
    }

    class ButtonViewHolder(itemBinding: ButtonItemBinding) : InformationViewHolder(itemBinding.root) {
        private val button : Button = itemBinding.button

        fun bindLabel(text: String) {
            this.button.text = text
        }

        companion object ButtonHolderFactory {
            fun create(parent: ViewGroup, clickListener: (InformationViewHolder) -> Unit): ButtonViewHolder {
                val binding = ButtonItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return ButtonViewHolder(binding).apply {
                    // Unlike the other holders, the click is attached to the inner button rather
                    // than the whole item view, so only taps on the button reach the callback.
                    this.button.setOnClickListener {
                        clickListener.invoke(this)
                    }
                }
            }
        }
    }
}
