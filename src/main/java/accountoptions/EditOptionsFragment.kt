/*
 * Shows the options available for a set of classifieds, lets the user pick or drop options and set
 * their parameters, then hands the chosen set to a listener for activation. Setup values come in
 * through newInstance, are pushed into AccountOptionsViewModel once on first creation, and the
 * view model then publishes OptionsState transitions that this fragment renders into a list
 * adapter. The map viewModel.optionsByAd is the shared selection state: the adapter reads it
 * through isSelected, the parameter screen writes into it through navigateToOptionParameters, and
 * each change is followed by updateMenuItem so the confirm action tracks whether anything is
 * selected. Action outcomes arrive on a separate stream that drives the loading overlay and
 * closing.
 */
package accountoptions

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseScreenFragment
import app.base.ThemedToolbar
import app.classified.price.FormValue
import app.core.ServiceLocator
import app.extensions.findFragmentByTagDeep
import app.extensions.hideKeyboard
import app.extensions.showFragment
import app.loading.LoadingOverlay
import app.loading.LoadingStyle
import app.option.OptionParameter
import app.option.OptionValue
import app.options.OptionChange
import app.options.OptionDescriptor
import app.options3.ColorResources
import app.options3.DrawableResources
import app.options3.InsertionOptionsItemFragment
import app.options3.OptionClickListener
import app.options3.OptionSelectionState
import app.options3.OptionIdListener
import app.options3.OptionParametersNavigator
import app.options3.EditOptionsAdapter
import app.options3.PositionListener
import app.util.weakRef
import app.widgets.Transition
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import app.account.databinding.FragmentInsertionOptionsBinding
import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.core.models.options.ModelOption
import keyed.codes.CodeKey

class EditOptionsFragment : BaseScreenFragment(), OptionParametersNavigator, OptionClickListener,
    OptionSelectionState, Observer<Transition<OptionsState>>, Toolbar.OnMenuItemClickListener, PositionListener,
    OptionIdListener {

    /**
     * Rebuilt on every Success state and null before the first one, so each call through it is a
     * safe call.
     */
    private var adapter: EditOptionsAdapter? = null
    private var _binding: FragmentInsertionOptionsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because of the non-null assertion.
     */
    private val binding: FragmentInsertionOptionsBinding get() = _binding!!
    /**
     * Created in createToolbar; updateMenuItem keeps its enabled flag and icon alpha in step with
     * optionsByAd.
     */
    private var menuItem: MenuItem? = null
    private var loadingOverlay: LoadingOverlay? = null
    /**
     * These four fields are set only by init and are read only in onViewCreated on a first
     * creation, when savedInstanceState is null.
     */
    private var classifiedIds: List<Int> = arrayListOf()
    private var allSelected: Boolean? = null
    private var filters: LinkedHashMap<ModelFilter, FormValue>? = null
    private var type: String? = null

    private val imageLoader: RequestManager by lazy { Glide.with(this) }
    private val viewModel: AccountOptionsViewModel by viewModels { AccountOptionsViewModel.Factory(this) }

    /**
     * Held through the weakRef delegate, and every call on it is null-safe, so a missing listener
     * turns those calls into no-ops.
     */
    var listener: AccountOptionsView? by weakRef()

    override fun createToolbar(context: Context): ThemedToolbar {
        return super.createToolbar(context).apply {
            navigationIcon = ContextCompat.getDrawable(context, DrawableResources.navigationIcon)
            navigationIcon?.setTint(ContextCompat.getColor(context, ColorResources.toolbarIcon))
            setNavigationOnClickListener {
                // The back arrow asks the listener to refresh instead of popping this screen
                // itself.
                listener?.onRefresh()
            }
            // The item has an empty title and shows only its tinted icon; calling updateMenuItem
            // right away means it starts disabled when nothing is selected.
            menuItem = menu.add("")
            menuItem?.setIcon(ContextCompat.getDrawable(context, DrawableResources.menuIcon))
            menuItem?.icon?.setTint(ContextCompat.getColor(context, ColorResources.toolbarIcon))
            menuItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            updateMenuItem()
            setOnMenuItemClickListener(this@EditOptionsFragment)
        }
    }

    override fun getToolbarTitle(context: Context): String {
        return ServiceLocator.repos.labels.getLabel(CodeKey.EditOptionsTitle.key)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentInsertionOptionsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Built here because the overlay needs the created view and the lifecycle scope.
        loadingOverlay = LoadingOverlay(view, parentFragmentManager, lifecycleScope)

        viewModel.getState().observe(viewLifecycleOwner, this)

        // Each event is read through consume(), and a null result is skipped.
        viewModel.getActionsLiveData().observe(viewLifecycleOwner) {
            it?.consume()?.let { action ->
                when (action) {
                    is Outcome.Empty -> {
                        // An Empty outcome hides the overlay, reloads the options and then tells
                        // the listener to close.
                        hideMessage()
                        viewModel.editOptions()
                        listener?.onClose()
                    }

                    is Outcome.Failure -> {
                        showMessage(action.message)
                    }

                    is Outcome.Fault -> {
                        hideMessage()
                    }
                }
            }
        }

        // Runs only on a first creation; after a restore the saved-state check skips it, so the
        // view model is not re-seeded.
        if (savedInstanceState == null) {
            viewModel.setSelectedIds(classifiedIds)
            viewModel.setActive(allSelected)
            viewModel.setFilters(filters)
            viewModel.setFilterType(type)
            viewModel.editOptions()
        }

        // Always switches to the old-credits layout, hiding the credits group and the total
        // preview.
        showOldCredits()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // Only this fragment's own item confirms; any other item returns false so it can be
        // handled elsewhere.
        if (item == menuItem) {
            confirmOptions()
            return true
        }
        return false
    }

    private fun showOldCredits() {
        binding.creditsGroup.visibility = View.GONE
        binding.oldCreditsGroup.isVisible = true
        binding.totalAndPreviewComponent.isVisible = false
        binding.oldCreditsText.text = ServiceLocator.repos.labels.getLabel(CodeKey.OldCredits.key)
    }

    private fun hideMessage() {
        loadingOverlay?.hideLoading()
    }

    private fun showMessage(message: String?) {
        // A message selects its own overlay style. With no message, the default style is used.
        loadingOverlay?.uiStyle = message?.let { LoadingStyle.createWithMessage(it) } ?: LoadingStyle.createDefault()
        loadingOverlay?.showLoading()
    }

    private fun confirmOptions() {
        // The activation query is built by the view model, and the fragment only passes it on to
        // the listener.
        listener?.onOptionsActivated(viewModel.buildActivateQuery())
    }

    private fun updateMenuItem() {
        val isEnabled = viewModel.optionsByAd.isNotEmpty()
        // An empty optionsByAd gives a disabled item at alpha 128, about half of the full 255.
        val alpha = if (isEnabled) 255 else 128
        menuItem?.isEnabled = isEnabled
        menuItem?.icon?.alpha = alpha
    }

    private fun renderState(state: OptionsState) {
        when (state) {
            is OptionsState.Success -> {
                hideMessage()
                binding.remainingCreditsText.text = state.remainingCreditsLabel
                // A new adapter and layout manager are set on every Success, with this fragment
                // registered for all four listener roles.
                adapter = EditOptionsAdapter(state.results, imageLoader).apply {
                    activationOptionsClickListener = this@EditOptionsFragment
                    deactivationOptionsClickListener = this@EditOptionsFragment
                    optionSelectionState = this@EditOptionsFragment
                    buttonClickListener = this@EditOptionsFragment
                }
                binding.optionsList.layoutManager = LinearLayoutManager(context)
                binding.optionsList.adapter = adapter
            }
            is OptionsState.Loading -> {
                // Loading clears the remaining-credits text until the next Success fills it again.
                binding.remainingCreditsText.text = null
            }
            is OptionsState.Failure -> {
                // nothing to render
            }
        }
    }

    /**
     * An option counts as selected whenever it is a key in optionsByAd, whatever values it maps
     * to.
     */
    override fun isSelected(option: ModelOption) = viewModel.optionsByAd.containsKey(option)

    override fun navigateBack() {
        activity?.supportFragmentManager?.popBackStack()
        activity?.hideKeyboard()
    }

    override fun onOptionClicked(option: ModelOption, position: Int) {
        openInsertionOptions(option, position)
    }

    override fun onOptionIdSelected(id: String) {
        TODO("Not yet implemented")
    }

    override fun navigateToOptionParameters(
        modelOption: ModelOption,
        values: LinkedHashMap<OptionParameter, OptionValue>,
        position: Int
    ) {
        // The map is written before notifyItemChanged so the rebound row sees the new selection,
        // then the parameter screen is popped.
        viewModel.optionsByAd[modelOption] = values
        adapter?.notifyItemChanged(position)
        activity?.supportFragmentManager?.popBackStack()
        activity?.hideKeyboard()
        updateMenuItem()
    }

    override fun onOptionSelectionChanged(option: ModelOption, position: Int, isSelected: Boolean) {
        // isSelected is the state before the click: a selected option is dropped at once, while an
        // unselected one opens the parameter screen, since selection only happens when that screen
        // reports values back.
        if (isSelected) {
            viewModel.optionsByAd.remove(option)
            adapter?.notifyItemChanged(position)
            updateMenuItem()
        } else {
            openInsertionOptions(option, position)
        }
    }

    override fun onPositionSelected(position: Int) {
        // getOrNull makes a position outside the descriptor list do nothing.
        val optionItem = adapter?.descriptors?.getOrNull(position)
        if (optionItem is OptionDescriptor.DisableOption) {
            // The dialog appears only when remainingLabel is non-null, which becomes its message,
            // and only while a context is attached.
            viewModel.remainingLabel?.let { message ->
                val title = ServiceLocator.repos.labels.getLabel(CodeKey.DeactivateTitle.key)
                context?.let {
                    val builder = AlertDialog.Builder(it)
                    with(builder)
                    {
                        setTitle(title)
                        setMessage(message)
                        setCancelable(true)
                        setPositiveButton(
                            ServiceLocator.repos.labels.getLabel(CodeKey.Code1600.key)
                        ) { dialog, _ ->
                            dialog.cancel()
                            // Confirming deactivates the classifieds carried by the tapped
                            // descriptor.
                            viewModel.deactivateOptions(optionItem.classifiedsToDisable.classifieds)
                        }
                        setNegativeButton(
                            ServiceLocator.repos.labels.getLabel(CodeKey.Code2895.key)
                        ) { dialog, _ ->
                            dialog.cancel()
                        }
                        create().show()
                    }
                }
            }
        }
    }

    override fun onOptionItemClicked(option: ModelOption, item: OptionChange) {
        TODO("Not yet implemented")
    }

    private fun openInsertionOptions(option: ModelOption, position: Int) {
        // Current values are passed so the parameter screen opens prefilled; the value is null for
        // an unselected option.
        val value = viewModel.optionsByAd[option]
        val fragment =
            InsertionOptionsItemFragment.create(option, value, position)
                .also { it.listener = this }
        val manager = activity?.supportFragmentManager
        if (manager != null) {
            // The tag must match the one looked up in onRestored.
            manager.showFragment(fragment, activity, "InsertionOptionsItemFragment_TAG")
        }
    }

    override fun onRestored() {
        // After a restore the shown parameter screen is found by the same tag and pointed back at
        // this fragment so its results reach it again.
        activity?.supportFragmentManager?.findFragmentByTagDeep("InsertionOptionsItemFragment_TAG")
            ?.let { it as? InsertionOptionsItemFragment }
            ?.listener = this
    }

    override fun onChanged(value: Transition<OptionsState>) {
        // Only the current state of the transition is rendered.
        value?.current?.let {
            renderState(it)
        }
    }

    companion object {
        /**
         * Use this instead of the constructor so the setup fields and listener are filled before
         * the fragment is shown.
         */
        fun newInstance(
            classifiedIds: List<Int>,
            allSelected: Boolean,
            filters: LinkedHashMap<ModelFilter, FormValue>?,
            type: String,
            listener: AccountOptionsView
        ) =
            EditOptionsFragment()
                .init(classifiedIds, allSelected, filters, type, listener)

        /**
         * Assigns the setup values to the new instance, and apply returns that same fragment.
         */
        private fun EditOptionsFragment.init(
            classifiedIds: List<Int>,
            allSelected: Boolean,
            filters: LinkedHashMap<ModelFilter, FormValue>?,
            type: String,
            listener: AccountOptionsView
        ) = apply {
            this.classifiedIds = classifiedIds
            this.allSelected = allSelected
            this.filters = filters
            this.type = type
            this.listener = listener
        }
    }
}
