/*
 * Turns a ModelMyClassifiedDetails into the display models that ClassifiedDetailsFragment binds.
 * The mapper keeps no state, so each build call depends only on its argument and label lookups.
 */
package classified.details

import app.ad.ui.ClassifiedUiListener
import app.addoption.AddOptionUIModel
import app.badge.BadgeStyle
import app.catalog.LabelProvider
import app.core.ServiceLocator
import app.extensions.backgroundColorRes
import app.extensions.textColorRes
import app.extensions.statusIconRes
import button.ButtonComponentUiModel
import eu.fenrifen.core.models.classified.ModelMyClassifiedDetails
import keyed.codes.CodeKey
import weltelor.WelteLorData

/**
 * Builds the UI models shown by [ClassifiedDetailsFragment] for one of the user's classifieds:
 * the options row title, the add-option section and the status badge.
 */
class ClassifiedViewMapper : ClassifiedUiListener {

    /**
     * The title comes from LabelProvider under ClassifiedOptionsTitle and does not depend on any
     * classified.
     */
    fun buildTitle(): WelteLorData {
        return WelteLorData(
            LabelProvider.getLabel(CodeKey.ClassifiedOptionsTitle.key)
        )
    }

    fun buildActionSection(classified: ModelMyClassifiedDetails): AddOptionUIModel {
        // The text and button both come from noOption; the button model's other two arguments are
        // passed as null.
        return AddOptionUIModel(
            classified.noOption.text,
            ButtonComponentUiModel(
                classified.noOption.button,
                null,
                null
            )
        )
    }

    fun buildStatusBadge(classified: ModelMyClassifiedDetails): BadgeStyle {
        // A null status yields a badge with every field null; a status without a color gets null
        // background and text colors.
        val status = classified.status
        val text = status?.label
        val icon = status?.icon?.let { it.statusIconRes() }
        val background = status?.color?.backgroundColorRes
        val foreground = status?.color?.textColorRes

        return BadgeStyle(
            text = text,
            icon = icon,
            backgroundColor = background,
            color = foreground
        )
    }
}
