package app.destinations

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.DestinationItemBinding
import app.user.events.UserActionListener
import app.util.weakRef
import com.mbdiffusion.machineryzone.R
import eu.fenrifen.core.models.ModelContact
import eu.fenrifen.core.models.ModelUserWrapper
import java.util.Locale

class DestinationAdapter(
    private var contacts: List<ModelUserWrapper>,
    private var context: Context,
    listener: UserActionListener,
    private val call: Boolean,
    private val selectedContacts: ArrayList<ModelUserWrapper>,
) : RecyclerView.Adapter<DestinationAdapter.ViewHolder>() {
    /**
     * Nullable listener; every notification goes through ?. so nothing is sent while it is null.
     */
    private var listener: UserActionListener? by weakRef()
    /*
    * initialize listener variable in (DestinationAdapter Class) according to the listener passed from outer class
    * */
    init {
        this.listener = listener
    }
    /*
    * onCreateViewHolder method creates an instance from DestinationItemBinding class then return ViewHolder object
    *
    * */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ViewHolder {
        val itemBinding = DestinationItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(itemBinding)
    }
    /*
    * getItemCount returns the size of contacts List
    * */
    override fun getItemCount(): Int = contacts.size

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
    ) {
        /*
        * In onBindViewHolder override method we get the view elements defined in xml file and list the contact names by iterating over contacts list
        * according to position value.
        * */
        val wrapper = contacts[position]
        val contact: ModelContact = wrapper.user

        // The last name is upper-cased with the default locale; the first name is shown as given.
        holder.destinationName.text = "${contact.firstName} ${contact.lastName?.uppercase(Locale.getDefault())}"
        // call=false gives selectable rows with a check icon; call=true gives a phone icon and a
        // plain tap notification.
        if (!call) {
            holder.checkIcon.visibility = View.VISIBLE
            holder.phoneIcon.visibility = View.GONE
            // The tag holds this row's selection state. It is reset on every bind, then set to
            // "Toggle" if the contact is in selectedContacts, compared with equals.
            holder.checkIcon.tag = "Untoggle"
            holder.checkIcon.background = ContextCompat.getDrawable(context, R.drawable.checkbox_unchecked)
            for (itemWrapper in selectedContacts) {
                val toggledContact = itemWrapper.user
                if (toggledContact == contact) {
                    holder.checkIcon.tag = "Toggle"
                    holder.checkIcon.background = ContextCompat.getDrawable(context, R.drawable.green_check)
                }
            }
            // Clicks capture the wrapper bound here, so a rebound holder reports its new contact.
            holder.itemView.setOnClickListener { view ->
                onToggleClicked(
                    holder,
                    this,
                    wrapper,
                    view,
                )
            }
        } else {
            holder.checkIcon.visibility = View.GONE
            holder.phoneIcon.visibility = View.VISIBLE
            holder.itemView.setOnClickListener { view -> onItemClicked(this, wrapper, view) }
        }
    }
    /*
    * member variables for every view element defined in the item layout
    * */
    inner class ViewHolder(
        itemBinding: DestinationItemBinding,
    ) : RecyclerView.ViewHolder(itemBinding.root) {
        val destinationName: TextView = itemBinding.tvDestinationName
        val checkIcon: ImageView = itemBinding.ivDestinationCheck
        val phoneIcon: ImageView = itemBinding.phoneIcon
    }
    /*
    * onToggleClicked is a custom method to notify the listener object that the user toggled specific contact
    * according to the position value of itemWrapper
    * */
    private fun onToggleClicked(
        viewHolder: ViewHolder,
        adapter: DestinationAdapter,
        itemWrapper: ModelUserWrapper,
        view: View,
    ) {
        // Flips based on the tag, not selectedContacts. The listener gets the new state; the
        // adapter never edits selectedContacts itself.
        if (viewHolder.checkIcon.tag != "Toggle") {
            viewHolder.checkIcon.background = ContextCompat.getDrawable(adapter.context, R.drawable.green_check)
            adapter.listener?.onUserAction(itemWrapper, "Toggle")
            viewHolder.checkIcon.tag = "Toggle"
        } else {
            viewHolder.checkIcon.background = ContextCompat.getDrawable(adapter.context, R.drawable.checkbox_unchecked)
            adapter.listener?.onUserAction(itemWrapper, "Untoggle")
            viewHolder.checkIcon.tag = "Untoggle"
        }
    }
    /*
    * onItemClicked is a custom method to notify the listener object that the user clicked on a specific contact
    * according to the position value of itemWrapper
     * */
    private fun onItemClicked(
        adapter: DestinationAdapter,
        itemWrapper: ModelUserWrapper,
        view: View,
    ) {
        // Call mode reports an empty action string instead of "Toggle"/"Untoggle".
        adapter.listener?.onUserAction(itemWrapper, "")
    }
}
