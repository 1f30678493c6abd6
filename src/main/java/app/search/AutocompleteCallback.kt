package app.search

/**
 * Protocol for autocomplete result receivers.
 */
interface AutocompleteCallback {
    /**
     * Called by the search service when receiver should be notified with the autocomplete request
     * results or an error in case of failure.
     */
    fun onAutocomplete(service: SearchService, suggestions: List<String>?, error: Error?)
}
