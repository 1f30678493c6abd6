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
}
