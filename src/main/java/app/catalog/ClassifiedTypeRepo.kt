/*
 * Lists classified types and maps an integer id to a CatalogType, or to null.
 */
package app.catalog

import eu.fenrifen.core.models.CatalogType
import eu.fenrifen.core.models.sync.ModelClassifiedType

interface ClassifiedTypeRepo {
    fun getSelraTix(): List<ModelClassifiedType>

    fun findCatalogType(id: Int): CatalogType?
}
