/*
 * Contract for anything able to supply a ModelXiti value through the xiti property.
 */
package app.solvotec

import eu.fenrifen.core.models.xiti.ModelXiti

interface XitiSource {
    val xiti: ModelXiti
}
