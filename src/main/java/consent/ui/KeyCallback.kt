package consent.ui

/**
 * The TV vendor screen's actions, called by its list rows (arrow rows, D-pad right on toggles, disclosures).
 */
interface KeyCallback {
    fun additionalDataAction()
    fun observeModelAction()
    fun privacyAction()
    fun consentDataAction()
    fun legitimateInterestAction()
    fun disclosuresDetailAction()
    fun essentialAction()
    fun iabAction()
}
