package app.core

import app.featuretoggles.FeatureToggles
import app.featuretoggles.FeatureTogglesRepository
import errors.ErrorListener

object ServiceLocator {

    /**
     * Reading any of these before it is set throws UninitializedPropertyAccessException.
     */
    lateinit var features: FeatureToggles
    lateinit var services: ServiceProvider
    lateinit var repositories: RepositoriesHolder
    lateinit var logger: ErrorListener
    /**
     * Set by registerRepos, not initialize; check hasRepos before use.
     */
    lateinit var repos: RepositoryProvider

    /**
     * Checks only two of the four properties initialize sets.
     */
    fun hasFeaturesAndLogger(): Boolean {
        return ::features.isInitialized && ::logger.isInitialized
    }

    fun hasRepos(): Boolean {
        return ::repos.isInitialized
    }

    fun initialize(
        featureTogglesRepository: FeatureTogglesRepository,
        services: ServiceProvider,
        repositories: RepositoriesHolder,
        logger: ErrorListener
    ) {
        features = FeatureToggles(featureTogglesRepository)
        this.services = services
        this.repositories = repositories
        this.logger = logger
    }

    fun registerRepos(provider: RepositoryProvider) {
        repos = provider
    }
}
