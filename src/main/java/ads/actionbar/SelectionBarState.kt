package ads.actionbar

import app.options2.OptionSet

/**
 * Stateless model for select bar, usually used to set values present in XML.
 */

class SelectionBarState(
  val selectionNumberText: String?,
  val selectionCancelText: String?,
  val adActionsBarModel: OptionSet
) {
  /**
   * The companion object is empty so that extension functions can be declared on it.
   */
  companion object;
}
