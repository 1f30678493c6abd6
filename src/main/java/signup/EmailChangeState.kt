/*
 * The three outcomes of an email-change request, rendered by the fragment.
 */
package signup

sealed class EmailChangeState {
    object Loading : EmailChangeState()
    object Success : EmailChangeState()

    class Error(private var error: java.lang.Error) : EmailChangeState()
}
