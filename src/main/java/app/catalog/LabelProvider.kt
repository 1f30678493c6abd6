package app.catalog

/**
 * Default capitalization is LoadingState, which JsonLabelProvider uses to uppercase only the first
 * character.
 */
interface LabelProvider {
    /**
     * @param key - The key associated with the label
     * @param capitalizationType - The expected capitalization of the returned label
     */
    fun get(key: String, capitalizationType: ResultState = ResultState.LoadingState): String

    /**
     * The label for [key], as [get] gives it.
     */
    fun getLabel(key: String, capitalizationType: ResultState = ResultState.LoadingState): String =
        get(key, capitalizationType)

    // Other names under which callers read a label.
    fun resolve(key: String, capitalizationType: ResultState = ResultState.LoadingState): String = get(key, capitalizationType)
    fun translate(key: String, capitalizationType: ResultState = ResultState.LoadingState): String = get(key, capitalizationType)
    fun resolveText(key: String, capitalizationType: ResultState = ResultState.LoadingState): String = get(key, capitalizationType)
    fun getText(key: String, capitalizationType: ResultState = ResultState.LoadingState): String = get(key, capitalizationType)

    companion object {
        /**
         * The labels last loaded from the synced translations; JsonLabelProvider sets it when it
         * has read them.
         */
        @Volatile
        var current: LabelProvider? = null

        /**
         * The label for [key] from the current labels, or the key itself while none are loaded
         * (as a missing translation gives).
         */
        @JvmStatic
        fun getLabel(key: String): String = current?.get(key) ?: key
    }
}
