/*
 * Lists the states a screen can show; Idle is the only one.
 */
package app.contacts

sealed class UiState {

    object Idle : UiState()
}
