/*
 * Forwards sign-up operations to SignUpApi: submitting the form, loading its definition,
 * confirming an account and resending the activation email. Each call passes its completion
 * straight through, so results arrive exactly as the API delivers them.
 */
package signup2

import app.signup2.SignUpApi
import form.Form
import eu.fenrifen.connection.signup.network.api.AccountConfirmationApiDTO
import eu.fenrifen.connection.signup.network.api.FormRequestApiDTO
import eu.fenrifen.connection.signup.network.api.ResendEmailApiDTO
import eu.fenrifen.connection.signup.network.api.SignUpConfirmationResponseApiDTO

class SignUpRepository(
    private val signUpDataService : SignUpApi
) {
    fun submitSignUp(
        signUpFields: FormRequestApiDTO,
        completion: (Result<SignUpConfirmationResponseApiDTO>) -> Unit
    ) {
        signUpDataService.submitSignUpForm(signUpFields, completion)
    }

    fun fetchSignUpData(completion: (Result<Form>) -> Unit) {
        signUpDataService.loadSignUpForm(completion)
    }

     /**
      * Packs both identifiers into the confirmation DTO before delegating; the outcome carries
      * only success or failure, with no payload.
      */
     fun confirmAccount(uid: Int, activationUid: String, completion: (Result<Unit>) -> Unit) {
        // uid is sent as its decimal text, so 42 becomes "42".
        val confirmationDto = AccountConfirmationApiDTO(
           uid = uid.toString(),
            activationUid = activationUid
        )
        signUpDataService.confirmAccount(confirmationDto, completion)
    }

     fun resendEmail(
        resendEmailDTO: ResendEmailApiDTO,
        completion: (Result<Unit>) -> Unit,
    ) {
        signUpDataService.resendActivationEmail(resendEmailDTO, completion)
    }
    companion object {

    }
}
