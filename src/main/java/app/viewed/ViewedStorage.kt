/*
 * Persists viewed ids as a JSON list of integers in viewed.json under the viewed-data directory,
 * with a ViewedSet as the in-memory copy. Construction writes an empty list only when the file is
 * missing, then reads the file into the set. markViewed updates the set first, then rewrites the
 * whole file and reports the outcome to the delegate. save is synchronized, so two saves on one
 * instance never write the file at once.
 */
package app.viewed

import android.net.Uri
import app.files.AppStorage
import com.squareup.moshi.Types
import app.loader.MoshiProvider
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import okio.buffer
import okio.sink
import okio.source

class ViewedStorage : ViewedStore {
    private val file: File
    private val store: ViewedSet

    init {
        val uri = AppStorage.viewedDataDirectory
            .buildUpon()
            .appendPath("viewed.json")
            .build()
        file = File(uri.path!!)
        // Checks for the file through AppStorage.storage, using a Uri built from the file path.
        if (!AppStorage.storage.exists(Uri.parse((file).path))) {
            AppStorage.storage.createDirectory(AppStorage.viewedDataDirectory)
            val json = MoshiProvider.buildMoshi()
                .adapter<List<*>>(
                    Types.newParameterizedType(
                        MutableList::class.java,
                        Int::class.javaObjectType
                    )
                )
                .toJson(listOf<Int>())
            FileOutputStream(file).use { fileOutputStream ->
                fileOutputStream.sink().use { sink ->
                    sink.buffer().use { buffer ->
                        buffer.writeUtf8(
                            (json)
                        )
                    }
                }
            }
        }
        val json = FileInputStream(file).use { fileInputStream ->
            fileInputStream.source().use { source ->
                source.buffer().use { buffer ->
                    MoshiProvider.buildMoshi()
                        .adapter<List<Int>>(
                            Types.newParameterizedType(
                                MutableList::class.java,
                                Int::class.javaObjectType
                            )
                        )
                        .fromJson(buffer) ?: listOf()
                }
            }
        }
        store = ViewedSet(ArrayList(json))
    }

    override fun isViewed(id: Int): Boolean {
        return store.isViewed(id)
    }

    override fun markViewed(id: Int, delegate: ViewedDelegate?) {
        // This one-argument call passes a null delegate to the set, so only the save result
        // reaches the caller's delegate.
        store.markViewed(id)
        save { error -> delegate?.onViewedResult(this, id, error) }
    }

    @Synchronized
    fun save(completion: ((Error?) -> Unit)?) {
        // Any exception while encoding or writing is wrapped in an Error and passed to completion
        // rather than thrown.
        try {
            val json = MoshiProvider.buildMoshi()
                .adapter<List<*>>(
                    Types.newParameterizedType(
                        MutableList::class.java,
                        Int::class.javaObjectType
                    )
                )
                .toJson(store.viewedIds)
            FileOutputStream(file).use { fileOutputStream ->
                fileOutputStream.sink().use { sink ->
                    sink.buffer().use { buffer ->
                        buffer.writeUtf8(
                            (json)
                        )
                    }
                }
            }
            completion?.invoke(null)
        } catch (e: Exception) {
            completion?.invoke(Error(e))
        }
    }
}
