/*
 * Shows an address form and reports a finished address to a listener. The country is not typed in.
 * Tapping its row opens a selection picker in the parent container, and this fragment receives the
 * choice as its SelectionListener. The toolbar's save item checks that a country, an address and a
 * city are present. If they are, it builds the address through the AddressFactory logic controller
 * and passes it to the listener; if not, it marks the missing fields. The chosen country lives in
 * the view model, while the binding exists only between onCreateView and onDestroyView.
 */
package address

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import app.address.AddressListener
import app.base.NavigationFragment
import app.base.ThemedToolbar
import app.base.ViewModelFragment
import app.catalog.LabelProvider
import app.classified.category.SelectableValue
import app.core.ServiceLocator
import app.extensions.findFragmentByTagDeep
import databinding.AddressFormBinding
import app.ui.setDefaultBackground
import app.ui.setErrorBackground
import app.util.weakRef
import address2.AddressFactory
import eu.fenrifen.core.models.ModelCountry
import item.selection.SelectionListener
import item.selection.SelectionState
import item.selection.SelectionController
import keyed.codes.CodeKey
import selection.SelectionFragment

class CreateAddressFragment : ViewModelFragment<AddressFactory,CountryViewModel>(CountryViewModel::class.java), SelectionListener {
    private var _binding: AddressFormBinding? = null
    /**
     * Throws if used outside the span from onCreateView to onDestroyView, for example from a
     * callback that arrives after the view is gone.
     */
    private val binding: AddressFormBinding
        get() = this._binding!!
    private var actionItem: MenuItem? = null
    /**
     * Delegated to weakRef(). Callers use it through ?., so a null listener means a built address
     * is dropped without notice.
     */
    var listener: AddressListener? by weakRef()

    companion object Factory {
        fun newInstance(): CreateAddressFragment {
            return CreateAddressFragment()
        }
    }

    private fun openCountrySelection(view: View) {
        val state = SelectionState()
        // The picker lists the countries held by the auth provider.
        state.view = SelectionController(ServiceLocator.authProvider.countries.countries)
        // The current title text is passed as the picker's title.
        val presenter = ServiceLocator.selection.createPresenter(binding.tvTitle.text.toString(), null, state)
        presenter.setListener(this)
        // This tag must match the one searched in onRestored, or a picker restored after
        // recreation will not find its way back to this fragment. If there is no parentListener,
        // nothing is shown.
        parentListener?.showFragmentInContainer(presenter.dataSource, tag = "SelectionFragment_TAG")
    }

    private fun onMenuItemClicked(item: MenuItem): Boolean {
        submitAddress()
        return true
    }

    private fun updateInputStyles() {
        context?.run {
            if (viewModel.country?.code.isNullOrEmpty()) {
                binding.layoutSelectable.setErrorBackground(this)
            }else {
                binding.layoutSelectable.setDefaultBackground(this)
            }
            if (binding.etAddressValue.text.isNullOrEmpty()) {
                binding.etAddressValue.setErrorBackground(this)
            }else {
                binding.etAddressValue.setDefaultBackground(this)
            }
            if (binding.etCityValue.text.isNullOrEmpty()) {
                binding.etCityValue.setErrorBackground(this)
            }else {
                binding.etCityValue.setDefaultBackground(this)
            }
        }
    }

    private fun submitAddress() {
        if (isFormValid()) {
            // This null check repeats the one in isFormValid so that the country can be used here
            // as non-null.
            viewModel.country?.let {
                val address = logicController.createAddress(
                        it,
                        binding.etAddressValue.text.toString(),
                        binding.etAddressLine2Value.text.toString(),
                        binding.etZipValue.text.toString(),
                        binding.etCityValue.text.toString())
                listener?.onAddressSelected(address)
            }
        }else {
            updateInputStyles()
        }
    }

    private fun isFormValid(): Boolean {
        val address = binding.etAddressValue.text
        val city = binding.etCityValue.text
        // Example: with a country set, address "Main St" and an empty city, this returns false,
        // and submitAddress only restyles the inputs.
        return viewModel.country != null && address != null && city != null && address.isNotEmpty() && city.isNotEmpty()
    }

    override fun createLogicController(viewModel: CountryViewModel): AddressFactory = AddressFactory(viewModel)

    /**
     * Items that are not a ModelCountry are ignored, but the picker is still closed.
     */
    override fun onItemSelected(item: SelectableValue) {
        (item as? ModelCountry)?.let {
            viewModel.country = it
            // The form shows the country's code, not a display name.
            binding.tvCountryValue.setText(it.code)
        }
        popBackStack()
    }

    fun popBackStack() {
        // Pops whatever entry is on top of the parent fragment manager, which after a selection is
        // the picker shown by openCountrySelection.
        parentFragmentManager.popBackStack()
    }

    override fun createToolbar(context: Context): ThemedToolbar {
        val toolbar = super.createToolbar(context)
        actionItem = toolbar.menu.add(LabelProvider.getLabel(CodeKey.Save.key))?.apply {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        }
        actionItem?.setOnMenuItemClickListener { onMenuItemClicked(it) }
        return toolbar
    }

    override fun getToolbarTitle(context: Context): String {
        return LabelProvider.getLabel(CodeKey.ToolbarTitle.key)
    }

    override fun onRestored() {
        // The picker is found by tag across the activity's fragment managers. It is wrapped in a
        // NavigationFragment whose root is the SelectionFragment, and this fragment is registered
        // on it again as the listener.
        activity?.supportFragmentManager?.findFragmentByTagDeep("SelectionFragment_TAG").run {
            (this as? NavigationFragment)?.rootFragment.run {
                (this as? SelectionFragment)?.setListener(this@CreateAddressFragment)
            }
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AddressFormBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference lets the views be freed. Any later use of binding throws until
        // onCreateView runs again.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvTitle.text = LabelProvider.getLabel(CodeKey.Title.key)
        binding.tvAddressLabel.text = LabelProvider.getLabel(CodeKey.Address.key)
        binding.tvCityLabel.text = LabelProvider.getLabel(CodeKey.City.key)
        binding.tvCountryLabel.text = LabelProvider.getLabel(CodeKey.Country.key)
        binding.tvZipLabel.text = LabelProvider.getLabel(CodeKey.ZipCode.key)
        binding.tvSelectCountry.text = LabelProvider.getLabel(CodeKey.SelectCountry.key)
        binding.layoutSelectable.setOnClickListener { openCountrySelection(it) }
    }

    /**
     * Only single selection is handled, so a list selection has no effect.
     */
    override fun onItemsSelected(list: List<SelectableValue>) {

    }
}
