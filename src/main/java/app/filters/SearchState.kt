/*
 * Outcome the presenter posts after loading: success, or failure with error.
 */
package app.filters

sealed class SearchState {
	object Completed : SearchState()
	class Failure(private val error: Error) : SearchState()
}
