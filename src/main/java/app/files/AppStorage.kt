/*
 * Keeps a fixed set of app directories under one document directory, with copy, move, existence
 * and delete helpers. The companion holds the directory Uris as lateinit fields plus one shared
 * instance. createSubdirectories must run first, then createAllDirectories makes the folders on
 * disk and clearData removes them. Each Uri becomes a java.io.File through its path.
 */
package app.files

import android.net.Uri
import okio.buffer
import okio.sink
import okio.source
import java.io.File

class AppStorage {

    /**
     * Streams the whole content of from into to through okio buffers; okio's File.sink() opens
     * without append, so an existing target is overwritten.
     */
    fun copyFile(from: File, to: File) {
        val source = from.source().buffer()
        val sink = to.sink().buffer()
        try {
            source.use {
                sink.writeAll(it)
            }
        } finally {
            // The source is closed by use; the sink is closed separately, even when writeAll throws.
            sink.close()
        }
    }

    /**
     * mkdir makes only the last path segment, so the parent directory must already exist for this
     * to succeed.
     */
    fun createDirectory(uri: Uri) {
        makeDirectory(File(uri.path))
    }

    fun makeDirectory(directory: File) {
        directory.mkdir()
    }

    /**
     * Reads the companion's lateinit Uris, so calling this before createSubdirectories throws
     * UninitializedPropertyAccessException; each folder is a direct child of documentDirectory,
     * which is not created here.
     */
    fun createAllDirectories() {

        instance.ensureDirectory(appDataDirectory)
        instance.ensureDirectory(syncDataDirectory)
        instance.ensureDirectory(favoritesDataDirectory)
        instance.ensureDirectory(comparatorDataDirectory)
        instance.ensureDirectory(viewedDataDirectory)
        instance.ensureDirectory(outboxDataDirectory)
        instance.ensureDirectory(tempDirectory)
        instance.ensureDirectory(outboxShare)
    }

    /**
     * exists is true for plain files too, so a file sitting at the path is left in place and no
     * directory is made.
     */
    fun ensureDirectory(uri: Uri) {
        if (!exists(uri)) {
            createDirectory(uri)
        }
    }

    fun exists(uri: Uri): Boolean {
        return fileExists(File(uri.path))
    }


    fun fileExists(file: File): Boolean {
        return file.exists()
    }

    /**
     * Copies and then deletes rather than renaming; if copyFile throws, the delete is never
     * reached and the source stays.
     */
    fun moveFile(firstUri: Uri, secondUri: Uri) {
        val from = File(firstUri.path)
        copyFile(from, File(secondUri.path))
        from.delete()
    }

    /**
     * Removes whole directories, not just their contents; keepUserData true spares favorites,
     * comparator and viewed, and removed folders come back only through createAllDirectories.
     */
    fun clearData(keepUserData: Boolean) {

        deleteDirectory(appDataDirectory)
        deleteDirectory(syncDataDirectory)
        deleteDirectory(outboxDataDirectory)
        deleteDirectory(tempDirectory)
        deleteDirectory(outboxShare)

        if (!keepUserData) {
            deleteDirectory(favoritesDataDirectory)
            deleteDirectory(comparatorDataDirectory)
            deleteDirectory(viewedDataDirectory)
        }
    }

    fun deleteFile(file: File) {
        file.delete()

    }

    private fun deleteDirectory(uri: Uri) {
        File(uri.path).deleteRecursively()
    }

    fun deleteUri(uri: Uri) {
        deleteFile(File(uri.path))
    }

    companion object {
        lateinit var documentDirectory: Uri
        lateinit var appDataDirectory: Uri
        lateinit var syncDataDirectory: Uri
        lateinit var favoritesDataDirectory: Uri
        lateinit var comparatorDataDirectory: Uri
        lateinit var viewedDataDirectory: Uri
        lateinit var outboxDataDirectory: Uri
        lateinit var tempDirectory: Uri
        lateinit var outboxShare: Uri


        private val instance: AppStorage = AppStorage()

        fun getInstance(): AppStorage = instance

        // The same instance under the names the sync and the start-up use.
        val storage: AppStorage get() = instance
        val localStore: AppStorage get() = instance

        /** The directories above, as the user store reads them. */
        val directories: Companion get() = this

        /**
         * Only builds Uris by appending one segment to the root, so a root with path /docs gives
         * appDataDirectory the path /docs/app; nothing is made on disk here. The AppStorage prefix
         * reaches the field that the parameter shadows.
         */
        fun createSubdirectories(documentDirectory: Uri) {
            AppStorage.documentDirectory = documentDirectory

            appDataDirectory = documentDirectory.buildUpon()
                .appendPath("app")
                .build()

            syncDataDirectory = documentDirectory.buildUpon()
                .appendPath("sync")
                .build()

            favoritesDataDirectory = documentDirectory.buildUpon()
                .appendPath("favorites")
                .build()

            comparatorDataDirectory = documentDirectory.buildUpon()
                .appendPath("comparator")
                .build()

            viewedDataDirectory = documentDirectory.buildUpon()
                .appendPath("viewed")
                .build()

            outboxDataDirectory = documentDirectory.buildUpon()
                .appendPath("outbox")
                .build()

            tempDirectory = documentDirectory.buildUpon()
                .appendPath("tmp")
                .build()

            outboxShare = documentDirectory.buildUpon()
                .appendPath("share")
                .build()

            // remove a leftover session file from the app data directory
            val sessionUri = appDataDirectory.buildUpon()
                .appendPath("session.json")
                .build()
            if (getInstance().exists(sessionUri)) {
                getInstance().deleteUri(sessionUri)
            }
        }

        /**
         * Deletes the share folder itself together with its contents, so it must be ensured again
         * before anything is written there.
         */
        fun clearOutboxShare() {
            File(outboxShare.path).let { outbox ->
                if (outbox.exists()) {
                    outbox.deleteRecursively()
                }
            }
        }
    }
}
