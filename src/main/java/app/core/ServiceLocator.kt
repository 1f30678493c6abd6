package app.core

import app.ads.AdSourceFactory
import app.di.UseCaseFactory
import app.di5.AppComponents
import app.dialog2.DialogFactory
import app.featuretoggles.FeatureToggles
import app.featuretoggles.FeatureTogglesRepository
import app.payment.model2.FlowFactory
import app.search3.FilterListenerFactory
import app.session.SessionProvider
import errors.ErrorListener
import item.selection.SelectionPresenterFactory
import transporter.OptionsViewFactory

/**
 * The one service locator of the app. The start-up (AppStarter) fills it through initialize
 * (app.init's ServiceLocator.initialize(application)); the
 * catalog repositories arrive through registerRepos once the sync has read them.
 */
object ServiceLocator {

    /**
     * Callers written against a singleton holder reach the same object through instance.
     */
    @JvmStatic
    val instance: ServiceLocator get() = this

    /**
     * Reading any of these before it is set throws UninitializedPropertyAccessException.
     */
    lateinit var features: FeatureToggles
    lateinit var services: ServiceProvider
    lateinit var regionRepositories: RepositoriesHolder
    lateinit var logger: ErrorListener
    lateinit var useCases: UseCaseFactory
    /**
     * Set by registerRepos, not initialize; check hasRepos before use.
     */
    lateinit var repos: RepositoryProvider

    // Screen factories that the start-up assigns.
    lateinit var helperModal: AdSourceFactory
    lateinit var info: DialogFactory
    lateinit var legalTerms: SessionProvider
    lateinit var contactUs: OptionsViewFactory
    lateinit var selection: SelectionPresenterFactory
    lateinit var payment: FlowFactory
    lateinit var filters: FilterListenerFactory
    /**
     * The sync controller and the interstitials, built once the services and toggles are set.
     */
    lateinit var ads: AppComponents

    // Other names under which callers read the catalog repositories, the toggles and the services.
    val repositories: RepositoryProvider get() = repos
    var authProvider: RepositoryProvider
        get() = repos
        set(value) { repos = value }
    val localization: RepositoryProvider get() = repos
    val configuration: RepositoryProvider get() = repos
    val sManager: RepositoryProvider get() = repos
    val catalogRepositories: RepositoryProvider get() = repos
    val core: RepositoryProvider get() = repos
    val resources: RepositoryProvider get() = repos
    val container: ServiceLocator get() = this
    val repositoryProvider: ServiceLocator get() = this
    val featureToggles: FeatureToggles get() = features
    val serviceProvider: ServiceProvider get() = services
    val appServices: ServiceProvider get() = services
    val providers: ServiceProvider get() = services
    val controllers: ServiceProvider get() = services
    val errorListener: ErrorListener get() = logger

    /**
     * Checks only two of the properties initialize sets.
     */
    fun hasFeaturesAndLogger(): Boolean {
        return ::features.isInitialized && ::logger.isInitialized
    }

    fun hasRepos(): Boolean {
        return ::repos.isInitialized
    }

    fun isInitialized(): Boolean = ::services.isInitialized

    fun isSessionValid(): Boolean = hasRepos() && repos.sessionRepository.hasSession()

    fun initialize(
        featureTogglesRepository: FeatureTogglesRepository,
        services: ServiceProvider,
        repositories: RepositoriesHolder,
        logger: ErrorListener
    ) {
        features = FeatureToggles(featureTogglesRepository)
        this.services = services
        this.regionRepositories = repositories
        this.logger = logger
    }

    fun registerRepos(provider: RepositoryProvider) {
        repos = provider
    }
}
