/*
 * Exposes the current ApplicationType and an array of ApplicationType values.
 */
package app.types

import eu.fenrifen.core.models.ApplicationType

interface ApplicationTypeProvider {
    val applicationType: ApplicationType
    val applicationTypes: Array<ApplicationType>
}
