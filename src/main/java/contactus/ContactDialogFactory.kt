/*
 * Builds the contact options view: the new contact screen when the NewContactUs feature is
 * enabled, else the legacy fragment. The flag is read on each create call, and only the new screen
 * receives the transporter option.
 */
package contactus

import app.core.ServiceLocator
import app.featuretoggles.FeatureKey
import transporter.OptionsView
import transporter.OptionsViewFactory
import transporter.TransporterOption
import app.contactus.ContactUsFragment as LegacyContactUsFragment

class ContactDialogFactory: OptionsViewFactory {
    override fun create(type: TransporterOption): OptionsView =
        if (ServiceLocator.features.isEnabled(FeatureKey.NewContactUs)) {
            ContactUsFragment.newInstance(type)
        } else {
            LegacyContactUsFragment.create()
        }
}
