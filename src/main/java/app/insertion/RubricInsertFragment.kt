/*
 * Runs the rubric step of the ad wizard. The view model is bound to the saved selection and page
 * title, its state flow drives the progress bar, price table and price note, and its events
 * rebuild the type radio buttons. A rubric picked in the tree or found by name both lead to
 * onRubricChosen, which updates the view model, reloads the types, pops the picker and relabels
 * the choose button. The wizard reads completeness through isPreview and the chosen rubric through
 * normalizeDraft, and hands the draft's selection back through saveDraft.
 */
package app.insertion

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.base.NavigationFragment
import app.belbenor.RubricAutoCompleteFragment
import app.belbenor.RubricAutoCompleteFragmentListener
import app.core.ServiceLocator
import app.draft.DraftEditor
import app.draft.DraftView
import app.extensions.showFragment
import app.insertion.state.RubricSelection
import app.ixredex.IxreDex
import app.ixredex.SelectionListener
import com.mbdiffusion.machineryzone.R
import eu.fenrifen.core.models.ModelRubric
import eu.fenrifen.core.models.classified.insertion.ModelClassifiedDraft
import eu.fenrifen.uicomponents.table.MBDTableComponent
import keyed.codes.CodeKey
import kotlinx.coroutines.launch

/**
 * Wizard step 0: the rubric and the classified type of the ad, with the insertion prices of the
 * selection, driven by InsertionViewModel. The rubric is picked in the rubric tree (IxreDex), whose
 * levels come from the view model, or found by name in the rubric search.
 */
class RubricInsertFragment : Fragment(), DraftEditor, SelectionListener, RubricAutoCompleteFragmentListener {

    companion object {
        fun newInstance(): RubricInsertFragment = RubricInsertFragment()
    }

    /**
     * Factory(this) scopes the view model to this fragment, so it outlives view recreation.
     */
    private val viewModel: InsertionViewModel by viewModels { InsertionViewModel.Factory(this) }

    /**
     * Set through attachView; every setSubmitEnabled call goes through it and has no effect while
     * it is null.
     */
    private var parentCallback: DraftView? = null

    // Kept by saveDraft and handed to the view model once the view exists.
    private var selection: RubricSelection? = null
    /**
     * Saved together with the selection by saveDraft and passed to bind.
     */
    private var pageTitle: String? = null

    // The open rubric tree; it reports the chosen rubric through onSelectionChanged.
    private var rubricSelector: IxreDex? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.insertion_rubric, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val title = view.findViewById<TextView>(R.id.rubricTitle)
        val loading = view.findViewById<ProgressBar>(R.id.rubricLoading)
        val table = view.findViewById<MBDTableComponent>(R.id.rubricPriceTable)
        val types = view.findViewById<RadioGroup>(R.id.rubricTypes)
        val pricesMessage = view.findViewById<TextView>(R.id.rubricPricesMessage)
        val choose = view.findViewById<Button>(R.id.rubricChoose)

        // Binds only while the view model holds no rubric state, so a recreated view keeps choices
        // already made; with nothing saved, an empty RubricSelection starts the step.
        if (viewModel.rubricViewModel == null) {
            viewModel.bind(selection ?: RubricSelection(), pageTitle)
        }
        title.text = viewModel.pageTitle
        // The button shows the chosen rubric's heading, or the served rubric-selection label while
        // none is chosen.
        choose.text = viewModel.rubricViewModel?.rubric?.heading
            ?: ServiceLocator.repos.labels.getLabel(CodeKey.RubricSelection.key)
        choose.setOnClickListener { openRubricSelection() }
        view.findViewById<Button>(R.id.rubricSearch).apply {
            text = ServiceLocator.repos.labels.getLabel(CodeKey.SearchStrings.key)
            setOnClickListener { openRubricSearch() }
        }
        // Sets the submit button's state at once from the current selection, before either flow
        // has emitted.
        parentCallback?.setSubmitEnabled(isPreview())

        // Collected in the view's lifecycle scope, so collection ends when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.state.collect { state ->
                loading.isVisible = state is InsertionViewModel.UiState.Loading
                val tableModel = (state as? InsertionViewModel.UiState.Loaded)?.tableUIModel
                // The table is shown only in the Loaded state with a table model; during Loading
                // only the progress bar shows.
                table.isVisible = tableModel != null
                tableModel?.let { table.render(it) }
                // The served note under the prices (e.g. that they are without tax).
                pricesMessage.text = (state as? InsertionViewModel.UiState.Loaded)?.priceProperties?.content
                // The note is hidden along with the table, and also when the served text is empty
                // or blank.
                pricesMessage.isVisible = tableModel != null && !pricesMessage.text.isNullOrBlank()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.events.collect { effect ->
                if (effect is InsertionViewModel.Effect.ItemsSelected) {
                    // Each ItemsSelected event replaces all the buttons; a button starts checked
                    // when its id matches the view model's current type.
                    types.removeAllViews()
                    effect.items.forEach { type ->
                        types.addView(RadioButton(requireContext()).apply {
                            text = type.label
                            isChecked = viewModel.rubricViewModel?.type?.id == type.id
                            setOnClickListener {
                                // Each tap records the type and then rechecks whether submit can
                                // be offered.
                                viewModel.onItemToggled(type)
                                parentCallback?.setSubmitEnabled(isPreview())
                            }
                        })
                    }
                }
            }
        }
        // Requests the types for the current rubric; they arrive as the ItemsSelected event
        // collected above.
        viewModel.submitItems()
    }

    private fun openRubricSelection() {
        // A new tree is made for each opening; the view model supplies its levels and this
        // fragment receives the choice.
        val selector = IxreDex()
        selector.provider = viewModel
        selector.listener = this
        rubricSelector = selector
        val title = ServiceLocator.repos.labels.getLabel(CodeKey.RubricSelection.key)
        activity?.let { it.supportFragmentManager.showFragment(selector.createRootFragment(title), it, "RubricSelection_TAG") }
    }

    private fun openRubricSearch() {
        val search = NavigationFragment.newInstance(RubricAutoCompleteFragment.create(this))
        activity?.let { it.supportFragmentManager.showFragment(search, it, "RubricSearch_TAG") }
    }

    /** A rubric found by name: its path in the tree is rebuilt from its graph id. */
    override fun onRubricSelected(rubric: ModelRubric?) {
        // A null rubric from the search is ignored.
        rubric ?: return
        onRubricChosen(rubric, ServiceLocator.repos.rubrics.findRubricIdsByGraph(rubric.graphId))
    }

    /** A leaf of the tree was chosen: the last id of the sequence is its graph id. */
    override fun onSelectionChanged(ixreDex: IxreDex, sequence: List<Int>, rubricFacet: Pair<String, String>?) {
        // Returns without action when the sequence is empty or its last id matches no rubric.
        val rubric = sequence.lastOrNull()?.let { ServiceLocator.repos.rubrics.findRubricByGraph(it) } ?: return
        onRubricChosen(rubric, sequence)
    }

    private fun onRubricChosen(rubric: ModelRubric, sequence: List<Int>) {
        viewModel.onRubricChanged(rubric, sequence)
        viewModel.submitItems()
        rubricSelector = null
        // Pops only the topmost back-stack entry, inclusively; with an empty back stack nothing is
        // popped.
        activity?.supportFragmentManager?.run { if (backStackEntryCount > 0) popBackStack(getBackStackEntryAt(backStackEntryCount - 1).id, FragmentManager.POP_BACK_STACK_INCLUSIVE) }
        view?.findViewById<Button>(R.id.rubricChoose)?.text = rubric.heading
        parentCallback?.setSubmitEnabled(isPreview())
    }

    override fun isSubmitting(): Boolean = isPreview()

    /** Submit is offered once both a rubric and a type are chosen. */
    override fun isPreview(): Boolean {
        // While the fragment is added, the view model's state is used, falling back to the saved
        // selection; otherwise only the saved selection counts. For example, a chosen rubric with
        // no type gives false.
        val current = if (isAdded) viewModel.rubricViewModel ?: selection else selection
        return current?.rubric != null && current.type != null
    }

    override fun attachView(draftEditorView: DraftView?) {
        parentCallback = draftEditorView
    }

    /**
     * Rechecks the submit state once the wizard has restored this step.
     */
    fun onRestored() {
        parentCallback?.setSubmitEnabled(isPreview())
    }

    override fun normalizeDraft(immutableModelClassified: ModelClassifiedDraft): ModelClassifiedDraft {
        // When the fragment is not added or holds no rubric state, the draft is returned
        // unchanged.
        val current = if (isAdded) viewModel.rubricViewModel else null
        return current?.let { immutableModelClassified.withRubric(it) } ?: immutableModelClassified
    }

    override fun saveDraft(immutableModelClassified: ModelClassifiedDraft, pageTitle: String?) {
        // Only stores the selection and title; they reach the view model at the next bind in
        // onViewCreated.
        selection = immutableModelClassified.rubricViewModel
        this.pageTitle = pageTitle
    }
}
