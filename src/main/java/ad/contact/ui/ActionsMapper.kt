/*
 * Builds the contact button configuration: the translated message label maps to a primary button
 * and the translated call label to a secondary one, and the fragment matches clicks against these
 * same labels.
 */
package ad.contact.ui

import app.ad.ui.ClassifiedUiListener
import app.buttons.ButtonConfig
import app.buttons.ButtonType
import keyed.codes.CodeKey
import app.core.ServiceLocator

class ActionsMapper : ClassifiedUiListener {

    fun actionsMap(): ButtonConfig {
        val actions = mutableMapOf<String, ButtonType>()
        actions[ServiceLocator.authProvider
            .translations
            .getLabel(CodeKey.MessageValue.key)] = ButtonType.Primary
        actions[ServiceLocator.authProvider
            .translations
            .getLabel(CodeKey.CallValue.key)] = ButtonType.Secondary
        return ButtonConfig(actions)
    }
}
