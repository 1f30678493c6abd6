/*
 * Loads a remote text file, using a local cache file and a bundled asset as fallbacks. loadContent
 * picks the source: with no URL it reads the asset. With caching on, it first refreshes a stale
 * cache, either on the calling thread or in a background coroutine, then reads the cache and falls
 * back to the asset. With caching off, it fetches directly. Fetches go through requestUpdate,
 * which keeps to a time budget measured from a start time, can block on the shared lock until
 * onComplete reports connectivity, and can retry after fixed delays. Downloaded text is kept in
 * the request's remoteContent, and writeCache stamps the write time in shared preferences for
 * later age checks.
 */
package consent.ui

import android.content.Context
import android.content.res.AssetManager
import androidx.preference.PreferenceManager
import io.didomi.sdk.Didomi
import io.didomi.sdk.Log
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

open class RemoteFileCache(
    context: Context,
    private val connectivityHelper: ConnectivityReceiver,
    private val httpRequestHelper: HttpRequestHelper,
    private val coroutineDispatcher: CoroutineDispatcher
) : Callback {

    /**
     * Resolved on first use, and only scheduleRefresh touches it, to hold background refreshes
     * until the SDK reports ready.
     */
    open val didomi: Didomi by lazy { Didomi.getInstance() }
    private val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    private val assetManager = context.assets
    private val cacheDirectory = context.filesDir.absolutePath
    /**
     * waitForConnectionAndLoad waits on this monitor and onComplete notifies it, and both hold it
     * while adding or removing the connectivity listener.
     */
    private val lock = Object()

    private fun buildCachePath(remoteFile: RemoteFetchRequest): String {
        return "$cacheDirectory${File.separator}${remoteFile.cacheFileName}"
    }

    /**
     * Returns null both when caching is off and when the file is absent, and readCache and
     * isCacheMissing rely on that.
     */
    open fun getCacheFile(cachePath: String, remoteFile: RemoteFetchRequest): File? {
        if (!remoteFile.isCacheEnabled) {
            return null
        }

        val cacheFile = File(cachePath)
        return if (cacheFile.exists()) {
            cacheFile
        } else {
            null
        }
    }

    private fun isCacheMissing(remoteFile: RemoteFetchRequest, cachePath: String): Boolean {
        return remoteFile.isCacheEnabled && getCacheFile(cachePath, remoteFile) == null
    }

    /**
     * A blank fallbackFilePath or an IOException while reading the asset yields null instead of
     * throwing.
     */
    open fun readFallback(assetManager: AssetManager, remoteFile: RemoteFetchRequest): String? {
        val fallbackAssetPath = remoteFile.fallbackFilePath

        if (fallbackAssetPath.isNullOrBlank()) {
            Log.d("No fallback available")
            return null
        }

        return try {
            assetManager.open(fallbackAssetPath).reader().use {
                it.readText()
            }
        } catch (ioException: IOException) {
            Log.e("Unable to read the content of the file assets/$fallbackAssetPath", ioException)
            null
        }
    }

    open fun readCache(cachePath: String, remoteFile: RemoteFetchRequest): String? {
        return getCacheFile(cachePath, remoteFile)?.readText()
    }

    /**
     * A startTime of 0 makes requestUpdate start the time budget now.
     */
    open fun fetchRemoteUpdate(remoteFile: RemoteFetchRequest, lastUpdate: Long): String? {
        return requestUpdate(
            remoteFile,
            lastUpdate,
            waitForConnection = remoteFile.shouldWaitForConnection,
            startTime = 0L
        )
    }

    open fun writeCache(
        cachePath: String,
        remoteFile: RemoteFetchRequest,
        content: String
    ) {
        if (!remoteFile.isCacheEnabled) {
            return
        }

        File(cachePath).writeText(content)

        // The timestamp is taken after the file is written, and refreshIfStale reads it back as
        // lastUpdate to compute the cache age.
        sharedPreferences.edit()
            .putLong(remoteFile.cacheDateKey, System.currentTimeMillis())
            .apply()
    }

    /**
     * Wakes all threads blocked on lock and stops listening.
     */
    override fun onComplete() {
        synchronized(lock) {
            connectivityHelper.removeListener(this)
            lock.notifyAll()
        }
    }

    private fun waitForConnectionAndLoad(
        remoteFile: RemoteFetchRequest,
        lastUpdate: Long,
        startTime: Long
    ): String? {
        val cacheCheckDelay = remoteFile.updateTimeout

        var timeout = 0L
        // Only a foreground load with a positive updateTimeout gets a capped wait; otherwise
        // timeout stays 0, which means waiting with no limit below. Example: updateTimeout 3000
        // with 1000 ms spent gives a 2000 ms wait, and 4000 ms spent gives -1000, which skips
        // waiting entirely.
        if (!remoteFile.isUpdatingInBackground && cacheCheckDelay > 0L) {
            timeout = remainingTtl(remoteFile, startTime)
        }

        if (timeout >= 0L) {
            synchronized(lock) {
                try {
                    // The listener is registered and connectivity is checked while lock is held.
                    // An onComplete that arrives in between blocks on the monitor until wait
                    // releases it, so the notification is not lost.
                    connectivityHelper.addListener(this)

                    // Block until connectivity comes back (see onComplete) or the timeout expires
                    if (!connectivityHelper.isConnected()) {
                        if (timeout > 0L) {
                            lock.wait(timeout)
                        } else {
                            lock.wait()
                        }
                    }
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                    connectivityHelper.removeListener(this)
                }
            }
        }

        val cachePath = buildCachePath(remoteFile)

        // After waking, another attempt is made only while budget remains, or always when updating
        // in background, and it may wait again only if elapsed time is still under updateTimeout.
        if (shouldUpdate(remoteFile, startTime, isRetry = false)) {
            Log.d("Connection retrieved, trying to update cache after ${System.currentTimeMillis() - startTime}ms")

            requestUpdate(
                remoteFile,
                lastUpdate,
                waitForConnection = cacheCheckDelay > System.currentTimeMillis() - startTime,
                startTime
            )
        }

        // The result is whatever a request stored in remoteContent; if nothing arrived, a
        // foreground load hands off to a background refresh and returns null.
        var response: String? = null
        if (remoteFile.remoteContent.isNullOrBlank()) {
            if (!remoteFile.isUpdatingInBackground) {
                scheduleRefresh(cachePath, remoteFile, lastUpdate)
            }
        } else {
            response = remoteFile.remoteContent
        }

        return response
    }

    private fun requestUpdate(
        remoteFile: RemoteFetchRequest,
        lastUpdate: Long,
        waitForConnection: Boolean,
        startTime: Long
    ): String? {
        val url = remoteFile.url
        if (url.isNullOrBlank()) {
            return null
        }
        // A start time of 0 or less starts the budget now, and waits and retries pass the original
        // time on so every attempt shares one budget.
        val time = if (startTime <= 0L) System.currentTimeMillis() else startTime
        if (!connectivityHelper.isConnected()) {
            if (waitForConnection) {
                return waitForConnectionAndLoad(remoteFile, lastUpdate, time)
            }

            return null
        }

        var timeoutMillis = DEFAULT_REQUEST_TIMEOUT_MILLIS

        // In the foreground, the request timeout is cut to the remaining budget. Example:
        // updateTimeout 2000 with 500 ms spent gives min(1500, 30000) = 1500 ms.
        if (!remoteFile.isUpdatingInBackground && remoteFile.updateTimeout != 0L) {
            timeoutMillis =
                minOf(remainingTtl(remoteFile, time).toInt(), timeoutMillis)
        }

        // A negative value means the budget is spent, so no request is made.
        if (timeoutMillis < 0) {
            return null
        }

        httpRequestHelper.doGetCall(url, object : ConsentTextListener {
            override fun onTitleChanged(response: String) {
                // Blank responses are dropped, and for JSON files so are responses that fail to
                // parse, leaving remoteContent unchanged.
                if (response.isBlank()) {
                    return
                }

                if (remoteFile.isJson) {
                    try {
                        JSONObject(response)
                    } catch (e: JSONException) {

                        Log.e(
                            "Unable to parse the remote file ${remoteFile.url} as valid JSON",
                            e
                        )

                        return
                    }
                }

                remoteFile.remoteContent = response
            }

            override fun onDescriptionChanged(errorMessage: String) {
                Log.e("Unable to download the remote file ${remoteFile.url}: $errorMessage")

                // Only callers that allowed waiting get retries, and retryLoop reuses time so it
                // stays within the same budget.
                if (waitForConnection) {
                    retryLoop(
                        remoteFile,
                        lastUpdate,
                        startTime = time
                    )
                }
            }
        }, timeoutMillis, lastUpdate)

        // The result is remoteContent as it stands when doGetCall returns, so content stored by an
        // earlier attempt on the same request also counts.
        return if (remoteFile.remoteContent.isNullOrBlank()) {
            null
        } else {
            remoteFile.remoteContent
        }
    }

    open fun loadContent(remoteFile: RemoteFetchRequest): String? {
        val url = remoteFile.url

        if (url.isNullOrBlank()) {
            return readFallback(assetManager, remoteFile)
        }
        val cacheFilePath = buildCachePath(remoteFile)

        if (remoteFile.isCacheEnabled) {
            refreshIfStale(cacheFilePath, remoteFile)

        } else {
            // If this fetch fails, control falls through to readCache, which returns null while
            // caching is off, and then to the asset.
            val response = requestUpdate(
                remoteFile,
                0L,
                waitForConnection = false,
                startTime = 0L
            )
            if (response != null) {
                return response
            }
        }

        var cacheFileContent = readCache(cacheFilePath, remoteFile)

        if (cacheFileContent == null) {
            cacheFileContent = readFallback(assetManager, remoteFile)
        }
        return cacheFileContent
    }

    open fun refreshIfStale(cacheFilePath: String, remoteFile: RemoteFetchRequest) {
        if (!remoteFile.isUpdateEnabled || !remoteFile.isCacheEnabled) {
            return
        }

        val cacheFile = getCacheFile(cacheFilePath, remoteFile)

        // A missing or unreadable cache file counts as last updated at 0, so its age is the time
        // since the epoch and it is always stale.
        val lastUpdate = if (cacheFile != null && cacheFile.canRead()) {
            sharedPreferences.getLong(remoteFile.cacheDateKey, 0L)
        } else {
            Log.e("Cache file is not readable ($cacheFilePath)")
            0L
        }

        // Age in seconds. Example: written 600 s ago with maxCacheAgeSeconds 3600, the cache is
        // fresh and nothing is fetched.
        val cacheAge = (System.currentTimeMillis() - lastUpdate) / 1000

        if (cacheFile != null && cacheFile.canRead() && cacheAge < remoteFile.maxCacheAgeSeconds) {

            return
        }

        // Fetches on this thread when shouldRefresh agrees; otherwise the refresh runs in the
        // background and the current cache is read meanwhile.
        if (shouldRefresh(remoteFile, cacheFilePath)) {

            updateCacheFromRemote(cacheFilePath, remoteFile, lastUpdate)
        } else {

            scheduleRefresh(cacheFilePath, remoteFile, lastUpdate)
        }
    }

    private fun shouldRefresh(remoteFile: RemoteFetchRequest, cachePath: String): Boolean {
        if (remoteFile.isBlockingUpdate) {
            return true
        }

        // A blocking update always fetches now. A foreground request with updateTimeout 0 has no
        // budget for a blocking fetch, so it is deferred even when the cache is missing; other
        // cases fetch now only when the cache file is missing.
        return if (remoteFile.updateTimeout == 0L && !remoteFile.isUpdatingInBackground) {
            false
        } else {
            isCacheMissing(remoteFile, cachePath)
        }
    }

    private fun updateCacheFromRemote(
        cachePath: String,
        remoteFile: RemoteFetchRequest,
        lastUpdate: Long
    ) {
        val content = fetchRemoteUpdate(remoteFile, lastUpdate)

        // Null or blank content leaves the existing cache file and its timestamp untouched.
        if (content.isNullOrBlank()) {
            Log.d("No remote content to update for ${remoteFile.url}")
            return
        }

        writeCache(cachePath, remoteFile, content)
    }

    private fun shouldUpdate(
        remoteFile: RemoteFetchRequest,
        startTime: Long,
        isRetry: Boolean
    ): Boolean {
        // A retry is only worth making if the budget outlasts the coming sleep: updateTimeout
        // 12000 with 4000 ms spent leaves 8000 > 5000, so it proceeds, while 9000 ms spent leaves
        // 3000 and stops. Background updates ignore the budget.
        val delay = if (isRetry) getDelayMillis() else 0L
        return remoteFile.isUpdatingInBackground || remainingTtl(remoteFile, startTime) > delay
    }

    private fun remainingTtl(remoteFile: RemoteFetchRequest, startTime: Long): Long {
        // Goes negative once more than updateTimeout ms have passed since startTime.
        return remoteFile.updateTimeout - (System.currentTimeMillis() - startTime)
    }

    companion object {
        private const val DEFAULT_REQUEST_TIMEOUT_MILLIS = 30000
    }

    private fun scheduleRefresh(
        cachePath: String,
        remoteFile: RemoteFetchRequest,
        lastUpdate: Long
    ) {
        try {
            didomi.onReady {
                // Runs only after the SDK reports ready. The coroutine first sets
                // isUpdatingInBackground, which lifts the budget in shouldUpdate and requestUpdate
                // and lets waitForConnectionAndLoad wait without limit; errors on either level are
                // logged, not thrown.
                CoroutineScope(coroutineDispatcher).launch {
                    try {
                        remoteFile.isUpdatingInBackground = true
                        updateCacheFromRemote(cachePath, remoteFile, lastUpdate)
                    } catch (e: Exception) {
                        Log.e("Error while refreshing cache: ${e.message}", e)
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("Error while requesting cache refresh: ${e.message}", e)
        }
    }

    /**
     * Makes up to getMaxTriesAfterDelay attempts, each after sleeping getDelayMillis, and stops
     * early once remoteContent is set or the budget cannot cover another delay; with the defaults
     * that is at most 5 tries over about 25 s. Each try passes waitForConnection false, so a
     * failed try never starts a nested retry loop.
     */
    private fun retryLoop(remoteFile: RemoteFetchRequest, lastUpdate: Long, startTime: Long) {
        var count = 0
        while (remoteFile.remoteContent == null && count < getMaxTriesAfterDelay() && shouldUpdate(
                remoteFile,
                startTime,
                isRetry = true
            )
        ) {
            try {
                // An interrupt only cuts this sleep short, and the loop carries on.
                Thread.sleep(getDelayMillis())
            } catch (e: InterruptedException) {
                Log.e("Error while waiting to update cache", e)
            }

            Log.d("Retrying to update cache after ${System.currentTimeMillis() - startTime}ms")

            requestUpdate(
                remoteFile,
                lastUpdate,
                waitForConnection = false,
                startTime = startTime
            )

            ++count
        }

        val response = remoteFile.remoteContent

        // If every foreground try failed, a background refresh takes over.
        if (response.isNullOrBlank() && !remoteFile.isUpdatingInBackground) {
            val cachePath = buildCachePath(remoteFile)
            scheduleRefresh(
                cachePath,
                remoteFile,
                lastUpdate
            )
        }
    }

    /**
     * Open, like getDelayMillis, so subclasses can change the retry count and spacing.
     */
    open fun getMaxTriesAfterDelay(): Int {
        return 5
    }

    open fun getDelayMillis(): Long {
        return 5000L
    }
}
