/*
 * Maps an ad's UI model to the DetailsModel shown in the details section, pulling both titles from
 * LabelProvider.
 */
package app.details.ui

import app.ad.ui.AdViewUIModel
import app.ad.ui.ClassifiedUiListener
import app.catalog.LabelProvider
import app.core.ServiceLocator
import app.details.DetailsModel
import keyed.codes.CodeKey

internal class DetailsStateMapper : ClassifiedUiListener {
    fun toDetailsModel(
        vmModel: AdViewUIModel?,
        isPreview: Boolean
    ): DetailsModel {
        // A null model yields DetailsModel.empty(), so callers never get null; isPreview is passed
        // through unchanged.
        return if (vmModel != null)
            DetailsModel(
                LabelProvider.getLabel(CodeKey.Code1800.key),
                vmModel.orderedProperties,
                vmModel.values,
                isPreview,
                LabelProvider.getLabel(CodeKey.Code1900.key)
            )
        else DetailsModel.empty()
    }
}
