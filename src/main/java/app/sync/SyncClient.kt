/*
 * Delegates device registration and unregistration to a PushClient that is built once, while the
 * object is constructed. The constructor derives an application name from the user settings and
 * uses it to pick one of six lookup tables. It then joins that table's decoded entries in index
 * order to form the client's second argument, and adds a SharedPreferences-backed store and the
 * injected loader. Each lazy value is first read while the client property initializes, so all of
 * this work runs inside the constructor.
 */
package app.sync

import android.content.Context
import app.loader.ApiClient
import app.push.RegistrationStore
import app.push2.PushRegistration
import pushclient.Platform
import pushclient.PushClient
import pushclient.RegistrationRepository
import pushclient.RemoteDataLoader
import java.util.Locale
import settings.Environment
import settings.UserSettings

/**
 * Bridges [PushRegistration] to [PushClient]. The application name is built from the
 * configuration, and the value handed to the client is joined from an XOR-encoded table
 * selected by that name.
 */
class SyncClient(
    context: Context,
    configuration: UserSettings,
    remoteDataLoaderService: ApiClient,
) : PushRegistration {

    /**
     * Joins three parts with "-": a fixed first part, the application type code lowercased with
     * the device's default locale, and a part chosen by environment. A table is found only if the
     * result equals one of the literals in selectTable, so changing any part here also changes
     * which table, if any, is used.
     */
    private val appName: String by lazy {
        listOf(
            "",
            configuration.applicationType.code.lowercase(Locale.getDefault()),
            when (configuration.environment) {
                // Prod gets its own literal, and the else branch covers every other environment,
                // so adding an environment needs no new branch.
                Environment.Prod -> ""
                else -> ""
            },
        ).joinToString("-")
    }

    /**
     * Registration state lives in the private "pong" preferences file. The repository is created
     * on first access, which happens when client is built.
     */
    private val store: RegistrationRepository by lazy { RegistrationStore(context.getSharedPreferences("pong", Context.MODE_PRIVATE)) }

    /**
     * Maps encoded lookup keys to encoded fragments. mapOf keeps only the last value for a
     * repeated key, and a repeated key shrinks the map, so joinDecoded then walks a shorter index
     * range. Keys must be distinct and match the keys joinDecoded generates.
     */
    private val preAgTable by lazy {
        mapOf(
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
        )
    }

    /**
     * Same layout as preAgTable; selectTable returns it for the tp name with the pre suffix.
     */
    private val preTpTable by lazy {
        mapOf(
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
        )
    }

    private val preCmTable by lazy {
        mapOf(
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
        )
    }

    private val proAgTable by lazy {
        mapOf(
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
        )
    }

    private val proTpTable by lazy {
        mapOf(
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
        )
    }

    private val proCmTable by lazy {
        mapOf(
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
            String(byteArrayOf()) to String(byteArrayOf()),
        )
    }
    /**
     * Kotlin runs property initializers from top to bottom, so the lazy delegates above must
     * already exist when this reads appName, store and a table; placing this property above them
     * would fail. A null table becomes an empty map through orEmpty, joinDecoded then iterates 0
     * until 0, and the second argument is empty. The cast throws ClassCastException if the
     * ApiClient does not implement RemoteDataLoader.
     */
    private var client = PushClient(
        appName,
        joinDecoded(appName, selectTable(appName).orEmpty()),
        Platform.ANDROID,
        store,
        remoteDataLoaderService as RemoteDataLoader,
    )

    companion object {
        // XORs each character with a repeating key. XOR with the same key twice restores the
        // input, so this one function serves for both lookup keys and stored values.
        private fun xorDecode(value: String): String {
            val key = charArrayOf()
            val out = StringBuilder()
            for (idx in value.indices) {
                // The key index wraps every six characters: index 6 reuses key[0] and index 13
                // reuses key[1]. The output length always equals the input length.
                out.append((value[idx].code xor key[idx % 6].code).toChar())
            }
            return out.toString()
        }
    }

    /**
     * Exact, case-sensitive match on the whole name. Any other name yields null rather than an
     * error.
     */
    private fun selectTable(appName: String) = when (appName) {
        "mbd-ag-pre" -> preAgTable
        "mbd-cm-pre" -> preCmTable
        "mbd-tp-pre" -> preTpTable
        "mbd-ag-pro" -> proAgTable
        "mbd-cm-pro" -> proCmTable
        "mbd-tp-pro" -> proTpTable
        else -> null
    }

    /**
     * The map's size, not its contents, fixes how many fragments are joined and in what order.
     */
    private fun joinDecoded(namePrefix: String, table: Map<String, String>): String {
        // The lookup key is the encoded form of namePrefix followed by the decimal index. With
        // size 3, the lookups use xorDecode of prefix+"0", prefix+"1" and prefix+"2". A missing
        // key makes !! throw NullPointerException during construction.
        return (0 until table.size).joinToString("") { idx ->
            xorDecode(table[xorDecode(namePrefix + idx)]!!)
        }
    }

    /**
     * The callback passed to the client is empty, so this method does nothing with the outcome of
     * the registration.
     */
    override fun registerDevice(userId: String, deviceToken: String) {
        client.register(userId, deviceToken, false) {}
    }

    /**
     * As with registration, the client's completion callback does nothing.
     */
    override fun unregisterDevice() {
        client.unregister() {}

    }
}
