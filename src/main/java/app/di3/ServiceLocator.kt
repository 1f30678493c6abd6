/*
 * Builds one shared set of data objects on demand. Reading remoteDataSource or api first creates
 * the local data source, which first creates the call tracker from the app component's database
 * and preferences. After that, both public objects reuse the same local data source.
 */
package app.di3

import app.core.ServiceLocator as AppComponent
import app.local.LocalDataSource
import app.local.LocalDataSourceImpl
import app.remote.RemoteApi
import app.remote.RemoteDataSource
import app.repository.PhoneCallTracker

object ServiceLocator {

    // Shared instances, each created on first use
    private val repository: PhoneCallTracker by lazy {
        PhoneCallTracker(
            AppComponent.services.database,
            AppComponent.services.preferences
        )
    }

    private val localDataSource: LocalDataSource by lazy {

        LocalDataSourceImpl(repository)
    }

    val remoteDataSource: RemoteDataSource by lazy {

        RemoteDataSource(localDataSource)
    }

    val api: RemoteApi by lazy {

        RemoteApi(localDataSource)
    }
}
