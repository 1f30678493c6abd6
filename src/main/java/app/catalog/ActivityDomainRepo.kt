/*
 * Read access to activity domains, as a full list or looked up by integer id.
 */
package app.catalog

import eu.fenrifen.core.models.ModelActivityDomain

interface ActivityDomainRepo {

    fun getDomains(): List<ModelActivityDomain>

    fun findById(id: Int): ModelActivityDomain?

}
