/*
 * Declares how each sign-up operation's OkHttp request is produced. The repository can then ask
 * for requests without knowing their URLs, bodies or headers.
 */
package app.signup2

import okhttp3.Request
import eu.fenrifen.connection.signup.network.api.AccountConfirmationApiDTO
import eu.fenrifen.connection.signup.network.api.FormRequestApiDTO
import eu.fenrifen.connection.signup.network.api.ResendEmailApiDTO

/**
 * Each method returns a finished Request, ready to hand to the client.
 */
interface SignUpRequestFactory {
    fun buildFormRequest(): Request
    fun buildAccountConfirmationRequest(accountConfirmationDto: AccountConfirmationApiDTO): Request
    fun buildResendEmailRequest(resendEmailApiDTO: ResendEmailApiDTO): Request
    fun buildSignUpRequest(signUpFields: FormRequestApiDTO): Request
}
