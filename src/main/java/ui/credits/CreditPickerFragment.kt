/*
 * Shows a pickable list of credit options with an action button, taking its title, labels, options
 * and preselected option from the arguments that newInstance builds and handing them to the view
 * model's factory. Item clicks, button clicks and the toolbar icon all go to the view model.
 * observeFlows collects the view model's items, enabled state and events while the view exists. A
 * Picked event returns the chosen credit under the request key, and a Dismissed event returns an
 * empty bundle. The binding is usable only between onCreateView and onDestroyView.
 */
package ui.credits

import kotlinx.coroutines.launch
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseScreenFragment
import app.base.ThemedToolbar
import app.options3.ColorResources
import app.options3.DrawableResources
import button.ButtonComponentUiModel
import databinding.CreditPickerBinding
import eu.fenrifen.core.models.options.ModelOptionCredit
import header.HeaderUiModel
import kotlinx.coroutines.flow.collectLatest

class CreditPickerFragment : BaseScreenFragment(), CreditOptionsAdapter.Listener {

    private var binding: CreditPickerBinding? = null
    /**
     * Read on first use; requireNotNull throws if the fragment was not created with the arguments
     * from newInstance.
     */
    private val requestKeyLazy = lazy { requireNotNull(arguments?.getString("REQUEST_KEY")) }
    /**
     * The factory runs on the first access of viewModel. Missing title, label or options throw,
     * while a missing selected option passes null.
     */
    private val viewModelLazy = viewModels<InsertionOptionsItemViewModel> {
        InsertionOptionsItemViewModel.ViewModelFactory(
            this,
            title = requireNotNull(arguments?.getString("TITLE_KEY")),
            currentCreditsLabel = requireNotNull(arguments?.getString("CREDITS_LABEL")),
            creditOptions = requireNotNull(
                arguments?.getParcelableArrayList<ModelOptionCredit>("CREDIT_OPTIONS")
            ),
            selectedCreditOption = arguments?.getParcelable<ModelOptionCredit>(
                "SELECTED_CREDIT_OPTION"
            )
        )
    }

    init {
        // switch on screen flag 1 of the base screen
        flags.set(1, true)
    }

    private val requestKey: String
        get() = requestKeyLazy.value

    private val viewModel: InsertionOptionsItemViewModel
        get() = viewModelLazy.value

    /**
     * Throws if it is used outside the view's lifetime, for example after onDestroyView has
     * cleared binding.
     */
    private val requireBinding: CreditPickerBinding
        get() = binding!!

    private fun bindViews() {
        requireBinding.title.text = viewModel.title
        requireBinding.button.bind(
            ButtonComponentUiModel(
                viewModel.buttonState.text,
                ColorResources.buttonBackground,
                // No pressed colour: the button's text is button_text, so a button_text background
                // hid it while pressed.
                null
            )
        )
        requireBinding.button.setOnClickListener {
            viewModel.onEditClick()
        }

        requireBinding.header.bind(HeaderUiModel(viewModel.headerLabel))
        requireBinding.recycler.layoutManager = LinearLayoutManager(context)
        // With no animator, list changes show at once without item animations.
        requireBinding.recycler.itemAnimator = null
    }


    private fun observeFlows() {
        // Each collector runs in the view lifecycle scope, so it stops with the view and does not
        // reach the binding once the view is gone.
        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest drops unfinished handling of an older event when a newer one arrives.
            // States other than Picked and Dismissed are ignored.
            viewModel.events.collectLatest { viewModelState ->
                if (viewModelState is InsertionOptionsItemViewModel.ViewModelState.Picked) {
                    setFragmentResult(
                        requestKey,
                        bundleOf("PICKED_CREDIT_OPTION" to viewModelState.credit)
                    )
                } else if (viewModelState == InsertionOptionsItemViewModel.ViewModelState.Dismissed) {
                    // The empty bundle has no PICKED_CREDIT_OPTION key, which is how a receiver
                    // can tell a dismissal from a pick.
                    setFragmentResult(requestKey, bundleOf())
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.itemsFlow.collectLatest {
                // The adapter is created, given this fragment as listener and attached only on the
                // first emission. Later emissions reuse the adapter already on the recycler.
                val adapter =
                    requireBinding.recycler.adapter as? CreditOptionsAdapter ?: CreditOptionsAdapter()
                        .apply {
                            setListener(this@CreditPickerFragment)
                        }.also {
                            requireBinding.recycler.adapter = it
                        }

                adapter.submitList(it)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.enabledFlow.collectLatest {
                requireBinding.button.isEnabled = it
                // A disabled button is dimmed: false gives alpha 0.5 and true restores 1.
                requireBinding.button.alpha = if (it) 1f else 0.5f
            }
        }

    }


    override fun createToolbar(context: Context): ThemedToolbar {
        return super.createToolbar(context).also {
            // The back icon is removed, which leaves the added icon as the toolbar's only action.
            it.navigationIcon = null
            val whiteTextColor: Int = ContextCompat.getColor(context, ColorResources.toolbarBackground)
            it.setBackgroundColor(whiteTextColor)

            // The item has group, id and order 0 and an empty title, so it shows as an icon only
            // and is kept visible by SHOW_AS_ACTION_ALWAYS.
            val menuItem = it.menu.add(0, 0, 0, "")
            menuItem?.setIcon(ContextCompat.getDrawable(context, DrawableResources.toolbarActionIcon))
            menuItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            menuItem?.setOnMenuItemClickListener {
                viewModel.onSaveClick()
                // Returning true marks the click as handled.
                true
            }
        }
    }

    /*
       * companion object
       */

    companion object {

        /**
         * The caller's request key comes back with the result, so the caller can match the result
         * to its request.
         */
        fun newInstance(
            requestKey: String,
            title: String,
            currentCreditsLabel: String,
            creditOptions: List<ModelOptionCredit>,
            selectedModelOptionCredit: ModelOptionCredit?
        ): CreditPickerFragment {
            return CreditPickerFragment().apply {
                // These keys must match the ones read by requestKeyLazy and viewModelLazy. Options
                // are copied into an ArrayList so that the view model factory can read them back
                // with getParcelableArrayList.
                this.arguments = bundleOf(
                    "REQUEST_KEY" to requestKey,
                    "TITLE_KEY" to title,
                    "CREDITS_LABEL" to currentCreditsLabel,
                    "CREDIT_OPTIONS" to ArrayList(creditOptions),
                    "SELECTED_CREDIT_OPTION" to selectedModelOptionCredit,
                )
            }
        }

    }

    /*
      * LifeCycle
      */

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = CreditPickerBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference stops the fragment from holding a destroyed view. Any later
        // requireBinding call throws.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The recycler's layout manager is set before observeFlows starts the collector that
        // attaches the adapter.
        bindViews()
        observeFlows()
    }

    override fun onItemClick(item: CreditOptionItem) {
        // Only the item's id is passed on, and the view model resolves the selection from it.
        viewModel.onItemSelected(item.id)
    }

}
