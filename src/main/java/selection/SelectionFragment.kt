/*
 * Shows a list of selectable values in a full-screen fragment, either with a search bar in the
 * toolbar or with a confirm menu item, depending on whether the selection view filters. create
 * stores the title, id, SelectionState and close-button flag before the fragment is shown. On
 * first view creation that state is copied into SelectionViewModel; after recreation
 * SelectionState is rebuilt from the view model. Selections from the adapter come back through
 * this fragment, are stored in the view model and state, and are forwarded to a weakly held
 * listener. Typed text is scheduled as a search through AutoCompleteController, whose results
 * trigger a list refresh on the UI thread.
 */
package selection

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager

import app.autocomplete.AutoCompleteController
import app.base.BaseScreenFragment
import app.base.ThemedToolbar
import app.classified.category.SelectableValue
import app.core.ServiceLocator
import app.util.weakRef
import item.selection.SelectionListener
import item.selection.SelectionMode
import item.selection.SelectionPresenter
import item.selection.SelectionState
import keyed.codes.CodeKey
import selection.adapter.SelectionAdapter
import app.databinding.SelectionBinding
import selection.res.R

open class SelectionFragment : BaseScreenFragment(), Toolbar.OnMenuItemClickListener,
    SelectionListener, AutoCompleteController.ResultsListener, TextWatcher, SelectionPresenter {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists.
     */
    private var binding: SelectionBinding? = null

    /**
     * Throws if called outside onCreateView..onDestroyView.
     */
    private fun requireBinding(): SelectionBinding {
        return binding!!
    }

    private var adapter: SelectionAdapter? = null

    /**
     * Scoped to this fragment, so it outlives view recreation and is the source used to restore
     * selectionState.
     */
    protected val viewModel: SelectionViewModel by viewModels {
        SelectionViewModel.ViewModelFactory()
    }

    var toolbarTitle: String = ""

    /**
     * Receiver of any selection the fragment makes
     */
    private var selectionListener: SelectionListener? by weakRef()

    private var searchHelper: AutoCompleteController? = null
    private var selectionId: Int? = null
    private var hideCloseButton: Boolean = false

    /**
     * Must be set, by create or by the restore branch of onViewCreated, before isSelectionEnabled,
     * the adapter or any selection callback reads it.
     */
    lateinit var selectionState: SelectionState
    private var searchBar: AppCompatAutoCompleteTextView? = null
    private var filterMenuItem: MenuItem? = null

    /**
     * Called from create before the fragment is attached.
     */
    private fun applyOptions(
        toolbarTitle: String,
        selectionId: Int?,
        selectionState: SelectionState,
        hideCloseButton: Boolean // Whether or not a close button should show in the toolbar
    ) {
        this.toolbarTitle = toolbarTitle
        this.selectionId = selectionId
        this.selectionState = selectionState
        this.hideCloseButton = hideCloseButton
    }

    /**
     * Does nothing unless the selection view filters, leaving searchHelper null so onTextChanged
     * is a no-op.
     */
    private fun setupSearch(savedInstanceState: Bundle?) {
        if (!isSelectionEnabled) {
            return
        }

        // Each search runs through the view model and passes its results on with null as the
        // second completion argument.
        searchHelper = AutoCompleteController().apply {
            listener = this@SelectionFragment
            searchFunction = { query, completion ->
                viewModel.search(query) { results ->
                    completion.invoke(results, null)
                }
            }
        }
        // Only on first creation; after recreation no initial search is scheduled.
        if (savedInstanceState == null) {
            // Run an initial search with empty input
            searchHelper?.scheduleSearch("")
        }
    }

    private fun setupRecyclerView() {
        // The fragment is the adapter's listener, so item taps arrive in onItemSelected or
        // onItemsSelected here.
        adapter = SelectionAdapter(selectionState)
            .also { it.setListener(this) }

        requireBinding().recyclerView.layoutManager = LinearLayoutManager(context)
        requireBinding().recyclerView.adapter = adapter
    }

    open fun deselectItem(selectedItem: SelectableValue) {
        selectionState.setItem(selectedItem)
    }

    /**
     * Stores the selection in the view model and a copy in selectionState before notifying the
     * outside listener, which may be null if it was collected.
     */
    override fun onItemsSelected(items: List<SelectableValue>) {
        viewModel.setSelectedItems(items.toMutableList())
        selectionState.items = ArrayList(items)
        selectionListener?.onItemsSelected(items)
    }

    override fun onItemSelected(item: SelectableValue) {
        viewModel.setSelectedItem(item)
        selectionListener?.onItemSelected(item)
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * Each text change schedules a new search with the current text.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        searchHelper?.scheduleSearch(s.toString())
    }

    /**
     * schedule a UI update
     */
    override fun onResults(data: List<SelectableValue>) {
        // Results may arrive off the main thread. By the time this runs the fragment may be
        // detached or its view destroyed; then nothing is updated.
        activity?.runOnUiThread {
            if (isAdded) {
                binding?.recyclerView?.adapter?.notifyDataSetChanged()
            } else {
                Log.i(
                    "DispatchOnUIThread",
                    "Action not dispatched because fragment is no longer added to its activity"
                )
            }
        }
    }

    /**
     * First creation pushes the options from create into the view model; a recreated fragment
     * instead reads them back from it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState == null) {
            // Init view model
            viewModel.setView(selectionState.view)
            viewModel.setMode(selectionState.mode)
            viewModel.setSelectedItems(selectionState.items)
            viewModel.setSelectedItem(selectionState.firstItem)
            viewModel.setTitle(toolbarTitle)
            viewModel.setHideCloseButton(hideCloseButton)
        } else {
            // Restore state
            selectionState = SelectionState().also {
                it.view = viewModel.getView()
                it.mode = viewModel.getMode()
                it.setItem(viewModel.getSelectedItem())
                it.items = ArrayList(viewModel.getSelectedItems())
            }
        }
        // The adapter is built from selectionState, so it must come after the state is set or
        // restored, and before search results can arrive.
        setupRecyclerView()
        setupSearch(savedInstanceState)
    }

    /**
     * Filtering views get the search bar; non-filtering ones get a confirm item instead, so only
     * one of searchBar and filterMenuItem is set.
     */
    override fun createToolbar(context: Context): ThemedToolbar {
        val toolbar = super.createToolbar(context)
        if (isSelectionEnabled) {
            // Inflate and set the layout for the toolbar
            layoutInflater.inflate(R.layout.view_search_bar, toolbar, true)

            val searchBarView: AppCompatAutoCompleteTextView = toolbar.findViewById(R.id.searchBarSearch)
            searchBar = searchBarView
                .apply {
                    hint = ServiceLocator.repos.translations.translate(
                        CodeKey.SearchStrings.key
                    )
                    // Autocomplete suggestions start after one typed character.
                    threshold = 1
                    addTextChangedListener(this@SelectionFragment)
                }
        } else {
            filterMenuItem =
                toolbar.menu.add(
                    ServiceLocator.repos.translations.translate(
                        CodeKey.ConfirmSelection.key
                    )
                )?.apply {
                    setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
                }
            // The confirm item is shown only in Multiple mode, since single picks are reported
            // directly on tap.
            filterMenuItem?.isVisible = viewModel.getMode() == SelectionMode.Multiple
        }
        if (viewModel.shouldHideCloseButton()) {
            // Removing the navigation icon hides the close button when the view model says so.
            toolbar.navigationIcon = null
        }
        toolbar.setOnMenuItemClickListener(this)
        return toolbar
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // Confirm sends the view model's current selection through the adapter's listener, which
        // is this fragment, so it reaches onItemsSelected.
        if (item == filterMenuItem) {
            adapter?.getListener()?.onItemsSelected(viewModel.getSelectedItems())
            return true
        }
        return false
    }

    override val dataSource: BaseScreenFragment get() = this

    override fun setListener(listener: SelectionListener) {
        selectionListener = listener
    }

    override fun onDestroyView() {
        // Save state.
        viewModel.setSelectedItems(selectionState.items)
        super.onDestroyView()
        binding = null
    }

    override fun isModalRoot(): Boolean = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SelectionBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    /**
     * The title comes from the view model, which gets it in onViewCreated on first creation.
     */
    override fun getToolbarTitle(context: Context): String = viewModel.getTitle()

    private val isSelectionEnabled: Boolean
        get() = selectionState.view?.isFiltering ?: false

    companion object {
        /**
         * The only shown way to supply options; a fragment created otherwise has no selectionState
         * until the restore branch sets it.
         */
        fun create(
            itemTitle: String,
            id: Int?,
            selectionController: SelectionState,
            hideCloseButton: Boolean = false
        ): SelectionFragment =
            SelectionFragment().apply {
                applyOptions(itemTitle, id, selectionController, hideCloseButton)
            }
    }
}
