package app.signup2

import dn.e0_2
import eu.fenrifen.connection.signup.network.api.AccountConfirmationApiDTO
import eu.fenrifen.connection.signup.network.api.FormRequestApiDTO
import eu.fenrifen.connection.signup.network.api.ResendEmailApiDTO

/**
 * One builder per SignUpApi call; builders taking a DTO send it as the request's JSON body.
 */
interface SignUpRequestFactory {
    fun buildFormRequest(): e0_2
    fun buildAccountConfirmationRequest(accountConfirmationDto: AccountConfirmationApiDTO): e0_2
    fun buildResendEmailRequest(resendEmailApiDTO: ResendEmailApiDTO): e0_2
    fun buildSignUpRequest(signUpFields: FormRequestApiDTO): e0_2
}
