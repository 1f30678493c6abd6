/*
 * Defines the parcelable contact-section states: idle, hidden, or loaded with the ad, its follow
 * style and a preview flag.
 */
package ad.contact

import android.os.Parcelable
import app.classified.model.ClassifiedAd
import app.bravarel.AlertStyle
import kotlinx.parcelize.Parcelize

sealed class ContactUiState : Parcelable {

    @Parcelize
    object ContactIdle : ContactUiState()

    @Parcelize
    object ContactHidden : ContactUiState()

    @Parcelize
    class ContactLoaded(
        val model: ClassifiedAd,
        val followStatus: AlertStyle,
        val isPreview: Boolean,
    ) : ContactUiState()
}
