/*
 * Keeps the ids of ads chosen for comparison in an ordered in-memory set, mirrored to a JSON file,
 * and fetches their comparison from ComparatorDataSource. Construction creates the file if it is
 * missing, loads it, and copies its timestamp and ids into memory. Each add or remove changes the
 * set, writes the whole set back, and undoes the change if the write returns an error. Set changes
 * run through one SerialExecutor, while the network fetch works on a snapshot of the ids.
 */
package app.comparator.cache

import android.net.Uri
import androidx.core.net.toFile
import androidx.core.net.toUri
import app.classifieds.ClassifiedsResults
import app.classifieds.ClassifiedsState
import app.classifieds.LoadError
import comparator.ComparatorDataSource
import app.concurrency.SerialExecutor
import eu.fenrifen.mbd.backend.repositories.comparator.ComparatorFileDTO
import app.files.AppStorage
import app.forms.IdListHolder
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import app.loader.MoshiProvider
import okio.buffer
import okio.sink
import okio.source

/**
 * By default the file is comparator.json inside the comparator data directory from AppStorage.
 */
class ComparatorAdCache(

    private val directory: File = AppStorage.comparatorDataDirectory.toFile(),
    private val file: File = directory.toUri().buildUpon().appendPath("comparator.json").build().let(Uri::toFile),
    private val fileManager: AppStorage = AppStorage.getInstance(),
    private val comparatorService: ComparatorDataSource,

        coroutineScope: CoroutineScope? = null
) : AdCache {

    /**
     * When the caller passes a scope it backs the executor; otherwise a default SerialExecutor is
     * created.
     */
    private val scope = coroutineScope?.let { SerialExecutor(it) } ?: SerialExecutor()
    /**
     * Insertion order is kept, so ids are written and sent in the order they were added.
     */
    private val adIds = LinkedHashSet<Int>()
    override var lastUpdated: Long = 0
        private set

    /**
     * Moshi is built only on the first read or write.
     */
    private val jsonAdapter by lazy {
        MoshiProvider.buildMoshi().adapter(ComparatorFileDTO::class.java)
    }

    /**
     * The order matters because the file must exist before loadFile reads it.
     */
    init {
        initFile(file)
        val ads = loadFile(file)
        applyCache(ads)
    }

    /**
     * Replaces the in-memory state with the file's content, converting each stored id with toInt.
     */
    private fun applyCache(ads: IdListHolder) {
        lastUpdated = ads.timestamp
        adIds.clear()
        ads.ids.forEach { adIds.add(it.toInt()) }
    }

    /**
     * A missing file is written as an empty list, which also sets lastUpdated to the current time.
     */
    private fun initFile(file: File) {
        scope.runBlocking {
            if (fileManager.fileExists(file).not()) {
                fileManager.makeDirectory(directory)
                writeAdsFile(emptyList())
            }
        }
    }

    // An unreadable file is deleted and recreated once before giving up
    private fun loadFile(file: File, recursiveException: Exception? = null): IdListHolder {
        try {
            FileInputStream(file).use { stream ->
                stream.source().use { source ->
                    source.buffer().use { reader ->
                        return jsonAdapter.fromJson(reader)!!
                    }
                }
            }
        } catch (e: Exception) {
            // Deleting the file first lets initFile write an empty one, so the retry normally
            // yields an empty set; a second failure is rethrown.
            fileManager.deleteFile(file)
            if (recursiveException != null) {
                throw e
            } else  {
                initFile(file)
                return loadFile(file, e)
            }
        }
    }

    /**
     * Returns the error instead of throwing it, so callers can roll back their in-memory change;
     * lastUpdated is set before the write is attempted.
     */
    private fun writeAdsFile(ads: List<Int>): LoadError? {
        lastUpdated = System.currentTimeMillis()
        val dto = ComparatorFileDTO(timestamp = lastUpdated, classifieds = ads)
        val entries = jsonAdapter.toJson(dto)

        return try {
            FileOutputStream(file).use { stream ->
                stream.sink().use { sink ->
                    sink.buffer().use { output ->
                        @Suppress("BlockingMethodInNonBlockingContext")
                        output.writeUtf8(entries)
                    }
                }
            }
            null
        } catch (e: Exception) {
            LoadError.Failure(e)
        }
    }

    private fun persistCurrentAds() = writeAdsFile(adIds.toList())

    /**
     * No file remains after this; the next write creates it again from the current set.
     */
    override fun reset() {
        scope.runBlocking {
            lastUpdated = 0
            adIds.clear()
            fileManager.deleteFile(file)
        }
    }

    /**
     * Reads the set without going through the executor.
     */
    override fun hasAd(adId: Int): Boolean {
        return adIds.contains(adId)
    }

    override suspend fun addAd(id: Int) = scope.runLocked {
        // At most five ads are kept: with five stored, any add throws LoadError.Unknown before the
        // set is touched.
        if (adIds.size >= 5) {
            throw LoadError.Unknown
        }

        adIds.add(id)

        // If the write fails, the id is removed again so memory matches the file, and the error is
        // thrown.
        when(val error = persistCurrentAds()) {
            null -> true
            else -> {
                adIds.remove(id)
                throw error
            }
        }
    }

    @Throws(LoadError.Timeout::class)
    suspend override fun fetchComparator(): ClassifiedsState {

        // Only the copy is taken under the executor; the network call below runs outside it.
        val ids = scope.runLocked { adIds.toList() }

        // An empty set returns an empty state without calling the service.
        if (ids.isEmpty()) {
            return ClassifiedsState(
                ClassifiedsResults(mutableMapOf(), mutableMapOf(), mutableListOf(), false, 0), null, null
            )
        }

        val result = comparatorService.fetchComparison(ids)

        val model = result.toModel() ?: throw LoadError.Timeout

        // Ads gone on the backend are dropped from memory and from the file, keeping the ids the
        // result still lists.
        if (model.classifieds.nbDeleted > 0) {
            scope.runLocked {
                // For example, a snapshot of [1, 2, 3] with result ids [1, 3] removes 2; ids added
                // after the snapshot are not in the difference, so they stay.
                adIds.removeAll(ids - model.classifieds.classifiedsIds)
                persistCurrentAds()
            }
        }

        return model
    }

    override suspend fun removeAd(id: Int) = scope.runLocked {
        // Removing an id that is not stored throws LoadError.NoConnection.
        if (!adIds.contains(id)) {
            throw LoadError.NoConnection
        }
        adIds.remove(id)
        when(val error = persistCurrentAds()) {
            null -> true
            else -> {
                // Adding the id back puts it at the end of the set, so its earlier position is
                // lost.
                adIds.add(id)
                throw error
            }
        }
    }
}
