/*
 * Shows or hides a loading indicator as the shared view model's sections state changes. The
 * binding is created in onCreateView, state collection starts in onViewCreated on the view
 * lifecycle, and the binding is cleared in onDestroyView. The indicator is hidden only on a
 * success state; empty, preview and error states show it.
 */
package loading.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.adview.SectionsState
import app.ui.binding2.LoadingBinding
import kotlinx.coroutines.flow.collectLatest
import sections.SectionFragment
import adslots.AdSlotType

internal class LoadingFragment : SectionFragment() {

    /**
     * Set only between onCreateView and onDestroyView; reading binding outside that window throws.
     */
    private var _binding: LoadingBinding? = null

    override val type: AdSlotType
        get() = AdSlotType.Other

    private val binding: LoadingBinding
        get() = _binding!!

    /** Update layout UI elements according state values. */
    private fun applyState(state: SectionsState) {
        if (state is SectionsState.EmptyState) {
            binding.loadingIndicator.visibility = View.VISIBLE
        } else if (state is SectionsState.SuccessState) {
            binding.loadingIndicator.visibility = View.GONE
        } else if (state is SectionsState.PreviewState) {
            binding.loadingIndicator.visibility = View.VISIBLE
        } else if (state is SectionsState.ErrorState) {
            binding.loadingIndicator.visibility = View.VISIBLE
        }
    }

    private fun observeState() {
        // The view lifecycle scope cancels this collection when the view is destroyed, so
        // applyState does not run after _binding is nulled.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // With collectLatest, a newer state cancels the handling of an older one that is still
            // in progress.
            sharedViewModel.viewState.collectLatest { state ->
                applyState(state)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = LoadingBinding.inflate(inflater, container, false)
        return binding.getRoot()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeState()
    }
}
