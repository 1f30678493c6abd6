/*
 * Closed set of screen states for posting a listing: error, confirmation and upload-progress
 * states carry data, while the other states are singleton objects.
 */
package app.address.picker

import app.payment.model2.AdPostContract

sealed class PostState {
    object IdleState : PostState()
    object IncompleteState : PostState()
    class ErrorState(
        val error: Error
    ) : PostState()

    class ConfirmationState(val confirmationFlowType: AdPostContract.FlowType) : PostState()

    object EmptyState : PostState()

    class ProgressState(val uploadImages: Int, val totalImages: Int) : PostState()

    object ClosedState : PostState()
    object DoneState : PostState()
}
