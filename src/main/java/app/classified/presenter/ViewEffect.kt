/*
 * Outcomes ClassifiedPresenter posts through postEffect instead of updateState; the error in
 * Failure may be null.
 */
package app.classified.presenter

import eu.fenrifen.features.account.models.ModelClassifiedTypeDetail

sealed class ViewEffect {
    object Dismissed : ViewEffect()
    class Failure(val error: Error?) : ViewEffect()
    class TypesLoaded(var types: List<ModelClassifiedTypeDetail>) : ViewEffect()
}
