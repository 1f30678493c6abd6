/*
 * Screen states. Failure keeps its error private, so observers cannot read it.
 */
package app.contactus

sealed class ContactUsState {

    object Idle : ContactUsState()

    object Success : ContactUsState()

    class Failure(private val error: Error) : ContactUsState()
}
