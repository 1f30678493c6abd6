/*
 * Shows a search bar in the toolbar and offers dropdown suggestions for the typed text.
 * newInstance stores the arguments in fields, and onViewCreated copies them into viewModel on a
 * fresh start. It then builds an AutoCompleteController whose search function, chosen by the data
 * source, either fetches remotely or filters viewModel.data locally. Each text change schedules a
 * debounced search, and onResults rebuilds the dropdown on the UI thread. Picking an entry maps
 * its string back to a SelectableValue, stops further searches and passes it to onItemSelected.
 */
package app.autocomplete

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import app.base.ThemedToolbar
import app.classified.category.SelectableValue
import app.listing.source.DataSource
import app.core.ServiceLocator
import eu.fenrifen.core.models.ModelPropertyValue
import route.RouteDataSource
import com.mbdiffusion.machineryzone.R
import selection.SelectionFragment
import keyed.codes.CodeKey
import kotlin.concurrent.thread

class AutoCompleteFragment : SelectionFragment(),
    AdapterView.OnItemClickListener,
    TextWatcher,
    AutoCompleteController.ResultsListener
{
    // Created in onViewCreated, which also sets its search function and this fragment as its
    // listener.
    private lateinit var autoCompleteController: AutoCompleteController

    private lateinit var searchView: AppCompatAutoCompleteTextView

    // Holds the values behind the dropdown strings so onItemClick can map a picked string back to
    // a value; onResults replaces it on each result.
    private var suggestions: MutableList<SelectableValue> = mutableListOf()

    private lateinit var arrayAdapter: ArrayAdapter<SelectableValue>

    private val repository: RouteDataSource =
        RouteDataSource(ServiceLocator.services.requestFactory, ServiceLocator.services.apiClient)

    // MARK: - Arguments

    private var autocompleteMode: DataSource? = null
    // These fields only carry the arguments until onViewCreated copies them into viewModel;
    // afterwards the code reads viewModel instead.
    private var extraParams: Map<String, String>? = null
    private var queryParameterName: String? = null
    private var data: List<ModelPropertyValue>? = null

    // The toolbar shows the search bar inflated in createToolbar, so the title is empty.
    override fun getToolbarTitle(context: Context): String {
        return ""
    }

    companion object {
        /**
         * The arguments go into instance fields, not a Bundle, so a recreated fragment starts with
         * them null and depends on viewModel keeping the earlier values.
         */
        fun newInstance(
            autocompleteMode: DataSource,
            extraParams: Map<String, String>?,
            queryParameterName: String?,
            data: List<ModelPropertyValue>?
        ): AutoCompleteFragment {
            val fragment = AutoCompleteFragment()
            fragment.storeArguments(autocompleteMode, extraParams, queryParameterName, data)

            return fragment
        }
    }

    private fun storeArguments(
        autocompleteMode: DataSource?,
        extraParams: Map<String, String>?,
        queryParameterName: String?,
        data: List<ModelPropertyValue>?
        ) {
        this.autocompleteMode = autocompleteMode
        this.extraParams = extraParams
        this.queryParameterName = queryParameterName
        this.data = data
    }

    // The mode is checked once, when the controller is built, so changing
    // viewModel.autocompleteMode later does not switch between remote and local search.
    private fun createSearchFunction(): (String, (List<SelectableValue>, Error?) -> Unit) -> Unit {
        return if (viewModel.autocompleteMode is DataSource.Remote) {
            ({ searchText, completion ->
                (viewModel.autocompleteMode as? DataSource.Remote)?.let { dataSource ->
                    viewModel.queryParameterName?.let { queryParameterName ->
                        viewModel.extraParams?.let { extraParams ->
                            if (!viewModel.itemSelected) {
                                // The fetch runs only when the query parameter name and extra
                                // params are both non-null and no item has been selected yet.
                                // Otherwise completion is never called and the dropdown keeps its
                                // old entries. A null result becomes an empty list.
                                repository.fetch(
                                    dataSource.apiPath,
                                    searchText,
                                    queryParameterName,
                                    extraParams
                                ) { results, error ->
                                    completion(results ?: listOf(), error)
                                }
                            }
                        }
                    }
                }
            })
        }
        else {
            ({ searchText, completion ->
                filterSuggestions(query = searchText) { values ->
                    completion(values, null)
                }
            })
        }
    }

    // An empty query completes at once, on the caller's thread, with an empty list. Any other
    // query filters on a new thread by a case-insensitive title match, so "ab" keeps "Cabin". Null
    // data also yields an empty list.
    fun filterSuggestions(query: String, completion: (List<ModelPropertyValue>) -> Unit) {
        if (query.isEmpty()) {
            completion(ArrayList())
        }
        else {
            thread {
                val filteredSearchStrings = viewModel.data?.filter { modelPropertyValue ->
                    modelPropertyValue.title.contains(other = query, ignoreCase = true)
                }
                completion(ArrayList(filteredSearchStrings ?: emptyList()))
            }
        }
    }

    // Results arrive on background threads, so the adapter work is posted to the UI thread. If the
    // fragment has left its activity by then, the work is skipped and only logged.
    override fun onResults(data: List<SelectableValue>) {
        activity?.runOnUiThread {
            if (isAdded) {
                context?.let { context ->
                    val stringData = data.mapNotNull { selectableValue -> selectableValue.text }
                    // Values with null text get no dropdown row, but they stay in suggestions.
                    val adapter = ArrayAdapter(
                        context,
                        android.R.layout.simple_dropdown_item_1line,
                        stringData
                    )
                    searchView.setAdapter(adapter)
                    suggestions = data.toMutableList()
                    adapter.notifyDataSetChanged()
                }
            }
            else {
                Log.i(
                    "DispatchOnUIThread",
                    "Action not dispatched because fragment is no longer added to its activity",
                )
            }
        }
    }

    override fun createToolbar(context: Context): ThemedToolbar {
        val toolbar = super.createToolbar(context)

        layoutInflater.inflate(R.layout.view_search_bar, toolbar, true)
        searchView = toolbar.findViewById(R.id.searchBarSearch)

        searchView.hint = ServiceLocator.repos.labels.getLabel(CodeKey.SearchHint.key)
        // A threshold of 1 lets the dropdown open after a single typed character.
        searchView.threshold = 1

        searchView.onItemClickListener = this
        searchView.addTextChangedListener(this)

        // The first adapter is backed by the still-empty suggestions list; onResults later swaps
        // in a new adapter.
        arrayAdapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_dropdown_item_1line,
            suggestions
        )

        searchView.setAdapter(arrayAdapter)

        return toolbar
    }

    // Adapter items are text strings, so the clicked string is matched against suggestions by
    // text, and the first match wins when texts repeat. Removing the watcher keeps the selected
    // text from starting another search. itemSelected also stops a remote fetch whose search was
    // already scheduled.
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, l: Long) {
        val value = parent?.adapter?.getItem(position)
        suggestions.firstOrNull { suggestion->
            suggestion.text == value
        }?.let {
            searchView.removeTextChangedListener(this)
            viewModel.itemSelected = true
            onItemSelected(it)
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Every keystroke restarts the controller's 500 ms wait.
        autoCompleteController.scheduleSearch(text = s.toString())
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
    }

    // MARK: - onViewCreated

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The arguments are copied only on a fresh start; after a restore the fields are null, and
        // viewModel still holds the earlier values.
        if (savedInstanceState == null) {
            viewModel.autocompleteMode = autocompleteMode
            viewModel.extraParams = extraParams
            viewModel.queryParameterName = queryParameterName
            viewModel.data = data
        }
        // The search function reads viewModel, so the controller must be built after the copy
        // above.
        autoCompleteController = AutoCompleteController()
        autoCompleteController.searchFunction = createSearchFunction()
        autoCompleteController.listener = this@AutoCompleteFragment
    }
}
