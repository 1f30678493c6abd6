package app.signup

import app.account2.EmailChangeRequest
import eu.fenrifen.connection.signup.network.api.ResendEmailApiDTO
import signup2.SignUpRepository

/**
 * ResendEmailUseCase is responsible for initiating the process of resending a confirmation email to 
 * a user during the account activation process. 
 * 
 * It interacts with the SignUpRepository to handle the request.
 * 
 */
class ResendEmailUseCase(
    private val signUpRepository: SignUpRepository,
) {
    fun resendEmail(
        modelResendEmail: EmailChangeRequest,
        completion: (Result<Unit>) -> Unit,
    ) {
        // The request is turned into its API transfer object here, so the repository only gets the
        // network shape.
        signUpRepository.resendEmail(ResendEmailApiDTO.fromModel(modelResendEmail), completion)
    }
}
