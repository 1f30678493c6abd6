/*
 * Holds a single mutable flag for whether the notice was hidden, defaulting to false.
 */
package consent.ui

data class UIStateRepository(
    var noticeWasHidden: Boolean = false,
)
