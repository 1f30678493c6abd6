/*
 * Shows a loading view whose background color, translucency, progress bar and message come from a
 * LoadingStyle passed in through the fragment arguments. newInstance stores the style in the
 * arguments bundle, the lazy style property reads it back on first use, and onViewCreated applies
 * it to the binding, which exists only between onCreateView and onDestroyView.
 */
package app.loading

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.base.BaseScreenFragment
import app.bundle.BundleBuilder
import app.databinding.LoadingFragmentBinding

class LoadingFragment : BaseScreenFragment() {

    private var binding: LoadingFragmentBinding? = null
    /**
     * Throws IllegalArgumentException on first access if the fragment was not built with
     * newInstance, because the arguments or the style under KEY_UI_STYLE are then missing.
     */
    private val style: LoadingStyle by lazy {
        requireNotNull(arguments?.getParcelable<LoadingStyle>(KEY_UI_STYLE))
    }

    init {
        flags.set(1, true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LoadingFragmentBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyStyle()
    }

    private fun applyStyle() {
        binding!!.root.apply {
            alpha = style.backgroundAlpha
            setBackgroundColor(ContextCompat.getColor(context, style.backgroundColor))
        }
        binding!!.progressBar.isVisible = style.showProgressBar
        binding!!.message.isVisible = !style.message.isNullOrBlank()
        binding!!.message.text = style.message
    }

    companion object Factory {

        private const val KEY_UI_STYLE = "LoadingFragment_UI_STYLE_KEY"

        fun newInstance(style: LoadingStyle): LoadingFragment {
            return LoadingFragment().apply {
                arguments = BundleBuilder.bundleOf(KEY_UI_STYLE to style)
            }
        }
    }
}
