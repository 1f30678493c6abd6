/*
 * Keeps reference data for several services in two directories. Service fetches write into the
 * staging directory, and commitPending moves each file into the committed directory, where
 * openReader builds the repositories from them. Staged and committed files are paired by index
 * through one tag list built at construction. startSync runs every fetch in parallel and commits
 * only when none of them reported an error. runSync separately refreshes the user session on a
 * one-thread pool.
 */
package sync

import android.net.Uri
import androidx.core.net.toFile
import app.auth.AuthListener
import app.auth.AuthService
import app.catalog.BrandCatalogIndex
import app.catalog.SelraTixRepositoryImpl
import app.catalog.CountryRepositoryImpl
import app.catalog.CurrencyRepositoryImpl
import app.catalog.HomeRubricRepositoryImpl
import app.catalog.JsonLabelProvider
import app.catalog.RepositoryContainer
import app.catalog.RubricRepository2
import app.catalog.SessionStoreImpl
import app.catalog.StreamActivityDomainRepo
import app.util.UnknownError
import app.core.RepositoryProvider
import eu.fenrifen.core.models.ModelMainUser
import eu.fenrifen.core.models.ModelSession
import app.files.AppStorage as FileManager
import app.activation.IconProvider
import app.core.ServiceLocator
import jobqueue.FunctionTask
import jobqueue.WorkerPool
import app.locator.AccountServiceLocator
import app.login.LoginFlowController
import app.loader.ApiError
import remote.service.ServiceFetcher
import settings.UserSettings
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import kotlin.concurrent.thread

/**
 * Downloads remote data to a staging (temp) directory, then moves it
 * to the committed (data) directory on success.
 */
open class SyncManager(
  private val configuration: UserSettings,
  private val rubricSyncService: ServiceFetcher,
  private val classifiedTypeSyncService: ServiceFetcher,
  private val countrySyncService: ServiceFetcher,
  private val homeRubricsSyncService: ServiceFetcher,
  private val translationSyncService: ServiceFetcher,
  private val brandSyncService: ServiceFetcher,
  private val activityDomainsSyncService: ServiceFetcher,
  private val authService: AuthService,
  private val currenciesStream: InputStream,
) : SyncController {

  /**
   * Only attachListener replaces it. startSync calls it from a newly started thread, not from the
   * caller's thread.
   */
  var listener: SyncListener? = null
    private set

  // Single-thread pool — one runSync task at a time.
  private val executor = WorkerPool(1)

  // One entry per tag, paired by index.
  // stagedUris[i] is the temp location for committedUris[i].
  private val stagedUris: List<Uri>
  private val committedUris: List<Uri>

  init {
    // The rubric service's own tag list is extended only when it is mutable.
    val tags = rubricSyncService.tags
    (tags as? MutableList<String>)?.run {
      // Appending here changes the rubric service's own list, so rubricSyncService.tags holds
      // every service's tags after construction. Its first entry stays the rubric's own, which is
      // the one openReader reads.
      addAll(classifiedTypeSyncService.tags)
      addAll(countrySyncService.tags)
      addAll(homeRubricsSyncService.tags)
      addAll(translationSyncService.tags)
      addAll(brandSyncService.tags)
      addAll(activityDomainsSyncService.tags)
    }
    // Each tag names a file in both directories, so tags [a, b] give staged syncDir/a, syncDir/b
    // and committed dataDir/a, dataDir/b. commitPending's zip relies on both lists having this
    // same order.
    stagedUris = tags.mapNotNull { FileManager.syncDataDirectory.buildUpon().appendPath(it).build() }
    committedUris = tags.mapNotNull { FileManager.appDataDirectory.buildUpon().appendPath(it).build() }

    val dirs = FileManager
    val temp = dirs.syncDataDirectory
    if(!dirs.storage.exists(temp)) {
      dirs.storage.createDirectory(temp)
    }

    val data = dirs.appDataDirectory
    if(!dirs.storage.exists(data)) {
      dirs.storage.createDirectory(data)
    }
  }

  override fun attachListener(listener: SyncListener?) {
    this.listener = listener
  }

  /**
   * Runs the seven fetches concurrently on a pool sized to the processor count. Each call creates
   * a new pool, separate from the single-thread executor that runSync uses.
   */
  override fun startSync(forceNetwork: Boolean) {
    val pool = WorkerPool(Runtime.getRuntime().availableProcessors())
    val tasks = listOf(
      ServiceSyncTask(forceNetwork, rubricSyncService),
      ServiceSyncTask(forceNetwork, classifiedTypeSyncService),
      ServiceSyncTask(forceNetwork, countrySyncService),
      ServiceSyncTask(forceNetwork, homeRubricsSyncService),
      ServiceSyncTask(forceNetwork, translationSyncService),
      ServiceSyncTask(forceNetwork, brandSyncService),
      ServiceSyncTask(forceNetwork, activityDomainsSyncService),
    )
    tasks.forEach(pool::submit)
    // Everything after submission runs on a new thread, so startSync returns right after
    // submitting the tasks.
    thread {
      pool.shutdown()
      // Only the first error in task order is reported; for example, if the country and brand
      // tasks both fail, the listener gets the country error. Nothing is committed in that case.
      val firstError = tasks.mapNotNull(ServiceSyncTask::error).firstOrNull()
      if (firstError != null) {
        listener?.onSyncComplete(this, firstError)
        return@thread
      }
      // Any exception from the storage calls is wrapped in an Error, so every outcome reaches the
      // listener through the same callback.
      try {
        commitPending()
      } catch (error: Exception) {
        listener?.onSyncComplete(this, Error(error))
        return@thread
      }

      listener?.onSyncComplete(this, null)
    }
  }

  @Throws(IOException::class)
  override fun openReader(): RepositoryProvider {
    val dirs = FileManager

    // Each repository reads the committed file named by its service's first tag. Every service
    // therefore needs at least one tag, or tags[0] throws, and FileInputStream throws
    // FileNotFoundException, an IOException, when that file has not been committed.
    val classifiedTypeReader = FileInputStream(
      dirs.appDataDirectory.buildUpon().appendPath(classifiedTypeSyncService.tags[0]).build().toFile()
    )
    val classifiedTypeRepo = SelraTixRepositoryImpl(classifiedTypeReader)
    val countryReader = FileInputStream(
      dirs.appDataDirectory.buildUpon().appendPath(countrySyncService.tags[0]).build().toFile()
    )
    val countryRepo = CountryRepositoryImpl(countryReader)
    // Currencies come from the stream given at construction rather than from a synced file, so no
    // tag covers them.
    val currencyReader = currenciesStream
    val currencyRepo = CurrencyRepositoryImpl(currencyReader)
    val homeRubricReader = FileInputStream(
      dirs.appDataDirectory.buildUpon().appendPath(homeRubricsSyncService.tags[0]).build().toFile()
    )
    val homeRubricRepo = HomeRubricRepositoryImpl(homeRubricReader)
    val translationReader = FileInputStream(
      dirs.appDataDirectory.buildUpon().appendPath(translationSyncService.tags[0]).build().toFile()
    )
    val localizedKeyRepo = JsonLabelProvider(translationReader)
    val rubricReader = FileInputStream(
      dirs.appDataDirectory.buildUpon().appendPath(rubricSyncService.tags[0]).build().toFile()
    )
    val rubricRepo = RubricRepository2(rubricReader, configuration, classifiedTypeRepo, localizedKeyRepo, IconProvider())
    val brandTaxonomyReader = FileInputStream(
      dirs.appDataDirectory.buildUpon().appendPath(brandSyncService.tags[0]).build().toFile()
    )
    val brandIndex = BrandCatalogIndex(brandTaxonomyReader, classifiedTypeRepo)
    val activityDomainReader = FileInputStream(
      dirs.appDataDirectory.buildUpon().appendPath(activityDomainsSyncService.tags[0]).build().toFile()
    )
    val activityDomainRepo = StreamActivityDomainRepo(activityDomainReader)
    val sessionStore = SessionStoreImpl()

    return RepositoryContainer(
      brandRepo = brandIndex,
      selraTixRepo = classifiedTypeRepo,
      currencyRepo = currencyRepo,
      countryRepo = countryRepo,
      homeRubricRepo = homeRubricRepo,
      rubricRepo = rubricRepo,
      translationRepo = localizedKeyRepo,
      activityDomainRepo = activityDomainRepo,
      sessionRepo = sessionStore,
    )
  }

  /**
   * True only when every committed tag file exists; for an empty tag list, all() returns true.
   */
  override fun hasCachedData(): Boolean =
    committedUris.all(FileManager.storage::exists)

  /**
   * Same check on the staging files; performSync uses it to decide whether to commit.
   */
  override fun hasPendingData(): Boolean =
    stagedUris.all(FileManager.storage::exists)

  /**
   * Queues one task on the single-thread executor that calls authService.clearSession. The task
   * returns null and has no completion of its own, so completion is called only from
   * onLoginSuccess.
   */
  override fun runSync(completion: (Error?) -> Unit) {
    val task = FunctionTask(
      operation = {
        authService.clearSession(object : AuthListener {
          override fun onLoginSuccess(
            service: AuthService,
            user: ModelMainUser?,
            token: String?,
            selectedAccountId: Int?,
            error: Error?,
          ) {
            var accountId = selectedAccountId
            // The server rejected the session.
            if (error is ApiError.HttpError && error.statusCode == 401) {
              LoginFlowController.handleUnauthorized()
              // A null accountId forces the failure branch below and also skips the cached-user
              // fallback, so a 401 always completes with that HttpError.
              accountId = null
            }

            // Any missing value or any error lands here. For example, a non-401 error with a known
            // accountId and a cached user still completes with null after saving a session for
            // that cached user.
            if (user == null || token == null || accountId == null || error != null) {
              if (accountId != null) {
                val cachedUser: ModelMainUser? = AccountServiceLocator.mainUserReader.user
                if(cachedUser != null) {
                  // Fall back to the cached user with a stale token.
                  ServiceLocator.repos.sessionStore.save(ModelSession(accountId, cachedUser,
                    "stale", null))
                  completion.invoke(null)
                  return
                }
              }

              // Reports the callback's error, or UnknownError when some values were missing but no
              // error was given.
              completion(error ?: UnknownError)
            } else {
              // The session is saved before completion runs, so a caller reacting to null already
              // finds it in the session store.
              ServiceLocator.repos.sessionStore.save(
                ModelSession(
                  accountId,
                  user,
                  token,
                  null
                )
              )
              AccountServiceLocator.persistLoggedUserUseCase.save(user)
              completion(null)
            }
          }

          override fun onLogout(service: AuthService) {}
          override fun onFailure(
            service: AuthService,
            error: Error?,
          ) {
          }

          override fun onTokenRefreshed(
            service: AuthService,
            user: ModelMainUser?,
            token: String?,
            error: Error?
          ) {}
        })
        null
      },
      completion = null,
    )
    // With one worker, overlapping runSync calls queue up and start their auth requests in call
    // order.
    executor.submit(task)
  }

  /**
   * Moves each staged (temp) file to its committed (data) location,
   * deleting any file already there.
   */
  override fun commitPending() {
    stagedUris.zip(committedUris).forEach { (staged, committed) ->
      val dirs = FileManager
      // Each pair is handled fully before the next one. An exception from deleteUri or moveFile
      // stops the loop, leaving earlier pairs moved and later ones still staged.
      if (dirs.storage.exists(committed)) {
        dirs.storage.deleteUri(committed)
      }
      dirs.storage.moveFile(staged, committed)
    }
  }
}
