package app.session

import app.catalog.LabelProvider
import app.info3.InfoFragment
import keyed.codes.CodeKey

/**
 * The legal terms screens: the terms of sale for an insertion or a transport request, the terms of
 * use otherwise, each shown as an info screen with its label text.
 */
class LegalTermsSessions : SessionProvider {

    override fun getSession(requestKey: String): SessionHandle =
        getSessionOfType(requestKey, SessionHandle.SessionType.Default)

    override fun getSessionOfType(requestKey: String, sessionType: SessionHandle.SessionType): SessionHandle {
        val text = when (sessionType) {
            SessionHandle.SessionType.Insertion,
            SessionHandle.SessionType.TransportRequestSelection -> CodeKey.Cgv.key
            else -> CodeKey.Cgu.key
        }
        val screen = InfoFragment.create(LabelProvider.getLabel(CodeKey.LegalTermsTitle.key), LabelProvider.getLabel(text), null)
        return object : SessionHandle {
            override val controller = screen
        }
    }
}
