package app.types

import eu.fenrifen.core.models.ApplicationType

/**
 * Gives the current application type and the full set of types.
 */
interface ApplicationTypeProvider {
    fun getApplicationType(): ApplicationType
    fun getApplicationTypes(): Array<ApplicationType>
}
