/*
 * Implements FlowFactory: createFlow returns an AdSuccessFragment and createResultRequest a
 * PaymentFragment, each made by newInstance from the given request key and flow type or payment
 * submission.
 */
package app.flow.factory

import adpost.AdSuccessFragment
import app.payment.model2.AdPostContract
import app.payment.model2.FlowFactory
import app.payment.model2.PaymentDataHolder
import app.tracking3.PaymentFragment

class DefaultFlowFactory : FlowFactory {

    override fun createFlow(
        requestKey: String,
        flowType: AdPostContract.FlowType
    ): AdPostContract = AdSuccessFragment.newInstance(requestKey, flowType)

    override fun createResultRequest(
        requestKey: String,
        input: PaymentDataHolder.PaymentSubmission
    ): PaymentDataHolder = PaymentFragment.newInstance(requestKey, input)
}
