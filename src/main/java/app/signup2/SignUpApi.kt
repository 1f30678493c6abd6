/*
 * Declares the asynchronous sign-up operations: load the form, submit it, confirm an account, and
 * resend the activation email. Each one reports its outcome through a Result callback rather than
 * a return value.
 */
package app.signup2

import eu.fenrifen.connection.signup.network.api.AccountConfirmationApiDTO
import eu.fenrifen.connection.signup.network.api.FormRequestApiDTO
import eu.fenrifen.connection.signup.network.api.ResendEmailApiDTO
import eu.fenrifen.connection.signup.network.api.SignUpConfirmationResponseApiDTO
import form.Form

interface SignUpApi {
    fun loadSignUpForm(completion: (Result<Form>) -> Unit)
    /**
     * Operations that carry no useful response body report Result<Unit>, so callers learn only
     * whether they succeeded.
     */
    fun confirmAccount(accountConfirmationDto: AccountConfirmationApiDTO, completion: (Result<Unit>) -> Unit)
    fun submitSignUpForm(signUpFields: FormRequestApiDTO, completion: (Result<SignUpConfirmationResponseApiDTO>) -> Unit)
    fun resendActivationEmail(resendEmailApiDTO: ResendEmailApiDTO, completion: (Result<Unit>) -> Unit)
}
