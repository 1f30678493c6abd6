/*
 * Chooses between the model's on and off texts by a checked flag: true gives consentOnLabel or
 * purposesOnLabel, and false gives consentOffLabel or purposesOffLabel.
 */
package consent.ui

class ConsentLabels {
    companion object {
        fun labelFor(checked: Boolean, model: PurposesPreferencesViewModel): String {
            return when (checked) {
                true -> model.consentOnLabel
                false -> model.consentOffLabel
            }
        }

        fun descriptionFor(checked: Boolean, model: PurposesPreferencesViewModel): String {
            return when (checked) {
                true -> model.purposesOnLabel
                false -> model.purposesOffLabel
            }
        }
    }
}
