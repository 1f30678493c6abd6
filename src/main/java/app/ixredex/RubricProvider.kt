/*
 * Supplies the rubrics or facets under a parent id; returning null ends the drill-down.
 */
package app.ixredex

import eu.fenrifen.core.models.ModelRubric
import eu.fenrifen.core.models.ModelRubricFacet

interface RubricProvider {
    fun loadRubrics(ixreDex: IxreDex, parentId: Int?): List<ModelRubric>?
    fun loadRubricFacets(ixreDex: IxreDex, parentId: Int?): List<ModelRubricFacet>?
}
