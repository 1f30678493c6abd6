/*
 * Gives a session its controlling screen fragment and names the kinds of session.
 */
package app.session

import app.base.BaseScreenFragment

interface SessionHandle {

    enum class SessionType {
        Default,
        SignUp,
        TransportRequestSelection,
        Insertion
    }

    val controller: BaseScreenFragment
}
