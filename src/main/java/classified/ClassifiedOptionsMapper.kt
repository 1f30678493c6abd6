/*
 * Turns the action codes on one of the user's classifieds into an OptionSet for the actions bar,
 * dropping any code that ListAction.fromCode cannot resolve.
 */
package classified

import listings.ListAction
import app.ad.ui.ClassifiedUiListener
import app.options2.OptionSet
import eu.fenrifen.core.models.classified.ModelMyClassifiedDetails

class ClassifiedOptionsMapper : ClassifiedUiListener {

    fun map(item: ModelMyClassifiedDetails): OptionSet {
        val options = item.adActionsBarOptions.orEmpty()
        if (options.isEmpty()) return OptionSet.empty()
        val selected = options.mapNotNull { option -> ListAction.fromCode(option) }
        return OptionSet(selected, true)
    }
}
