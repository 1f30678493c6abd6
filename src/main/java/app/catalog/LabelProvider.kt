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

    // Other names under which callers read a label.
    fun getLabel(key: String, capitalizationType: ResultState = ResultState.LoadingState): String = get(key, capitalizationType)
    fun resolve(key: String, capitalizationType: ResultState = ResultState.LoadingState): String = get(key, capitalizationType)
    fun translate(key: String, capitalizationType: ResultState = ResultState.LoadingState): String = get(key, capitalizationType)
    fun resolveText(key: String, capitalizationType: ResultState = ResultState.LoadingState): String = get(key, capitalizationType)
    fun getText(key: String, capitalizationType: ResultState = ResultState.LoadingState): String = get(key, capitalizationType)

    companion object {
        fun getLabel(prefs: LabelProvider, key: String, capitalizationType: ResultState = ResultState.LoadingState): String =
            prefs.get(key, capitalizationType)
    }
}
