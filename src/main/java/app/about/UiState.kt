/*
 * Sealed screen state; its one case carries the formatted version text.
 */
package app.about

sealed class UiState {
    class VersionState(val version: String) : UiState()
}
