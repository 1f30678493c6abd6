package app.ui.fields

import androidx.fragment.app.FragmentManager
import app.classified.price.ParameterItem2 as FieldKey
import app.classified.price.FormValue as FieldValue

interface ParameterListener {

    fun onParameterClick(parameter: FieldKey)
    /**
     * Callers that omit searchAllCategories get false.
     */
    fun onGroupSelectorClick(parameter: FieldKey, searchAllCategories: Boolean = false)
    fun onValueChanged(parameter: FieldKey, value: FieldValue?)

    /**
     * Nullable, so callers must handle there being no manager.
     */
    val fragmentManager: FragmentManager?
}
