package ads.actionbar

import listings.ListAction

/**
 * Listener for ad actions bar events.
 */

interface AdActionsBarListener {
  /**
   * Called when the user dismisses the actions bar.
   */
  fun onCloseAction()
  /**
   * Called with the action the user picked from the bar's options.
   */
  fun onOptionSelected(option: ListAction)
}
