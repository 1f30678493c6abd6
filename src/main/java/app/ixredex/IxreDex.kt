/*
 * Runs a drill-down picker over a rubric tree. It stacks one SelectionFragment per level inside a
 * NavigationFragment's child fragment manager. Each level's items come from the RubricProvider.
 * Picking a rubric stores its graphId in sequence at selectionLevel and pushes the next level. A
 * leaf or facet pick instead reports the path to the listener. Back-stack changes recompute
 * selectionLevel, so going back rewinds the level. createRootFragment, navigateToSequence or
 * attachRootFragment must set rootFragment before picks can push levels.
 */
package app.ixredex

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.base.BaseScreenFragment
import app.base.NavigationFragment
import app.classified.category.SelectableValue
import app.core.ServiceLocator
import app.extensions.addFragmentIfAbsent
import eu.fenrifen.core.models.ModelRubric
import eu.fenrifen.core.models.ModelRubricFacet
import item.selection.SelectionController
import item.selection.SelectionListener
import item.selection.SelectionState
import item.selection.SelectionView
import com.mbdiffusion.machineryzone.R
import selection.SelectionFragment
import keyed.codes.CodeKey
class IxreDex(private var rubricRoot: ModelRubric? = null, private val showRubricFacets: Boolean = false): SelectionListener,
    FragmentManager.OnBackStackChangedListener {
    var listener: app.ixredex.SelectionListener? = null
    var provider: RubricProvider? = null
    /**
     * Index of the topmost SelectionFragment, which is the level a new pick writes into sequence.
     */
    var selectionLevel = 0
    /**
     * Holds the picked facet as (propertyCode, label).
     */
    var selectedRubricFacet: Pair<String, String>? = null
    private var rootFragment: NavigationFragment? = null
    /**
     * The graphIds of the chosen rubrics, where the index is the level.
     */
    var sequence = mutableListOf<Int>()
    /**
     * One data source per level; createViewController cuts the list back to its level before
     * adding.
     */
    var dataSources = mutableListOf<SelectionView>()

    private fun createRubricFragment(dataSource: SelectionView, parentRubric: ModelRubric?): SelectionFragment {
        val model = SelectionState()
        model.view = dataSource


        val defaultTitle = ServiceLocator.repos.labelRepository.resolveText(CodeKey.SelectorTitle.key)
        val title = parentRubric?.text ?: defaultTitle

        val fragment = SelectionFragment.create(title, null, selectionController = model)
        fragment.setListener(this)
        return fragment
    }

    private fun createViewController(
        level: Int,
        parentRubric: ModelRubric?
    ): BaseScreenFragment? {
        // Facets are asked for only when loadRubrics returns null and showRubricFacets is set. A
        // null provider, or null from both calls, means this level has no items.
        val items = provider?.loadRubrics(this, parentRubric?.id)
            ?: if (showRubricFacets) {
                provider?.loadRubricFacets(this, parentRubric?.id)
            } else {
                null
            }

        if (items == null)
            return null

        val dataSource: SelectionView = SelectionController(items)
        // The current list must hold at least level entries. For example, at level 2 with four
        // sources, the first two are kept and the new source goes at index 2.
        dataSources = dataSources.subList(0, level)
        dataSources.add(dataSource)
        val fragment = createRubricFragment(dataSource, parentRubric)

        // mark the rubric already chosen at this level of the sequence
        if (sequence.size > level) {
            findRubricById(sequence[level], dataSource)?.let {
                fragment.deselectItem(it)
            }
        }

        return fragment
    }

    private fun findRubricById(id: Int, dataSource: SelectionView): ModelRubric? {
        // Linear scan that skips non-rubric items such as facets and returns the first graphId
        // match.
        return (0 until dataSource.itemCount)
            .asSequence().map { dataSource.getItemAt(it) }.filterIsInstance<ModelRubric>().find { it.graphId == id }
    }

    override fun onItemSelected(item: SelectableValue) {
        val rubric = item as? ModelRubric
        if (rubric == null) {
            // A facet pick does not extend sequence; it reports the current path together with the
            // facet.
            val rubricFacet = item as? ModelRubricFacet ?: run {
                ServiceLocator.logger.onError(Throwable("Model rubric not found"))
                return
            }
            // A facet without a label is ignored and nothing is reported.
            val label = rubricFacet.label ?: return
            selectedRubricFacet = Pair(rubricFacet.propertyCode, label)
            listener?.onSelectionChanged(this, sequence, selectedRubricFacet)
            return
        }

        // The path is rewritten only when the pick differs from the entry recorded at this level.
        // For example, with [5,9,12] at level 1, picking 9 keeps all three entries, while picking
        // 7 gives [5,7].
        if (sequence.size <= selectionLevel || sequence[selectionLevel] != rubric.graphId) {
            try {
                // If selectionLevel is past the end this throws; the error is logged and the
                // graphId is still appended to the uncut list.
                sequence = sequence.subList(0, selectionLevel)
            } catch (e: Exception) {
                ServiceLocator.logger.onError(
                    Throwable(
                        "Sequence: $sequence, selectionLevel: $selectionLevel, itemSelected: ${rubric.graphId} -> ${rubric.text}"
                    )
                )
            }
            sequence.add(rubric.graphId)
        }

        val level = selectionLevel + 1
        // A null result means the picked rubric has no children, so the path is reported as final.
        val fragment = createViewController(level, rubric)
        if (fragment != null) {
            // The next level is pushed only once rootFragment is set.
            rootFragment?.childFragmentManager?.let { fragmentManager ->
                fragmentManager.addFragmentIfAbsent(fragment, layoutId = R.id.navContainer, activity = rootFragment?.activity)
            }
        } else {
            listener?.onSelectionChanged(this, sequence, null)
        }
    }

    override fun onItemsSelected(items: List<SelectableValue>) {
        // do nothing
    }

    fun createRootFragment(title: String?): Fragment {
        val controller = createViewController(0, rubricRoot)
            ?: throw Exception("Selector failed to create root view controller")
        val navigationFragment = NavigationFragment.newInstance(controller)
        // Removing the observer before adding it keeps it registered only once when this callback
        // runs again.
        navigationFragment.setListener {
            it.childFragmentManager.removeOnBackStackChangedListener(this)
            it.childFragmentManager.addOnBackStackChangedListener(this)
        }
        rootFragment = navigationFragment
        return navigationFragment as Fragment
    }

    /**
     * Rebuilds the stack for a stored path. For [3,8,15] it builds the root level, then a level
     * under rubric 3, then one under rubric 8, and sets selectionLevel to 2. The listener it sets
     * replaces the one from createRootFragment. It throws when a parent rubric is not found or a
     * level has no items.
     */
    fun navigateToSequence(sequence: List<Int>, title: String?): Fragment {
        this.sequence = sequence.toMutableList()
        val fragment = createRootFragment(title)
        rootFragment?.setListener {
            it.childFragmentManager.removeOnBackStackChangedListener(this)
            it.childFragmentManager.addOnBackStackChangedListener(this)
            if (sequence.size > 1) {
                for (i in 1 until sequence.size) {
                    val parentRubric = ServiceLocator.repos.rubrics.findRubricByGraph(sequence[i-1])
                    if (parentRubric != null) {
                        val view = createViewController(i, parentRubric)
                            ?: throw Exception("Failed to prepare view controller for level $i")
                        rootFragment?.childFragmentManager?.let { fragmentManager->
                            fragmentManager.beginTransaction().add(R.id.navContainer, view).addToBackStack(null).commit()
                        }
                    } else {
                        throw Exception("Failed to find parent rubric")
                    }
                }
            }

            selectionLevel = sequence.size - 1
        }
        return fragment
    }

    override fun onBackStackChanged() {
        // Three stacked SelectionFragments give level 2; without a root fragment the level falls
        // back to 0.
        selectionLevel = rootFragment?.childFragmentManager?.fragments?.filterIsInstance<SelectionFragment>()?.let { it.size - 1 } ?: 0
    }

    /**
     * Reconnects to an existing NavigationFragment by re-registering the back-stack observer and
     * this object as listener on each SelectionFragment already present.
     */
    fun attachRootFragment(fragment: NavigationFragment) {
        rootFragment = fragment
        rootFragment?.childFragmentManager?.removeOnBackStackChangedListener(this)
        rootFragment?.childFragmentManager?.addOnBackStackChangedListener(this)
        rootFragment?.childFragmentManager?.fragments?.filterIsInstance<SelectionFragment>()?.forEach {
            (it as SelectionFragment).setListener(this)
        }

    }

}
