/*
 * Builds a payment submission from a created classified, the chosen address id and the current
 * session, once, when the view model is constructed. It also relays close requests from the
 * payment screen as events on a shared flow. The factory supplies the session store from
 * `ServiceLocator`, and the caller supplies the other arguments.
 */
package insertion.payment

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner
import app.catalog.SessionStore
import app.classified.model.ClassifiedCreated
import app.core.ServiceLocator
import app.payment.model2.AdPostContract
import app.payment.model2.PaymentDataHolder.PaymentSubmission
import app.payment.model2.PaymentDataHolder.UserInfo
import app.util.titleCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class PaymentViewModel(
    private val createdClassified: ClassifiedCreated,
    private val isForCreation: Boolean,
    private val addressId: Int?,
    private val sessionRepo: SessionStore
) : ViewModel() {

    /**
     * With no replay or buffer, an emitted close that no collector is active to receive is not
     * kept for later collectors.
     */
    private val stateChannel = MutableSharedFlow<PaymentState>()
    val state: Flow<PaymentState> = stateChannel.asSharedFlow()

    /**
     * Runs during construction, so the session is read once. A later session change does not
     * rebuild the request.
     */
    val paymentRequest: PaymentSubmission? = buildPaymentRequest()

    /**
     * Launched in `viewModelScope` so the fragment's result callback need not suspend; it is
     * cancelled when the view model is cleared.
     */
    fun handleClose(closeType: AdPostContract.CloseType) {
        viewModelScope.launch {
            stateChannel.emit(PaymentState.CloseRequested(closeType))
        }
    }

    /**
     * Returns null when the address id, session, order, amounts or payment modes are missing. For
     * example, address id 42 is sent as "42", and a user whose first name is "ann" and last name
     * is "lee" gives "ann lee" before `titleCase`. Without a selected account, `autoValidation` is
     * false.
     */
    private fun buildPaymentRequest(): PaymentSubmission? {
        val order = createdClassified.order
        val amounts = createdClassified.amounts
        val paymentModes = createdClassified.paymentModes
        val addressId = addressId ?: return null // Address is required
        val userInfo =
            sessionRepo.session?.let { session ->
                UserInfo(
                    name = session.mainUser.run { "$firstName $lastName" }.titleCase(),
                    email = session.mainUser.email,
                    addressId = addressId.toString(),
                    isPro = session.accountEnabled,
                    autoValidation = session.selectedAccount?.account?.autoValidation ?: false
                )
            }
        return if (order != null && amounts != null && paymentModes != null && userInfo != null) {
            // `cardPaymentInfos` and `tvaForm` are passed through exactly as the classified holds
            // them.
            PaymentSubmission(
                classifiedId = createdClassified.id,
                isForCreation = isForCreation,
                order = order,
                amounts = amounts,
                paymentModes = paymentModes,
                cardPaymentInfos = createdClassified.cardPaymentInfos,
                userInfo = userInfo,
                tvaForm = createdClassified.tvaForm
            )
        } else {
            return null
        }
    }

    /**
     * No default arguments are given, and the `SavedStateHandle` is not passed on.
     */
    class PaymentViewModelFactory(
        owner: SavedStateRegistryOwner,
        private val createdClassified: ClassifiedCreated,
        private val isForCreation: Boolean,
        private val addressId: Int?
    ) : AbstractSavedStateViewModelFactory(owner, null) {
        override fun <T : ViewModel> create(
            key: String,
            modelClass: Class<T>,
            handle: SavedStateHandle
        ): T {
            // The unchecked cast holds because this factory is used for `PaymentViewModel`
            // requests.
            return PaymentViewModel(
                createdClassified,
                isForCreation,
                addressId,
                ServiceLocator.repos.sessionStore
            ) as T
        }
    }

    sealed class PaymentState {
        class CloseRequested(val closeType: AdPostContract.CloseType) : PaymentState()
    }
}
