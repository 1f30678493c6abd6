/*
 * Shows a list of feature toggles with two buttons and turns the view model's outputs into screen
 * changes. The nested factory rebuilds the feature manager from FeatureKey values and their
 * current enabled state, and only then builds the view model. Once the view exists, state
 * collection feeds a list adapter that is created on first use, and event collection either sets a
 * fragment result, finishes the activity, or shows an alert. Row clicks, the two buttons and the
 * back button all go to the view model. The request key must be supplied through newInstance,
 * because reading it when the arguments lack it throws.
 */
package configurator.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.savedstate.SavedStateRegistryOwner
import app.binding.list.ButtonListBinding
import app.feature.ConfiguratorFeatureUIItem
import app.feature.ConfiguratorViewModel
import app.feature.ConfiguratorFeature
import app.feature.FeatureManager
import app.featuretoggles.FeatureKey
import app.core.ServiceLocator
import kotlinx.coroutines.flow.collectLatest

class ConfiguratorFragment : Fragment(), ConfiguratorListAdapter.Listener {

    /**
     * Passes null default arguments to the base factory, so a saved-state handle would hold only
     * restored state.
     */
    class ViewModelFactory(owner: SavedStateRegistryOwner) : AbstractSavedStateViewModelFactory(owner, null) {
        override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
            // The key and saved-state handle are not passed on; every model comes from
            // ConfiguratorViewModel.Factory. Each opening creates the manager of the toggles, each
            // defaulting to its current state (the start-up's manager knows no state yet).
            FeatureManager.create(FeatureKey.values().map {
                // Each key becomes a feature built from its key and name, with the enabled flag
                // read from ServiceLocator.features at this moment.
                ConfiguratorFeature(it.key, it.name, ServiceLocator.features.isEnabled(it))
            })
            return ConfiguratorViewModel.Factory
                .build() as T
        }
    }

    /**
     * The model is scoped to the fragment, so the factory runs only when no model exists yet; it
     * survives view recreation but not fragment removal.
     */
    private val viewModel by viewModels<ConfiguratorViewModel> {
        ViewModelFactory(this)
    }

    companion object Factory {
        /**
         * The request key set here is the key under which the ToggleOff result is sent.
         */
        fun newInstance(requestKey: String): ConfiguratorFragment {
            return ConfiguratorFragment().apply {
                arguments = bundleOf(
                    Args.REQUEST_KEY to requestKey
                )
            }
        }
    }

    private object Args {
        const val REQUEST_KEY = "REQUEST_KEY"
    }

    /**
     * Read on first use; requireNotNull throws IllegalArgumentException if the arguments or the
     * key are missing.
     */
    private val requestKey by lazy<String> {
        requireNotNull(
            arguments?.getString(Args.REQUEST_KEY)
        )
    }
    /**
     * Non-null only between onCreateView and onDestroyView; requireBinding throws outside that
     * window.
     */
    private var binding: ButtonListBinding? = null
    /**
     * Kept so that onDestroyView can dismiss an alert that is still showing.
     */
    private var dialog: AlertDialog? = null

    private fun requireBinding(): ButtonListBinding = binding!!

    private fun handleEvent(event: ConfiguratorViewModel.ConfiguratorEvent) {
        // ToggleOff sends an empty result bundle to whoever listens on requestKey.
        if (event == ConfiguratorViewModel.ConfiguratorEvent.ToggleOff) {
            setFragmentResult(requestKey, bundleOf())
        } else if (event == ConfiguratorViewModel.ConfiguratorEvent.ToggleOn) {
            // finishAffinity closes this activity and every activity below it in the task with the
            // same affinity.
            requireActivity().finishAffinity()
        } else if (event is ConfiguratorViewModel.ConfiguratorEvent.ShowAlert) {
            dialog =
                AlertDialog.Builder(requireContext())
                    .setMessage(event.message)
                    .apply {
                        // Each button is added only when its label is non-null, so an alert with
                        // neither label has no buttons; both buttons report the event id back to
                        // the view model.
                        if (event.positiveAction != null) {
                            setPositiveButton(event.positiveAction) { _, _ ->
                                viewModel.onAlertClosed(event.id)
                            }
                        }
                        if (event.negativeAction != null) {
                            setNegativeButton(event.negativeAction) { _, _ ->
                                viewModel.onAlertDismissed(event.id)
                            }
                        }
                    }.create()
            dialog?.show()
        }
    }

    private fun initViews() = requireBinding().run {
        recyclerView.layoutManager = LinearLayoutManager(root.context, LinearLayoutManager.VERTICAL, false)
        firstButton.setOnClickListener { viewModel.refresh() }
        secondButton.setOnClickListener { viewModel.save() }
    }

    private fun observeState() {
        // Collection runs only while the view is at least started; collectLatest cancels handling
        // of a list as soon as a newer list arrives.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.features.collectLatest {
                // The adapter is created on the first emission and reused afterwards; a recreated
                // view has a new RecyclerView and so gets a new adapter.
                var adapter = requireBinding().recyclerView.adapter as? ConfiguratorListAdapter
                if (adapter == null) {
                    adapter = ConfiguratorListAdapter().apply {
                        listener = this@ConfiguratorFragment
                    }
                    requireBinding().recyclerView.adapter = adapter
                }

                // submitList diffs the new list against the previous one using FeatureDiffCallback
                // and updates only the rows that changed.
                adapter.submitList(it)
            }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.events.collectLatest {
                handleEvent(it)
            }
        }
    }

    override fun onFeatureClicked(feature: ConfiguratorFeatureUIItem) {
        viewModel.setFeatureSelected(feature)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = ButtonListBinding.inflate(inflater, container, false)

        return requireBinding().root
    }

    /**
     * Clearing the binding keeps no views past their destruction, and dismissing the alert stops
     * it from outliving the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        dialog?.dismiss()
        dialog = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        observeState()
        // The callback is tied to the view lifecycle, so it is removed with the view; while it is
        // registered, back presses call viewModel.close instead of the default back handling.
        activity?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    viewModel.close()
                }
            })
    }
}
