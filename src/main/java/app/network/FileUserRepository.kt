package app.network

import app.files.AppStorage
import app.userdata.UserRepository
import com.squareup.moshi.Moshi
import eu.fenrifen.core.models.ModelMainUser
import java.io.File

/**
 * Keeps the signed-in main user as JSON (user.json in the app data directory), so the sync can
 * fall back to it when the session can't be refreshed. Clearing the app data removes it.
 */
class FileUserRepository(private val directories: AppStorage.Companion, moshi: Moshi) : UserRepository {

    private val adapter = moshi.adapter(ModelMainUser::class.java)

    private val file: File get() = File(directories.appDataDirectory.path!!, "user.json")

    /** Null when nothing is stored or the stored text no longer reads as a user. */
    override fun currentUser(): ModelMainUser? =
        file.takeIf { it.exists() }?.let { runCatching { adapter.fromJson(it.readText()) }.getOrNull() }

    override fun save(user: ModelMainUser) {
        file.parentFile?.mkdirs()
        file.writeText(adapter.toJson(user))
    }

    override fun clear() {
        file.delete()
    }
}
