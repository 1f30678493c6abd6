/*
 * A closed set of three stateless load outcomes: loading, success and empty.
 */
package app.catalog

sealed class ResultState {
    object LoadingState : ResultState()
    object SuccessState : ResultState()
    object EmptyState : ResultState()
}
