/*
 * Callbacks the settings fragment uses to show screens and to report a refresh.
 */
package settings.account

import app.base.BaseScreenFragment

interface SettingsAccountListener {
    fun showFragmentInContainer(fragment: BaseScreenFragment, tag: String)
    fun showFragment(fragment: BaseScreenFragment, tag: String)
    fun onRefresh()
}
