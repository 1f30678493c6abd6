package consent.ui

/**
 * A preferences view's dependencies, set by DidomiInjector.injectUiHelper through ConsentViewInjector.
 */
class ConsentView {
    lateinit var uiProvider: ConsentVisibilityController
    lateinit var model: PurposesPreferencesViewModel
}
