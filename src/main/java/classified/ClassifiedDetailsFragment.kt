/*
 * Shows the ad actions bar for one of the user's classifieds and sends the option the user picks
 * back to the shared view model. onViewCreated starts collecting the shared view state on the view
 * lifecycle, and each emitted state goes through handleState. handleState stops unless the state
 * is a success, the model is ModelMyClassifiedDetails, the session is logged in, the toolbar is
 * active and at least one option exists. The bar is filled through a ClassifiedOptionsMapper
 * looked up from defaultSection. The binding exists only between onCreateView and onDestroyView.
 */
package classified

import listings.ListAction
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.core.ServiceLocator
import app.adview.ClassifiedDetailViewModel
import app.adview.SectionsState
import app.options2.OptionListener
import app.ui.binding2.AdActionsBarBinding
import eu.fenrifen.core.models.classified.ModelMyClassifiedDetails
import kotlinx.coroutines.flow.collectLatest
import sections.SectionFragment
import adslots.AdSlotType

/**
 * Section that shows the ad actions bar for one of the user's own classifieds.
 */
class ClassifiedDetailsFragment : SectionFragment(), OptionListener {

    private var _binding: AdActionsBarBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so any code that touches the bar
     * must run inside that window.
     */
    private val binding get() = _binding!!

    override val type: AdSlotType
        get() = AdSlotType.CLASSIFIED

    private fun handleState(state: SectionsState) {
        if (state is SectionsState.SuccessState) {
            // Each early return leaves the bar exactly as it was, so a failed check does not hide
            // a bar that is already showing.
            val current = state.model as? ModelMyClassifiedDetails ?: return
            if (!ServiceLocator.authProvider.sessionStore.isLoggedIn) return
            if (!current.isActiveToolBar) return
            val options = current.adActionsBarOptions.orEmpty()
            if (options.isNotEmpty()) {
                val uiListener = defaultSection.sectionFor(state.adViewUiModel, type)
                // Only a ClassifiedOptionsMapper can turn the model into an OptionSet; any other
                // section listener leaves the bar untouched.
                val optionMapper = uiListener as? ClassifiedOptionsMapper
                if (optionMapper != null) {
                    binding.actionsBar.visibility = View.VISIBLE
                    binding.actionsBar.listener = this
                    binding.actionsBar.setModel(optionMapper.map(current))
                }
            }
        }
    }

    private fun observeViewState() {
        // Collection runs only while the view is at least STARTED, and it is scoped to the view
        // rather than the fragment.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            sharedViewModel.viewState.collectLatest { handleState(it) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AdActionsBarBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewState()
    }

    /**
     * Called by the actions bar because handleState registers this fragment as its listener.
     */
    override fun accept(option: ListAction) {
        sharedViewModel.onOptionSelected(option)
    }
}
