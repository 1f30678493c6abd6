/*
 * Shows an information screen whose title and two-line paragraph come from LabelProvider, with a
 * close button that pops the activity's back stack. The binding is only set between onCreateView
 * and onDestroyView, and requireBinding throws outside that window.
 */
package info

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.catalog.LabelProvider
import keyed.codes.CodeKey
import app.core.ServiceLocator
import app.ui.binding2.FragmentAlertNotAvailableBinding

class InfoFragment : Fragment() {

    private var binding: FragmentAlertNotAvailableBinding? = null
    private val requireBinding get() = checkNotNull(binding)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAlertNotAvailableBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding.tvTitle.text = LabelProvider.getLabel(CodeKey.InfoTitleKeys.key)
        val firstLine = LabelProvider.getLabel(CodeKey.InfoFirstLineKeys.key)
        val secondLine = LabelProvider.getLabel(CodeKey.InfoSecondLineKeys.key)
        // The two labels are joined by a space and a line break, so the second label starts on a
        // new line.
        requireBinding.tvParagraph.text = "$firstLine \n$secondLine"
        requireBinding.btnClose.setOnClickListener {
            onBackClicked(it)
        }
    }

    private fun onBackClicked(view: View) {
        // Pops the top entry of the activity's fragment manager rather than a child stack, and
        // does nothing when the fragment is detached.
        this.activity?.supportFragmentManager?.popBackStack()
    }

    companion object {

        fun create(): InfoFragment {
            return InfoFragment()
        }
    }
}
