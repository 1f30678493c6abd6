package app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.databinding.FragmentSplitBinding
import app.extensions.findSplitFragment
import res.IdRes

/**
 * Screen with a master pane and a detail pane; the [PaneMode] decides which of them are shown.
 */
class SplitFragment : BaseScreenFragment() {

    companion object {
        /**
         * These fields are not saved. After recreation, the mode comes from the view model (or the
         * saved state when the view model is new) and the master is found by tag.
         */
        fun create(initialMode: PaneMode, masterFragment: Fragment) =
            SplitFragment().apply {
                setModeAndMaster(initialMode, masterFragment)
            }

    }

    init {
        flags.set(1, true)
    }

    // Which panes are shown.
    enum class PaneMode {
        AllVisible,
        AllInvisible,
        Master,
        Detail,
    }

    private lateinit var initialMode: PaneMode
    private lateinit var masterFragment: Fragment

    private var _binding: FragmentSplitBinding? = null
    private val binding get() = _binding!!
    private val viewModel by viewModels<SplitViewModel>()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentSplitBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        viewModel.mode?.let { outState.putString("SPLIT_PANE_MODE", it.name) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only on first creation. On recreation, initialMode is unset and the mode comes from the
        // view model, or from the saved state when the view model is new.
        if (savedInstanceState == null) {
            viewModel.mode = initialMode
        } else if (viewModel.mode == null) {
            viewModel.mode = savedInstanceState.getString("SPLIT_PANE_MODE")?.let { PaneMode.valueOf(it) }
        }
        // Show or hide the panes for the current mode.
        when (viewModel.mode) {
            PaneMode.AllVisible -> {
                binding.masterPane.visibility = View.VISIBLE
                binding.detailPane.visibility = View.VISIBLE
            }
            PaneMode.Master -> {
                binding.masterPane.visibility = View.VISIBLE
                binding.detailPane.visibility = View.GONE
            }
            PaneMode.Detail -> {
                binding.masterPane.visibility = View.GONE
                binding.detailPane.visibility = View.VISIBLE
            }
            PaneMode.AllInvisible -> {
                binding.masterPane.visibility = View.GONE
                binding.detailPane.visibility = View.GONE
            }
            // Leaves the layout's own visibility unchanged.
            null -> {}
        }

        // The master is added only once. After recreation, the fragment manager restores it, so
        // the field is refreshed by tag.
        if(savedInstanceState == null) {
            childFragmentManager
                .beginTransaction()
                .replace(IdRes.masterContainer, masterFragment, "SPLIT_FRAGMENT_TAG")
                .setPrimaryNavigationFragment(masterFragment)
                .commit()
        }
        else {
            (childFragmentManager.findFragmentByTag("SPLIT_FRAGMENT_TAG"))?.let {
                masterFragment = it
            }
        }
    }

    /**
     * Forwards to the master only if it is a CoroutineHost.
     */
    override fun onEnter() {
        (masterFragment as? CoroutineHost)?.launchOnEnter()
    }

    override fun onExit() {
        (masterFragment as? CoroutineHost)?.launchOnExit()
    }

    override fun onDismiss() {
        (masterFragment as? Dismissible)?.onDismiss()
    }

    /**
     * Returns true when back was consumed. It works on a nested split fragment if one is found,
     * otherwise on this one.
     */
    fun handleBack(): Boolean {
        val splitFragment = childFragmentManager.findSplitFragment() ?: this
        val childFragment = splitFragment.childFragmentManager.fragments.lastOrNull()
        val childManager = childFragment?.childFragmentManager

        // 1. Let the last child of the split fragment pop its own back stack.
        if ((childManager?.backStackEntryCount ?: 0) > 0) {
            childManager?.popBackStack()
            return true
        }
        // 2. Pop the master fragment's back stack.
        val masterFragmentManager = splitFragment.masterFragment.childFragmentManager
        if (masterFragmentManager.backStackEntryCount > 0) {
            masterFragmentManager.popBackStack()
            return true
        }
        // 3. Let the first BackPressHandler among the master fragment's children decide.
        masterFragmentManager.fragments.forEach { fragment ->
            if (fragment is BackPressHandler) {
                // Only the first handler is asked, and its result is returned even when false.
                return fragment.onBackPressed()
            }
        }
        return false
    }

    /**
     * Sets the initial mode and the master fragment.
     */
    private fun setModeAndMaster(mode: PaneMode, fragment: Fragment) {
        initialMode = mode
        masterFragment = fragment
    }

    override fun isModalRoot(): Boolean {
        return true
    }

}
