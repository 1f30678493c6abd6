/*
 * Shows an empty dealer-search screen. It inflates DealerEmptyBinding, sets the text from the
 * label for CodeKey.EmptyDealers, removes the toolbar's navigation icon, and narrows the content
 * between two guidelines in landscape.
 */
package app.bravarel

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseScreenFragment
import app.base.ThemedToolbar
import app.catalog.LabelProvider
import app.core.ServiceLocator
import app.ui.binding2.DealerEmptyBinding
import keyed.codes.CodeKey

class SearchResultsFragment : BaseScreenFragment() {

    private var _binding: DealerEmptyBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that span throws.
     */
    private val binding get() = _binding!!

    override fun createToolbar(context: Context): ThemedToolbar {
        val toolbar = super.createToolbar(context)
        toolbar.navigationIcon = null
        return toolbar
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DealerEmptyBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding once the view is destroyed stops the fragment from holding the old
        // view hierarchy.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.textClick.text =
            LabelProvider.getLabel(CodeKey.EmptyDealers.key)
        val orientation = resources.configuration.orientation
        // In landscape the guidelines sit at 36% and 64% of the parent, which leaves the middle
        // 28% for the content.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            binding.dealerEmptyGuidelineStart.setGuidelinePercent(0.36f)
            binding.dealerEmptyGuidelineEnd.setGuidelinePercent(0.64f)
        }
    }
}
