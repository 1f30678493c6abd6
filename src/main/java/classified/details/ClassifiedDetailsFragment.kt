/*
 * Renders the status badge and options area for one of the user's classifieds from the shared view
 * model's state stream. onViewCreated starts collectState, which hands each emitted state to
 * renderState. renderState casts the model, gets a ClassifiedViewMapper from defaultSection, and
 * switches between welteLorComponent and addOption. The binding exists only between onCreateView
 * and onDestroyView, so dataBinding may only be read in that window. When the add-option component
 * fires, addOptionComponent asks the shared view model to edit the classified and tracks an
 * analytics event.
 */
package classified.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.addoption.AddOptionListener
import app.adview.ClassifiedOptionsFragment
import app.adview.SectionsState
import app.analytics2.BoDetailAddOptionEvent
import app.base.NavigationFragment
import app.core.ServiceLocator
import app.extensions.showFragment
import app.ui.binding2.MyAdInfoOptionsBinding
import eu.fenrifen.core.models.classified.ModelMyClassifiedDetails
import eu.fenrifen.mbd.components.addoption.MBDAddOptionComponent
import kotlinx.coroutines.flow.collectLatest
import sections.SectionFragment
import adslots.AdSlotType

/**
 * [SectionFragment] showing the status badge of the user's own classified and, below it,
 * either a row that opens the classified's options (when it has any) or the add-option component.
 */
class ClassifiedDetailsFragment : SectionFragment(), AddOptionListener {

    /**
     * Non-null only between onCreateView and onDestroyView; onDestroyView clears it so the
     * fragment stops referencing the destroyed view hierarchy.
     */
    private var binding: MyAdInfoOptionsBinding? = null

    /**
     * Throws NullPointerException if read while binding is null, for example after onDestroyView.
     * renderState relies on collection being tied to viewLifecycleOwner, so it only runs while the
     * view exists.
     */
    private val dataBinding get() = binding!!

    private fun renderState(state: SectionsState) {
        if (state is SectionsState.SuccessState) {
            // Any non-success state hides every view in the else branch. A success whose model is
            // not a ModelMyClassifiedDetails, or whose section mapper is not a
            // ClassifiedViewMapper, returns early and leaves visibilities as they were.
            val classified = state.model as? ModelMyClassifiedDetails ?: return
            val mapper = defaultSection.sectionFor(state.adViewUiModel, type) as? ClassifiedViewMapper ?: return

            dataBinding.adStatusIndicator.visibility = View.VISIBLE
            dataBinding.adStatusIndicator.bindModel(mapper.buildStatusBadge(classified))

            val options = classified.options
            // Null and empty options both take the add-option branch; afterwards exactly one of
            // welteLorComponent and addOption is visible.
            if (!options.isNullOrEmpty()) {
                dataBinding.welteLorComponent.visibility = View.VISIBLE
                dataBinding.welteLorComponent.bindModel(mapper.buildTitle())
                dataBinding.addOption.visibility = View.GONE

                // The listener captures this emission's options list and is replaced on every
                // render, so the sheet opens with the latest options.
                dataBinding.welteLorComponent.setOnClickListener {
                    val bottomSheet = ClassifiedOptionsFragment.newInstance(
                        options = options
                    )
                    val navigationFragment = NavigationFragment.newInstance(bottomSheet)
                    // If the fragment is detached, activity is null and the click does nothing.
                    activity?.supportFragmentManager?.let { fragmentManager ->
                        fragmentManager.showFragment(
                            navigationFragment,
                            activity,
                            "OptionsFragment"
                        )
                    }
                }
            } else {
                dataBinding.addOption.visibility = View.VISIBLE
                dataBinding.addOption.bind(mapper.buildActionSection(classified), this)
                dataBinding.welteLorComponent.visibility = View.GONE
            }

        } else {
            dataBinding.adStatusIndicator.visibility = View.GONE
            dataBinding.addOption.visibility = View.GONE
            dataBinding.welteLorComponent.visibility = View.GONE
        }
    }

    /**
     * renderState passes this slot type to defaultSection.sectionFor to obtain the mapper.
     */
    override val type: AdSlotType
        get() = AdSlotType.ClassifiedOptions

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = MyAdInfoOptionsBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        collectState()
    }
    /**
     * Collects the shared view model's state and passes each emission to [renderState].
     */
    private fun collectState() {
        // Collection runs only while the view lifecycle is at least STARTED and ends when the view
        // is destroyed, which keeps renderState inside the binding's lifetime.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            sharedViewModel.viewState.collectLatest { state ->
                renderState(state)
            }
        }
    }

    /**
     * Called by the add-option component that renderState binds with this fragment as its
     * listener.
     */
    override fun addOptionComponent(component: MBDAddOptionComponent) {
        // The edit runs only when classifiedAdId is non-null, but the analytics event is tracked either
        // way.
        sharedViewModel.getClassified()?.classifiedAdId?.let {
            sharedViewModel.editClassified(it.toInt(), true, null)
        }
        ServiceLocator.services.analytics.track(BoDetailAddOptionEvent)
    }
}
