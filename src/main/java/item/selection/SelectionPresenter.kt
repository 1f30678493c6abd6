/*
 * Exposes a screen fragment as data source and accepts a selection listener.
 */
package item.selection

import app.base.BaseScreenFragment

interface SelectionPresenter {
    val dataSource: BaseScreenFragment
    fun setListener(listener: SelectionListener)
}
