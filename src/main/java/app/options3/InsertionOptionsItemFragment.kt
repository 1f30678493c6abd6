/*
 * Shows the parameters of one model option as a list, lets the user fill them in, and hands the
 * filled values and the option's position to a navigator on submit. The arguments bundle feeds the
 * view model factory, and the view model's parameters and saved values seed the
 * OptionParameterViewManager kept in selectionState. The adapter draws its rows from that manager,
 * and the manager reports edits back through the listener overrides. Parameters that need a picker
 * go through the view model, whose SelectionChanged action opens a SelectionFragment tagged
 * CATEGORY_KEY, and ReloadParameter pops it and redraws the affected row.
 */
package app.options3

import kotlinx.coroutines.launch
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseScreenFragment
import app.base.NavigationFragment
import keyed.codes.CodeKey
import app.core.ServiceLocator
import databinding.FragmentInsertionOptionsItemBinding
import eu.fenrifen.core.models.options.ModelOption
import app.extensions.addFragment
import app.extensions.findFragmentByTagDeep
import app.extensions.hideKeyboard
import app.extensions.iconRes
import kotlinx.coroutines.flow.collectLatest
import app.option.OptionParameter
import app.option.OptionValue
import ui.options2.OptionParameterViewManager
import ui.options2.OptionParameterViewManagerListener
import optionview.OptionsItemStore
import selection.SelectionFragment
import item.selection.SelectionController
import item.selection.SelectionMode
import item.selection.SelectionState
import app.util.weakRef

class InsertionOptionsItemFragment : BaseScreenFragment(), OptionParameterViewManagerListener {
    /**
     * Built lazily from the arguments: requireNotNull throws if the option is missing or the
     * position is absent or -1. The values map is null when VALUES_KEY was never stored.
     */
    private val viewModel: OptionParametersViewModel by viewModels {
        OptionParametersViewModel.OptionParametersViewModelFactory(
            modelOption = requireNotNull(arguments?.getParcelable<ModelOption>(OPTION_KEY)),
            position = requireNotNull(arguments?.getInt(POSITION_KEY, -1)?.takeIf { it != -1 }),
            optionParameterValuesMap = arguments?.getSerializable(VALUES_KEY) as? LinkedHashMap<OptionParameter, OptionValue>,
            owner = this
        )
    }
    /**
     * Every call site uses a safe call, so navigation simply does nothing while this is null.
     */
    var listener: OptionParametersNavigator? by weakRef()
    private var _binding: FragmentInsertionOptionsItemBinding? = null
    /**
     * Throws if used outside the span from onCreateView to onDestroyView, when _binding is null.
     */
    private val binding: FragmentInsertionOptionsItemBinding get() = _binding!!
    private var adapter: OptionListAdapter? = null
    private var optionStore = OptionsItemStore()
    /**
     * Holds the live parameter values shared with the adapter, and is the source for validation
     * and submit.
     */
    private var selectionState = OptionParameterViewManager()

    companion object {
        private const val OPTION_KEY = "InsertionOptionsItemFragment_OPTION_KEY"
        private const val POSITION_KEY = "InsertionOptionsItemFragment_POSITION_KEY"
        private const val VALUES_KEY = "InsertionOptionsItemFragment_VALUES_KEY"
        // Tag used to add the picker and to find it again, including after the activity is
        // recreated.
        private const val CATEGORY_KEY = "InsertionOptionsItemFragment_SELECTION_TAG"

        fun create(
            modelOption: ModelOption,
            values: LinkedHashMap<OptionParameter, OptionValue>?,
            position: Int
        ): InsertionOptionsItemFragment = InsertionOptionsItemFragment().apply {
            // A position of 0 is accepted, but -1 would make the view model factory throw. The
            // values entry is written only when values is non-null.
            arguments = bundleOf(OPTION_KEY to modelOption, POSITION_KEY to position).apply {
                values?.let { putSerializable(VALUES_KEY, it) }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentInsertionOptionsItemBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Copies the current values into the view model before the view goes, so a recreated view
        // reseeds the manager from them in observeSelection.
        viewModel.optionParameterValuesMap = selectionState.values
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Records in flags at index 1 whether parentListener is null, before the base class's
        // onViewCreated runs.
        flags.set(1, parentListener == null)

        super.onViewCreated(view, savedInstanceState)

        // A picker restored by the fragment manager after recreation is not wired to this view
        // model, so it is found by tag and given the view model as its listener again.
        if (savedInstanceState != null) {
            // Recreate selector listeners
            val fragment =
                activity?.supportFragmentManager?.findFragmentByTagDeep(CATEGORY_KEY) as? NavigationFragment
            ((fragment?.rootFragment) as? SelectionFragment)?.setListener(viewModel)
        }

        // The manager must be seeded before the adapter is built from it and before the submit
        // button is validated.
        observeSelection()
        setupRecyclerView()
        bindHeader()

        observeViewModelState()
        refreshSubmitButton()
    }

    private fun observeSelection() {
        selectionState.setData(viewModel.parameters, viewModel.optionParameterValuesMap)
        selectionState.listener = this
    }

    /**
     * The button stays tappable-looking at full alpha only when the manager validates, and is
     * dimmed to half alpha and disabled otherwise.
     */
    private fun refreshSubmitButton() = if (selectionState.validateValues()) {
        with(binding.submitButton) {
            alpha = 1f
            isEnabled = true
        }
    } else {
        with(binding.submitButton) {
            alpha = 0.5f
            isEnabled = false
        }
    }

    private fun setupRecyclerView() {
        adapter = OptionListAdapter(selectionState, optionStore)
        binding.optionsRecycler.layoutManager = LinearLayoutManager(context)
        binding.optionsRecycler.adapter = adapter
    }

    private fun bindHeader() = with(binding) {
        viewModel.modelOption.picto?.let { optionIcon.setImageResource(it.iconRes()) }
        titleText.text = viewModel.modelOption.title
        backButton.setOnClickListener { listener?.navigateBack() }
        submitButton.text =
            ServiceLocator.instance.repos.translations.resolve(CodeKey.submitCode.key)
        // Sends the manager's current values together with the position from the arguments.
        submitButton.setOnClickListener {
            listener?.navigateToOptionParameters(
                modelOption = viewModel.modelOption,
                values = selectionState.values,
                position = viewModel.position
            )
        }
    }

    private fun observeViewModelState() {
        // Collection runs on the view lifecycle, so it stops when the view is destroyed and
        // restarts with a new view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.actions.collectLatest { action ->
                when (action) {
                    is OptionParametersViewModel.ParameterAction.SelectionChanged -> {
                        // This local shadows the selectionState field and only configures the
                        // picker: multiple selection, with previously chosen items preselected
                        // when given.
                        val selectionState = SelectionState().apply {
                            mode = SelectionMode.Multiple
                            view = SelectionController(action.selectableItems, false)
                            action.selectedItems?.let { items = it }
                        }

                        val selectionFragment = SelectionFragment.create(
                            action.title,
                            null,
                            selectionState,
                            false
                        ).apply {
                            setListener(viewModel)
                        }

                        // The picker is added with CATEGORY_KEY so ReloadParameter and view
                        // recreation can find it.
                        activity?.hideKeyboard()
                        parentFragmentManager.addFragment(
                            NavigationFragment.newInstance(selectionFragment),
                            tag = CATEGORY_KEY
                        )
                    }

                    is OptionParametersViewModel.ParameterAction.ReloadParameter -> {
                        activity?.let { activityVal ->
                            val selectionFragment =
                                activityVal.supportFragmentManager.findFragmentByTagDeep(CATEGORY_KEY)

                            // The back stack is popped only when a tagged picker is found.
                            if (selectionFragment != null) {
                                activityVal.supportFragmentManager.popBackStack()
                            }
                        }

                        // When the parameter has no row, neither the row nor the submit button is
                        // refreshed.
                        action.reloadParameter?.let { indexValues ->
                            selectionState.findPosition(indexValues)?.let {
                                adapter?.notifyItemChanged(it)
                                refreshSubmitButton()
                            }
                        }
                    }

                    is OptionParametersViewModel.ParameterAction.RemoveParameter -> {
                        // Unlike ReloadParameter, the submit button is refreshed here even when no
                        // row is found.
                        selectionState.findPosition(
                            action.parameter
                        )?.let { adapter?.notifyItemChanged(it) }
                        refreshSubmitButton()
                    }

                    OptionParametersViewModel.ParameterAction.Dismissed -> Unit
                }
            }
        }
    }

    /**
     * Rebinds the row at pos through the adapter.
     */
    override fun scrollTo(pos: Int) {
        adapter?.notifyItemChanged(pos)
    }

    /**
     * A null value is treated as a cleared parameter and is removed in the view model. The submit
     * state is rechecked after every update.
     */
    override fun onValueUpdated(newValue: OptionValue?, item: OptionParameter) {
        if (newValue == null) {
            viewModel.removeParameter(item)
        }

        refreshSubmitButton()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun refresh() {
        // Rebinds every row.
        adapter?.notifyDataSetChanged()
    }

    override fun onParameterSelected(parameter: OptionParameter) {
        // The picker itself is opened when a SelectionChanged action arrives in
        // observeViewModelState.
        viewModel.startMultipleSelection(parameter)
    }
}
