/*
 * Puts a search field in the toolbar and a list of rubric matches below it, and reports the picked
 * rubric to a listener. Typed or submitted text goes to an AutoCompleteController. Its search
 * function, set in onViewCreated, queries the rubric repository and returns matches through
 * onResults. onResults swaps the adapter's list on the UI thread, and a row tap comes back through
 * onItemSelected. The view binding exists only between onCreateView and onDestroyView, so results
 * that arrive outside that span are dropped.
 */
package app.belbenor

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.autocomplete.AutoCompleteController
import app.autocomplete.SelectionListener
import app.base.ThemedToolbar
import app.base.ViewModelFragment2
import app.classified.category.SelectableValue
import app.core.ServiceLocator
import app.extensions.hideKeyboard
import app.util.weakRef
import eu.fenrifen.core.models.ModelRubric
import eu.fenrifen.selection.R
import eu.fenrifen.selection.databinding.RubricBinding
import keyed.codes.CodeKey

class RubricAutoCompleteFragment :
    ViewModelFragment2<RubricViewModel>(RubricViewModel::class.java),
    SearchView.OnQueryTextListener,
    AutoCompleteController.ResultsListener,
    SelectionListener {

    companion object Factory {

        fun create(listener: RubricAutoCompleteFragmentListener): RubricAutoCompleteFragment {

            val fragment = RubricAutoCompleteFragment()
            fragment.attachListener(listener)

            return fragment
        }
    }

    private var _binding: RubricBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so code that may run later reads
     * _binding instead.
     */
    private val binding: RubricBinding get() = _binding!!

    /**
     * The weakRef delegate can yield null, so every read uses a null-safe call.
     */
    var listener: RubricAutoCompleteFragmentListener? by weakRef()

    private var searchHandler: AutoCompleteController = AutoCompleteController()

    fun attachListener(listener: RubricAutoCompleteFragmentListener) {
        this.listener = listener
    }

    override fun onResults(data: List<SelectableValue>) {
        val adapter = _binding?.recyclerView?.adapter
        // With no view or no adapter yet, the results are dropped.
        if (adapter !is RubricAdapter)return

        activity?.runOnUiThread {
            // The fragment can be detached between posting and running, so isAdded is checked
            // again on the UI thread.
            if (isAdded) {
                adapter.results = data
                adapter.notifyDataSetChanged()
            } else {
                Log.i(
                    "DispatchOnUIThread",
                    "Action not dispatched because fragment is no longer added to its activity"
                )
            }
        }
    }

    override fun onItemSelected(item: SelectableValue) {
        // A selected value that is not a ModelRubric reaches the listener as null.
        val rubric = item as? ModelRubric
        listener?.onRubricSelected(rubric)
        activity?.hideKeyboard()
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        // A null query starts no search but is still reported as handled.
        if (newText == null) return true

        searchHandler.scheduleSearch(newText)
        return true
    }

    override fun createToolbar(context: Context): ThemedToolbar {
        val toolbar = super.createToolbar(context)
        layoutInflater.inflate(R.layout.toolbar_search_insertion_rubriques, toolbar, true)

        val searchView = toolbar.findViewById<SearchView>(R.id.toolbarSearchInsertionRubriques)!!
        searchView.setQueryHint(ServiceLocator.repos.labels.getLabel(CodeKey.SearchStrings.key))
        searchView.setOnQueryTextListener(this)

        return toolbar
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        if (query == null) return true

        searchHandler.scheduleSearch(query)
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = RubricBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        searchHandler.listener = this
        // The repository callback never reports an error, so the completion's second argument is
        // always null here.
        searchHandler.searchFunction = { query, completion ->
            ServiceLocator.repos.rubrics.searchRubrics(query) { results: List<ModelRubric> ->
                completion(results, null)
            }
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(
            context, RecyclerView.VERTICAL, false
        )
        // The adapter starts from the view model's list. Later results replace the adapter's list,
        // not the view model's.
        val adapter = RubricAdapter(viewModel.rubrics, this)
        binding.recyclerView.adapter = adapter
    }
}
