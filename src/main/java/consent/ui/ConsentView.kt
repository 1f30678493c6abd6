package consent.ui

/**
 * A preferences view's dependencies, set by DidomiInjector.inject through ConsentViewInjector.
 */
class ConsentView {
    lateinit var uiProvider: ConsentVisibilityController
    lateinit var model: PurposesPreferencesViewModel
}
