/*
 * Shows an about screen with fixed headline and description labels plus a version line. Once the
 * view exists, the fragment starts observing the view model's state, fills both labels from
 * LabelProvider, and then asks the view model to load the version. Each update arrives as a
 * Transition, and only its current state is rendered. The binding is valid only between
 * onCreateView and onDestroyView.
 */
package app.about

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.base.BaseScreenFragment
import app.catalog.LabelProvider
import app.core.ServiceLocator
import app.account.databinding.FragmentAboutBinding
import app.widgets.Transition
import keyed.codes.CodeKey

class AboutFragment : BaseScreenFragment(), Observer<Transition<UiState>> {

    private var _binding: FragmentAboutBinding? = null
    /**
     * This getter throws outside that window because _binding is null there.
     */
    private val binding: FragmentAboutBinding
        get() = _binding!!

    private val viewModel: AboutViewModel by viewModels { AboutViewModel.ViewModelFactory() }

    override fun getToolbarTitle(context: Context): String {
        return LabelProvider.getLabel(CodeKey.AboutTitle.key)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAboutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding drops view references once the view is gone, even though the
        // fragment itself can live on.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Using viewLifecycleOwner stops delivery once the view is destroyed, so renderState never
        // runs against a cleared binding.
        viewModel.state.observe(viewLifecycleOwner, this)

        binding.headlineText.setText(LabelProvider.getLabel(CodeKey.AboutHeadline.key))
        binding.descriptionText.setText(LabelProvider.getLabel(CodeKey.AboutDescription.key))

        viewModel.loadVersion()
    }

    override fun onChanged(transition: Transition<UiState>) {
        // The previous state in the transition is ignored here.
        transition?.current?.let { state: UiState -> renderState(state) }
    }

    private fun renderState(state: UiState) {
        // Any other UiState case would leave the screen unchanged.
        if (state is UiState.VersionState) {
            binding.versionText.text = state.version
        }
    }

    companion object {
        fun newInstance(): AboutFragment = AboutFragment()
    }
}
