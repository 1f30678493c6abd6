/*
 * Exposes the top and latest rubric lists as read-only properties.
 */
package app.catalog

import eu.fenrifen.core.models.ModelRubric

interface HomeRubricRepository {
    val topRubrics:List<ModelRubric>
    val latestRubrics:List<ModelRubric>
}
