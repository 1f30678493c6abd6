// Stand-in for AT Internet's Privacy (com.atinternet.tracker): see ATInternet.kt. The visitor mode decides
// which parameters a hit keeps: every one in OptIn and None (the default); in Exempt only the base ones
// (s, type, p, click, vm) and those added by extendIncludeBuffer; in OptOut only the base ones. It also
// decides what may be stored on the device: everything in None, else only the features added for the mode.
package com.atinternet.tracker

object Privacy {

    enum class VisitorMode(private val value: String) {
        OptIn("optin"), OptOut("optout"), Exempt("exempt"), None("none");

        fun stringValue(): String = value
    }

    enum class StorageFeature { IdentifiedVisitor }

    private val baseParams = setOf("s", "type", "p", "click", "vm")
    private val includeBuffer = HashMap<VisitorMode, MutableSet<String>>()
    private val includeStorage = HashMap<String, MutableSet<StorageFeature>>()

    @Volatile
    private var mode = VisitorMode.None

    @JvmStatic
    fun getVisitorMode(): VisitorMode = mode

    @JvmStatic
    fun setVisitorMode(visitorMode: VisitorMode) {
        mode = visitorMode
    }

    @JvmStatic
    fun setVisitorOptIn() = setVisitorMode(VisitorMode.OptIn)

    @JvmStatic
    fun setVisitorOptOut() = setVisitorMode(VisitorMode.OptOut)

    /** Keeps these parameters in the hits sent in the given mode. */
    @JvmStatic
    fun extendIncludeBuffer(visitorMode: VisitorMode, vararg keys: String) {
        synchronized(includeBuffer) { includeBuffer.getOrPut(visitorMode) { HashSet() }.addAll(keys) }
    }

    /** Allows these features to be stored on the device in the mode named by its string value. */
    @JvmStatic
    fun extendIncludeStorageForVisitorMode(visitorMode: String, vararg features: StorageFeature) {
        synchronized(includeStorage) { includeStorage.getOrPut(visitorMode) { HashSet() }.addAll(features) }
    }

    internal fun isStorageAllowed(feature: StorageFeature): Boolean {
        val current = mode
        if (current == VisitorMode.None) return true
        return synchronized(includeStorage) { includeStorage[current.stringValue()]?.contains(feature) == true }
    }

    /** The hit as the current mode lets it go out. */
    internal fun apply(hit: Map<String, String>): Map<String, String> = when (val current = mode) {
        VisitorMode.OptIn, VisitorMode.None -> hit
        VisitorMode.OptOut -> hit.filterKeys { it in baseParams }
        VisitorMode.Exempt -> {
            val included = synchronized(includeBuffer) { includeBuffer[current]?.toSet() ?: emptySet() }
            hit.filterKeys { it in baseParams || it in included }
        }
    }
}
