/*
 * Picks consent UI pieces: a TV provider when SdkConfig reports TV, otherwise a dialog controller.
 * Notice settings come from ConsentSelection.getInstance().
 */
package consent.ui

open class ComponentFactory {

    /**
     * Create a [ConsentVisibilityController] for the current context
     */
    open fun createDisplayComponent(contextHelper: SdkConfig): ConsentVisibilityController {
        return if (contextHelper.isTv()) TvUiProvider() else PrivacyDialogController()
    }

    open fun createNoticeSettings(): ConsentSelection {
        return ConsentSelection.getInstance()
    }
}
