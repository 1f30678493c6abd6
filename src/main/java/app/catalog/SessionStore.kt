package app.catalog

import eu.fenrifen.core.models.ModelSession

/**
 * hasSession reports whether session is currently non-null.
 */
interface SessionStore {
    var session: ModelSession?
    fun hasSession(): Boolean
}
