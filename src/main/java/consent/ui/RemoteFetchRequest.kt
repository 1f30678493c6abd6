package consent.ui

/**
 * A file that [RemoteFileCache] loads: from [url] (when there is one), kept in the cache file named by
 * [urlSuffixIdentifier] for [cacheTtlInSeconds], with the asset [absolutePath] as the fallback.
 *
 * - shouldClearCache: the content must be JSON; a download that doesn't parse is dropped.
 * - forceDownload: wait for a connection before downloading.
 * - timeout: how long (ms) a caller waits for the download; 0 for no wait.
 * - failFirst: the download blocks the caller, which fails when it can't be had.
 */
class RemoteFetchRequest(
    val url: String?,
    val shouldClearCache: Boolean,
    val urlSuffixIdentifier: String?,
    val cacheTtlInSeconds: Int,
    val absolutePath: String?,
    val forceDownload: Boolean = false,
    val timeout: Long = 0L,
    val failFirst: Boolean = false
) {
    val isJson: Boolean get() = shouldClearCache
    val isCacheEnabled: Boolean get() = urlSuffixIdentifier != null
    val cacheFileName: String? get() = urlSuffixIdentifier
    val cacheDateKey: String get() = "Didomi_Cache_Date_$urlSuffixIdentifier"
    val fallbackFilePath: String? get() = absolutePath
    val isUpdateEnabled: Boolean get() = url != null
    val maxCacheAgeSeconds: Int get() = cacheTtlInSeconds
    val shouldWaitForConnection: Boolean get() = forceDownload
    val updateTimeout: Long get() = timeout
    val isBlockingUpdate: Boolean get() = failFirst

    /** Set by a background refresh, which has no time budget. */
    var isUpdatingInBackground: Boolean = false

    /** The downloaded content, once there is one. */
    var remoteContent: String? = null
}
