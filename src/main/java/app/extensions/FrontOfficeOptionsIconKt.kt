/*
 * Maps front-office option icons to drawable resource IDs. iconResForAppType chooses a
 * per-application drawable for Top, Urgent and Rabbit, a shared one for OldMan and BundleLbc, and
 * a default otherwise; iconRes ignores application type and gives each value its own drawable.
 */
package app.extensions

import androidx.annotation.DrawableRes
import eu.fenrifen.core.models.ApplicationType
import eu.fenrifen.core.models.classified.FrontOfficeOptionsIcon
import res.Drawables

/**
 * The inner when blocks have no else, so a new ApplicationType value must be added to each of them
 * before this compiles.
 */
@DrawableRes
internal fun FrontOfficeOptionsIcon.iconResForAppType(
    applicationType: ApplicationType
): Int = when (this) {
    FrontOfficeOptionsIcon.Top -> when (applicationType) {
        ApplicationType.AGRIAFFAIRES -> Drawables.optionTopFarming
        ApplicationType.MACHINERY_ZONE -> Drawables.optionTopMachinery
        ApplicationType.TRUCKS_CORNER -> Drawables.optionTopTrucks
    }

    FrontOfficeOptionsIcon.Urgent -> when (applicationType) {
        ApplicationType.AGRIAFFAIRES -> Drawables.optionUrgentFarming
        ApplicationType.MACHINERY_ZONE -> Drawables.optionUrgentMachinery
        ApplicationType.TRUCKS_CORNER -> Drawables.optionUrgentTrucks
    }

    FrontOfficeOptionsIcon.Rabbit -> when (applicationType) {
        ApplicationType.AGRIAFFAIRES -> Drawables.optionRabbitFarming
        ApplicationType.MACHINERY_ZONE -> Drawables.optionRabbitMachinery
        ApplicationType.TRUCKS_CORNER -> Drawables.optionRabbitTrucks
    }

    // These ignore applicationType; Promote, Hire, Flash, Unknown and any other value fall to
    // optionDefault.
    FrontOfficeOptionsIcon.OldMan -> Drawables.optionOldMan
    FrontOfficeOptionsIcon.BundleLbc -> Drawables.optionBundleLbc
    else -> Drawables.optionDefault
}

/**
 * No else branch, so every option value must be mapped here.
 */
@DrawableRes
fun FrontOfficeOptionsIcon.iconRes(): Int = when (this) {
    FrontOfficeOptionsIcon.Top -> Drawables.iconTop
    FrontOfficeOptionsIcon.Promote -> Drawables.iconPromote
    FrontOfficeOptionsIcon.Hire -> Drawables.iconHire
    FrontOfficeOptionsIcon.Flash -> Drawables.iconFlash
    FrontOfficeOptionsIcon.Urgent -> Drawables.iconUrgent
    FrontOfficeOptionsIcon.Unknown -> Drawables.iconUnknown
    FrontOfficeOptionsIcon.Rabbit -> Drawables.iconRabbit
    FrontOfficeOptionsIcon.OldMan -> Drawables.iconOldMan
    FrontOfficeOptionsIcon.BundleLbc -> Drawables.iconBundleLbc
}
