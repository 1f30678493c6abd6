// Stand-in for AT Internet's tracker, screens, gestures, custom variables and identified visitor
// (com.atinternet.tracker): see ATInternet.kt. A hit is a map of the parameters the tracker would send:
// s (site), type (screen or click), p (chapters and name joined by "::"), click (N navigation, S exit,
// A touch), x1..x20 (App custom variables), f1..f20 (Screen custom variables), an/ac (identified visitor),
// vm (visitor mode). Privacy decides which of them a hit keeps.
package com.atinternet.tracker

class Tracker internal constructor() {

    private val config = LinkedHashMap<String, Any>()
    private val recorded = mutableListOf<Map<String, String>>()
    private val identifiedVisitor = com.atinternet.tracker.IdentifiedVisitor()

    /** The hits sent so far, oldest first. */
    val hits: List<Map<String, String>>
        get() = synchronized(recorded) { recorded.toList() }

    /** Sets one configuration key, then runs the callback once the value is in place. */
    fun setConfig(key: String, value: Any, callback: (() -> Unit)?) {
        synchronized(config) { config[key] = value }
        callback?.invoke()
    }

    fun getConfig(key: String): Any? = synchronized(config) { config[key] }

    fun Screens(): Screens = com.atinternet.tracker.Screens(this)

    fun Gestures(): Gestures = com.atinternet.tracker.Gestures(this)

    fun IdentifiedVisitor(): IdentifiedVisitor = identifiedVisitor

    internal fun send(params: Map<String, String>) {
        val hit = LinkedHashMap<String, String>()
        getConfig("site")?.let { hit["s"] = it.toString() }
        hit.putAll(params)
        identifiedVisitor.id?.let { hit["an"] = it }
        identifiedVisitor.category?.let { hit["ac"] = it.toString() }
        hit["vm"] = Privacy.getVisitorMode().stringValue()
        val kept = Privacy.apply(hit)
        synchronized(recorded) { recorded += kept }
    }
}

/** Page name with up to three chapters, as AT Internet writes it in the p parameter. */
private fun pageName(name: String, chapters: List<String?>): String =
    (chapters.filterNotNull().filter { it.isNotEmpty() } + name).joinToString("::")

class Screens internal constructor(private val tracker: Tracker) {
    fun add(name: String): Screen = Screen(tracker, name)
    fun add(name: String, chapter1: String?): Screen = add(name).setChapter1(chapter1)
    fun add(name: String, chapter1: String?, chapter2: String?): Screen =
        add(name, chapter1).setChapter2(chapter2)
    fun add(name: String, chapter1: String?, chapter2: String?, chapter3: String?): Screen =
        add(name, chapter1, chapter2).setChapter3(chapter3)
}

class Screen internal constructor(private val tracker: Tracker, var name: String) {
    private val chapters = arrayOfNulls<String>(3)
    private val customVars = com.atinternet.tracker.CustomVars()

    fun setChapter1(value: String?): Screen = apply { chapters[0] = value }
    fun setChapter2(value: String?): Screen = apply { chapters[1] = value }
    fun setChapter3(value: String?): Screen = apply { chapters[2] = value }

    fun CustomVars(): CustomVars = customVars

    /** Records a screen hit with this screen's name, chapters and custom variables. */
    fun sendView() {
        tracker.send(linkedMapOf("type" to "screen", "p" to pageName(name, chapters.toList())) + customVars.params())
    }
}

class Gestures internal constructor(private val tracker: Tracker) {
    fun add(name: String): Gesture = Gesture(tracker, name)
}

class Gesture internal constructor(private val tracker: Tracker, var name: String) {
    private val chapters = arrayOfNulls<String>(3)

    fun setChapter1(value: String?): Gesture = apply { chapters[0] = value }
    fun setChapter2(value: String?): Gesture = apply { chapters[1] = value }
    fun setChapter3(value: String?): Gesture = apply { chapters[2] = value }

    fun sendNavigation() = send("N")
    fun sendExit() = send("S")
    fun sendTouch() = send("A")

    private fun send(click: String) {
        tracker.send(linkedMapOf("type" to "click", "p" to pageName(name, chapters.toList()), "click" to click))
    }
}

class CustomVar internal constructor(val varId: Int, val value: String, val type: CustomVarType) {
    enum class CustomVarType(internal val prefix: String) { App("x"), Screen("f") }

    /** The parameter this variable is sent as: x3 for App slot 3, f3 for Screen slot 3. */
    val id: String get() = type.prefix + varId
}

/** One variable a parameter: adding to a slot that holds a value replaces it. */
class CustomVars internal constructor() {
    private val vars = LinkedHashMap<String, CustomVar>()

    fun add(varId: Int, value: String, type: CustomVar.CustomVarType): CustomVar =
        CustomVar(varId, value, type).also { vars[it.id] = it }

    /** Removes the variable with this id (its parameter name, see CustomVar.id). */
    fun remove(customVarId: String) {
        vars.remove(customVarId)
    }

    internal fun params(): Map<String, String> = vars.mapValues { it.value.value }
}

class IdentifiedVisitor internal constructor() {
    internal var id: String? = null
        private set
    internal var category: Int? = null
        private set

    fun set(visitorId: Int) = set(visitorId.toString())
    fun set(visitorId: Int, visitorCategory: Int) = set(visitorId.toString(), visitorCategory)
    fun set(visitorId: String) = store(visitorId, null)
    fun set(visitorId: String, visitorCategory: Int) = store(visitorId, visitorCategory)

    /** Later hits carry no visitor. */
    fun unset() {
        id = null
        category = null
    }

    /** The visitor is kept only where the visitor mode allows storing it (see Privacy). */
    private fun store(visitorId: String, visitorCategory: Int?) {
        if (!Privacy.isStorageAllowed(Privacy.StorageFeature.IdentifiedVisitor)) return
        id = visitorId
        category = visitorCategory
    }
}
