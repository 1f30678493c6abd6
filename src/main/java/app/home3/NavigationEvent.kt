/*
 * A navigation signal with one case, Show, which selectTab posts for each tab.
 */
package app.home3

sealed class NavigationEvent {
    object Show : NavigationEvent()
}
