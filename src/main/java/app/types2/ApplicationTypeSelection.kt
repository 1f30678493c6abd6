/*
 * Fixed ApplicationTypeProvider that exposes the given list of types and always reports the type
 * supplied to the constructor as current.
 */
package app.types2

import app.types.ApplicationTypeProvider
import eu.fenrifen.core.models.ApplicationType

class ApplicationTypeSelection(override val applicationTypes: Array<ApplicationType>, private val currentApplicationType: ApplicationType) :
    ApplicationTypeProvider {

    override val applicationType: ApplicationType
        get() = currentApplicationType
}
