/*
 * Builds a ConfigurationRepository and calls load(context) on it before returning it. Callers
 * therefore get a repository that has already run its load step.
 */
package consent.ui

import android.content.Context
import io.didomi.sdk.DidomiInitializeParameters

open class ConfigurationRepositoryFactory {

    /**
     * Create a [ConfigurationRepository]
     */
    open fun createConfigurationRepository(
        context: Context,
        contextHelper: SdkConfig,
        parameters: DidomiInitializeParameters,
        remoteFilesHelper: RemoteFileCache,
    ): ConfigurationRepository {
        return ConfigurationRepository(remoteFilesHelper, contextHelper, parameters).apply {
            // Initialize the repository
            load(context)
        }
    }
}
