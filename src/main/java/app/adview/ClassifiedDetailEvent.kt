/*
 * Carries a loaded classified ad and whether to hide the dealer button.
 */
package app.adview

import app.classified.model.ClassifiedAd

sealed class ClassifiedDetailEvent {
    class ShowClassifiedEvent(
        val classified: ClassifiedAd,
        val hideDealerButton: Boolean
    ) : ClassifiedDetailEvent()
}
