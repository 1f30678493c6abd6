/*
 * Receives the chosen graphId path and, for a facet pick, the (propertyCode, label) pair.
 */
package app.ixredex

interface SelectionListener {
    fun onSelectionChanged(ixreDex: IxreDex, sequence: List<Int>, rubricFacet: Pair<String, String>?)
}
