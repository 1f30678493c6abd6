/*
 * Holds the email-change form data and submits the change through ResendEmailUseCase. Each state
 * change is published as a Transition from the previous state to the new one. The fragment sets
 * newEmail, checks isEmailValid, then calls sendEmail.
 */
package signup

import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.core.ServiceLocator
import app.locator.AccountServiceLocator
import app.account2.EmailChangeRequest
import app.signup.ResendEmailUseCase
import app.widgets.Transition

class EmailChangeViewModel(
    val oldEmail: String,
    private val userId: String,
    private val accountUserId: String,
    private val resendEmailUseCase: ResendEmailUseCase
) : ViewModel() {

    class Factory(
        private val oldEmail: String,
        private val userId: String,
        private val accountUserId: String
    ) :
        ViewModelProvider.Factory {
        /**
         * Ignores modelClass and always builds an EmailChangeViewModel, so the cast is unchecked.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return EmailChangeViewModel(
                oldEmail, userId, accountUserId, AccountServiceLocator.resendEmailUseCase
            ) as T
        }
    }

    private val stateLiveData: MutableLiveData<Transition<EmailChangeState>> by lazy {
        MutableLiveData<Transition<EmailChangeState>>()
    }

    val state: LiveData<Transition<EmailChangeState>> get() = stateLiveData
    private fun setState(state: EmailChangeState) {
        // The first call gives Transition(null, Loading); a later Success gives
        // Transition(Loading, Success).
        val old = stateLiveData.value?.current
        val transition = Transition(old, state)
        stateLiveData.value = transition
    }

    var newEmail: String? = null
    var errorMessage: String? = null

    fun hasErrorMessage(): Boolean {
        return errorMessage != null
    }

    fun isEmailValid(): Boolean {
        val email = newEmail
        // A null or empty address is rejected before the platform email pattern is tried.
        return email != null && email.isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    fun sendEmail() {
        setState(EmailChangeState.Loading)
        // The request carries newEmail as it is at call time.
        val request = EmailChangeRequest(
            oldEmail,
            newEmail,
            userId,
            accountUserId
        )
        // Success moves to the Success state; a failure's exception is wrapped in java.lang.Error
        // for the Error state. Because setState assigns LiveData.value, it has to run on the main
        // thread.
        resendEmailUseCase.resendEmail(request) {
            if (it.isSuccess) {
                setState(EmailChangeState.Success)
            }
            it.exceptionOrNull()?.apply {
                setState(EmailChangeState.Error(Error(this)))
            }
        }
    }
}
