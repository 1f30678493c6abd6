/*
 * Lets the user pick one address and one or more contacts for a set of classified ids, then
 * reports the choice through EditAddressListener. The selection lives in EditAddressViewModel's
 * addressSelection so it survives view recreation, while EditAddressDataSource supplies the rows
 * that InsertionInformationAdapter displays. The adapter calls isAddressSelected,
 * isContactSelected and the click handlers, which change the selection, refresh the matching rows
 * and re-check the save button. Create it through newInstance so the ids and listener are set
 * before the view exists.
 */
package editaddress

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ViewModelFragment
import app.catalog.LabelProvider
import keyed.codes.CodeKey
import com.bumptech.glide.Glide
import app.core.ServiceLocator
import app.account.databinding.EditAddressBinding
import eu.fenrifen.core.models.ModelAddress
import eu.fenrifen.core.models.ModelUserWrapper
import insertion.information.InsertionInformationAdapterListener
import insertion.information.InsertionInformationAdapter
import app.util.weakRef

class EditAddressFragment : ViewModelFragment<EditAddressDataSource, EditAddressViewModel>(EditAddressViewModel::class.java), InsertionInformationAdapterListener {

    private var binding: EditAddressBinding? = null

    /**
     * The Glide request manager is created on first access, when the adapter is built, and is tied
     * to this fragment's lifecycle.
     */
    private val requestManager = lazy {
        Glide.with(this)
    }

    /**
     * Holds the newInstance ids only until onViewCreated copies them into the view model.
     */
    private var classifiedIds : List<Int> = ArrayList()

    var listener: EditAddressListener? by weakRef()

    init {
        flags.set(1, true)
    }

    private fun refreshState() {
        updateSaveButton()
    }

    private fun setupContacts(){
        binding!!.recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        // Rows are fetched once here; later selection changes only refresh row ranges and never
        // reload the list.
        val adapter = InsertionInformationAdapter(logicController.getListItems(), this,requestManager.value)
        binding!!.recyclerView.adapter = adapter
    }

    override fun createLogicController(viewModel: EditAddressViewModel): EditAddressDataSource {
        return EditAddressDataSource(viewModel)
    }
    private fun updateSaveButton()
    {
        // Same rule as canSave: an address must be chosen and at least one contact selected.
        val enabled = (viewModel.addressSelection.selectedAddress != null && viewModel.addressSelection.selectedContacts.size > 0)

        setSaveEnabled(enabled)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = EditAddressBinding.inflate(inflater,container,false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only a fresh creation copies the newInstance ids; on restore the view model's ids are
        // kept.
        if(savedInstanceState == null)
        {
            viewModel.classifiedIds = classifiedIds
        }
        setSaveEnabled(canSave())
        binding!!.saveButton.text = LabelProvider.getLabel(CodeKey.Save.key)
        binding!!.saveButton.setOnClickListener {
            val addressId = viewModel.addressSelection.selectedAddress?.id
            val userIds = viewModel.addressSelection.selectedContacts.mapNotNull { it.id }

            // Save is reported only with a chosen address and at least one contact; contacts whose
            // id is null are left out of userIds.
            if(addressId != null && canSave())
            {
                listener?.onSave(viewModel.classifiedIds,addressId,userIds)
            }

        }
        binding!!.cancelButton.setOnClickListener {
            listener?.onCancel()
        }

        refreshState()
        setupContacts()
    }

    override fun isAddressSelected(address: ModelAddress): Boolean {
        // Uses equality, so an address equal to the selected one counts as selected even if it is
        // another instance.
        if(viewModel.addressSelection.selectedAddress == address)
            return true
        else
            return false
    }

    override fun isContactSelected(contact: ModelUserWrapper): Boolean {
        if(viewModel.addressSelection.selectedContacts.contains(contact))
            return true
        else
            return false
    }

    override fun onAddressClicked(address: ModelAddress) {
        viewModel.addressSelection.selectedAddress = address
        (binding!!.recyclerView.adapter as? InsertionInformationAdapter)?.notifyAddressRangeChanged()
        updateSaveButton()

    }

    override fun onContactClicked(contact: ModelUserWrapper) {
        val list = viewModel.addressSelection.selectedContacts
        // Toggles membership only when the selection is an ArrayList; any other list type leaves
        // it unchanged, though the rows still refresh.
        if(list is ArrayList<ModelUserWrapper>) {
            if (list.contains(contact)) {
                list.remove(contact)
            } else {
                list.add(contact)
            }
        }
        (binding!!.recyclerView.adapter as? InsertionInformationAdapter)?.notifyContactRangeChanged()
        updateSaveButton()

    }

    private fun setSaveEnabled(buttonSaveEnabled: Boolean)
    {
        binding!!.saveButton.isEnabled = buttonSaveEnabled
    }

    private fun canSave() : Boolean{
        return (viewModel.addressSelection.selectedAddress != null && viewModel.addressSelection.selectedContacts.size > 0)
    }

    /**
     * Button codes are ignored.
     */
    override fun onButtonClicked(code: Int) {

    }
    companion object{

        /**
         * Fields are set before the fragment is attached, so onViewCreated can read classifiedIds.
         */
        fun newInstance(classifiedIds: List<Int>, listener: EditAddressListener): EditAddressFragment {
            return EditAddressFragment().apply {
                this.classifiedIds = classifiedIds
                this.listener = listener
            }
        }
    }
}
