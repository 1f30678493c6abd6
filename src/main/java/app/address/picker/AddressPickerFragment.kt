/*
 * Lets the user pick an address and contacts for a classified draft. The selection lives in
 * AddressPickerViewModel and is shown as rows that AddressListBuilder builds for
 * InsertionInformationAdapter. Values passed to saveDraft reach the view model only when saveDraft
 * runs before onViewCreated on a fresh start; after recreation the view model's copy is used.
 * Clicks on addresses and contacts change the shared selection, notify the adapter and recompute
 * whether the attached DraftView's submit button is enabled. Button code 0 opens
 * CreateAddressFragment, whose callback onAddressSelected adds the new address and rebuilds the
 * rows, and normalizeDraft writes the selection back into a draft.
 */
package app.address.picker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.address.AddressListener
import app.base.NavigationFragment
import app.base.ViewModelFragment
import app.draft.DraftEditor
import app.draft.DraftView
import app.extensions.hideKeyboard
import app.extensions.showFragment
import app.insertion.state.AddressSelection
import databinding.AddressFooterBinding
import app.ui.binding2.InsertionInformationBinding
import app.ui3.AddressListBuilder
import address.CreateAddressFragment
import com.bumptech.glide.Glide
import eu.fenrifen.core.models.ModelAddress
import eu.fenrifen.core.models.ModelUserWrapper
import eu.fenrifen.core.models.classified.insertion.ModelClassifiedDraft
import insertion.information.InsertionInformationAdapterListener
import insertion.information.InsertionInformationAdapter

class AddressPickerFragment : ViewModelFragment<AddressListBuilder, AddressPickerViewModel>
    (AddressPickerViewModel::class.java),
    DraftEditor, AddressListener, InsertionInformationAdapterListener {

    /**
     * Set to null in onDestroyView, so getBinding's !! only works between onCreateView and
     * onDestroyView.
     */
    private var binding: InsertionInformationBinding? = null
    private var footerBinding: AddressFooterBinding? = null
    private lateinit var fragmentCreateAddress: CreateAddressFragment
    private var draftView: DraftView? = null
    private val presenter: DraftView?
        get() = draftView
    /**
     * Holding fields filled by saveDraft and copied into the view model in onViewCreated; they are
     * not written to the saved-instance bundle, so a recreated instance starts with them null.
     */
    private var savedAddress: AddressSelection? = null
    private var pageTitle: String? = null
    /**
     * Lazy, so Glide.with(this) first runs when setupRecycler builds the adapter, while the
     * fragment is attached.
     */
    private val glideRequests by lazy {
        Glide.with(this)
    }

    init {
        flags[1] = true
    }

    private fun getBinding(): InsertionInformationBinding =
        binding!!

    private fun getFooterBinding(): AddressFooterBinding =
        footerBinding!!

    companion object {
        fun newInstance(): AddressPickerFragment = AddressPickerFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = InsertionInformationBinding.inflate(inflater, container, false)
        // The footer views are looked up in the same inflated root, so footerBinding shares
        // binding's lifetime and is cleared with it.
        footerBinding = AddressFooterBinding.bind(getBinding().root)
        return getBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // refreshSubmit below recomputes the same state once the view model holds the draft.
        presenter?.setSubmitEnabled(isPreview())
        // Only on a fresh start; after a configuration change the view model already holds the
        // selection, and copying the new instance's null fields would erase it.
        if (savedInstanceState == null) {
            viewModel.draft = savedAddress
            viewModel.pageTitle = pageTitle
        }
        getFooterBinding().title?.text = viewModel.pageTitle
        refreshSubmit()
        setupRecycler()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        footerBinding = null
    }

    private fun refreshSubmit() {
        updateButtonState()
    }

    private fun setupRecycler() {
        getBinding().recyclerView.layoutManager = LinearLayoutManager(
            context,
            RecyclerView.VERTICAL,
            false
        )
        // Rows are built once from the current draft; later clicks only notify ranges, and only
        // onAddressSelected replaces the rows.
        val adapter = InsertionInformationAdapter(
            logicController.buildItems(), this, glideRequests
        )
        getBinding().recyclerView.adapter = adapter
    }

    override fun createLogicController(
        viewModel: AddressPickerViewModel
    ): AddressListBuilder {
        return AddressListBuilder(viewModel)
    }

    override fun onButtonClicked(code: Int) {
        // Only code 0 is handled; any other code is ignored. The tag must match the lookup in
        // onRestored.
        if (code == 0) {
            fragmentCreateAddress = CreateAddressFragment.newInstance()
            fragmentCreateAddress.listener = this
            val fragment = NavigationFragment.newInstance(fragmentCreateAddress)
            activity?.let { current ->
                current.supportFragmentManager?.showFragment(
                    fragment,
                    current,
                    "CreateAddressFragment_TAG"
                )
            }
        }
    }

    /**
     * Compared with ==, so ModelAddress equality decides; a null draft gives null == address,
     * which is false.
     */
    override fun isAddressSelected(address: ModelAddress): Boolean =
        viewModel.draft?.selectedAddress == address

    /**
     * A null draft or null contact list gives null == true, which is false.
     */
    override fun isContactSelected(contact: ModelUserWrapper): Boolean =
        viewModel.draft?.selectedContacts?.contains(contact) == true

    override fun attachView(draftView: DraftView?) {
        this.draftView = draftView
    }

    override fun isPreview(): Boolean =
        isSubmitting()

    /**
     * Needs both an address and at least one contact: an address with an empty contact list gives
     * false.
     */
    override fun isSubmitting(): Boolean =
        viewModel.draft?.selectedContacts?.isNotEmpty() == true &&
                viewModel.draft?.selectedAddress != null

    override fun onAddressClicked(address: ModelAddress) {
        viewModel.draft?.selectedAddress = address
        (getBinding().recyclerView.adapter as? InsertionInformationAdapter)?.notifyAddressRangeChanged()
        updateButtonState()
    }

    override fun onContactClicked(contact: ModelUserWrapper) {
        // A list that is not an ArrayList is left unchanged, but the adapter is still notified and
        // the button state recomputed.
        viewModel.draft?.selectedContacts?.let { contacts ->
            // Only a mutable list can be toggled in place
            if (contacts is ArrayList) {
                if (contacts.contains(contact)) {
                    contacts.remove(contact)
                } else {
                    contacts.add(contact)
                }
            }
            (getBinding().recyclerView.adapter as? InsertionInformationAdapter)?.notifyContactRangeChanged()
        }
        updateButtonState()
    }

    override fun normalizeDraft(immutableModelClassified: ModelClassifiedDraft): ModelClassifiedDraft {
        // With no selection in the view model the draft is returned as given.
        val draft = viewModel.draft ?: return immutableModelClassified
        return immutableModelClassified.withInformation(draft)
    }

    private fun updateButtonState() {
        // Submit is enabled only with an address, a non-empty contact list and an attached
        // presenter, the same rule as isSubmitting; any other case with a presenter disables it,
        // and without a presenter nothing happens.
        viewModel.draft?.selectedContacts?.let { selectedContacts ->
            if (viewModel.draft?.selectedAddress != null &&
                selectedContacts.isNotEmpty() &&
                presenter != null
            ) {
                presenter?.setSubmitEnabled(true)
                return
            }
        }
        if (presenter != null) {
            presenter?.setSubmitEnabled(false)
            return
        }
    }

    /**
     * The listener field is not restored with the fragment, so it is reattached to the
     * create-address screen found by the tag used in onButtonClicked.
     */
    override fun onRestored() {
        activity?.let { current ->
            current.supportFragmentManager?.let { fragmentManager ->
                val navigationFragment = fragmentManager
                    .findFragmentByTag("CreateAddressFragment_TAG") as? NavigationFragment
                (navigationFragment
                    ?.rootFragment as? CreateAddressFragment)
                    ?.listener = this@AddressPickerFragment
            }
        }
    }

    override fun onAddressSelected(address: ModelAddress) {
        activity?.hideKeyboard()
        // The address is added only if it is absent and the list can be cast to MutableList, so a
        // repeated callback adds no duplicate.
        viewModel.draft?.createdAddresses?.let { addresses ->
            if (!addresses.contains(address)) {
                (addresses as? MutableList<ModelAddress>)?.add(address)
            }
        }
        (getBinding().recyclerView
            .adapter as? InsertionInformationAdapter)?.apply {
            // Rows are rebuilt first so that the inserted address is already in the data that
            // notifyAddressInserted refers to.
            rows = logicController.buildItems()
            notifyAddressInserted()
        }
        // Pops the latest back-stack entry.
        activity?.let { current ->
            current.supportFragmentManager?.popBackStack()
        }
    }

    override fun saveDraft(
        immutableModelClassified: ModelClassifiedDraft,
        pageTitle: String?
    ) {
        // Kept only until onViewCreated moves it into the view model.
        savedAddress = immutableModelClassified.copy().informationViewModel
        this@AddressPickerFragment.pageTitle = pageTitle
    }

}
