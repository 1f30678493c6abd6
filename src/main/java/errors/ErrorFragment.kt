/*
 * Builds an error screen in code rather than from a layout, and reports back through the fragment
 * result API. newInstance stores the request key and the three texts in arguments. onCreateView
 * reads the texts, and both the button and onCloseClicked use the lazily read key to send an empty
 * Bundle.
 */
package errors

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import app.base.BaseScreenFragment

/**
 * A full-screen error: a title, a subtitle and one button. The button, like closing, sends an
 * empty result under the request key given to [newInstance].
 */
class ErrorFragment : BaseScreenFragment() {

    /**
     * Read on first use, not at creation: a fragment made without newInstance fails with
     * IllegalArgumentException only when the button or close is triggered.
     */
    private val requestKey: String by lazy { requireNotNull(arguments?.getString(REQUEST_KEY)) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            // A clickable root takes the touches, so taps don't reach views beneath this screen.
            isClickable = true
            setBackgroundColor(android.graphics.Color.WHITE)
            // newInstance accepts null texts; a null here leaves the TextView showing nothing.
            addView(TextView(context).apply { text = arguments?.getString(TITLE_KEY) })
            addView(TextView(context).apply { text = arguments?.getString(SUBTITLE_KEY) })
            addView(Button(context).apply {
                text = arguments?.getString(CTA_KEY)
                setOnClickListener { setFragmentResult(requestKey, bundleOf()) }
            })
        }

    override fun onCloseClicked() {
        setFragmentResult(requestKey, bundleOf())
    }

    companion object {
        private const val REQUEST_KEY = "ErrorFragment_REQUEST_KEY"
        private const val TITLE_KEY = "ErrorFragment_TITLE_KEY"
        private const val SUBTITLE_KEY = "ErrorFragment_SUBTITLE_KEY"
        private const val CTA_KEY = "ErrorFragment_CTA_KEY"

        fun newInstance(requestKey: String, title: String?, subTitle: String?, ctaTitle: String?): ErrorFragment =
            ErrorFragment().apply {
                arguments = bundleOf(
                    REQUEST_KEY to requestKey,
                    TITLE_KEY to title,
                    SUBTITLE_KEY to subTitle,
                    CTA_KEY to ctaTitle
                )
            }
    }
}
