/*
 * Fulfils the sign-up API by pairing a request factory with an ApiClient. Each method asks the
 * factory for an OkHttp request, hands it to the client, and turns the client's (value, error)
 * callback into a Result. Form loading and submission decode a typed body through
 * callWithCallback. Account confirmation and email resend use send and ignore any body.
 */
package app.signup2

import eu.fenrifen.connection.signup.network.api.AccountConfirmationApiDTO
import eu.fenrifen.connection.signup.network.api.FormRequestApiDTO
import eu.fenrifen.connection.signup.network.api.ResendEmailApiDTO
import eu.fenrifen.connection.signup.network.api.SignUpConfirmationResponseApiDTO
import eu.fenrifen.connection.signup.network.api.SignUpFormApiDTO
import form.Form
import app.loader.ApiClient
import app.loader.callWithCallback

class SignUpRepository(
    private var routeProvider: SignUpRequestFactory,
    private var dataLoader: ApiClient,
) : SignUpApi {
    
    override fun loadSignUpForm(completion: (Result<Form>) -> Unit) {
        val request = routeProvider.buildFormRequest()
        dataLoader.callWithCallback(
            request,
            SignUpFormApiDTO::class.java
        ) { form, error ->
            if (form != null && error == null) {
                completion(Result.success(form))
            } else {
                // This branch runs when the body is null or an error is present, so a missing body
                // with no error still ends as a failure. The error is wrapped in a new Throwable
                // rather than passed on as it is.
                completion(Result.failure(Throwable(error)))
            }
        }
    }

    override fun confirmAccount(accountConfirmationDto: AccountConfirmationApiDTO, completion: (Result<Unit>) -> Unit) {
        val request = routeProvider.buildAccountConfirmationRequest(accountConfirmationDto)
        // send's response value is discarded, so success rests only on the absence of an error.
        dataLoader.send(request) { _, error ->
            if (error != null) {
                // Unlike the decoding methods, this passes the error to Result.failure unchanged.
                completion(Result.failure(error))
            } else {
                completion(Result.success(Unit))
            }
        }
    }

    override fun submitSignUpForm(signUpFields: FormRequestApiDTO, completion: (Result<SignUpConfirmationResponseApiDTO>) -> Unit) {
        val request = routeProvider.buildSignUpRequest(signUpFields)
        // The response is decoded into SignUpConfirmationResponseApiDTO. Success follows the same
        // body-and-error rule as loadSignUpForm.
        dataLoader.callWithCallback(
            request,
            SignUpConfirmationResponseApiDTO::class.java
        ) { response, error ->
            if (response != null && error == null) {
                completion(Result.success(response))
            } else {
                completion(Result.failure(Throwable(error)))
            }
        }
    }

    override fun resendActivationEmail(resendEmailApiDTO: ResendEmailApiDTO, completion: (Result<Unit>) -> Unit) {
        val request = routeProvider.buildResendEmailRequest(resendEmailApiDTO)
        // Same shape as confirmAccount: the body is ignored and only the error decides the Result.
        dataLoader.send(request) { _, error ->
            if (error != null) {
                completion(Result.failure(error))
            } else {
                completion(Result.success(Unit))
            }
        }
    }
}
