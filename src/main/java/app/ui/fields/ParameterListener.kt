/*
 * Receives events from field rows: parameter taps, group-selector taps, where searchAllCategories
 * defaults to false, and value changes, which may carry null.
 */
package app.ui.fields

import androidx.fragment.app.FragmentManager
import app.classified.price.ParameterItem2
import app.classified.price.FormValue

interface ParameterListener {

    fun onParameterClick(parameter: ParameterItem2)
    fun onGroupSelectorClick(parameter: ParameterItem2, searchAllCategories: Boolean = false)
    fun onValueChanged(parameter: ParameterItem2, value: FormValue?)

    val fragmentManager: FragmentManager?
}
