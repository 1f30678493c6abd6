/*
 * Actions the shipping view model asks its screen to perform once.
 */
package app.shipping

import transporter.TransporterOption

sealed class ShippingAction {
  class OpenUrl(val url: String) : ShippingAction()
  class ContactUs(val type: TransporterOption) : ShippingAction()
}
