/*
 * Sealed set of navigation requests that the shipping view model emits: open an ad, request a
 * quotation, or contact us.
 */
package shipping

import transporter.TransporterOption

sealed class ShippingServiceAction() {

    class ShowAdAction(val adId: Int) : ShippingServiceAction()

    class RequestQuotationAction(val adId: Int) : ShippingServiceAction()

    class ContactUsAction(val type:TransporterOption) : ShippingServiceAction()

}
