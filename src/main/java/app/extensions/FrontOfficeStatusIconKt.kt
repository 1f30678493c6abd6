/*
 * Maps each front-office status icon value to its own status drawable resource ID with a plain
 * one-to-one lookup and no shared state.
 */
package app.extensions

import androidx.annotation.DrawableRes
import eu.fenrifen.core.models.classified.FrontOfficeStatusIcon
import res.Drawables

/**
 * The when has no else, so a new status value fails to compile until a drawable is assigned here.
 */
@DrawableRes
internal fun FrontOfficeStatusIcon.statusIconRes(): Int = when (this) {
    FrontOfficeStatusIcon.Online -> Drawables.statusOnline
    FrontOfficeStatusIcon.SuspendedAccount -> Drawables.statusSuspendedAccount
    FrontOfficeStatusIcon.ToBeFinalised -> Drawables.statusToBeFinalised
    FrontOfficeStatusIcon.Offline -> Drawables.statusOffline
    FrontOfficeStatusIcon.UnderReview -> Drawables.statusUnderReview
    FrontOfficeStatusIcon.Expired -> Drawables.statusExpired
    FrontOfficeStatusIcon.Suspended -> Drawables.statusSuspended
    FrontOfficeStatusIcon.SuspendedProblemUser -> Drawables.statusSuspendedProblemUser
    FrontOfficeStatusIcon.Payment -> Drawables.statusPayment
}
