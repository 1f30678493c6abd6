/*
 * Holds the session in a plain in-memory field; hasSession reports whether it is non-null.
 */
package app.catalog

import eu.fenrifen.core.models.ModelSession

internal class SessionStoreImpl : SessionStore {
    override var session: ModelSession? = null
    override fun hasSession() = session != null
}
