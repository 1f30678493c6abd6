package app.payment.model2

/**
 * Builds the payment screens: the confirmation of a posted or paid ad and the payment of an order.
 */
interface FlowFactory {
    fun createFlow(requestKey: String, flowType: AdPostContract.FlowType): AdPostContract

    fun createResultRequest(requestKey: String, input: PaymentDataHolder.PaymentSubmission): PaymentDataHolder
}
