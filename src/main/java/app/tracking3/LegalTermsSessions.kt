package app.tracking3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.core.os.bundleOf
import app.base.BaseScreenFragment
import app.catalog.LanguageConfig
import app.session.SessionHandle
import app.session.SessionProvider
import eu.fenrifen.core.models.ApplicationLanguageKey

/**
 * The legal terms sessions: each shows the terms page of the site's language config in a web view.
 * A session without a type shows the terms of use; the default type the terms of sale, the insertion
 * type the terms of sale of advertising.
 */
class LegalTermsSessions : SessionProvider {

    override fun getSession(requestKey: String): SessionHandle = session(requestKey, ApplicationLanguageKey.CGU)

    override fun getSessionOfType(requestKey: String, sessionType: SessionHandle.SessionType): SessionHandle =
        session(
            requestKey,
            when (sessionType) {
                SessionHandle.SessionType.Default -> ApplicationLanguageKey.CGV
                SessionHandle.SessionType.Insertion -> ApplicationLanguageKey.CGV_PUB
                else -> ApplicationLanguageKey.CGU
            }
        )

    private fun session(requestKey: String, page: ApplicationLanguageKey): SessionHandle {
        val screen = LegalTermsFragment().apply {
            arguments = bundleOf("REQUEST_KEY" to requestKey, "PAGE_KEY" to page.name)
        }
        return object : SessionHandle {
            override val controller: BaseScreenFragment = screen
        }
    }

    /** Closing it sends an empty result under its request key. */
    class LegalTermsFragment : BaseScreenFragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            WebView(requireContext()).apply {
                val page = ApplicationLanguageKey.valueOf(requireNotNull(arguments?.getString("PAGE_KEY")))
                LanguageConfig.getInstance().getUrl(page)?.let { loadUrl(it.toString()) }
            }

        override fun onCloseClicked() {
            setFragmentResult(requireNotNull(arguments?.getString("REQUEST_KEY")), bundleOf())
        }
    }
}
