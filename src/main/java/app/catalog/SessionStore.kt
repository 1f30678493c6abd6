package app.catalog

import eu.fenrifen.core.models.ModelSession

/**
 * hasSession reports whether session is currently non-null.
 */
interface SessionStore {
    var session: ModelSession?
    fun hasSession(): Boolean

    // Other names under which callers read and write the session.
    fun save(value: ModelSession?) { session = value }
    fun current(): ModelSession? = session
    val currentSession: ModelSession? get() = session
    val isLoggedIn: Boolean get() = hasSession()
}
