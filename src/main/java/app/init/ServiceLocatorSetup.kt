/*
 * Fills the ServiceLocator's slots at application start. It records the application context and
 * builds AppServices, a configurator with one feature per FeatureKey, a flag checker over that
 * configurator, and AppComponents over both. From these it makes the feature toggles, which
 * combine the backend toggle service, the flags and the user settings. The remaining slots get the
 * ad components, one service container for regions and use cases, and the factories for the modal,
 * info, contact, selection, payment and filter screens.
 */
package app.init

import android.app.Application
import app.core.AppServices
import app.core.ServiceLocator
import app.catalog.LanguageConfig
import app.di.UseCaseProvider
import app.di5.AppComponentsImpl
import app.di6.DefaultServiceContainer
import app.di7.AppComponents
import app.feature.ConfiguratorFeature
import app.feature.FeatureManager
import app.featuretoggles.FeatureKey
import app.featuretoggles.FeatureToggles
import app.flags.ConfiguredFlagChecker
import app.helper.modal.HelperFragmentLauncher
import app.info3.InfoFragmentFactory
import app.support.AppContextHolder
import app.support2.CrashlyticsErrorReporter
import app.filter.ModelFilterFactory
import app.flow.factory.DefaultFlowFactory
import contactus.ContactDialogFactory
import item.selection.SelectionPresenter
import item.selection.SelectionPresenterFactory
import item.selection.SelectionState
import selection.SelectionFragment

/**
 * Builds the services and the feature toggles for the application. The catalog repositories
 * follow through registerRepos (or authProvider) once the sync has read them.
 */
fun ServiceLocator.initialize(application: Application) {
    AppContextHolder.appContext = application.applicationContext
    // The lambda reads ads.syncController only when it runs; ads is assigned further down, so it
    // must not run before that assignment.
    val services = AppServices(application) { ads.syncController }
    val configurator = FeatureManager.create(
        FeatureKey.values().map { ConfiguratorFeature(it.key, it.name, defaultSelected = false) }
    )
    val flags = ConfiguredFlagChecker(configurator)
    val components = AppComponents(services, flags)
    features = FeatureToggles(
        app.features.FeatureToggles(components.featureTogglesDataService(), flags, services.settings)
    )
    this.services = services
    app.viewed.ViewedStores.store = app.viewed.ViewedStorage()
    // useCases is assigned only after this step, so it is passed lazily and read on first use.
    ads = AppComponentsImpl(application, services, lazy { useCases })
    // The same container backs both regionRepositories and the use cases.
    val container = DefaultServiceContainer(components)
    regionRepositories = container
    useCases = UseCaseProvider(container, LanguageConfig.getInstance())
    logger = CrashlyticsErrorReporter()
    helperModal = HelperFragmentLauncher()
    info = InfoFragmentFactory()
    contactUs = ContactDialogFactory()
    selection = SelectionScreens()
    payment = DefaultFlowFactory()
    filters = ModelFilterFactory()
    legalTerms = app.tracking3.LegalTermsSessions()
}

/**
 * The selection screens are SelectionFragments.
 */
private class SelectionScreens : SelectionPresenterFactory {
    /**
     * Each call creates a new SelectionFragment from the title, id, selection state and
     * close-button flag.
     */
    override fun createPresenter(
        itemTitle: String,
        id: Int?,
        selectionController: SelectionState,
        hideCloseButton: Boolean
    ): SelectionPresenter = SelectionFragment.create(itemTitle, id, selectionController, hideCloseButton)
}
