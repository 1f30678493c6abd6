/*
 * Looks up sessions by request key, optionally for a specific session type.
 */
package app.session

interface SessionProvider {

    fun getSession(requestKey: String): SessionHandle

    fun getSessionOfType(requestKey: String, sessionType: SessionHandle.SessionType): SessionHandle

}
