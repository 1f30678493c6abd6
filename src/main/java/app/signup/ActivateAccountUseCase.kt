package app.signup

import signup2.SignUpRepository

/**
 * ActivateAccountUseCase is responsible for handling the business logic related to activating a user account.
 */
class ActivateAccountUseCase(
    private val signUpRepository: SignUpRepository,
) {
    /**
     * Passes the result straight through, with no extra handling here.
     */
    fun activateAccount(
        uid: Int,
        activationUid: String,
        completion: (Result<Unit>) -> Unit,
    ) {
        signUpRepository.confirmAccount(uid, activationUid, completion)
    }
}
