/*
 * Contract for a parameter editing screen: it applies a new value to a parameter, supplies the
 * host fragment manager and activity, shows help, and manages multi-selection and removal of
 * parameter items.
 */
package app.parameters

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import app.classified.price.FormValue
import app.classified.price.ParameterItem2
import eu.fenrifen.core.models.parameters.HelperModalType

interface ParameterEditorView {
    fun updateParameter(newValue: FormValue?, item: ParameterItem2)
    fun getHostFragmentManager(): FragmentManager?
    fun dismissLoading()
    fun getToolbarActionBar(): AppCompatActivity?
    fun showHelp(helpType: HelperModalType, helpText: String, helpName: String)
    fun selectParameter(parameter: ParameterItem2)
    fun isMultiSelectMode(): Boolean
    fun clearSelection()
    fun removeItemAt(position: Int)
}
