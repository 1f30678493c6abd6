/*
 * Home screen states: loading, failed with an optional error, or loaded with a model.
 */
package app.home3

import eu.fenrifen.mbd.backend.models.ModelHome

sealed class HomeState {
    object Loading : HomeState()
    class Error(private val error: kotlin.Error?) : HomeState()
    class Loaded(val model: ModelHome) : HomeState()
}
