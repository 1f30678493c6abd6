/*
 * Three forms of order confirmation, each carrying optional xiti data through the base class.
 * SimpleInfo and DetailedInfo hold identical fields and differ only by type, so callers
 * distinguish them with type checks.
 */
package app.payment.model

import app.payment.model2.ModelPaymentConfirmationDetails
import eu.fenrifen.core.models.xiti.ModelXiti

sealed class OrderInfo(val xiti: ModelXiti?) {

    class SimpleInfo(
        val infoDetails: ModelPaymentConfirmationDetails,
        val details: List<DetailItem>,
        xiti: ModelXiti?
    ) : OrderInfo(xiti = xiti)

    class DetailedInfo(
        val infoDetails: ModelPaymentConfirmationDetails,
        val details: List<DetailItem>,
        xiti: ModelXiti?
    ) : OrderInfo(xiti = xiti)

    class CtaInfo(val title: String?, val subTitle: String?, val ctaTitle: String?, xiti: ModelXiti?) : OrderInfo(xiti = xiti)
}
