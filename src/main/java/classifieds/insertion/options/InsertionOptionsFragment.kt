/*
 * Shows the paid insertion options for a classified draft and lets the user configure them, with
 * state held in OptionsViewModel. The host calls saveDraft before the view is created, and
 * onViewCreated hands that selection to the view model on first creation only. Three flows from
 * the view model drive the screen: the header, the option list and credit-picker events. Taps open
 * item or credit-picker fragments on the activity's fragment manager. Their results come back
 * through the listener callbacks and a fragment result key, and normalizeDraft copies the final
 * options back into the draft.
 */
package classifieds.insertion.options

import kotlinx.coroutines.launch
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.core.ServiceLocator
import app.address.picker.PostViewModel
import app.base.BaseScreenFragment
import app.base.NavigationFragment
import app.catalog.LabelProvider
import app.extensions.findFragmentByTagDeep
import app.extensions.hideKeyboard
import app.extensions.showFragment
import app.insertion.state.OptionSelection
import app.option.OptionParameter
import app.option.OptionValue
import app.options.OptionChange
import app.options3.InsertionOptionsItemFragment
import app.options3.OptionClickListener
import app.options3.OptionIdListener
import app.options3.OptionParametersNavigator
import app.options3.OptionsAdapter
import com.bumptech.glide.Glide
import databinding.AddressFooterBinding
import databinding.FragmentInsertionOptionsBinding
import app.draft.DraftEditor
import app.draft.DraftView
import eu.fenrifen.core.models.classified.insertion.ModelClassifiedDraft
import eu.fenrifen.core.models.options.ModelOption
import eu.fenrifen.core.models.options.ModelOptionCredit
import keyed.codes.CodeKey
import ui.credits.CreditPickerFragment

class InsertionOptionsFragment : BaseScreenFragment(), DraftEditor, OptionClickListener, OptionParametersNavigator, OptionIdListener {

    /**
     * Both bindings are non-null only between onCreateView and onDestroyView; the getters below
     * throw if used outside that window.
     */
    private var _binding: FragmentInsertionOptionsBinding? = null
    private var _creditsBinding: AddressFooterBinding? = null

    private val viewModel: OptionsViewModel by viewModels { OptionsViewModel.Factory(this) }
    /**
     * Scoped to the parent fragment, so the preview choice reaches the screen hosting this one,
     * and requireParentFragment throws if there is no parent.
     */
    private val sharedViewModel: PostViewModel by viewModels(ownerProducer = { requireParentFragment() })

    private val imageLoader by lazy { Glide.with(this) }

    private val binding: FragmentInsertionOptionsBinding
        get() = _binding!!

    private val creditsBinding: AddressFooterBinding
        get() = _creditsBinding!!

    init {
        flags[1] = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentInsertionOptionsBinding.inflate(inflater, container, false)
        // The footer binding is bound to the same root, so its views are looked up inside the
        // options layout rather than inflated separately.
        _creditsBinding = AddressFooterBinding.bind(binding.root)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        _creditsBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The draft selection is seeded only on first creation, because the view-model keeps its
        // own state across recreation. draftId and pageTitle are plain fields that are not saved
        // in the bundle.
        if (savedInstanceState == null) {
            draftId?.let(viewModel::setOptionsResults)
            // The page title is stored as selectedKey, and setupViews shows it as the credits
            // value text.
            viewModel.selectedKey = pageTitle
        }

        setupViews()
        launchCollectors()
        registerResultListener()
    }

    override fun attachView(v: DraftView?) {
        navigator = v
    }

    private var draftId: OptionSelection? = null
    private var pageTitle: String? = null

    /**
     * Only records values; it must run before onViewCreated for the selection to reach the view
     * model.
     */
    override fun saveDraft(immutableModelClassified: ModelClassifiedDraft, pageTitle: String?) {
        draftId = immutableModelClassified.optionsViewModel
        this.pageTitle = pageTitle
    }

    override fun isSubmitting(): Boolean {
        return isPreview()
    }

    private fun setupViews() {
        binding.title.text = LabelProvider.getLabel(CodeKey.totalLabel.key)

        binding.creditsLabel.text = viewModel.options?.results?.remainingCreditsLabel
        // Skipped when the layout has no creditsValue view.
        creditsBinding.creditsValue?.text = viewModel.selectedKey
        binding.oldCreditsGroup.isVisible = false
        binding.totalAndPreviewComponent.isVisible = true

        // Does nothing while the view model has no options loaded.
        binding.totalAndPreviewComponent.getPreviewButton().setOnClickListener {
            viewModel.options?.let {
                sharedViewModel.onOptionsSelected(it)
            }
        }

        binding.optionsList.layoutManager = LinearLayoutManager(context)
        // With no animator, resubmitted lists redraw without item change animations.
        binding.optionsList.itemAnimator = null
    }

    override fun onOptionClicked(option: ModelOption, position: Int) {
        openItemFragment(option, position)
    }

    /**
     * Reconnects this fragment as the listener of an item screen found by the same tag
     * openItemFragment uses, since that link is a plain property set only at creation.
     */
    override fun onRestored() {
        val fragment = activity?.supportFragmentManager?.findFragmentByTagDeep("InsertionOptionsItemFragment_TAG")

        if (fragment is InsertionOptionsItemFragment) {
            fragment.listener = this
        }
    }

    private fun registerResultListener() {
        // The key must equal the requestKey given to the picker in handleEvent. Tying it to
        // viewLifecycleOwner drops the listener when the view is destroyed.
        activity?.supportFragmentManager?.setFragmentResultListener(
            "InsertionOptionsFragment_NAV_CREDIT_PACK_SELECTION_KEY",
            viewLifecycleOwner,
        ) { _, result ->
            activity?.supportFragmentManager?.popBackStack()

            val creditModel =
                result.getParcelable<ModelOptionCredit>("PICKED_CREDIT_OPTION")

            if (creditModel != null) {
                viewModel.selectCredit(creditModel)
            }
        }
    }

    private fun launchCollectors() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.header.collect {
                binding.totalAndPreviewComponent.bindUiModel(it)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.items.collect {
                // The adapter is created on the first emission and reused afterwards so submitList
                // can diff. After view recreation the new RecyclerView has no adapter, so a fresh
                // one is made.
                var adapter = binding.optionsList.adapter as? OptionsAdapter

                if (adapter == null) {
                    adapter = OptionsAdapter(imageLoader).apply {
                        activationListener = this@InsertionOptionsFragment
                        buttonListener = this@InsertionOptionsFragment
                    }
                    binding.optionsList.adapter = adapter
                }
                adapter.submitList(it)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.creditEventsFlow.collect {
                handleEvent(it)
            }
        }
    }

    private fun handleEvent(event: OptionsViewModel.ScreenState) {
        // Only the Loaded state opens the credit picker; no other state has a branch.
        when (event) {
            is OptionsViewModel.ScreenState.Loaded -> {
                val creditPicker = CreditPickerFragment.newInstance(
                    requestKey = "InsertionOptionsFragment_NAV_CREDIT_PACK_SELECTION_KEY",
                    title = event.title,
                    currentCreditsLabel = event.currentCreditsLabel,
                    creditOptions = event.creditOptions,
                    selectedModelOptionCredit = event.selectedCreditOption,
                )
                // The picker is wrapped in a NavigationFragment and shown under the same string as
                // its result key.
                activity?.supportFragmentManager?.showFragment(
                    NavigationFragment.newInstance(creditPicker),
                    activity,
                    "InsertionOptionsFragment_NAV_CREDIT_PACK_SELECTION_KEY",
                )
            }
        }
    }

    private fun openItemFragment(option: ModelOption, position: Int) {
        val itemFragment = InsertionOptionsItemFragment.create(
            option,
            viewModel.options?.values?.get(option)?.let { LinkedHashMap(it) },
            position,
        )
        itemFragment.listener = this
        activity?.supportFragmentManager?.showFragment(itemFragment, activity, "InsertionOptionsItemFragment_TAG")
    }

    override fun navigateBack() {
        activity?.supportFragmentManager?.popBackStack()
        activity?.hideKeyboard()
    }

    override fun onOptionIdSelected(id: String) {
        viewModel.onButtonClick(id)
    }

    override fun onOptionItemClicked(option: ModelOption, item: OptionChange) {
        viewModel.toggleItem(option, item)
    }

    /**
     * A true isChecked removes the option at once; otherwise the item screen opens so the option
     * is configured before it is added.
     */
    override fun onOptionSelectionChanged(option: ModelOption, position: Int, isChecked: Boolean) {
        if (isChecked) {
            viewModel.removeOption(option)
        } else {
            openItemFragment(option, position)
        }
    }

    override fun navigateToOptionParameters(
        modelOption: ModelOption,
        values: LinkedHashMap<OptionParameter, OptionValue>,
        position: Int,
    ) {
        // Stores the edited values and closes the item screen instead of opening a further screen.
        viewModel.updateOptionValues(modelOption, values)

        activity?.supportFragmentManager?.popBackStack()
        activity?.hideKeyboard()
    }

    override fun normalizeDraft(immutableModelClassified: ModelClassifiedDraft): ModelClassifiedDraft {
        // When options are not loaded, the draft is returned unchanged.
        return viewModel.options?.let {
            immutableModelClassified.withOptions(it)
        } ?: immutableModelClassified
    }

    override fun isPreview(): Boolean = true

    private var navigator: DraftView? = null

    companion object {

        fun newInstance(): InsertionOptionsFragment {
            return InsertionOptionsFragment()
        }
    }
}
