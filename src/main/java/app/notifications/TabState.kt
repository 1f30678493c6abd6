/*
 * Keeps the trash item's visibility flag for MainTabsFragment's toolbar.
 */
package app.notifications

import androidx.lifecycle.ViewModel

class TabState : ViewModel() {
   var isVisible = false
}
