/*
 * Receives the outcome of marking an id viewed: the id and any Error.
 */
package app.viewed

interface ViewedDelegate {

    fun onViewedResult(
        controller: ViewedStore,
        viewedId: Int?,
        error: Error?
    )
}
