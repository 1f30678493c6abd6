/*
 * Exposes the fixed default ApplicationType, MACHINERY_ZONE, as a single read-only value.
 */
package app.config

import eu.fenrifen.core.models.ApplicationType

object AppTypeProvider {
    val defaultType = ApplicationType.MACHINERY_ZONE
}
